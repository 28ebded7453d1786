/*
 * Two static lookups over the same status codes: describe gives a fixed English name and
 * getMessage gives a localized string resource. Both test for success with the mask before the
 * switch, so a success code returns early whatever its low bits are.
 */
package com.cyvotia.app471412.cache;

import android.content.Context;

import com.cyvotia.app471412.R;

/**
 * Names the load status codes for logs (describe) and gives the text the error view shows for
 * them (getMessage). A status whose bits under 0x11000000 are 0x01000000 is a success; the failure
 * codes all carry 0x10000000.
 */
public final class CacheErrors
{

    public static final String describe(int status)
    {
        // For example, 0x01000005 & 0x11000000 is 0x01000000, so it counts as success. 0x11000000
        // masks to itself, so it falls through to the switch.
        if((status & 0x11000000) == 0x01000000)
            return "success";
        switch(status)
        {
        // Expired lacks the 0x10000000 failure bit, yet it is not a success either.
        case 0x100:
            return "expired";
        case 0x10000001:
            return "not found";
        case 0x10000010:
            return "out of memory";
        case 0x10000011:
            return "connection failure";
        case 0x10000100:
            return "failed";
        case 0x10000101:
            return "no loader";
        case 0x10000111:
            return "unreadable content";
        case 0x10001000:
            return "timeout";
        case 0x10001001:
            return "invalid URL";
        case 0x10001010:
            return "too large";
        case 0x10001011:
            return "parser or database failure";
        case 0x10001110:
            return "no connection";
        default:
            // Unlisted codes are printed in hex, so 0x10000110 gives "unknown status 0x10000110".
            return "unknown status 0x" + Integer.toHexString(status);
        }
    }

    public static final String getMessage(Context context, int status)
    {
        int id;
        // A success shows an empty message.
        if((status & 0x11000000) == 0x01000000)
            return "";
        switch(status)
        {
        case 0x100:
            id = R.string.cache_error_expired;
            break;
        case 0x10000001:
            id = R.string.cache_error_not_found;
            break;
        case 0x10000010:
            id = R.string.cache_error_out_of_memory;
            break;
        // Connection failure and timeout share one message, as do unreadable content and parser or
        // database failure.
        case 0x10000011:
        case 0x10001000:
            id = R.string.cache_error_connection;
            break;
        case 0x10000111:
        case 0x10001011:
            id = R.string.cache_error_unreadable;
            break;
        case 0x10001001:
            id = R.string.cache_error_invalid_url;
            break;
        case 0x10001010:
            id = R.string.cache_error_too_large;
            break;
        case 0x10001110:
            id = R.string.cache_error_no_connection;
            break;
        // Failed, no loader and any unlisted code all fall back to the generic failure text.
        default:
            id = R.string.cache_error_failed;
            break;
        }
        return context.getString(id);
    }
}
