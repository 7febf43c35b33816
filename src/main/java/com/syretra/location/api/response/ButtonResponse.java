package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Message of one tracker button; number is 1 to 3.
 */
public class ButtonResponse {

    @Expose
    @SerializedName("number")
    private int number;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Gson creates the object through this constructor, then sets the fields from the JSON.
     */
    public ButtonResponse() {
    }

    public int getNumber() {
        return number;
    }

    public String getMessage() {
        return message;
    }
}
