/*
 * Tracker update body carrying only the SOS phone number as sos_phone.
 */
package com.syretra.location.api.body;

public class SosPhoneBody {
    private String sos_phone;

    public SosPhoneBody(String sosPhone) {
        this.sos_phone = sosPhone;
    }
}
