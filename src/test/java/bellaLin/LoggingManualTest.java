package bellaLin;

import org.junit.jupiter.api.Test;

class LoggingManualTest {
    @Test
    void servesOneClient() throws Exception {
        ServerConversation.oneJokeToBye(LoggingManual::main, ServerConversation.freePort());
    }
}
