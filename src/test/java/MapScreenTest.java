/*
 * Covers the stage map shown after START on the game canvas. Keys 6 and 4 move the chosen stage
 * within 1 to 6. Key 5 starts only a stage already reached, and # returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapScreenTest {

    @Test
    public void startShowsTheMapWhereOnlyReachedStagesStartAndPoundGoesBack() throws Exception {
        Phone.mainMenu();
        Phone.keys(-5);
        assertEquals("the main canvas shows the game", 1, GameState.screenState);
        assertTrue(GameCanvas.mainScreen);
        Phone.frames(1);

        // MIDP key codes 54 and 52 are the 6 and 4 keys.
        Phone.keys(54);
        assertEquals(2, GameState.playerLevel);
        Phone.frames(1);
        Phone.keys(53);
        assertTrue("stage 2 is not reached yet", GameCanvas.mainScreen);
        // Five more presses from stage 2 would reach 7 without a limit; the level stays at 6.
        // Likewise, six presses of 4 from 6 stop at 1.
        Phone.keys(54, 54, 54, 54, 54);
        assertEquals("six stages", 6, GameState.playerLevel);
        Phone.keys(52, 52, 52, 52, 52, 52);
        assertEquals(1, GameState.playerLevel);

        Phone.keys(53);
        assertFalse(GameCanvas.mainScreen);
        // Only the first nine characters are compared, because the briefing is wrapped over
        // several lines. The next assert checks that it wraps.
        assertEquals("the stage 1 briefing", GameCanvas.missionMessages[1].substring(0, 9),
                ((String) Phone.canvas.game.missionList.elementAt(0)).substring(0, 9));
        assertTrue(Phone.canvas.game.missionList.size() > 1);

        // mainScreen is set back so that # is handled as it is on the map.
        GameCanvas.mainScreen = true;
        Phone.keys(35);
        assertEquals("# goes back to the menu", 0, GameState.screenState);
        assertEquals(2, GameMenuScreen.screenState);
        assertEquals(0, GameMenuScreen.subMenu);
    }
}
