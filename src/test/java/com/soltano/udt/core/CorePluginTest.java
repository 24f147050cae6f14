package com.soltano.udt.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The core plug-in started by the OSGi host (stubs/osgihost/PluginHost) as the README says.
 */
public class CorePluginTest {

    @Test
    void startExtractsTheDefaultResourcesIntoTheStateFolder(@TempDir Path workspace) throws Exception {
        File log = workspace.resolve("host.log").toFile();
        ProcessBuilder pb = new ProcessBuilder(
            Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"),
            "-Dosgi.instance.area=" + workspace,
            "osgihost.PluginHost", "src/main/plugins/com.soltano.udt.core");
        pb.redirectErrorStream(true);
        pb.redirectOutput(log);
        Process host = pb.start();
        long end = System.currentTimeMillis() + 60000;
        while (!new String(Files.readAllBytes(log.toPath())).contains("Plug-ins started.")
               && host.isAlive() && System.currentTimeMillis() < end)
            Thread.sleep(200);
        String started = new String(Files.readAllBytes(log.toPath()));

        Path home = workspace.resolve(".metadata/.plugins/com.soltano.udt.core/tkservers/default");
        assertTrue(Files.exists(home.resolve("config/vocab/java/Java_1.4_Soltano_1.2.uiml")), started);
        assertTrue(Files.exists(home.resolve("config/vocab/java/constants.uiml")));

        host.getOutputStream().close();
        assertTrue(host.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, host.exitValue());
    }
}
