package bellaLin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.LogManager;

import org.junit.jupiter.api.Test;

class ExemploPropertiesTest {
    @Test
    void servesOneClientAndLogsByTheProperties() throws Exception {
        try (InputStream config = Files.newInputStream(Path.of("src/main/resources/logging.properties"))) {
            LogManager.getLogManager().readConfiguration(config);
        }
        int port = ServerConversation.freePort();
        ServerConversation.oneJokeToBye(ExemploProperties::main, port);
        String log = Files.readString(Path.of("ExemploProperties.log"));
        assertTrue(log.contains("Parametro porta = " + port));
        assertTrue(log.contains("conexao servidor fechada"));
    }
}
