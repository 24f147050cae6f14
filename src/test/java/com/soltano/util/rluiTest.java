package com.soltano.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The registration utility through its main: with no licence data here every answer is the
 * licence code's own refusal, and a key of the wrong length never reaches registration.
 */
class rluiTest {

	static {
		if (System.getProperty("LIQUIDUI") == null)
			System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
	}

	static String run(String... args) {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(buffer, true);
		System.setOut(capture);
		System.setErr(capture);
		try {
			rlui.main(args);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buffer.toString();
	}

	@Test
	void idAndKeyAnswerWithTheLicenceCodesMessages() {
		String id = run("-id");
		assertTrue(id.startsWith("Registration Utility 4.0"), id);
		assertTrue(id.contains("error CK003"), id);
		assertFalse(id.contains("Your product identification is"), id);

		String shortKey = run("-key", "ABC123");
		assertTrue(shortKey.contains("The argument to -key is invalid."), shortKey);
		assertFalse(shortKey.contains("error RK"), shortKey);

		String key = run("-key", "ABCDEFGHIJKLMNOPQRSTUV");
		assertTrue(key.contains("error RK003"), key);
		assertFalse(key.contains("Congratulations"), key);
	}
}
