package com.pelmelio.util;

/**
 * Splits a file path, written with "/" or "\" whatever the host system, into
 * its directory, its last component and that component's extension.
 */
public class FileBasename
{
    /**
     * The path without its last component: "/usr/web/file.html" gives
     * "/usr/web", "/usr/" gives "/", "C:\WINNT\" gives "C:\"; a name with no
     * directory or a root gives "".
     */
    public static String convertFileToDirname(String path)
    {
        // Only one trailing separator is dropped, so "/usr/" is handled as "/usr".
        String core = stripTrailingSeparator(path);
        int i = lastSeparator(core);
        if (i < 0)
        {
            return ("");
        }
        String dir = core.substring(0, i);
        // A root keeps its separator: "/usr" gives "/" and "C:\WINNT" gives "C:\".
        if (dir.length() == 0 || isDrive(dir))
        {
            return (core.substring(0, i + 1));
        }
        return (dir);
    }

    /**
     * The last component, with the trailing separator if the path has one:
     * "/usr/local/bin/" gives "bin/"; a drive root such as "E:\" is its own
     * basename.
     */
    public static String convertFileToBasename(String path)
    {
        String core = stripTrailingSeparator(path);
        if (core.length() == 0 || isDrive(core))
        {
            // A bare root such as "/" or "C:\" is returned unchanged.
            return (path);
        }
        // With no separator lastSeparator is -1, so the whole name is kept; the dropped trailing
        // separator is appended again.
        return (core.substring(lastSeparator(core) + 1) + path.substring(core.length()));
    }

    /**
     * The text after the last dot of the basename, "" when it has none.
     *
     * @throws IllegalArgumentException for an empty path
     */
    public static String convertFileToExtension(String path)
    {
        if (path.length() == 0)
        {
            throw new IllegalArgumentException("Empty file name");
        }
        String name = convertFileToBasename(path);
        // A leading dot counts: ".profile" gives "profile".
        int dot = name.lastIndexOf('.');
        return (dot < 0 ? "" : name.substring(dot + 1));
    }

    private static String stripTrailingSeparator(String path)
    {
        if (path.endsWith("/") || path.endsWith("\\"))
        {
            return (path.substring(0, path.length() - 1));
        }
        return (path);
    }

    private static int lastSeparator(String path)
    {
        return (Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')));
    }

    private static boolean isDrive(String path)
    {
        return (path.length() == 2 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0)));
    }
}
