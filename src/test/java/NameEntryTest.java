/*
 * Plays stage 1 and forces a score of 500 with no hearts left, so the campaign ends with a
 * table-worthy score. Key 5 opens name entry. The name is typed by multi-tap, confirmed, then
 * submitted on another thread to a local ScoreServer. The test checks both the local table and the
 * server's top list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class NameEntryTest {

    @Test
    public void aHighScoreIsNamedStoredAndSubmitted() throws Exception {
        HttpServer server = ScoreServer.start(0);
        int port = server.getAddress().getPort();
        System.setProperty("score.server", "http://127.0.0.1:" + port);
        try {
            Phone.play(1);
            Phone.frames(1);
            GameState.score = 500;
            GameCanvas.heart = 0;
            Phone.frames(1);
            Phone.keys(53);
            assertEquals("name entry", 5, GameMenuScreen.screenState);
            assertEquals(0, GameMenuScreen.nameState);
            Phone.frames(1);

            // Two taps of 2 inside the tap window give "b". Twenty frames close the window, so the
            // next 2 appends "a". Then 6 twice gives "m", then "n", and clear removes it, leaving
            // "ba".
            Phone.keys(50, 50);
            Phone.frames(20);
            Phone.keys(50, 54, 54, -8);
            assertEquals("ba", Phone.canvas.menu.nameBuffer.toString());
            // The first left softkey ends typing (nameState 1), and the second one sends the
            // score.
            Phone.keys(-6);
            assertEquals(1, GameMenuScreen.nameState);
            Phone.frames(1);
            Phone.keys(-6);
            // Polls for up to five seconds for the background submit to finish.
            for (int i = 0; i < 100 && !GameMenuScreen.nameEntered; i++) {
                Thread.sleep(50);
            }
            assertTrue(GameMenuScreen.submitSuccess);
            assertEquals("back at the main menu", 2, GameMenuScreen.screenState);
            assertEquals("ba", HighScores.names[0]);
            assertEquals(500, HighScores.scores[0]);
            // The new entry takes the top row and pushes the former first entry "A" down.
            assertEquals("A", HighScores.names[1]);

            InputStream in = new URL("http://127.0.0.1:" + port + "/wapsite/ShowScore.asp?top=10").openStream();
            // The server lists entries as name~~score~~ on one line.
            assertEquals("ba~~500~~", new Scanner(in).nextLine());
            in.close();
        } finally {
            server.stop(0);
        }
    }
}
