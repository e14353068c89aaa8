/*
 * Tests ExemploProperties the same way as the other server tests. First it loads
 * src/main/resources/logging.properties into the global LogManager, so the server logs with that
 * configuration. The path is relative, so the tests must run from the project root. The
 * full-conversation test then expects ExemploProperties.log to hold the port and the closing
 * message.
 */
package bellaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.LogManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExemploPropertiesTest {
    @BeforeAll
    static void readLoggingProperties() throws Exception {
        // readConfiguration replaces the JVM-wide logging settings, and nothing here restores them
        // after the class runs.
        try (InputStream config = Files.newInputStream(Path.of("src/main/resources/logging.properties"))) {
            LogManager.getLogManager().readConfiguration(config);
        }
    }

    @Test
    void servesOneClientAndLogsByTheProperties() throws Exception {
        int port = ServerConversation.freePort();
        ServerConversation.oneJokeToBye(ExemploProperties::main, port);
        String log = Files.readString(Path.of("ExemploProperties.log"));
        assertTrue(log.contains("Parametro porta = " + port));
        assertTrue(log.contains("conexao servidor fechada"));
    }

    @Test
    void closesTheClientSocketWhenTheConnectionResets() throws Exception {
        int port = ServerConversation.freePort();
        assertEquals(0, ServerConversation.socketsLeftAfterReset(ExemploProperties::main, port));
    }
}
