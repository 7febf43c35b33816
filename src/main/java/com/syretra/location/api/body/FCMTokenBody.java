/*
 * Request body for both saving and deleting the push token. Gson sends it as JSON with the keys
 * android_token, device_uuid and site.
 */
package com.syretra.location.api.body;

public class FCMTokenBody {

    /**
     * Field names are the JSON keys, so renaming any of them changes what the server receives.
     */
    private String android_token;
    private String device_uuid;
    private String site;

    public FCMTokenBody(String android_token, String device_uuid, String site) {
        this.android_token = android_token;
        this.device_uuid = device_uuid;
        this.site = site;
    }

    public String getAndroid_token() {
        return android_token;
    }

    public void setAndroid_token(String android_token) {
        this.android_token = android_token;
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
}
