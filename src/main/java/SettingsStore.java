/*
 * Keeps the game's settings and local high scores in the RMS store "recGameSet" and reads the
 * online top-ten table. The store holds eight string records in a fixed order. Those are player
 * level, a sound flag, progress, then five "name^score" entries. loadSettings copies them into
 * GameState, GameScreen and the names/scores arrays. On first run it seeds the store from the
 * defaults instead. saveSettings rebuilds the store from those same fields, and insertScore keeps
 * the local table sorted highest first. parseTopScores fills the online arrays that drawTopScores
 * paints.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class SettingsStore {

    public SettingsStore() {
    }

    static final void loadSettings() {
        try {
            // The true argument creates the store if it does not exist yet.
            recordStore = RecordStore.openRecordStore("recGameSet", true);
            // Empty store means first run: write the eight defaults, and parse only the high-score
            // entries from them; level, sound and progress keep their current values.
            if (recordStore.getNumRecords() == 0) {
                for (int record = 0; record < records.length; record++) {
                    String s = records[record];
                    byte[] temp = s.getBytes();
                    recordStore.addRecord(temp, 0, temp.length);
                }
                for (int nameIndex = 0; nameIndex < names.length; nameIndex++) {
                    // Splits at the first '^', so "A^60" gives name "A" and score 60.
                    names[nameIndex] = records[nameIndex + 3].substring(0, records[nameIndex + 3].indexOf('^'));
                    scores[nameIndex] = Integer.parseInt(records[nameIndex + 3].substring(records[nameIndex + 3].indexOf('^') + 1));
                }
            } else {
                // One buffer is reused for all records and only grows, so its length can exceed
                // the record; bytesRead bounds the string.
                byte[] next = new byte[1];
                // RMS record ids start at 1, so record id n maps to records[n - 1].
                for (int recordIndex = 1; recordIndex <= recordStore.getNumRecords(); recordIndex++) {
                    if (recordStore.getRecordSize(recordIndex) > next.length) {
                        next = new byte[recordStore.getRecordSize(recordIndex)];
                    }
                    int bytesRead = recordStore.getRecord(recordIndex, next, 0);
                    records[recordIndex - 1] = new String(next, 0, bytesRead);
                    if (recordIndex == 1) {
                        GameState.playerLevel = Integer.parseInt(records[recordIndex - 1]);
                    } else if (recordIndex == 2) {
                        // "0" means sound on and any other value means off, matching what
                        // saveSettings writes.
                        if (records[recordIndex - 1].equals("0")) {
                            GameState.soundOn = true;
                        } else {
                            GameState.soundOn = false;
                        }
                    } else if (recordIndex == 3) {
                        GameScreen.progress = Integer.parseInt(records[recordIndex - 1]);
                    } else if (recordIndex >= 4 && recordIndex <= 8) {
                        names[recordIndex - 4] = records[recordIndex - 1].substring(0, records[recordIndex - 1].indexOf('^'));
                        scores[recordIndex - 4] = Integer.parseInt(records[recordIndex - 1].substring(records[recordIndex - 1].indexOf('^') + 1));
                    }
                }
            }
            recordStore.closeRecordStore();
        } catch (Exception exception) {
            try {
                // Closing is tried again on failure so the store is not left open after a parse
                // error.
                recordStore.closeRecordStore();
            } catch (Exception error) {
            }
        }
    }

    static final void saveSettings() {
        try {
            // Any existing store list triggers deletion, so the store is rebuilt from scratch and
            // the new records get ids 1 to 8 in the order loadSettings expects.
            String storeList[] = RecordStore.listRecordStores();
            if (storeList != null) {
                RecordStore.deleteRecordStore("recGameSet");
            }
            recordStore = RecordStore.openRecordStore("recGameSet", true);
            for (int record = 0; record < records.length; record++) {
                String s = "";
                /**
                 * Record indexes 0 to 7 mirror the record ids 1 to 8 read by loadSettings.
                 */
                if (record == 0) {
                    s = Integer.toString(GameState.playerLevel);
                } else if (record == 1) {
                    if (GameState.soundOn) {
                        s = "0";
                    } else {
                        s = "1";
                    }
                } else if (record == 2) {
                    s = Integer.toString(GameScreen.progress);
                } else if (record >= 3 && record <= 7) {
                    s = names[record - 3] + "^" + scores[record - 3];
                }
                byte[] temp = s.getBytes();
                recordStore.addRecord(temp, 0, temp.length);
            }
            recordStore.closeRecordStore();
        } catch (Exception exception) {
            System.out.println("updateRecordStore() error = " + exception);
        }
    }

    /**
     * Finds the first slot from 0 to 3 whose score the new one equals or beats; if none, it lands
     * in slot 4. The entries below move down one place and the old last entry drops off. With
     * 60,50,40,30,20, inserting 45 gives 60,50,45,40,30, and inserting 10 replaces the 20.
     */
    static final void insertScore(String name, int score) {
        boolean isInserted = false;
        int insertPosition = 0;
        while (!isInserted && insertPosition < 4) {
            if (score >= scores[insertPosition]) {
                isInserted = true;
            } else {
                insertPosition++;
            }
        }
        // Shifting from the end downward keeps each entry from being overwritten before it is
        // copied.
        for (int pos = names.length - 1; pos > insertPosition; pos--) {
            names[pos] = names[pos - 1];
            scores[pos] = scores[pos - 1];
        }
        names[insertPosition] = name;
        scores[insertPosition] = score;
    }

    static final void drawHighScores(Graphics graphics) {

        graphics.setColor(255, 255, 255);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT.
        graphics.drawString("Name", 10, 1, 20);
        graphics.drawString("Score", 79, 1, 20);
        graphics.setColor(0, 200, 0);
        for (int tableRow = 0; tableRow < names.length; tableRow++) {
            graphics.setColor(0, 200, 0);
            // Rows start at y 19 and are 18 pixels apart, so the five rows sit at 19, 37, 55, 73
            // and 91.
            graphics.drawString(names[tableRow], 10, 18 + 1 + 18 * tableRow, 20);
            graphics.drawString("" + scores[tableRow], 80, 18 + 1 + 18 * tableRow, 20);
        }
    }

    /**
     * Expects "name~~score~~name~~score~~..." text. It resets all ten slots to placeholders, then
     * reads pairs until two or fewer characters remain or ten are filled. For "Al~~90~~Bo~~80~~"
     * it sets Al/90 and Bo/80.
     */
    static final void parseTopScores(final String top) {
        for (int num = 0; num < 10; num++) {
            topNames[num] = "empty";
            topScores[num] = "--";
        }
        int counter = 0;
        String stemp = null;
        String name;
        String score;

        stemp = top.trim();
        // "null~~null" is taken to mean the server has no scores, so the placeholders stay.
        if (!stemp.equals("null~~null")) {
            while (stemp.length() > 2 && counter < topNames.length) {
                name = stemp.substring(0, stemp.indexOf('~'));
                topNames[counter] = name;
                // Skips the field plus the two separator characters that follow it.
                stemp = stemp.substring(name.length() + 2, stemp.length());
                score = stemp.substring(0, stemp.indexOf('~'));
                topScores[counter] = score;
                stemp = stemp.substring(score.length() + 2, stemp.length());
                counter++;
            }
        }
        // Set whether or not any pairs were parsed, so the screen stops waiting.
        GameScreen.scoreFetched = true;
    }
    
    public static final void drawTopScores(Graphics graphics) {
         graphics.setColor(0, 200, 0);
         graphics.drawString("Name", 30, 8, 20);
         graphics.drawString("Score", 90, 8, 20);
         // Ten rows 15 pixels apart from y 30; slots still null, as before any parse, are left
         // blank.
         for( int index = 0 ; index < 10 ; ++index ) {
             graphics.setColor(0, 0, 0);
             if( topNames[index] != null && topScores[index] != null ) {
                 graphics.setColor(0, 200, 0);
                 graphics.drawString(topNames[index], 30, 30+index*15, 20);
                 graphics.drawString(topScores[index], 90, 30+index*15, 20);
             }
         }
    }

    static RecordStore recordStore;
    /**
     * Default values, also used as the read buffer for the eight records: level, sound flag ("0"
     * on), progress, then five "name^score" entries in descending order.
     */
    static String records[] = {"1", "1", "50", "A^60", "B^50", "C^40", "D^30", "E^20"};
    static String names[] = new String[5];
    static int scores[] = new int[5];
    static String topNames[] = new String[10];
    static String topScores[] = new String[10];
}
