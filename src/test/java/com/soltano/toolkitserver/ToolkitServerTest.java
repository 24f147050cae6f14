/*
 * Starts the toolkit server in its own JVM from the folder that holds config.jar and talks to it
 * over loopback sockets. The tests cover logon, the vocabulary request, rendering to RGBA pixels,
 * error replies, and referral to another host. Requests are one code byte followed by data ended
 * with 0x1A, and replies start with a status byte. Some tests also build ToolkitServer objects
 * inside this JVM on other free ports and stop them when done.
 */
package com.soltano.toolkitserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltano.toolkitserver.exceptions.PortInUseException;
import com.soltano.udt.core.util.JarResources;
import com.soltano.udt.core.util.ToolkitServerHelper;

import java.io.DataInputStream;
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

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The toolkit server started as the README says (in the folder holding config.jar, with -DLIQUIDUI),
 * asked through a socket on localhost.
 */
public class ToolkitServerTest {

    private static Process server;
    /**
     * The free port chosen in startServer(), used by every test to reach the external server.
     */
    private static int port;

    @BeforeAll
    static void startServer() throws Exception {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        // config.jar is found on the test class path, and its folder becomes the server's working
        // directory.
        File configJar = new File(ToolkitServerTest.class.getResource("/config.jar").toURI());
        ProcessBuilder pb = new ProcessBuilder(
            Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"),
            "-DLIQUIDUI=" + new File("home").getAbsolutePath(),
            "com.soltano.toolkitserver.ToolkitServer", "--port=" + port);
        pb.directory(configJar.getParentFile());
        pb.redirectErrorStream(true);
        // Server output goes to a temporary log file, so a full pipe cannot block the server
        // process.
        pb.redirectOutput(File.createTempFile("toolkitserver", ".log"));
        server = pb.start();
        long end = System.currentTimeMillis() + 60000;
        // Connects every 200 ms until the server accepts, sending 1 to close each probe session;
        // it fails after 60 s or as soon as the process has exited.
        while (true) {
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                s.getOutputStream().write(1);
                break;
            }
            catch (Exception e) {
                if (System.currentTimeMillis() > end || !server.isAlive())
                    throw new IllegalStateException("the toolkit server did not start");
                Thread.sleep(200);
            }
        }
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.destroy();
        // The wait gives the destroyed server up to 10 s to release its port before the JVM moves
        // on.
        server.waitFor(10, TimeUnit.SECONDS);
    }

    private static int littleEndian(byte[] b, int i) {
        // Reads four bytes lowest first; for example {2,0,0,0} gives 2 and {0,1,0,0} gives 256.
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
    }

    /** RENDER through the client helper: returns the image as {width, height, pixels...} (RGBA bytes). */
    private static int[] render(String example) throws Exception {
        ToolkitServerHelper helper = new ToolkitServerHelper("localhost", port);
        // Request 2 sends the example document's bytes as a RENDER request.
        InputStream in = helper.performRequest(2, Files.readAllBytes(Paths.get("examples/toolkitserver", example)));
        // The header is 12 bytes; only width (bytes 0 to 3) and height (bytes 4 to 7) are used,
        // and bytes 8 to 11 are read and ignored.
        byte[] header = helper.performBinaryRead(in, 12);
        int w = littleEndian(header, 0);
        int h = littleEndian(header, 4);
        // The pixels come as 4 bytes each; for a 120x40 image that is 19200 bytes.
        byte[] rgba = helper.performBinaryRead(in, w * h * 4);
        helper.close();
        assertEquals(w * h * 4, rgba.length);
        // The pixel at column x and row y lands at index 2 + y * w + x, after width and height.
        int[] image = new int[2 + w * h];
        image[0] = w;
        image[1] = h;
        for (int i = 0; i < w * h; i++)
            image[2 + i] = (rgba[4 * i] & 0xff) << 16 | (rgba[4 * i + 1] & 0xff) << 8 | (rgba[4 * i + 2] & 0xff);
        return image;
    }

    /** Counts the dark (text) pixels of a rendered image. */
    private static int darkPixels(int[] image) {
        int dark = 0;
        for (int i = 2; i < image.length; i++)
            if ((image[i] >> 16 & 0xff) < 80 && (image[i] >> 8 & 0xff) < 80 && (image[i] & 0xff) < 80)
                dark++;
        return dark;
    }

    @Test
    void logonVocabAndRenderOfJavaAndGenericParts(@TempDir Path client) throws Exception {
        // LOGON: the client side fetches config.jar and unpacks the vocabularies
        new JarResources("localhost", port, client.toString());
        assertTrue(Files.exists(client.resolve("config/vocab/java/Java_1.4_Soltano_1.2.uiml")));

        ToolkitServerHelper helper = new ToolkitServerHelper("localhost", port);
        // Request 4 carries no data and is answered with the vocabulary names.
        String vocab = new String(helper.performASCIIRead(helper.performRequest(4, null)));
        helper.close();
        assertTrue(vocab.contains("Java_1.4_Soltano_1.2"), vocab);

        // a yellow 120x40 JButton labelled "Hello"
        int[] button = render("button.uiml");
        assertEquals(120, button[0]);
        assertEquals(40, button[1]);
        // Row 20, column 110 of the 120-wide image lies in the yellow background.
        assertEquals(0xffff00, button[2 + 20 * 120 + 110]);
        // More than 20 dark pixels shows that the "Hello" label text was drawn.
        assertTrue(darkPixels(button) > 20);

        // the Generic button, transformed to a JButton, with its label and its g:size
        int[] generic = render("generic-button.uiml");
        assertEquals(120, generic[0]);
        assertEquals(40, generic[1]);
        assertTrue(darkPixels(generic) > 20);
    }

    @Test
    void malformedDocumentGetsAnErrorAndTheConnectionStaysUsable() throws Exception {
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
            OutputStream out = s.getOutputStream();
            InputStream in = s.getInputStream();
            out.write(2);
            out.write("<uiml><head>".getBytes());
            out.write(0x1A);
            out.flush();
            // Status 1 marks an error, and the error text follows as ASCII.
            assertEquals(1, in.read());
            String error = new String(new ToolkitServerHelper("localhost", port).performASCIIRead(in));
            assertEquals("There was a problem parsing the UIML Data.", error);

            // The same socket must still answer a vocabulary request with status 0 after the
            // error.
            out.write(new byte[] {4, 0x1A});
            out.flush();
            assertEquals(0, in.read());
            assertTrue(new String(new ToolkitServerHelper("localhost", port).performASCIIRead(in))
                .contains("Java_1.4_Soltano_1.2"));

            out.write(1);
            out.flush();
            // Request 1 makes the server close the connection, so the next read returns -1.
            assertEquals(-1, in.read());
        }
    }

    @Test
    void secondServerOnThePortReportsItInUseAndStopClosesThePort() throws Exception {
        // The ToolkitServer built below runs in this JVM, so LIQUIDUI must be set here as well as
        // on the child process.
        if (System.getProperty("LIQUIDUI") == null)
            System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        // The external server already holds port, so a second server there must throw
        // PortInUseException.
        assertThrows(PortInUseException.class, () -> new ToolkitServer(new String[] {"--port=" + port}));

        int other;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            other = free.getLocalPort();
        }
        new ToolkitServer(new String[] {"--port=" + other}).stop();
        // stop() must release the port, so connecting to it then fails.
        assertThrows(IOException.class, () -> new Socket(InetAddress.getLoopbackAddress(), other).close());
    }

    @Test
    void referredRenderComesBackWholeWhenTheReferralHostRepliesInPieces() throws Exception {
        if (System.getProperty("LIQUIDUI") == null)
            System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        try (ServerSocket referral = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // the referral host answers a 2x1 image, its first three bytes sent ahead of the rest
            new Thread(() -> {
                try (Socket s = referral.accept()) {
                    while (s.getInputStream().read() != 0x1A)
                        ;
                    s.getOutputStream().write(new byte[] {0, 2, 0});
                    s.getOutputStream().flush();
                    Thread.sleep(300);
                    // The 21 bytes are status 0, width 2, height 1, four more header bytes, and
                    // the 8 RGBA bytes 1 to 8.
                    s.getOutputStream().write(new byte[] {0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8});
                    // It then blocks for one more byte so the socket stays open while the server
                    // reads; any error in this thread is ignored.
                    s.getInputStream().read();
                }
                catch (Exception e) {
                }
            }).start();
            int other;
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                other = free.getLocalPort();
            }
            ToolkitServer server = new ToolkitServer(new String[] {"--port=" + other,
                "--referral-host-list=localhost:" + referral.getLocalPort()});
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), other)) {
                // The 20 s timeout makes readFully fail instead of hanging if the referred reply
                // never arrives whole.
                s.setSoTimeout(20000);
                // a Generic part for the motif target, which this server (target java) refers on
                OutputStream out = s.getOutputStream();
                out.write(2);
                // Switching the target to motif makes this java server pass the render to the
                // referral host.
                out.write(new String(Files.readAllBytes(Paths.get("examples/toolkitserver/generic-button.uiml")))
                    .replace("content=\"java\"", "content=\"motif\"").getBytes());
                out.write(0x1A);
                out.flush();
                byte[] reply = new byte[21];
                new DataInputStream(s.getInputStream()).readFully(reply);
                assertEquals(0, reply[0]);
                // The width is read at offset 1 because the status byte comes first; 2 and 1 match
                // the sent header, and reply[20] is the last pixel byte, 8.
                assertEquals(2, littleEndian(reply, 1));
                assertEquals(1, littleEndian(reply, 5));
                assertEquals(8, reply[20]);
            }
            finally {
                // stop() runs in finally so the in-JVM server releases its port even when an
                // assertion fails.
                server.stop();
            }
        }
    }
}
