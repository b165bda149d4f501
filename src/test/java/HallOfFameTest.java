/*
 * Runs a local ScoreServer and seeds it with two scores over HTTP. The score.server property
 * points the game at it. The test then opens HALL OF FAME and asks for the online table. It checks
 * that the request waits five frames, that the fetch finishes on another thread into a table
 * sorted by score, and that going back clears the fetch flags.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HallOfFameTest {

    static void submit(int port, String name, int score) throws Exception {
        // openStream sends the GET. The reply is not read; the stream is closed at once.
        InputStream in = new URL("http://127.0.0.1:" + port + "/wapsite/SubmitScore.asp?game=LOCTankAttack&name="
                + name + "&score=" + score + "&series=NK_128x128").openStream();
        in.close();
    }

    @Test
    public void continueFetchesTheOnlineTableFromTheScoreServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back on the next line.
        HttpServer server = ScoreServer.start(0);
        int port = server.getAddress().getPort();
        submit(port, "ann", 120);
        submit(port, "bob", 300);
        System.setProperty("score.server", "http://127.0.0.1:" + port);
        try {
            Phone.mainMenu();
            Phone.keys(-2, -2, -2, -2, -2, -5);
            Phone.frames(1);
            assertEquals("HALL OF FAME", 5, GameMenuScreen.subMenu);
            assertFalse(GameMenuScreen.fetchingScore);

            // The left softkey starts the request. After five frames, "getting score" shows but
            // the fetch has not started; the sixth frame starts it.
            Phone.keys(-6);
            Phone.frames(5);
            assertTrue("getting score ...", GameMenuScreen.fetchingScore);
            assertFalse("the fetch waits five frames", GameMenuScreen.fetchStarted);
            Phone.frames(1);
            assertTrue(GameMenuScreen.fetchStarted);
            // The fetch runs on its own thread, so the test polls for up to 100 × 50 ms, five
            // seconds.
            for (int i = 0; i < 100 && !GameMenuScreen.scoreFetched; i++) {
                Thread.sleep(50);
            }
            Phone.frames(1);
            // bob was submitted second but comes first because the table is ordered by score. With
            // only two entries, the third row reads "empty".
            assertEquals("bob", HighScores.playerNames[0]);
            assertEquals("300", HighScores.playerScores[0]);
            assertEquals("ann", HighScores.playerNames[1]);
            assertEquals("empty", HighScores.playerNames[2]);

            Phone.keys(-7);
            assertFalse("back clears the fetch", GameMenuScreen.scoreFetched || GameMenuScreen.fetchingScore);
        } finally {
            server.stop(0);
        }
    }
}
