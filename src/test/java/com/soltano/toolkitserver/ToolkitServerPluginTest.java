/*
 * Starts the OSGi plug-in host in a separate JVM with a temporary workspace and a server config
 * that names a free port. It waits for the host to log that the plug-ins started, checks that the
 * vocabulary file was extracted into the toolkit server's folder, asks the server for its
 * vocabulary names over a socket, then stops the host through its standard input and checks that
 * the port is closed.
 */
package com.soltano.toolkitserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltano.udt.core.util.ToolkitServerHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The two plug-ins started by the OSGi host (stubs/osgihost/PluginHost) as the README says, without
 * -DLIQUIDUI: the core plug-in extracts the default resources into its state folder, and the toolkit
 * server plug-in's server reads the vocabularies from there.
 */
public class ToolkitServerPluginTest {

    @Test
    void coreExtractsTheResourcesAndTheServerAnswersVocabAndStopsWithThePlugin(@TempDir Path workspace) throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a free loopback port for the host's
        // server to bind.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Path home = workspace.resolve(".metadata/.plugins/com.soltano.udt.core/tkservers/default");
        Files.createDirectories(home);
        // The config must exist before the host starts, because the server reads its port from
        // this file.
        Files.write(home.resolve("serverconfig.properties"), ("port=" + port + "\n").getBytes());

        File log = workspace.resolve("host.log").toFile();
        // The child JVM reuses this test's java executable and class path, and osgi.instance.area
        // makes the workspace its state folder.
        ProcessBuilder pb = new ProcessBuilder(
            Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"),
            "-Dosgi.instance.area=" + workspace,
            "osgihost.PluginHost", "src/main/plugins/com.soltano.udt.core", "src/main/plugins/com.soltano.udt.transform");
        pb.redirectErrorStream(true);
        // All host output goes to the log file, which the loop below polls.
        pb.redirectOutput(log);
        Process host = pb.start();
        // The log is polled every 200 ms for up to 60 s, and polling stops early if the host
        // process dies.
        long end = System.currentTimeMillis() + 60000;
        while (!new String(Files.readAllBytes(log.toPath())).contains("Plug-ins started.")
               && host.isAlive() && System.currentTimeMillis() < end)
            Thread.sleep(200);

        String started = new String(Files.readAllBytes(log.toPath()));
        // The log text is the failure message, so a host that never started shows its output.
        assertTrue(Files.exists(home.resolve("config/vocab/java/Java_1.4_Soltano_1.2.uiml")), started);

        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
            OutputStream out = s.getOutputStream();
            InputStream in = s.getInputStream();
            // Request 4 with the 0x1A terminator asks for the vocabularies; the reply's first byte
            // 0 marks success, and the names follow as ASCII text.
            out.write(new byte[] {4, 0x1A});
            out.flush();
            assertEquals(0, in.read());
            // The helper's connection is not used; it serves only to read the ASCII reply from
            // this socket's stream.
            String names = new String(new ToolkitServerHelper("localhost", port).performASCIIRead(in));
            assertTrue(names.contains("Java_1.4_Soltano_1.2"), names);
            // Writing 1 ends the session before the socket closes.
            out.write(1);
        }

        // Closing the host's standard input makes it stop the plug-ins and exit, which must take
        // under 30 s with exit code 0.
        host.getOutputStream().close();
        assertTrue(host.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, host.exitValue());
        // Once the plug-in is stopped, nothing may listen on the port any more.
        assertThrows(IOException.class, () -> new Socket(InetAddress.getLoopbackAddress(), port).close());
    }
}
