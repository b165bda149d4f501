/*
 * Walks the exit path from the main menu. The eighth row opens the EXIT question, and the right
 * softkey answers no. Settings and a score are then changed, and the exit is confirmed. One frame
 * later, the test expects the MIDlet gone and the record store to hold exactly those values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    static String record(RecordStore store, int id) throws Exception {
        // Decodes the record with the platform's default charset.
        return new String(store.getRecord(id));
    }

    @Test
    public void exitAsksThenSavesTheStoreAndEndsTheMidlet() throws Exception {
        Phone.mainMenu();
        Object app = MIDletBridge.getCurrentMIDlet();
        // Seven presses down, then select, reach subMenu 7.
        Phone.keys(-2, -2, -2, -2, -2, -2, -2, -5);
        Phone.frames(1);
        assertEquals("EXIT", 7, GameMenuScreen.subMenu);
        Phone.keys(-7);
        assertEquals("NO returns to the menu", 0, GameMenuScreen.subMenu);

        // These are set just before confirming, so only the save at exit can have written them to
        // the store.
        GameState.playerLevel = 3;
        GameState.soundOn = false;
        GameMenuScreen.volume = 40;
        HighScores.addScore("zed", 45);
        Phone.keys(-5, -6);
        assertEquals(2, GameState.screenState);
        Phone.frames(1);

        assertNotSame("the MIDlet ended", app, MIDletBridge.getCurrentMIDlet());
        RecordStore store = RecordStore.openRecordStore("recGameSet", false);
        // Records 1 to 3 hold stage, sound flag ("1" when sound is off) and volume. After them
        // come table rows as name^score: here B at 50, then zed at 45. There are eight records in
        // all.
        assertEquals("3", record(store, 1));
        assertEquals("sound off", "1", record(store, 2));
        assertEquals("40", record(store, 3));
        assertEquals("B^50", record(store, 5));
        assertEquals("zed^45", record(store, 6));
        assertEquals(8, store.getNumRecords());
    }
}
