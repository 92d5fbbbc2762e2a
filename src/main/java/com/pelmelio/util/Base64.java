package com.pelmelio.util;

import java.io.IOException;

/**
 * Base64 text of bytes, as stored in the preference files (password digests,
 * encrypted credentials).
 */
public class Base64
{
    public String encode(byte[] data)
    {
        // The standard alphabet is used, with padding and no line breaks.
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * @throws IOException when the text is not Base64
     */
    public byte[] decode(String text) throws IOException
    {
        try
        {
            // Text containing line breaks or URL-safe characters is rejected as not Base64.
            return java.util.Base64.getDecoder().decode(text);
        }
        catch (IllegalArgumentException e)
        {
            // Only the message is carried over; the original exception is not attached as the
            // cause.
            throw new IOException(e.getMessage());
        }
    }
}
