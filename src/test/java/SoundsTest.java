/*
 * Reads SoundPlayer's private players array by reflection; slot 1 is the intro tune. The test
 * drives the SOUNDS page, where left/right and keys 4 and 6 step the volume and the mute row
 * toggles sound. Player states show whether the tune plays.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundsTest {

    static Player[] players() throws Exception {
        Field players = SoundPlayer.class.getDeclaredField("players");
        players.setAccessible(true);
        return (Player[]) players.get(null);
    }

    static Player intro() throws Exception {
        return players()[1];
    }

    @Test
    public void volumeBarsAndMuteRowDriveTheSoundFlagAndStopTheTune() throws Exception {
        Phone.start();
        Phone.frames(22);
        // After 22 frames the splash is showing and its tune is playing.
        assertEquals("the splash starts the intro tune", Player.STARTED, intro().getState());
        Phone.keys(53);
        Phone.frames(1);
        Phone.keys(-2, -2, -2, -5);
        Phone.frames(1);
        assertEquals("SOUNDS", 3, GameMenuScreen.subMenu);

        // Left and 4 each lower the volume by 10, giving 80, and right raises it to 90. Nine more
        // lowers reach 0, which turns sound off. Key 6 then gives 10 and turns it back on.
        Phone.keys(-3, 52);
        assertEquals(80, GameMenuScreen.volume);
        Phone.keys(-4);
        assertEquals(90, GameMenuScreen.volume);
        for (int i = 0; i < 9; i++) {
            Phone.keys(-3);
        }
        assertEquals(0, GameMenuScreen.volume);
        assertFalse("volume 0 turns sound off", GameState.soundOn);
        Phone.keys(54);
        assertTrue(GameState.soundOn);
        assertEquals(10, GameMenuScreen.volume);

        Phone.keys(-2, -5);
        assertFalse("MUTE ON", GameState.soundOn);
        assertEquals("muting keeps the level", 10, GameMenuScreen.volume);
        // Under the mobile media API, a stopped player goes back from STARTED to PREFETCHED, and
        // playSound leaves it there while muted.
        assertEquals("muting stops the tune", Player.PREFETCHED, intro().getState());
        SoundPlayer.playSound(1);
        assertEquals("no playback while muted", Player.PREFETCHED, intro().getState());
        Phone.keys(-5);
        assertTrue(GameState.soundOn);

        Phone.keys(-7);
        assertEquals(0, GameMenuScreen.subMenu);

        // A null slot stands for a sound that did not load. Playing it and stopping all must not
        // throw or change the intro player.
        players()[0] = null;
        SoundPlayer.playSound(1);
        SoundPlayer.playSound(0);
        SoundPlayer.stopSounds();
        assertEquals("a sound that did not load stops no other", Player.PREFETCHED, intro().getState());
    }
}
