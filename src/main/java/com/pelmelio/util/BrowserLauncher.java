package com.pelmelio.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a web page in the user's default browser.
 */
public class BrowserLauncher
{
    /**
     * @throws IOException when the URL is malformed or no browser can be started
     */
    public static void openURL(String url) throws IOException
    {
        // Both checks are needed, because desktop support does not imply that BROWSE is available.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
            try
            {
                Desktop.getDesktop().browse(new URI(url));
            }
            catch (URISyntaxException e)
            {
                throw new IOException(e.getMessage());
            }
        }
        else
        {
            // The browser process is neither waited for nor checked. IOException comes only when
            // xdg-open cannot be started.
            Runtime.getRuntime().exec(new String[] { "xdg-open", url });
        }
    }
}
