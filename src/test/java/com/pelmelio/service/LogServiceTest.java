package com.pelmelio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * LogService writes a message to the user's log file only when its level is at or below the
 * level of the preferences, as FrameworkServiceMgr sets them.
 */
public class LogServiceTest
{
	@Test
	public void messagesAboveThePreferenceLevelAreDropped() throws Exception
	{
		// The "sub" folder does not exist yet, so writing the log must create it.
		File file = new File(Files.createTempDirectory("log").toFile(), "sub/tLogFile");
		LogService log = new LogService(null, null);
		log.setPreferences(file.getPath(), "Warning");
		// Level 2 is at the Warning preference and is written; level 3 is above it and is dropped.
		log.logMessage("a warning", 2);
		log.logMessage("some info", 3);
		// An exception is written at Severe, as its class name and message.
		log.logMessage(new IllegalStateException("broken"));
		// With Off, even a level 1 message is dropped.
		log.setPreferences(null, "Off");
		log.logMessage("an error while off", 1);
		log.stop();

		List lines = Files.readAllLines(file.toPath());
		String text = String.join("\n", lines);
		// Only the end of the line is compared, because the line starts with other text ahead of
		// the level.
		assertTrue(((String) lines.get(0)).endsWith("[Warning] a warning"));
		assertTrue(text.contains("[Severe] java.lang.IllegalStateException: broken"));
		assertEquals(-1, text.indexOf("some info"));
		assertEquals(-1, text.indexOf("while off"));
	}
}
