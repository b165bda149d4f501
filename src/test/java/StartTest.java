/*
 * Follows start-up: ten frames into loading the record store is already read, and by frame 22 the
 * splash shows with its red backdrop and the intro playing. A tap near the middle of the 240×320
 * frame then opens the main menu and stops the tune.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadingBarThenSplashThenATapOnTheCentreOpensTheMainMenu() throws Exception {
        GameState canvas = Phone.start();
        assertEquals(0, GameState.screenState);
        Phone.frames(10);
        assertEquals("loading", 0, GameMenuScreen.screenState);
        assertEquals("store loaded at step 0", "A", HighScores.names[0]);
        Phone.frames(12);
        assertEquals("splash", 1, GameMenuScreen.screenState);
        assertEquals("red splash backdrop", 0xD40C00, Phone.pixel(16, 200));

        assertEquals("the splash plays the intro tune", Player.STARTED, SoundsTest.intro().getState());

        // The tap lands at (110, 235).
        canvas.pointerPressed(110, 235);
        Phone.frames(1);
        assertEquals(2, GameMenuScreen.screenState);
        assertEquals("leaving the splash stops it", Player.PREFETCHED, SoundsTest.intro().getState());
        assertEquals(0, GameMenuScreen.subMenu);
    }
}
