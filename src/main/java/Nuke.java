final class Nuke {
	Nuke(BattleScreen battleScreen, int x, int y)
	{
	super();
	this.x = x;
	this.y = y;
	}
    int x;
    int y;
}
