final class Bomb {

	Bomb(BattleScreen battleScreen, int x, int y) {
		 super();
		 this.x = x;
		 this.y = y;
	}
    int x, y;
}
