/*
 * JUnit 3 checks of FileBasename's three static string splitters (extension, directory part and
 * base name of a path) on Unix and Windows separators, bare names, trailing separators, roots, "."
 * and empty input. Each test passes one constant to one converter, stores the answer in the shared
 * result field and compares it with a literal. No test depends on another or on fixtures, so they
 * can run in any order.
 */
package com.pelmelio.util.test;

import com.pelmelio.util.FileBasename;

import junit.framework.TestCase;

public class FileBasenameTest extends TestCase {

	public static final String UNIX_FILE = "/usr/web/file.html";

	public static final String WINDOWS_FILE = "C:\\WINDOWS\\file.dll";

	public static final String FILE_NO_PATH = "myfile.txt";

	public static final String FILE_NO_EXT = "/usr/local/bin/gcc";

	public static final String DIR_WITH_TRAIL = "/usr/local/bin/";

	public static final String DIR_NO_PATH_WITH_TRAIL = "mydir/";

	public static final String WINDOWS_SHORT_DIR = "C:\\WINNT\\";

	public static final String UNIX_SHORT_DIR = "/usr/";

	public static final String WINDOWS_ROOT_DIR = "E:\\";

	public static final String UNIX_ROOT_DIR = "/";

	public static final String EMPTY_FILE = "";

	public static final String THIS_DIR = ".";

	/**
	 * Overwritten by each test before it is read, so no value carries over from one test to the
	 * next.
	 */
	protected String result;

	/**
	 * Empty because the tests need no fixtures; JUnit 3 still calls it before each test.
	 */
	public void setUp() {
	}

	public void tearDown() {
	}

	/****************************************************
	 *
	 * Pruebas de tipo de archivo
	 * =================================================
	 *
	 ****************************************************/
	public void testUnixExtension() {
		result = FileBasename.convertFileToExtension(UNIX_FILE);
		assertEquals(result, "html");
	}

	public void testExtensionNoPath() {
		result = FileBasename.convertFileToExtension(FILE_NO_PATH);
		assertEquals(result, "txt");
	}

	/**
	 * A path whose last segment has no dot must yield the empty string, not null, as its
	 * extension.
	 */
	public void testNoExtension() {
		result = FileBasename.convertFileToExtension(FILE_NO_EXT);
		assertEquals(result, "");
	}

	/**
	 * Passes if the call on "" either throws any exception or returns null; a return of "" or any
	 * other string fails the assertEquals.
	 */
	public void testNoEmptyFile() {
		try {
			result = FileBasename.convertFileToExtension(EMPTY_FILE);
		}
		catch (Exception e) {
			result = null;
		}
		assertEquals(result, null);
	}

	/****************************************************
	 *
	 * Pruebas de directorio y nombre basico de archivo
	 * =================================================
	 *
	 ****************************************************/
	public void testUnixDirname() {
		result = FileBasename.convertFileToDirname(UNIX_FILE);
		assertEquals(result, "/usr/web");
	}

	public void testUnixBasename() {
		result = FileBasename.convertFileToBasename(UNIX_FILE);
		assertEquals(result, "file.html");
	}

	public void testWindowsDirname() {
		result = FileBasename.convertFileToDirname(WINDOWS_FILE);
		assertEquals(result, "C:\\WINDOWS");
	}

	public void testWindowsBasename() {
		result = FileBasename.convertFileToBasename(WINDOWS_FILE);
		assertEquals(result, "file.dll");
	}

	/**
	 * With a trailing separator the last directory counts as the base name and keeps its
	 * separator, so "/usr/local/bin/" splits into "/usr/local" and "bin/".
	 */
	public void testTailDirname() {
		result = FileBasename.convertFileToDirname(DIR_WITH_TRAIL);
		assertEquals(result, "/usr/local");
	}

	public void testTailBasename() {
		result = FileBasename.convertFileToBasename(DIR_WITH_TRAIL);
		assertEquals(result, "bin/");
	}

	/**
	 * A name with no separator has an empty dirname rather than ".".
	 */
	public void testDirnameNoPath() {
		result = FileBasename.convertFileToDirname(FILE_NO_PATH);
		assertEquals(result, "");
	}

	public void testBasenameNoPath() {
		result = FileBasename.convertFileToBasename(FILE_NO_PATH);
		assertEquals(result, "myfile.txt");
	}

	public void testDirnameNoPathWithTail() {
		result = FileBasename.convertFileToDirname(DIR_NO_PATH_WITH_TRAIL);
		assertEquals(result, "");
	}

	public void testBasenameNoPathWithTail() {
		result = FileBasename.convertFileToBasename(DIR_NO_PATH_WITH_TRAIL);
		assertEquals(result, "mydir/");
	}

	public void tailDirnameUnixShortDir() {
		result = FileBasename.convertFileToDirname(UNIX_SHORT_DIR);
		assertEquals(result, "/");
	}

	public void testBasenameUnixShortDir() {
		result = FileBasename.convertFileToBasename(UNIX_SHORT_DIR);
		assertEquals(result, "usr/");
	}

	/**
	 * Here the dirname keeps its trailing backslash, "C:\\", unlike the Unix case, where
	 * "/usr/web/file.html" gives "/usr/web" with none.
	 */
	public void testDirnameWindowsShortDir() {
		result = FileBasename.convertFileToDirname(WINDOWS_SHORT_DIR);
		assertEquals(result, "C:\\");
	}

	public void testBasenameShortDir() {
		result = FileBasename.convertFileToBasename(WINDOWS_SHORT_DIR);
		assertEquals(result, "WINNT\\");
	}

	/**
	 * A bare root such as "E:\\" or "/" has an empty dirname, and for "E:\\" the whole string
	 * comes back as the base name.
	 */
	public void testDirnameWindowsRootDir() {
		result = FileBasename.convertFileToDirname(WINDOWS_ROOT_DIR);
		assertEquals(result, "");
	}

	public void testBasenameWindowsRootDir() {
		result = FileBasename.convertFileToBasename(WINDOWS_ROOT_DIR);
		assertEquals(result, "E:\\");
	}

	public void testDirnameUnixRootDir() {
		result = FileBasename.convertFileToDirname(UNIX_ROOT_DIR);
		assertEquals(result, "");
	}

	/**
	 * "." is handled as a plain name: its base name is "." and its dirname is empty.
	 */
	public void testBasenameThisDir() {
		result = FileBasename.convertFileToBasename(THIS_DIR);
		assertEquals(result, ".");
	}

	public void testDirnameThisDir() {
		result = FileBasename.convertFileToDirname(THIS_DIR);
		assertEquals(result, "");
	}
}
