package com.soltano.transform.engine.testing;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * TestDirectory started as the README says, in a working directory that holds its fixed Generic
 * folder (on Linux the plain name "c:\temp\Pure Generic\", with the input beside it under the same
 * prefix), answering its two prompts one line at a time.
 */
class TestDirectoryTest {

    static final String GENERIC = "c:\\temp\\Pure Generic\\";

    /** Reads what the program prints until it has printed text. */
    static String readUntil(InputStream in, StringBuilder out, String text) throws Exception {
        while (out.indexOf(text) < 0) {
            int c = in.read();
            if (c < 0) break;
            out.append((char) c);
        }
        return out.toString();
    }

    /**
     * Runs the program in a folder holding only the Generic folder (the Java and HTML folders list
     * as null), answers the run choice and then J, and returns what it printed.
     */
    static String runWithGenericFolder(Path dir, String choice) throws Exception {
        Path folder = Files.createDirectory(dir.resolve(GENERIC));
        Files.copy(Paths.get("examples/generic.uiml"), folder.resolve("generic.uiml"));
        Files.copy(Paths.get("examples/generic.uiml"), dir.resolve(GENERIC + "generic.uiml"));

        Process p = new ProcessBuilder(
            Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"),
            "-DLIQUIDUI=" + new File("home").getAbsolutePath(),
            TestDirectory.class.getName()).directory(dir.toFile()).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        OutputStream answers = p.getOutputStream();
        StringBuilder printed = new StringBuilder();
        // each prompt reads standard input afresh, so each answer is sent after its prompt
        readUntil(in, printed, "(A)ll: ");
        answers.write((choice + "\n").getBytes());
        answers.flush();
        readUntil(in, printed, "(B)oth: ");
        answers.write("J\n".getBytes());
        answers.close();
        String log = readUntil(in, printed, "----- End Generic Files -----");
        assertTrue(p.waitFor(60, TimeUnit.SECONDS), log);
        return log;
    }

    @Test
    void transformsTheGenericFolderToJava(@TempDir Path dir) throws Exception {
        String log = runWithGenericFolder(dir, "G");

        assertTrue(log.contains("----- File: generic.uiml -----"), log);
        String java = new String(Files.readAllBytes(dir.resolve(GENERIC + "generic_transformed_java_1_3.uiml")),
                                 StandardCharsets.UTF_8);
        assertTrue(java.contains("base=\"Java_1.4_Soltano_1.2\""), java);
        assertTrue(java.contains("class=\"JButton\""), java);
    }

    @Test
    void allSkipsMissingFoldersAndStillRunsTheGenericOne(@TempDir Path dir) throws Exception {
        String log = runWithGenericFolder(dir, "A");

        assertTrue(log.contains("----- End HTML Files -----"), log);
        assertTrue(Files.exists(dir.resolve(GENERIC + "generic_transformed_java_1_3.uiml")), log);
    }
}
