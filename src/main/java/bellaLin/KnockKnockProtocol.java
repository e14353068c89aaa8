/*
 * Drives one knock-knock conversation as a state machine. Each processInput call takes the
 * client's last line, checks it against the reply the current state expects, and returns the next
 * line to send, moving the state on only when the line matches. The joke index picks the same
 * position in NAMES and PUNCH_LINES, and it advances only when the client answers "y".
 */
package bellaLin;

public class KnockKnockProtocol {
    private static final int WAITING = 0;
    private static final int SENT_KNOCK_KNOCK = 1;
    private static final int SENT_NAME = 2;
    private static final int ASKED_ANOTHER = 3;

    private static final String KNOCK_KNOCK = "Knock! Knock!";
    private static final String ANOTHER = " Want another? (y/n)";

    // nomes e respostas das piadas, na mesma ordem
    private static final String[] NAMES = { "Lettuce", "Olive", "Tank", "Justin" };
    private static final String[] PUNCH_LINES = { "Lettuce in, it's cold out here!",
            "Olive you too!", "You're welcome!", "Justin time for another joke!" };

    /**
     * state starts at WAITING, so the first call ignores its input (null is accepted there) and
     * opens with the knock.
     */
    private int state = WAITING;
    private int joke = 0;

    public String processInput(String input) {
        switch (state) {
            case WAITING:
                state = SENT_KNOCK_KNOCK;
                return KNOCK_KNOCK;

            case SENT_KNOCK_KNOCK:
                // input is dereferenced here and in every later state, so from the second call on
                // a null input throws NullPointerException.
                if (!input.equalsIgnoreCase("Who's there?")) {
                    return "You're supposed to say \"Who's there?\"! Try again.";
                }
                state = SENT_NAME;
                return NAMES[joke];

            case SENT_NAME:
                if (!input.equalsIgnoreCase(NAMES[joke] + " who?")) {
                    return "You're supposed to say \"" + NAMES[joke] + " who?\"! Try again.";
                }
                state = ASKED_ANOTHER;
                return PUNCH_LINES[joke] + ANOTHER;

            default:
                if (input.equalsIgnoreCase("y")) {
                    // with four names, joke 3 plus one gives 4 % 4 = 0, so after the last joke the
                    // cycle starts over at the first.
                    joke = (joke + 1) % NAMES.length;
                    state = SENT_KNOCK_KNOCK;
                    return KNOCK_KNOCK;
                }
                if (input.equalsIgnoreCase("n")) {
                    // "n" leaves state unchanged, so any further call is still answered from this
                    // branch.
                    return "Bye.";
                }
                return "Please answer y or n." + ANOTHER;
        }
    }
}
