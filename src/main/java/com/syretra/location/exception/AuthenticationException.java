/*
 * Checked exception that keeps the ShortcodeError passed to its constructor; it sets no message or
 * cause.
 */
package com.syretra.location.exception;

import com.syretra.location.error.ShortcodeError;

public class AuthenticationException extends Exception {

    private ShortcodeError error;

    public AuthenticationException(ShortcodeError error) {
        this.error = error;
    }

}
