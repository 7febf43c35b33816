/*
 * API failure reasons, from invalid shortcodes and unknown users to no internet.
 */
package com.syretra.location.error;

public enum  ApiError
{
    INVALID_SHORTCODE,
    USER_NOT_EXIST,
    PHONE_NUMBER_FORMAT_ERROR,
    UNKNOWN_EXCEPTION,
    NO_INTERNET_ACCESS
}
