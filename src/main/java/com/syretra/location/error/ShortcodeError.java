/*
 * Shortcode failures: missing credentials or shortcode, invalid shortcode, or other.
 */
package com.syretra.location.error;

public enum ShortcodeError
{
    CREDENTIALS_MISSING,
    SHORTCODE_MISSING,
    INVALID_SHORTCODE,
    UNKNOWN_EXCEPTION
}
