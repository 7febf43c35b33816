package com.syretra.location.utils;

import android.util.Log;

import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.IError;
import com.syretra.location.api.response.ApiError;
import com.syretra.location.error.AccessError;

import java.lang.annotation.Annotation;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Turns unsuccessful responses into IError values and IError values into broadcast extras.
 */
public class ErrorUtils {
    private static final String TAG = "ErrorUtils";

    private static final String UNAUTHORIZED_STATUS = "401";
    private static final String UNAUTHORIZED_CODE = "UNAUTHORIZED";

    /**
     * The error body read with the app's converter; when it cannot be read or carries no code,
     * an error whose code is the HTTP status.
     */
    public static IError parseError(Response<?> response) {
        String message = response.message();
        Retrofit retrofit = ApiClient.getRetrofitInstance();
        ResponseBody body = response.errorBody();
        if (retrofit != null && body != null) {
            try {
                // Converting consumes the body stream, so the error body cannot be read again
                // afterwards.
                ApiError error = retrofit.<ApiError>responseBodyConverter(ApiError.class, new Annotation[0]).convert(body);
                // A body with a code is returned as is. A body with only a message keeps that
                // message under the HTTP status.
                if (error != null && error.getCode() != null) {
                    return error;
                }
                if (error != null && error.getMessage() != null) {
                    message = error.getMessage();
                }
            } catch (Exception e) {
                // Any failure, such as an HTML error page, falls back to the HTTP status.
                Log.w(TAG, "[parseError] unreadable error body", e);
            }
        }
        // For example, a 503 with an unreadable body gives code "503" and the HTTP reason phrase
        // as its message.
        return new StatusError(String.valueOf(response.code()), message);
    }

    /**
     * The broadcast extra of an error: ACCESS_UNAUTHORIZED for an authorization failure (HTTP 401
     * or a code naming it, such as ACCESS_UNAUTHORIZED), else UNKNOWN_EXCEPTION.
     */
    public static AccessError toErrorExtra(IError error) {
        String code = error == null ? null : error.getCode();
        // Locale.US keeps locale rules, such as Turkish dotted and dotless i, from breaking the
        // match of a lower-case code like "unauthorized". A null error or code gives
        // UNKNOWN_EXCEPTION.
        if (code != null && (UNAUTHORIZED_STATUS.equals(code)
                || code.toUpperCase(Locale.US).contains(UNAUTHORIZED_CODE))) {
            return AccessError.ACCESS_UNAUTHORIZED;
        }
        return AccessError.UNKNOWN_EXCEPTION;
    }

    /**
     * An error known only by its HTTP status.
     */
    private static class StatusError implements IError {
        private final String code;
        private final String message;

        StatusError(String code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "StatusError{code='" + code + "', message='" + message + "'}";
        }
    }

    /**
     * The message of a failed request that sent a tracker's location code (register, add tracker).
     */
    public static int locationCodeMessage(com.syretra.location.error.ApiError error) {
        // Every error other than these two shows the generic message.
        switch (error) {
            case INVALID_SHORTCODE:
                return R.string.error_invalid_location_code;
            case NO_INTERNET_ACCESS:
                return R.string.error_mustConnection;
            default:
                return R.string.error_unknown;
        }
    }
}
