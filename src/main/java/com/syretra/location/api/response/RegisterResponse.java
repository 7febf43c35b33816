package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of login, register and add-tracker: the session token, the user and the user's trackers.
 */
public class RegisterResponse {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("user")
    private UserResponse user;

    @Expose
    @SerializedName("trackers")
    private List<TrackerResponse> trackers;

    public RegisterResponse() {
    }

    /**
     * Null when the reply has no token key, since Gson leaves absent fields unset.
     */
    public String getToken() {
        return token;
    }

    public UserResponse getUser() {
        return user;
    }

    /**
     * Null, not an empty list, when the JSON has no trackers key.
     */
    public List<TrackerResponse> getTrackers() {
        return trackers;
    }
}
