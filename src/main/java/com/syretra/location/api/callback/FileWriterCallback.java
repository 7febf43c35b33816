/*
 * Retrofit callback that saves a successful response body into the app-private file "logo.png" and
 * reports the outcome to an IFileWriterDelegate. Network failures, unsuccessful status codes and
 * missing bodies all end in onError; only a completed write ends in onSuccess, and each call
 * reaches the delegate once.
 */
package com.syretra.location.api.callback;

import android.content.Context;
import android.util.Log;

import com.syretra.location.api.delegate.IFileWriterDelegate;

import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileWriterCallback implements Callback<ResponseBody> {

    private static final String TAG = "FileWriterCallback";

    private Context context;
    private IFileWriterDelegate delegate;

    public FileWriterCallback(Context context, IFileWriterDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful() && response.body() != null) {
            FileOutputStream output = null;
            IOException failure = null;
            try {
                // MODE_PRIVATE without MODE_APPEND replaces any earlier logo.png instead of adding
                // to it; bytes() reads the whole body into memory before the write starts.
                output = context.openFileOutput("logo.png", Context.MODE_PRIVATE);
                output.write(response.body().bytes());
            } catch (IOException e) {
                Log.e(TAG, "[loadBrandingImage] Fail to write file", e);
                failure = e;
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        Log.e(TAG, "[loadBrandingImage] Fail to close stream of file", e);
                    }
                }
                // Runs in finally: a failed write reaches the delegate as an error, a failed close
                // only shows in the log.
                if (failure == null) {
                    delegate.onSuccess();
                } else {
                    delegate.onError(failure);
                }
            }
        } else {
            // Covers both a non-2xx status and a null body; the delegate gets a new IOException,
            // not the response itself.
            delegate.onError(new IOException("Response is not valid"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Transport errors such as a failed connection or a timeout are passed on unchanged.
        delegate.onError(t);
    }
}
