/*
 * Plays stage 1 and checks tank movement per frame, the fire cooldown, and that shells hitting the
 * tank cost a heart.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {

    @Test
    public void theTankMovesFiresAndLosesAHeartToShells() throws Exception {
        GameCanvas game = Phone.play(1);
        assertTrue("the loading bar ran into play", GameCanvas.gamePlay);
        Phone.frames(1);
        assertEquals(1, GameState.resumeState);

        int x = game.playerX;
        game.keyPressed(54);
        Phone.frames(3);
        // Holding 6 for three frames moves the tank 18 px, 6 per frame, and releasing stops it.
        // One frame of 4 then moves it back 6, to x + 12.
        assertEquals(x + 18, game.playerX);
        game.keyReleased(54);
        Phone.frames(1);
        assertEquals(x + 18, game.playerX);
        game.keyPressed(52);
        Phone.frames(1);
        game.keyReleased(52);
        assertEquals(x + 12, game.playerX);

        Phone.frames(5);
        Phone.keys(50);
        Phone.frames(1);
        // The second press comes one frame after the first. shoot is still set four frames later
        // and clear after the fifth, so the queued shell goes when the cooldown ends.
        assertFalse("2 fires a shell", game.shoot);
        Phone.keys(50);
        Phone.frames(4);
        assertTrue("the next shell waits for the cooldown", game.shoot);
        Phone.frames(1);
        assertFalse("one shell at most every five frames", game.shoot);

        game.bonyFired = game.tonkFired = true; // the planes' own shells stay out of the count
        assertEquals(3, GameCanvas.heart);
        for (int hit = 1; hit <= 3; hit++) {
            // Each bomb is placed on the tank and given seven frames to land. Three hits take one
            // heart from three.
            game.enemyBulletVec.addElement(new Bomb(game, game.playerX + 10, game.playerY));
            Phone.frames(7);
        }
        assertEquals("three hits on the first tank cost a heart", 2, GameCanvas.heart);
    }
}
