package com.syretra.location.rules;

import com.syretra.location.api.IError;
import com.syretra.location.error.AccessError;
import com.syretra.location.utils.ErrorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ErrorUtilsTest {

    /**
     * Builds a Retrofit error response with this status and raw JSON-typed body.
     */
    private static IError parse(int status, String body) {
        return ErrorUtils.parseError(Response.error(status, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void unauthorizedIsMappedWhateverTheBody() {
        IError readable = parse(401, "{\"code\":\"401\",\"message\":\"Invalid or expired token\",\"status_code\":401}");
        assertEquals("Invalid or expired token", readable.getMessage());
        assertEquals(AccessError.ACCESS_UNAUTHORIZED, ErrorUtils.toErrorExtra(readable));

        // A 401 without a code field takes "401" from the status and keeps its message.
        IError noCode = parse(401, "{\"message\":\"Token gone\"}");
        assertEquals("401", noCode.getCode());
        assertEquals("Token gone", noCode.getMessage());
        assertEquals(AccessError.ACCESS_UNAUTHORIZED, ErrorUtils.toErrorExtra(noCode));

        // A body that is not JSON still yields code "401", so the mapping holds for any 401 body.
        IError unreadable = parse(401, "<html>Unauthorized</html>");
        assertEquals("401", unreadable.getCode());
        assertEquals(AccessError.ACCESS_UNAUTHORIZED, ErrorUtils.toErrorExtra(unreadable));

        // A 403 with this body code also maps to unauthorized. Another code on a 404, a 500 or a
        // null error give UNKNOWN_EXCEPTION.
        assertEquals(AccessError.ACCESS_UNAUTHORIZED,
                ErrorUtils.toErrorExtra(parse(403, "{\"code\":\"access_unauthorized\"}")));
        IError notFound = parse(404, "{\"code\":\"USER_NOT_EXIST\",\"message\":\"No account\"}");
        assertEquals("USER_NOT_EXIST", notFound.getCode());
        assertEquals(AccessError.UNKNOWN_EXCEPTION, ErrorUtils.toErrorExtra(notFound));
        assertEquals(AccessError.UNKNOWN_EXCEPTION, ErrorUtils.toErrorExtra(parse(500, "oops")));
        assertEquals(AccessError.UNKNOWN_EXCEPTION, ErrorUtils.toErrorExtra(null));
    }
}
