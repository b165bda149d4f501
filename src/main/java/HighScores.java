/*
 * Persists the player's level, sound flag, volume and a five-entry local score table in one record
 * store, and holds a ten-entry online table parsed from a text reply. load reads records in ID
 * order and pushes the first three into GameState and GameMenuScreen, while save rebuilds the
 * store from those same fields, so the slot order in both must stay matched. addScore keeps the
 * local table sorted from highest to lowest, and the draw methods paint either table with top-left
 * anchored text.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class HighScores implements Constants
{
    static final int MAX_SCORES = 10;

    static RecordStore store;

    /**
     * Default content written on first run, in record order: level, sound flag ("1" meaning off,
     * as save writes "0" for on), volume, then five name^score entries.
     */
    static String records[] = {
        "1", "1", "50",
        "A^60",
        "B^50",
        "C^40",
        "D^30",
        "E^20"};

    /**
     * Local table, kept in descending score order by addScore; index 0 holds the best score.
     */
    static String names[] = new String[5];
    static int scores[] = new int[5];


    /**
     * Online table filled by parseScores; entries stay null until it first runs, which
     * drawOnlineScores checks for.
     */
    static String playerNames[] = new String[10];
    static String playerScores[] = new String[10];


    static void load()
    {
        try
        {
            store = RecordStore.openRecordStore("recGameSet", true);

            // An empty store means nothing has been saved yet, so the defaults are written and
            // only the score table is filled from them; level, sound and volume keep their current
            // values.
            if (store.getNumRecords() == 0) // First run.
            {
                for (int i = 0; i < records.length; i++)
                {
                    byte[] record = records[i].getBytes();
                    store.addRecord(record, 0, record.length);
                }

                for (int j = 0; j < names.length ; j++)
                {
                    names[j] = records[j + 3].substring(0,records[j + 3].indexOf('^'));
                    scores[j] = Integer.parseInt(records[j + 3].substring(records[j + 3].indexOf('^') + 1));
                }
            }
            else
            {
                // The buffer starts at one byte and is reallocated only when a record is larger,
                // so one array is reused across all records.
                byte data[] = new byte[1];

                // Record IDs start at 1, so ID i maps to records[i - 1]: ID 1 is the level, 2 the
                // sound flag, 3 the volume, 4 to 8 the score entries.
                for (int i = 1; i <= store.getNumRecords(); i++)
                {
                    if (store.getRecordSize(i) > data.length)
                    {
                        data = new byte[store.getRecordSize(i)];
                    }
                    int normalSize = store.getRecord(i, data, 0);
                    records[i - 1] = new String(data, 0, normalSize);

                    if (i == 1)
                    {
                        GameState.playerLevel = Integer.parseInt(records[i - 1]);
                    }
                    else if (i == 2)
                    {
                        if (records[i - 1].equals("0"))
                        {
                            GameState.soundOn = true;
                        }
                        else
                        {
                            GameState.soundOn = false;
                        }
                    }
                    else if (i == 3)
                    {
                        GameMenuScreen.volume = Integer.parseInt(records[i - 1]);
                    }
                    else if (i >= 4 && i <= 8)
                    {
                        // Splits at the first '^', so "A^60" gives name "A" and score 60; a name
                        // containing '^' would be cut short.
                        names[i - 4] = records[i - 1].substring(0,records[i - 1].indexOf('^'));
                        scores[i - 4] = Integer.parseInt(records[i - 1].substring(records[i - 1].indexOf('^') + 1));
                    }
                }
            }
            store.closeRecordStore();
        }
        catch (Exception error)
        {
            try
            {
                store.closeRecordStore();
            }
            catch (Exception error1)
            {}
        }
    } 


    static void save()
    {
        try
        {
            // The old store is deleted and recreated so that the new records get IDs 1 to 8 again,
            // in the order load expects.
            if (store.listRecordStores() != null)
            {
                store.deleteRecordStore("recGameSet");
            }
            store = RecordStore.openRecordStore("recGameSet", true);
            for (int i = 0; i < records.length; i++)
            {
                String noOfString = "";
                if (i == 0)
                {
                    noOfString = Integer.toString(GameState.playerLevel);
                }
                else if (i == 1)
                {
                    if (GameState.soundOn)
                    {
                        noOfString = "0";
                    }
                    else
                    {
                        noOfString = "1";
                    }
                }
                else if(i == 2)
                {
                    noOfString = Integer.toString(GameMenuScreen.volume);
                }
                else if (i >= 3 && i <= 7)
                {
                    noOfString = names[i - 3] + '^' + scores[i - 3];
                }

                byte[] record = noOfString.getBytes();
                store.addRecord(record,0,record.length);
            }

            store.closeRecordStore();
        }
        catch (Exception e)
        {
            System.out.println("updateRecordStore() error = "  + e);
        }
    }


    static void addScore(String name, int score)
    {
        int pos = 0;
        boolean done = false;
        // Scans for the first entry the new score ties or beats; the scan stops at the last slot,
        // so a score below every entry lands there. Example: scores 60,50,40,30,20 and score 45
        // give pos 2.
        while (!done && pos < names.length - 1)
        {
            if (score >= scores[pos])
            {
                done = true;
            }
            else
            {
                pos++;
            }
        }

        // Shifts entries from pos onward down one slot, dropping the last; with pos 2 the table
        // becomes 60,50,45,40,30.
        for (int fwd = names.length - 1; fwd > pos; fwd--)
        {
            names[fwd] = names[fwd - 1];
            scores[fwd] = scores[fwd - 1];
        }

        names[pos] = name;
        scores[pos] = score;
    }


    static void drawScores(Graphics g)
    {
        g.setColor(0,200,0);
        g.drawString("Name",10,18,20);
        g.drawString("Score",79,18,20);

        for(int i = 0 ;i < names.length; i++)
        {
            g.setColor(0,200,0);
            g.drawString(names[i],10,35 +(i*14),20);
            g.drawString(""+scores[i],80,35 +(i*14),20);
        }            
    }


    /**
     * Expects fields each followed by '~' and one more character, e.g. "Bob~~90~~Amy~~70~~" gives
     * Bob/90 and Amy/70; each step skips the field plus two delimiter characters. Unused slots
     * keep "empty" and "--".
     */
    static void parseScores(String scorestring)
    {
        //Initialize the Array...
        for(int i = 0 ; i < 10; i++)
        {
            playerNames[i] = "empty";
            playerScores[i] = "--";
        }

        String name = "";
        int scoreindex = 0;
        String score = "";
        scorestring = scorestring.trim();
        // The reply "null~~null" means no online scores, so the placeholders stay.
        if (!scorestring.equals("null~~null"))
        {
            // Stops when at most two characters remain or all ten slots are filled.
            while(scorestring.length() > 2 && scoreindex < playerNames.length)
            {
                name = scorestring.substring(0,scorestring.indexOf('~'));
                playerNames[scoreindex] = name;
                scorestring = scorestring.substring(name.length() + 2,scorestring.length());

                score = scorestring.substring(0,scorestring.indexOf('~'));

                playerScores[scoreindex] = score;
                scorestring = scorestring.substring(score.length() + 2,scorestring.length());            
                scoreindex++;
            }
        }
        // Set even when nothing was parsed, so the menu can stop waiting for the reply.
        GameMenuScreen.scoreFetched = true;
    }


    public static void drawOnlineScores(Graphics g)
    {
        g.setColor(0,200,0);
        g.drawString("Name",30,8,20);
        g.drawString("Score",90,8,20);

        for(int i = 0 ;i < 10; i++)
        {
            g.setColor(0,0,0);
            if (playerNames[i] != null && playerScores[i] != null)
            {
                g.setColor(0,200,0);
                g.drawString(playerNames[i],30,30 +(i*15),20);
                g.drawString(playerScores[i],90,30 +(i*15),20);
            }
        }
    }

}//end of HighScores
