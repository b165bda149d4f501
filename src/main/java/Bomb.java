/**
 * Holds a bomb's x and y position; the game argument is not stored.
 */
final class Bomb {

	Bomb(Object game, int x, int y) {
		 super();
		 this.x = x;
		 this.y = y;
	}
    int x, y;
}
