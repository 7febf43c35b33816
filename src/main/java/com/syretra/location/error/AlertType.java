/*
 * Kinds of alert: SOS, distance alert, or a button press.
 */
package com.syretra.location.error;

public enum AlertType
{
    SOS,
    DISTANCE_ALERT,
    BUTTON
}
