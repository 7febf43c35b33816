/*
 * Three severity levels, from INFO through WARNING to ERROR.
 */
package com.syretra.location.error;

public enum Severity
{
    INFO,
    WARNING,
    ERROR
}
