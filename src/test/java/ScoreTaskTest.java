/*
 * Runs ScoreTask directly on the test thread against a port with no listener. Mode 0, the fetch,
 * must drop back to the Hall of Fame text. Mode 1, the submit, must report failure and still
 * return from name entry to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

public class ScoreTaskTest {

    @Test
    public void withNoServerTheFetchFallsBackAndTheSubmitFails() throws Exception {
        Phone.start();
        // Binding port 0 and closing the socket at once yields a port where connections are
        // refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty("score.server", "http://127.0.0.1:" + port);

        // These flags are set as if a fetch were under way, so the asserts show the failure clears
        // them.
        GameMenuScreen.fetchingScore = GameMenuScreen.fetchStarted = true;
        new ScoreTask(0).run();
        assertFalse("back to the hall of fame text", GameMenuScreen.fetchingScore);
        assertFalse(GameMenuScreen.fetchStarted);
        assertFalse(GameMenuScreen.scoreFetched);

        // Starts from name entry (state 5). After the failed submit the menu state is 2, the name
        // counts as entered, and the submit stays pending.
        GameMenuScreen.screenState = 5;
        new ScoreTask(1).run();
        assertFalse("Score not submitted", GameMenuScreen.submitSuccess);
        assertTrue(GameMenuScreen.submitPending && GameMenuScreen.nameEntered);
        assertEquals(2, GameMenuScreen.screenState);
    }
}
