package com.cyvotia.app471412.util;

public final class StringUtil
{
    /**
     * True for null, empty, or whitespace-only strings.
     */
    public static final boolean isBlank(String s)
    {
        return s == null || s.trim().length() == 0;
    }

    // Also treats the literal text "null" as empty
    public static final boolean isNullOrBlank(String s)
    {
        // Trimmed first, so " NULL " also counts as blank.
        if(!isBlank(s))
            return s.trim().equalsIgnoreCase("null");
        return true;
    }
}
