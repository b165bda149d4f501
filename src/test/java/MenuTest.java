/*
 * Drives the main menu cursor and its four-row window. It opens INSTRUCTIONS and CREDITS, which
 * scroll by page, and checks that back returns to the menu with the page reset.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {

    @Test
    public void menuCursorOpensTextPagesThatPageAndGoBack() throws Exception {
        Phone.mainMenu();
        Phone.keys(-2, -2, -2, -2);
        assertEquals(4, GameMenuScreen.menuCursor);
        // With the cursor on row 4, an offset of 1 shows rows 1 to 4.
        assertEquals("the four-row window follows the cursor", 1, Phone.canvas.menu.scrollOffset);
        Phone.keys(-1, -1, -1);
        assertEquals(1, GameMenuScreen.menuCursor);

        Phone.keys(-5);
        Phone.frames(1);
        assertEquals("INSTRUCTIONS", 1, GameMenuScreen.subMenu);
        assertTrue("the briefing text was wrapped into more than a page", Phone.canvas.menu.helpLines.size() > 8);
        // INSTRUCTIONS wraps to more than eight lines. One down press turns to page 1, and a
        // second stays there because no later page exists.
        Phone.keys(-2);
        assertEquals(1, GameMenuScreen.listScroll);
        Phone.keys(-2);
        assertEquals("no page past the last", 1, GameMenuScreen.listScroll);
        Phone.keys(-1);
        assertEquals(0, GameMenuScreen.listScroll);

        Phone.keys(-7);
        assertEquals(0, GameMenuScreen.subMenu);
        // From row 1, five presses down and select reach CREDITS, subMenu 6, which scrolls at
        // least to page 2.
        Phone.keys(-2, -2, -2, -2, -2, -5);
        Phone.frames(1);
        assertEquals("CREDITS", 6, GameMenuScreen.subMenu);
        Phone.keys(-2, -2);
        assertEquals(2, GameMenuScreen.listScroll);
        Phone.keys(-7);
        assertEquals(0, GameMenuScreen.subMenu);
        assertEquals(0, GameMenuScreen.listScroll);

        Phone.keys(-2);
        assertEquals(7, GameMenuScreen.menuCursor);
        // With the cursor on 7, key 2 leaves the offset at 3, and a down press then brings it to
        // 4.
        Phone.keys(50);
        assertEquals("2 moves the window as up does", 3, Phone.canvas.menu.scrollOffset);
        Phone.keys(-2);
        assertEquals(4, Phone.canvas.menu.scrollOffset);
        Phone.frames(1);
    }
}
