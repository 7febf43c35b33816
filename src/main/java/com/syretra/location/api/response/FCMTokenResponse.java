/*
 * Carries a token together with the device uuid, site and nested user record, read from JSON keys
 * of the same names, with setters for the first three.
 */
package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FCMTokenResponse {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("device_uuid")
    private String device_uuid;

    @Expose
    @SerializedName("site")
    private String site;

    @Expose
    @SerializedName("user")
    private UserResponse user;

    public FCMTokenResponse() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    /**
     * Returns the nested user field; it is null when the JSON has no user key.
     */
    public UserResponse getUserResponse() {
        return user;
    }

    public void setUserResponse(String userResponse) {

    }
}
