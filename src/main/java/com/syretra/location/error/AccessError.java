/*
 * Access failures: an unauthorized result or any other exception.
 */
package com.syretra.location.error;

public enum AccessError
{
    UNKNOWN_EXCEPTION,
    ACCESS_UNAUTHORIZED
}
