/*
 * Login body carrying the shortcode under the JSON key short_code.
 */
package com.syretra.location.api.body;

public class ShortcodeBody {
    private String short_code;

    public ShortcodeBody(String shortCode) {
        this.short_code = shortCode;
    }
}
