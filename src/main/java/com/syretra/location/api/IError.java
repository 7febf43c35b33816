/*
 * Contract for error values that expose a code string and a message string.
 */
package com.syretra.location.api;

public interface IError {
    String getCode();
    String getMessage();
}
