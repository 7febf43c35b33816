/*
 * Holds a contact set's phone numbers and mail addresses as two string lists.
 */
package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactResponse {

    /**
     * Starts as an empty list, so a body without this key leaves an empty list rather than null;
     * getters return the stored list itself.
     */
    @Expose
    @SerializedName("phones")
    private List<String> phones = new ArrayList<>();

    @Expose
    @SerializedName("mails")
    private List<String> mails = new ArrayList<>();

    public ContactResponse() {
    }

    public List<String> getPhones() {
        return phones;
    }

    public List<String> getMails() {
        return mails;
    }
}
