import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TopScoreTest {

    @Test
    public void topScoreDrawsTheLocalTable() throws Exception {
        Phone.mainMenu();
        Phone.keys(-2, -2, -2, -2, -5);
        Phone.frames(1);
        assertEquals("TOP SCORE", 4, GameMenuScreen.subMenu);
        boolean green = false;
        for (int x = 26; x < 40; x++) {
            for (int y = 35; y < 47; y++) {
                green |= Phone.pixel(x, y) == 0x00C800;
            }
        }
        assertEquals("the first name is drawn at 10, 35 in green", true, green);
        Phone.keys(-7);
        assertEquals(0, GameMenuScreen.subMenu);
    }
}
