public interface Constants
{
    //Graphics anchors
    public static final int ANCHOR_TOP_LEFT = 20, ANCHOR_TOP_RIGHT = 24, ANCHOR_TOP_CENTER = 17, ANCHOR_BOTTOM_LEFT = 36, ANCHOR_BOTTOM_RIGHT = 40, ANCHOR_BOTTOM_CENTER = 33;

    //Canvas screens
    public static final int SCREEN_MENU = 0, SCREEN_GAME = 1, SCREEN_EXIT = 2;

    //Menu items
    public static final int MENU_START_GAME = 0, MENU_SOUND = 1, MENU_HIGH_SCORES = 2, MENU_HELP = 3, MENU_ABOUT = 4, MENU_EXIT = 5;

    //Game states
    public static final int GAME_START = 0, GAME_RUNNING = 1, GAME_PAUSED = 2, GAME_WAIT_FRAMES = 34, GAME_LEVEL_DONE = 3, GAME_LIFE_LOST = 4, GAME_OVER = 5, GAME_WON = 6;

    //Online score tasks
    public static final int TASK_LOAD_SCORES = 0, TASK_SUBMIT_SCORE = 1, TASK_SHOW_SCORES = 2;

    //Play area size
    public static final int PLAY_WIDTH = 128, PLAY_HEIGHT = 128;

    //Stored sound setting and frame delay
    public static final int SOUND_ON = 0, SOUND_OFF = 1, FRAME_DELAY = 60;
    
    //Navigation key codes
    public static final int CODE_UP = -1, CODE_DOWN = -2, CODE_LEFT = -3;
    
    public static final int CODE_RIGHT = -4, CODE_FIRE = -5;
    
    public static final int CODE_STAR = 42, CODE_POUND = 35;
    
    //Clear key and number key codes
    public static final int CODE_CLEAR = -8, CODE_NUM0 = 48, CODE_NUM1 = 49, CODE_NUM2 = 50, CODE_NUM3 = 51, CODE_NUM4 = 52, CODE_NUM5 = 53, CODE_NUM6 = 54, CODE_NUM7 = 55, CODE_NUM8 = 56, CODE_NUM9 = 57;    
    
}//end of Constants
