/**
 * Holds a missile's x and y position and a counter that starts at zero.
 */
final class Missile {
	Missile(Object game, int x, int y)
	 {
	 super();
	 count = 0;
	 this.x = x;
	 this.y = y;
	 }
    int x;
    int y;
    int count;
}
