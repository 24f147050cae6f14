/*
 * Tests the generator's command line in two ways. A child JVM runs it so that its printed messages
 * can be checked, and the constructor runs in this JVM so that the option objects can be inspected
 * afterwards. The objects from Codegen.getOptions("Motif") keep their values across tests, so
 * resetOptions clears each one after every test.
 */
package com.soltano.codegen;

import static org.junit.jupiter.api.Assertions.*;

import com.soltano.codegen.util.RegistrationKeyException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The code generator as its users start it: CommandLineUI, which hands its options to the Motif
 * target through Codegen and stops at the licence check here.
 */
class CommandLineUITest {

	static {
		// Set only when absent, so a LIQUIDUI given to the test JVM wins; run hands the same value
		// to the child.
		if (System.getProperty("LIQUIDUI") == null)
			System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
	}

	@TempDir
	Path dir;

	/** Runs CommandLineUI in its own JVM, as the README does, and returns what it printed. */
	static String run(String... args) throws Exception {
		// Five fixed slots come first (java binary, -cp, classpath, LIQUIDUI property, main
		// class), and the caller's arguments are copied in from index 5.
		String[] command = new String[args.length + 5];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = "-DLIQUIDUI=" + System.getProperty("LIQUIDUI");
		command[4] = CommandLineUI.class.getName();
		System.arraycopy(args, 0, command, 5, args.length);
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Output, with standard error merged into it, is read to its end before waitFor, so a
		// child that prints a lot cannot stall on a full pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Every run, the refusal included, must exit with status 0; the printed text becomes the
		// failure message.
		assertEquals(0, p.waitFor(), out);
		return out;
	}

	@Test
	void helpMissingInputAndTheLicenceRefusal() throws Exception {
		assertTrue(run("--help").contains("CommandLineUI converts UIML into C++ Source code for the Motif toolkit."));
		assertTrue(run("--output-path", dir.toString()).contains("No UIML input file was specified."));

		// The output directory does not exist yet, so its absence afterwards shows the refusal
		// came before anything was written.
		File out = dir.resolve("out").toFile();
		String refused = run("--output-path", out.getPath(), "examples/motif.uiml");
		assertTrue(refused.contains("error CK003"), refused);
		assertFalse(refused.contains("Exception"), refused);
		assertFalse(out.exists());
	}

	@AfterEach
	void resetOptions() throws Exception {
		AbstractOption[] options = Codegen.getOptions("Motif");
		for (int i = 0; i < options.length; i++)
			options[i].setValueInternal(null);
	}

	static AbstractOption option(String name) throws Exception {
		AbstractOption[] options = Codegen.getOptions("Motif");
		for (int i = 0; i < options.length; i++)
			if (options[i].getName().equals(name))
				return options[i];
		return null;
	}

	@Test
	void commandLineOptionsReachTheTargetsOptionsBeforeTheLicenceCheck() throws Exception {
		assertEquals("shared", option("xrt-lib").getValue());
		assertEquals(Boolean.FALSE, option("xrt-auth").getValue());
		// The upper-case --XRT-LIB still sets xrt-lib, and the constructor throws at the licence
		// check only after all the options have been stored.
		assertThrows(RegistrationKeyException.class, () -> new CommandLineUI(new String[] {
				"--override-path", dir.toString(), "--XRT-LIB", "static", "--xrt-auth", "true",
				"--output-path", dir.toString(), "examples/motif.uiml"}));
		// The path string arrives as a File and "true" as Boolean.TRUE, so each option converts
		// its text to its own type.
		assertEquals(dir.toFile(), option("override-path").getValue());
		assertEquals("static", option("xrt-lib").getValue());
		assertEquals(Boolean.TRUE, option("xrt-auth").getValue());
	}

	@Test
	void anXrtLibOutsideItsChoicesIsRejected() {
		// A value outside xrt-lib's list fails with IllegalArgumentException instead of the
		// licence exception, so it is rejected while the options are read.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> new CommandLineUI(new String[] {"--xrt-lib", "dynamic", "examples/motif.uiml"}));
		assertEquals("Value not found in list: dynamic", e.getMessage());
	}
}
