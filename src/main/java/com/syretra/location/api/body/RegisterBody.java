/*
 * Request body for registration, serialized by Gson under its field names. The email argument goes
 * out as mail, and language is the code string that ApiRestClient passes in.
 */
package com.syretra.location.api.body;

public class RegisterBody {
    private String location_code;
    private String tracker_name;
    private String mail;
    private String firstname;
    private String lastname;
    private String phone;
    private String timezone;
    private String language;

    public RegisterBody(String locationCode, String tracker_name, String email, String firstName, String lastName, String phone, String timezone, String language) {
        this.location_code = locationCode;
        this.tracker_name = tracker_name;
        this.mail = email;
        this.firstname = firstName;
        this.lastname = lastName;
        this.phone = phone;
        this.timezone = timezone;
        this.language = language;
    }
}
