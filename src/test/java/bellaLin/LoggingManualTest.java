/*
 * Runs LoggingManual.main through ServerConversation, once for a full joke ending in "Bye." and
 * once for a reset connection. Unlike the other server tests, it checks no log file.
 */
package bellaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LoggingManualTest {
    @Test
    void servesOneClient() throws Exception {
        ServerConversation.oneJokeToBye(LoggingManual::main, ServerConversation.freePort());
    }

    @Test
    void closesTheClientSocketWhenTheConnectionResets() throws Exception {
        int port = ServerConversation.freePort();
        assertEquals(0, ServerConversation.socketsLeftAfterReset(LoggingManual::main, port));
    }
}
