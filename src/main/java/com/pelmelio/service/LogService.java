package com.pelmelio.service;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes messages to the user's log file. A message is written when its level
 * (1 severe, 2 warning, 3 info, 4 debug) is at or below the preference's
 * level; "Off" writes nothing. Until a log file is set, messages go to
 * standard output.
 */
public class LogService extends Service implements ILogService
{
	private static final int SEVERE = 1;
	private static final int WARNING = 2;
	private static final int INFO = 3;
	private static final int DEBUG = 4;

	private static final String[] LEVEL_NAMES = { "Off", "Severe", "Warning", "Info", "Debug" };

	private int logLevel = INFO;
	private String logFile = null;
	private PrintWriter writer = null;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * ServiceMgr passes both values as they stand, null while the preferences are not yet read.
	 */
	public LogService(String logFile, String logLevel)
	{
		setPreferences(logFile, logLevel);
	}

	/**
	 * Sets the log file and the level name ("Off", "Severe", "Warning", "Info"
	 * or "Debug"); a null leaves that setting as it is.
	 */
	public synchronized void setPreferences(String logFile, String logLevel)
	{
		if (null != logLevel)
		{
			for (int i = 0; i < LEVEL_NAMES.length; i++)
			{
				if (LEVEL_NAMES[i].equalsIgnoreCase(logLevel.trim()))
				{
					// The array index is the level, so "Off" sets 0 and drops every message; an
					// unknown name keeps the old level.
					this.logLevel = i;
				}
			}
		}
		// The same or a blank file name keeps the current writer.
		if (null != logFile && logFile.trim().length() > 0 && !logFile.equals(this.logFile))
		{
			if (null != writer)
			{
				writer.close();
				writer = null;
			}
			this.logFile = logFile;
			try
			{
				File file = new File(logFile);
				if (null != file.getParentFile())
				{
					file.getParentFile().mkdirs();
				}
				// Opened for appending with auto-flush, so each println reaches the file at once.
				writer = new PrintWriter(new FileWriter(file, true), true);
			}
			catch (IOException e)
			{
				// On failure the writer stays null and messages go to standard output; logFile is
				// already set, so the same name is not retried.
				e.printStackTrace();
			}
		}
	}

	public synchronized void logMessage(String message, int level)
	{
		if (level > logLevel)
		{
			return;
		}
		String line = dateFormat.format(new Date()) + " ["
				+ LEVEL_NAMES[Math.min(level, DEBUG)] + "] " + message;
		if (null != writer)
		{
			writer.println(line);
		}
		else
		{
			System.out.println(line);
		}
	}

	/**
	 * Logs the exception with its stack trace at the severe level.
	 */
	public synchronized void logMessage(Exception e)
	{
		if (logLevel < SEVERE)
		{
			return;
		}
		logMessage(String.valueOf(e), SEVERE);
		e.printStackTrace(null != writer ? writer : new PrintWriter(System.out, true));
	}

	public boolean stop()
	{
		if (null != writer)
		{
			writer.close();
			writer = null;
			// Clearing the name lets a later setPreferences with the same file reopen it.
			logFile = null;
		}
		return super.stop();
	}
}
