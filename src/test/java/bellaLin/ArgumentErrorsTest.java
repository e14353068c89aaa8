/*
 * Starts each server class as a separate JVM with bad arguments and checks its exit status: 1 for
 * two ports, 2 for a non-numeric port, and 3 for a port already bound. The ServerSocket on an
 * ephemeral port stays open for the whole loop, so that port stays busy for every server. Each
 * child runs in a temporary directory, so any files it writes land there.
 */
package bellaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArgumentErrorsTest {
    @TempDir
    Path dir;

    @Test
    void eachServerExitsWithTheCodeOfItsArgumentError() throws Exception {
        try (ServerSocket taken = new ServerSocket(0)) {
            String busyPort = String.valueOf(taken.getLocalPort());
            for (Class<?> server : List.of(BellaLin.class, ExemploProperties.class, LoggingManual.class)) {
                assertEquals(1, exitCode(server, "5000", "5001"), server.getName());
                assertEquals(2, exitCode(server, "porta"), server.getName());
                assertEquals(3, exitCode(server, busyPort), server.getName());
            }
        }
    }

    /**
     * builds the command from the running JVM's java binary and class path, so the child sees the
     * same compiled classes; stderr is merged into the output file.
     */
    private int exitCode(Class<?> server, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), server.getName()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).directory(dir.toFile())
                .redirectErrorStream(true).redirectOutput(new File(dir.toFile(), "saida.txt")).start();
        // fails instead of hanging if the server does not exit within 30 seconds; exitValue would
        // throw if called on a process still running.
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        return process.exitValue();
    }
}
