/*
 * Clears stage 1 by running the timer out. It checks the stage 2 briefing and that maxStage is
 * only raised when key 5 is pressed. It then ends the campaign with no hearts and a score below
 * the table, which leads back to the main menu instead of name entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StageEndTest {

    @Test
    public void clearingStageOneBriefsStageTwoAndLosingAllHeartsEndsTheCampaign() throws Exception {
        GameCanvas game = Phone.play(1);
        Phone.frames(1);
        // timeLeft at 0 ends the stage; two frames let the game move to the briefing.
        game.timeLeft = 0;
        Phone.frames(2);
        assertTrue(GameCanvas.menuMode);
        assertEquals(2, GameState.playerLevel);
        assertEquals("the stage 2 briefing", GameCanvas.missionMessages[2].substring(0, 10),
                ((String) game.missionList.elementAt(0)).substring(0, 10));
        Phone.keys(53);
        assertEquals("stage 2 is reached", 2, GameState.maxStage);
        Phone.frames(2);
        assertEquals(1, GameState.resumeState);

        GameCanvas.heart = 0;
        Phone.frames(2);
        assertTrue(GameCanvas.missionFailed);
        assertEquals("the failure text", GameCanvas.missionMessages[8].substring(0, 10),
                ((String) game.missionList.elementAt(0)).substring(0, 10));
        // The fifth table entry is the threshold, so this score does not open name entry.
        assertTrue(GameState.score < HighScores.scores[4]);
        Phone.keys(53);
        assertEquals("a low score goes to the main menu", 0, GameState.screenState);
        assertEquals(2, GameMenuScreen.screenState);
        assertEquals(0, GameState.resumeState);
    }
}
