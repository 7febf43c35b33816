/*
 * Completes the login flow. Once the parent has saved the credentials, it creates a TrackerEntity
 * for each returned tracker and then either refreshes the white-label logo or clears stored
 * branding. Branding state is shared through the PreferenceStore keys "branding_img_url" and
 * "branding_img_loaded" and the file logo.png written by FileWriterCallback. Each branch of a
 * successful response ends in one delegate.onSuccess, even when the logo download fails, while
 * server errors and transport failures are mapped to ApiError values.
 */
package com.syretra.location.api.callback;

import android.content.Context;
import android.util.Log;

import com.syretra.location.api.ApiClient;
import com.syretra.location.api.IError;
import com.syretra.location.api.delegate.IFileWriterDelegate;
import com.syretra.location.api.delegate.IRegisterDelegate;
import com.syretra.location.api.response.RegisterResponse;
import com.syretra.location.api.response.TrackerResponse;
import com.syretra.location.api.response.WhiteLabelResponse;
import com.syretra.location.error.ApiError;
import com.syretra.location.preferences.PreferenceStore;
import com.syretra.location.tracker.TrackerEntity;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Response;

public class LoginProcessCallback extends LoginCallback {
    /**
     * Uses the same tag as the parent, so log lines from both classes are filtered together.
     */
    private static final String TAG = "LoginCallback";

    private Context context;
    private IRegisterDelegate delegate;

    public LoginProcessCallback(Context context, IRegisterDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
        super.onResponse(call, response);
        RegisterResponse registerResponse = response.body();

        // A null tracker list creates no entities and does not stop the login.
        if( registerResponse.getTrackers()!=null ) {
            for (TrackerResponse trackerResponse : registerResponse.getTrackers()) {
                TrackerEntity.create(trackerResponse);
            }
        }

        if( registerResponse.getUser().getWhiteLabel()!=null ) {
            loadBrandingImage(registerResponse.getUser().getWhiteLabel());
        } else {

            //Clean branding data
            String oldBrandingUrl = PreferenceStore.getInstance(context).getString("branding_img_url");
            // Only clears when a URL was stored. Setting the URL to "" makes isNeedToDownload
            // return true if a white label comes back later, because the URLs no longer match.
            if( oldBrandingUrl!=null && !oldBrandingUrl.isEmpty() ) {
                PreferenceStore.getInstance(context).putBoolean("branding_img_loaded", false);
                PreferenceStore.getInstance(context).putString("branding_img_url", "");
            }

            // Reached whether or not old branding existed.
            delegate.onSuccess();
        }
    }

    private void loadBrandingImage(WhiteLabelResponse whiteLabelResponse) {
        // When the logo is not to be displayed, stored branding is left as it is, unlike the case
        // of a null white label.
        if( whiteLabelResponse.isDisplay() ) {
            String url = whiteLabelResponse.getLogo();
            if (url != null && !url.isEmpty()) {
                if (isNeedToDownload(url)) {
                    // The URL is stored before the download and "branding_img_loaded" is reset, so a
                    // failed download leaves it unset and the next login retries.
                    PreferenceStore.getInstance(context).putString("branding_img_url", url);
                    PreferenceStore.getInstance(context).putBoolean("branding_img_loaded", false);
                    // The delegate is signalled from inside the FileWriterCallback delegate once
                    // the write ends, not when this call returns.
                    ApiClient.getRestClient().getBrandingImage(url, new FileWriterCallback(context, new IFileWriterDelegate() {
                        @Override
                        public void onSuccess() {
                            PreferenceStore.getInstance(context).putBoolean("branding_img_loaded", true);
                            delegate.onSuccess();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Login still succeeds without the logo, and the throwable is not
                            // passed to the delegate.
                            delegate.onSuccess();
                        }
                    }));
                } else {
                    // Same URL, loaded flag set and file present, so the cached logo is kept.
                    delegate.onSuccess();
                }
            } else {
                delegate.onSuccess();
            }
        } else {
            delegate.onSuccess();
        }
    }

    /**
     * A download is needed if any one of three checks fails. Example: same URL and flag true, but
     * logo.png has been deleted, so existFile is false and the method returns true.
     */
    private boolean isNeedToDownload(String url) {
        boolean sameUrl = url.equals(PreferenceStore.getInstance(context).getString("branding_img_url"));
        boolean alreadyLoaded = PreferenceStore.getInstance(context).getBoolean("branding_img_loaded");
        boolean existFile = this.context.getFileStreamPath("logo.png").exists();
        return !sameUrl || !alreadyLoaded || !existFile;
    }

    @Override
    public void onError(Call<RegisterResponse> call, IError error) {
        Log.w(TAG, "[onError] error:" + error);
        // Any other code, including a null one, falls through to UNKNOWN_EXCEPTION, because equals
        // is called on the literal.
        if( "TRACKER_NOT_EXISTS".equals(error.getCode())) {
            delegate.onError(ApiError.INVALID_SHORTCODE);
        }
        else if( "USER_NOT_EXIST".equals(error.getCode()) ) {
            delegate.onError(ApiError.USER_NOT_EXIST);
        }
        else {
            delegate.onError(ApiError.UNKNOWN_EXCEPTION);
        }
    }

    @Override
    public void onFailure(Call<RegisterResponse> call, Throwable t) {
        Log.e(TAG, "[onFailure]", t);
        // A failed host lookup is reported as no internet access, and every other throwable is
        // reported as unknown.
        if( t instanceof UnknownHostException ) {
            delegate.onError(ApiError.NO_INTERNET_ACCESS);
        } else {
            delegate.onError(ApiError.UNKNOWN_EXCEPTION);
        }
    }
}
