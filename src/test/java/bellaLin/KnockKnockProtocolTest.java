/*
 * Walks one KnockKnockProtocol through every state, with a wrong answer at each step,
 * case-insensitive matches and a second joke before "n" ends it.
 */
package bellaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class KnockKnockProtocolTest {
    @Test
    void jokeWrongLinesAnotherJokeAndBye() {
        KnockKnockProtocol kkp = new KnockKnockProtocol();
        assertEquals("Knock! Knock!", kkp.processInput(null));
        assertTrue(kkp.processInput("Hello").contains("Who's there?"));
        String name = kkp.processInput("WHO'S THERE?");
        // in SENT_NAME, repeating "Who's there?" counts as wrong, and the reply quotes the
        // expected "<name> who?".
        assertTrue(kkp.processInput("Who's there?").contains(name + " who?"));
        assertTrue(kkp.processInput(name + " WHO?").endsWith("(y/n)"));
        assertTrue(kkp.processInput("maybe").endsWith("(y/n)"));
        assertEquals("Knock! Knock!", kkp.processInput("Y"));
        String next = kkp.processInput("who's there?");
        // "Y" advanced the joke index, so the second name differs from the first.
        assertNotEquals(name, next);
        assertTrue(kkp.processInput(next + " who?").endsWith("(y/n)"));
        assertEquals("Bye.", kkp.processInput("n"));
    }
}
