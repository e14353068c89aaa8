/*
 * Runs BellaLin.main in-process through ServerConversation, once for a full joke and once for a
 * reset connection. Afterwards it reads BellaLin.log from the working directory to confirm that
 * the port parameter and the closing message were logged.
 */
package bellaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class BellaLinTest {
    @Test
    void servesOneClientAndLogsToBellaLinLog() throws Exception {
        int port = ServerConversation.freePort();
        ServerConversation.oneJokeToBye(BellaLin::main, port);
        String log = Files.readString(Path.of("BellaLin.log"));
        assertTrue(log.contains("Parametro porta = " + port));
        assertTrue(log.contains("conexao servidor fechada"));
    }

    @Test
    void closesTheClientSocketWhenTheConnectionResets() throws Exception {
        int port = ServerConversation.freePort();
        // zero means the server's main left no extra socket open after the client reset the
        // connection.
        assertEquals(0, ServerConversation.socketsLeftAfterReset(BellaLin::main, port));
    }
}
