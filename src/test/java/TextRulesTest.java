/*
 * Checks multi-tap name entry: the tap window, the eight-letter limit and deleting. It also checks
 * BitmapFont line breaks found through LineList, and wrapText on caret-marked text.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class TextRulesTest {

    static String typed() {
        return Phone.canvas.menu.nameBuffer.toString();
    }

    @Test
    public void multiTapReplacesInsideTheWindowAppendsAfterItAndStopsAtEight() throws Exception {
        Phone.mainMenu();
        // Name entry is opened directly by setting its states, without ending a game.
        GameMenuScreen.screenState = 5;
        GameMenuScreen.nameState = 0;
        Phone.keys(55, 55, 55);
        assertEquals("a repeat inside the window replaces", "r", typed());
        // Six presses of 7 inside the window land back on "p".
        Phone.keys(55, 55, 55);
        assertEquals("and wraps", "p", typed());
        Phone.frames(20);
        Phone.keys(55);
        assertEquals("after the window it appends", "pp", typed());
        // Keys 8, 9, 2, 3, 4 and 5 append one letter each after the window has closed, filling all
        // eight places.
        Phone.keys(56, 57, 50, 51, 52, 53);
        assertEquals("pptwadgj", typed());
        Phone.keys(54);
        assertEquals("eight at most: another key rewrites the last letter", "pptwadgn", typed());
        Phone.frames(30);
        Phone.keys(54);
        assertEquals("after the window a key at eight changes nothing", "pptwadgn", typed());
        Phone.keys(-8);
        assertEquals("clear deletes", "pptwadg", typed());
        Phone.keys(-7);
        assertEquals("so does the right softkey", "pptwad", typed());
        // 3 appends "d", clear removes it, and the next 3 appends "d" again instead of cycling,
        // because the deletion closed the window.
        Phone.keys(51, -8, 51);
        assertEquals("a deletion closes the window", "pptwadd", typed());
    }

    @Test
    public void computeLineBreaksFindsBreaksThroughLineList() throws Exception {
        Phone.start();
        BitmapFont font = GameMenuScreen.menuFont;
        // At width 40, "AB CD EF" starts lines at 0 and 6. An eight-letter word is cut at 5, with
        // IJ starting at 9. A caret forces a break, so the next line starts at 3. Empty text gives
        // one line at 0.
        assertArrayEquals(new int[] {0, 6}, font.computeLineBreaks(font.encode("AB CD EF"), 40));
        assertArrayEquals("a long word is cut", new int[] {0, 5, 9}, font.computeLineBreaks(font.encode("ABCDEFGH IJ"), 40));
        assertArrayEquals("^ breaks", new int[] {0, 3}, font.computeLineBreaks(font.encode("AB^CD"), 40));
        assertArrayEquals(new int[] {0}, font.computeLineBreaks(font.encode(""), 40));
        assertArrayEquals("no lowercase run: no glyph", new byte[] {-1}, font.encode("z"));
        // 45 glyphs give line starts every 5 glyphs, 0 to 40, which is nine lines.
        int[] many = font.computeLineBreaks(font.encode("ABCDEFGHIJABCDEFGHIJABCDEFGHIJABCDEFGHIJABCDE"), 40);
        assertEquals(9, many.length);
        assertEquals(40, many[8]);
    }

    @Test
    public void wrapTextBreaksAtCaretsAndKeepsLinesUnderTheWidth() throws Exception {
        Phone.start();
        // The space before a caret stays at the end of its line, and two leading carets give two
        // empty lines.
        assertEquals("[one , two]", GameMenuScreen.wrapText("one ^two", 140).toString());
        assertEquals("[, , x]", GameMenuScreen.wrapText("^^x", 140).toString());
        Vector lines = GameMenuScreen.wrapText("aaaa bbbb cccc dddd eeee ffff gggg hhhh", 60);
        for (int i = 0; i < lines.size(); i++) {
            // The check is below 50 px, tighter than the width of 60 passed in.
            assertEquals(true, GameState.textFont.stringWidth(lines.elementAt(i).toString()) < 50);
        }
        assertEquals(true, lines.size() > 1);
    }
}
