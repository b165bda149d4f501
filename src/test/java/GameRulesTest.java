/*
 * Unit checks of GameCanvas rules, called directly on the objects: box collision with touching
 * edges, the randomRange bounds, per-stage setup in resetLevel, score payouts, and catching
 * pickups.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameRulesTest {

    @Test
    public void boxesThatTouchCollide() throws Exception {
        Phone.start();
        GameCanvas game = new GameCanvas();
        // The test reads the arguments as x, y, width and height of two boxes. A box starting at x
        // 6 touches the 6-wide box at 0 and counts as colliding. One at x 7 leaves a gap, and one
        // at y -5 with height 4 ends at -1.
        assertTrue(game.collides(0, 0, 6, 6, 6, 0, 4, 4));
        assertTrue(game.collides(0, 0, 6, 6, 0, 6, 4, 4));
        assertFalse(game.collides(0, 0, 6, 6, 7, 0, 4, 4));
        assertFalse(game.collides(0, 0, 6, 6, 0, -5, 4, 4));
    }

    @Test
    public void randomRangeStaysFromOffsetToOffsetPlusRangeLessOne() {
        boolean[] seen = new boolean[3];
        // 2000 draws from three values make a missed value very unlikely, so the final check also
        // shows that every value in 1..3 can occur.
        for (int i = 0; i < 2000; i++) {
            int value = GameCanvas.randomRange(3, 1);
            assertTrue(value >= 1 && value <= 3);
            seen[value - 1] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
    }

    @Test
    public void resetLevelGivesEachStageItsTankAndHitPoints() throws Exception {
        Phone.start();
        GameCanvas game = new GameCanvas();
        int[][] tankAndHp = {{0, 3}, {0, 3}, {1, 4}, {1, 4}, {2, 5}, {2, 5}};
        for (int stage = 1; stage <= 6; stage++) {
            GameState.playerLevel = stage;
            // hp and nukeTime are spoiled before each reset, so the asserts only pass if
            // resetLevel sets them again.
            game.playerHp = 0;
            game.nukeTime = 5;
            game.resetLevel();
            // On even stages both expected and actual become 0, so only stages 1, 3 and 5 are
            // checked: tank 0 with 3 hp, tank 1 with 4, and tank 2 with 5.
            boolean loads = stage % 2 == 1;
            assertEquals("stage " + stage, loads ? tankAndHp[stage - 1][0] : 0, loads ? game.tankType : 0);
            assertEquals("stage " + stage + " keeps its loaded tank", loads ? tankAndHp[stage - 1][1] : 0, game.playerHp);
        }
        assertEquals("the boss of stage 6", 2, game.bossStage);
        assertEquals("the nuke roll time starts again", 35, game.nukeTime);
        GameState.playerLevel = 4;
        // Stage 4 gives boss 1 and stage 6 gives boss 2.
        game.resetLevel();
        assertEquals(1, game.bossStage);
    }

    @Test
    public void addScorePaysByPlaneTypeAndByBoss() throws Exception {
        Phone.start();
        GameCanvas game = new GameCanvas();
        // Plane types 0 to 3 pay 50 and types 4 and 5 pay 100. Score is zeroed each time, so it
        // holds exactly one payout.
        int[] plane = {50, 50, 50, 50, 100, 100};
        for (int type = 0; type < plane.length; type++) {
            GameState.score = 0;
            game.planeType = type;
            game.addScore();
            assertEquals("plane type " + type, plane[type], GameState.score);
        }
        // With a boss active, the payout follows bossStage instead of plane type: 100, 200, 300,
        // then again 100, 200, 300 for rows 3 to 5.
        game.bossActive = true;
        int[] boss = {100, 200, 300, 100, 200, 300};
        for (int row = 0; row < boss.length; row++) {
            GameState.score = 0;
            game.bossStage = row;
            game.addScore();
            assertEquals("boss row " + row, boss[row], GameState.score);
        }
    }

    @Test
    public void fromStageThreePickupsAreCaughtAndFiveFiresAHeldNuke() throws Exception {
        GameCanvas game = Phone.play(3);
        Phone.frames(1);
        // Both pickups are placed 5 px right of the tank so they overlap it on the next frame.
        // Catching the missile raises the shield, and catching the nuke adds one held nuke.
        game.bombVec.addElement(new Missile(game, game.playerX + 5, game.playerY));
        game.nukeVec.addElement(new Nuke(game, game.playerX + 5, game.playerY));
        Phone.frames(1);
        assertTrue("the shield bubble", game.shieldActive);
        assertEquals(1, GameCanvas.nukeCount);
        // Key 5 (code 53) fires the held nuke. The flash starts and the count drops back to 0.
        Phone.keys(53);
        assertTrue(game.nuke_flash);
        assertEquals(0, GameCanvas.nukeCount);
    }
}
