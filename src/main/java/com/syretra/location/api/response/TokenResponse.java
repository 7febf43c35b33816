/*
 * Reads a single value from the JSON key access_token into the field token.
 */
package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @Expose
    @SerializedName("access_token")
    private String token;

    public TokenResponse() {
    }

    public String getToken() {
        return token;
    }
}
