/*
 * Checks the local HighScores table: sorted insertion where a tie goes above and the last entry
 * drops out. It also checks parsing of the online reply into ten rows, and that stage, sound,
 * volume and table survive a save and load through the record store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreRulesTest {

    @Test
    public void addScoreKeepsTheTableInOrderAndItsFifthEntryIsTheThreshold() throws Exception {
        Phone.start();
        HighScores.names = new String[] {"A", "B", "C", "D", "E"};
        HighScores.scores = new int[] {60, 50, 40, 30, 20};
        // Worked case: 50 ties with B, so "new" goes in front of B and E (20) is dropped.
        HighScores.addScore("new", 50);
        assertArrayEquals("an equal score goes above", new String[] {"A", "new", "B", "C", "D"}, HighScores.names);
        assertArrayEquals(new int[] {60, 50, 50, 40, 30}, HighScores.scores);
        // 99 goes to the top and C (40) becomes last. Then "low" at 40 ties with C, goes above it
        // and pushes C out, leaving B fourth.
        HighScores.addScore("top", 99);
        assertEquals("top", HighScores.names[0]);
        assertEquals("the lowest drops out", 40, HighScores.scores[4]);
        HighScores.addScore("low", 40);
        assertEquals("low", HighScores.names[4]);
        assertEquals("B", HighScores.names[3]);
    }

    @Test
    public void parseScoresReadsUpToTenEntries() throws Exception {
        Phone.start();
        // A reply of "null" pairs and an empty reply both leave the placeholders "empty" and "--".
        // Both still mark the score as fetched.
        HighScores.parseScores("null~~null");
        assertEquals("empty", HighScores.playerNames[0]);
        assertEquals("--", HighScores.playerScores[0]);
        assertTrue(GameMenuScreen.scoreFetched);

        GameMenuScreen.scoreFetched = false;
        HighScores.parseScores("");
        assertEquals("empty", HighScores.playerNames[0]);
        assertTrue(GameMenuScreen.scoreFetched);

        // The trailing CRLF is ignored, so only one entry is read and the rest stay "empty".
        HighScores.parseScores("solo~~75~~\r\n");
        assertEquals("solo", HighScores.playerNames[0]);
        assertEquals("75", HighScores.playerScores[0]);
        assertEquals("empty", HighScores.playerNames[1]);

        StringBuffer eleven = new StringBuffer();
        for (int i = 0; i < 11; i++) {
            // Eleven entries p0..p10 with scores 100 down to 90; only ten are kept, so the last
            // row is p9 with 91.
            eleven.append("p").append(i).append("~~").append(100 - i).append("~~");
        }
        HighScores.parseScores(eleven.toString());
        assertEquals("p0", HighScores.playerNames[0]);
        assertEquals("p9", HighScores.playerNames[9]);
        assertEquals("91", HighScores.playerScores[9]);
    }

    @Test
    public void theRecordStoreRoundTripsStageSoundVolumeAndTable() throws Exception {
        Phone.start();
        HighScores.load();
        GameState.playerLevel = 4;
        GameState.soundOn = false;
        GameMenuScreen.volume = 70;
        HighScores.addScore("kim", 55);
        HighScores.save();

        // The globals are overwritten and the arrays cleared, so only load can bring back the
        // saved values.
        GameState.playerLevel = 1;
        GameState.soundOn = true;
        GameMenuScreen.volume = 100;
        HighScores.names = new String[5];
        HighScores.scores = new int[5];
        HighScores.load();
        assertEquals(4, GameState.playerLevel);
        assertFalse(GameState.soundOn);
        assertEquals(70, GameMenuScreen.volume);
        assertArrayEquals(new String[] {"A", "kim", "B", "C", "D"}, HighScores.names);
        assertArrayEquals(new int[] {60, 55, 50, 40, 30}, HighScores.scores);
    }
}
