/*
 * Starts one ToolkitServer for the whole class on a free loopback port, then each test opens its
 * own socket and sends RENDER frames through render. A reply is a code byte followed by either a
 * 12-byte header and 4 bytes per pixel (code 0) or error text ended by 0x1A. The tests check image
 * sizes and colours taken from those bytes, and check that an unknown class gives an error while
 * the same connection still serves the next request.
 */
package com.soltano.toolkitserver.renderers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltano.toolkitserver.ToolkitServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RENDER requests through the toolkit server for the Qt and Motif vocabularies, which
 * serverconfig.properties in the home folder maps to QtRendererLite and MotifRendererLite.
 */
public class QtMotifRendererLiteTest {

    private static ToolkitServer server;
    private static int port;

    @BeforeAll
    static void startServer() throws Exception {
        // An existing LIQUIDUI value is kept; otherwise the server's home folder is the "home"
        // folder under the working directory.
        if (System.getProperty("LIQUIDUI") == null)
            System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
        // Binding port 0 makes the system pick a free port. The socket is closed before the server
        // binds that number, so the port is only free in between.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        server = new ToolkitServer(new String[] {"--port=" + port});
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    /** Sends one RENDER and returns the reply: code byte, then the image or the error text. */
    private static byte[] render(OutputStream out, InputStream in, byte[] uiml) throws IOException {
        // Byte 2 opens a RENDER request and 0x1A ends the UIML. The flush pushes the whole frame
        // out before the blocking read of the reply.
        out.write(2);
        out.write(uiml);
        out.write(0x1A);
        out.flush();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        int code = in.read();
        reply.write(code);
        if (code == 0) {
            // The first 4 header bytes hold the width and the next 4 the height, both
            // little-endian. The pixel count times 4 gives the bytes to read, for example 120 × 40
            // × 4 = 19200.
            byte[] header = in.readNBytes(12);
            reply.write(header);
            reply.write(in.readNBytes(4 * littleEndian(header, 0) * littleEndian(header, 4)));
        } else {
            // Error text is read up to the 0x1A terminator or the end of the stream (-1). The
            // terminator itself is not kept.
            for (int c = in.read(); c != 0x1A && c >= 0; c = in.read())
                reply.write(c);
        }
        return reply.toByteArray();
    }

    private static int littleEndian(byte[] b, int at) {
        // Masking each byte with 255 stops sign extension. For example, bytes 0x78, 0, 0, 0 give
        // 120, and a byte 0xC8 counts as 200 rather than -56.
        return (b[at] & 255) | (b[at + 1] & 255) << 8 | (b[at + 2] & 255) << 16 | (b[at + 3] & 255) << 24;
    }

    /** The R, G, B of the pixel at (x, y) of a successful reply. */
    private static int rgb(byte[] reply, int x, int y) {
        // Offset 13 skips the code byte and the 12-byte header, and the width is read back from
        // offset 1. For pixel (40, 20) in a 120-wide image: 13 + 4 × (20 × 120 + 40) = 9773.
        int at = 13 + 4 * (y * littleEndian(reply, 1) + x);
        // The first three bytes of the pixel are packed as 0xRRGGBB; the fourth byte is ignored.
        return (reply[at] & 255) << 16 | (reply[at + 1] & 255) << 8 | (reply[at + 2] & 255);
    }

    @Test
    void qtPartComesBackAtItsSizeAndAnUnknownClassGetsAnError() throws Exception {
        byte[] uiml = Files.readAllBytes(Paths.get("examples/toolkitserver/qt-button.uiml"));
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            socket.setSoTimeout(60000);
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();

            byte[] reply = render(out, in, uiml);
            assertEquals(0, reply[0]);
            assertEquals(120, littleEndian(reply, 1));
            assertEquals(40, littleEndian(reply, 5));
            // The reply length is the code byte plus the header plus the pixels: 13 + 19200 =
            // 19213.
            assertEquals(13 + 120 * 40 * 4, reply.length);
            boolean text = false;
            // The scan covers row 20 for x from 40 to 79. Because the packed value is compared,
            // red decides the test whenever it differs from 0x40.
            for (int x = 40; x < 80; x++)
                text |= rgb(reply, x, 20) < 0x404040;
            assertTrue(text, "the button's label is drawn in its middle");

            // Renaming the class to QDial gives a class the Qt vocabulary does not define, so code
            // 1 and the error text come back.
            byte[] error = render(out, in, new String(uiml, "UTF-8").replace("QPushButton", "QDial").getBytes("UTF-8"));
            assertEquals(1, error[0]);
            assertTrue(new String(error, 1, error.length - 1, "UTF-8").contains("QDial is not defined"));

            // A third render on the same socket shows the connection still answers after an error
            // reply.
            assertEquals(0, render(out, in, uiml)[0]);
        }
    }

    @Test
    void motifPartComesBackAtItsSize() throws Exception {
        byte[] uiml = Files.readAllBytes(Paths.get("examples/toolkitserver/motif-form.uiml"));
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            socket.setSoTimeout(60000);
            byte[] reply = render(socket.getOutputStream(), socket.getInputStream(), uiml);
            assertEquals(0, reply[0]);
            assertEquals(200, littleEndian(reply, 1));
            assertEquals(120, littleEndian(reply, 5));
            assertEquals(13 + 200 * 120 * 4, reply.length);
            // Pixel (150, 100) lies inside the 200 × 120 form.
            assertEquals(0xd0d0ff, rgb(reply, 150, 100), "the form's background");
        }
    }
}
