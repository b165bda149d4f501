/**
 * Holds a nuke's x and y position; the game argument is not stored.
 */
final class Nuke {
	Nuke(Object game, int x, int y)
	{
	super();
	this.x = x;
	this.y = y;
	}
    int x;
    int y;
}
