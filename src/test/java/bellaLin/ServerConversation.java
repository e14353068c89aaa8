/*
 * Test helper that runs a server's main on a background thread with the port as its only argument
 * and talks to it over a local socket. Both conversations retry the connection until the server is
 * listening. Each then waits up to ten seconds for the main thread to finish and fails if it is
 * still alive. Socket counting reads /proc/self/fd, which exists only on Linux-like systems.
 */
package bellaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

// Roda o main de um servidor numa thread e conta uma piada com ele ate "Bye.".
final class ServerConversation {
    /**
     * binding port 0 lets the OS pick a free port; the socket is closed at once so the server can
     * bind that same number.
     */
    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static void oneJokeToBye(Consumer<String[]> main, int port) throws Exception {
        Thread server = startMain(main, port);
        try (Socket socket = connect(port);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
            assertEquals("Knock! Knock!", in.readLine());
            out.println("Who's there?");
            // echoes whatever name the server sent, so the test does not depend on which joke
            // comes first.
            out.println(in.readLine() + " who?");
            assertTrue(in.readLine().endsWith("(y/n)"));
            out.println("n");
            assertEquals("Bye.", in.readLine());
            // null means the server closed its side of the connection after "Bye.".
            assertNull(in.readLine());
        }
        server.join(10000);
        assertFalse(server.isAlive());
    }

    // Le a primeira linha, derruba a conexao (RST) e devolve quantos sockets a mais a JVM tem
    // abertos depois que o main termina.
    static long socketsLeftAfterReset(Consumer<String[]> main, int port) throws Exception {
        // counted before the server starts, so the difference taken after the thread ends counts
        // only sockets the server left open.
        long before = openSockets();
        Thread server = startMain(main, port);
        Socket socket = connect(port);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        assertEquals("Knock! Knock!", in.readLine());
        // linger on with a zero timeout makes close send a RST instead of a normal FIN, so the
        // server hits a connection reset on its next read or write.
        socket.setSoLinger(true, 0);
        socket.close();
        server.join(10000);
        assertFalse(server.isAlive());
        return openSockets() - before;
    }

    private static long openSockets() throws IOException {
        long sockets = 0;
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Path.of("/proc/self/fd"))) {
            for (Path fd : fds) {
                // each entry is a symlink to the opened resource, and on Linux a socket shows as a
                // target starting with "socket:".
                if (Files.readSymbolicLink(fd).toString().startsWith("socket:")) {
                    sockets++;
                }
            }
        }
        return sockets;
    }

    private static Thread startMain(Consumer<String[]> main, int port) {
        Thread server = new Thread(() -> main.accept(new String[] { String.valueOf(port) }));
        server.start();
        return server;
    }

    private static Socket connect(int port) throws Exception {
        // up to 100 attempts 100 ms apart, about ten seconds in all, after which the last
        // ConnectException is rethrown.
        for (int tries = 1; ; tries++) {
            try {
                return new Socket("localhost", port);
            } catch (ConnectException exc) {
                if (tries == 100) {
                    throw exc;
                }
                Thread.sleep(100);
            }
        }
    }
}
