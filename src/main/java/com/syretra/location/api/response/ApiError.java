/*
 * Error body whose getters fall back from message to description and from code to status_code, so
 * either naming of the JSON keys yields a value.
 */
package com.syretra.location.api.response;

import com.syretra.location.api.IError;

public class ApiError implements IError {

    private String message;
    private String code;
    private String status_code;
    private String description;
    private String error;

    public ApiError(){}

    @Override
    public String getMessage() {
        // Example: message null and description "Bad token" gives "Bad token"; if both are set,
        // message wins.
        return message == null? description : message;
    }

    @Override
    public String getCode() {
        return code == null?status_code:code;
    }

    @Override
    public String toString() {
        return "ApiError{" +
                "message='" + getMessage() + '\'' +
                ", code='" + getCode() + '\'' +
                '}';
    }
}
