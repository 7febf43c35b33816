/*
 * Maps raw command strings to a fixed set of message kinds, such as normal commands, SOS, button
 * presses, low battery, and entry to or departure from a geofence. fromCommand always returns a
 * constant and never throws, with NONE standing for anything it does not recognise.
 */
package com.syretra.location.error;

import android.text.TextUtils;

public enum CommandMessage
{
    NORMAL(new String[]{"CMD-T", "CMD-F", "CMD-G"}),
    SOS_RECEIVED(new String[]{"CMD-V3"}),
    CONNECTING_SERVER(new String[]{"ALM-V"}),
    FIRST_POSITION(new String[]{"ALM-S"}),
    LOST_SIGNAL(new String[]{"ALM-R"}),
    SOS(new String[]{"ALM-A"}),
    BUTTON1(new String[]{"ALM-F"}),
    BUTTON2(new String[]{"ALM-H"}),
    BUTTON3(new String[]{"ALM-G"}),
    BATTERY_LOW(new String[]{"ALM-BAT"}),
    ENTRY(new String[]{"ALM-GEO-I"}),
    DEPARTURE(new String[]{"ALM-GEO-O"}),
    NONE(new String[]{"Failed"});

    /**
     * Each constant's strings match the switch cases in fromCommand, so adding a code means adding
     * it in both places.
     */
    private String[] codes;

    CommandMessage(String[] codes)
    {
        this.codes = codes;
    }

    public static CommandMessage fromCommand(String command)
    {
        // TextUtils.isEmpty catches null as well as "", which also keeps the string switch below
        // from throwing on null.
        if (TextUtils.isEmpty(command)) return NONE;
        // Matching is exact and case-sensitive: "CMD-F" gives NORMAL, but "cmd-f" or "CMD-F " fall
        // to the default.
        switch (command)
        {
            case "CMD-T":
            case "CMD-F":
            case "CMD-G":
                return NORMAL;
            case "CMD-V3":
                return SOS_RECEIVED;
            case "ALM-V":
                return CONNECTING_SERVER;
            case "ALM-S":
                return FIRST_POSITION;
            case "ALM-R":
                return LOST_SIGNAL;
            case "ALM-A":
                return SOS;
            case "ALM-F":
                return BUTTON1;
            case "ALM-H":
                return BUTTON2;
            case "ALM-G":
                return BUTTON3;
            case "ALM-BAT":
                return BATTERY_LOW;
            case "ALM-GEO-I":
                return ENTRY;
            case "ALM-GEO-O":
                return DEPARTURE;
            // Unknown codes such as "ALM-X", and "Failed" itself, all end here as NONE.
            default:
                return NONE;
        }
    }
}
