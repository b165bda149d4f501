/*
 * Checks that # toggles pause and that nothing advances while paused. It then opens the pause menu
 * with *, and checks its rows CONTINUE, NEW GAME and MAIN MENU and that the cursor wraps.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {

    @Test
    public void poundPausesAndStarOpensContinueNewGameMainMenu() throws Exception {
        GameCanvas game = Phone.play(1);
        Phone.frames(1);
        Phone.keys(35);
        assertTrue(GameState.paused);
        // countPlay is the frame counter used to show that paused frames do not advance play.
        int frame = game.countPlay;
        Phone.frames(3);
        assertEquals("nothing moves while paused", frame, game.countPlay);
        // A pixel on the left edge at y 100 is black while paused.
        assertEquals("the P A U S E D bar", 0x000000, Phone.pixel(2, 100));
        Phone.keys(35);
        Phone.frames(1);
        assertEquals(frame + 1, game.countPlay);

        Phone.keys(42);
        assertTrue(GameState.paused);
        assertEquals("the pause menu", 0, GameState.screenState);
        assertEquals(3, GameMenuScreen.screenState);
        Phone.frames(1);
        Phone.keys(-5);
        assertEquals("CONTINUE", 1, GameState.screenState);
        assertFalse(GameState.paused);
        assertFalse(GameCanvas.mainScreen);

        // *, then down, then select picks the second row, NEW GAME, which returns to the stage
        // map.
        Phone.keys(42, -2, -5);
        assertEquals("NEW GAME", 1, GameState.screenState);
        assertTrue(GameCanvas.mainScreen);

        // Starting the stage and letting the loading bar run puts the game back into play before
        // the next pause.
        Phone.keys(53, 53);
        Phone.frames(22);
        Phone.keys(42, -1, -5);
        assertEquals("up wraps to MAIN MENU", 0, GameState.screenState);
        assertEquals(2, GameMenuScreen.screenState);
        assertEquals(0, GameMenuScreen.subMenu);
    }
}
