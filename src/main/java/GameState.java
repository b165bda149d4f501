/*
 * Top-level canvas. While it is shown, a frame thread repaints it at a fixed interval. Paint, key
 * and pointer events go to the menu screen or the game canvas, chosen by the static screenState.
 * The static fields keep state that outlives one screen: stage, highest stage reached, score,
 * sound and pause. Other classes and the tests read and write these fields directly.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameState  extends Canvas implements Runnable , Constants
{

    LOCTankAttack_M3 app;
    GameMenuScreen menu;
    GameCanvas game;

    static Image menuImage;
    static Image arrowUpImage;
    static Image tileImage;
    static Image arrowDownImage;
    static Image bulletImage;
    static Image explosionImage;

    static int screenState = 0;

    public static final Font textFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font labelFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_SMALL);

    static int resumeState = 0;
    static int playerLevel = 1;
    static int maxStage = 1;
    static int score = 0;

    static boolean soundOn = true;
    static boolean paused = false;

    /**
     * The frame loop runs only while this field equals the loop's own thread. hideNotify and
     * exitGame clear it to stop the loop, and showNotify replaces it, so an older thread ends at
     * its next check.
     */
    volatile Thread gameThread;



    public GameState(LOCTankAttack_M3 app)
    {
        this.app = app;
        menu = new GameMenuScreen();
        game = new GameCanvas();
    }



    protected void hideNotify()
    {
        gameThread = null;
    }


    protected void showNotify()
    {
        gameThread = new Thread(this);
        gameThread.start();
    }


    public void run()
    {      
        while (gameThread == Thread.currentThread())
        {
            try
            {
                long t1 = System.currentTimeMillis();
                repaint();
                long t2 = System.currentTimeMillis();
                // repaint only requests a paint, so the measured time is mostly that request. If
                // it ever exceeds FRAME_DELAY, the negative argument makes sleep throw
                // IllegalArgumentException, which the empty catch swallows.
                Thread.sleep(FRAME_DELAY - (t2 - t1));
            } 
            catch(Exception e)
            {}
        }
    }


    public void paint(Graphics g)
    {
        switch(screenState)
        {
            case SCREEN_MENU:
                try
                {
                    // The menu image is loaded on the first menu frame. If loading fails, the
                    // image stays null and the next menu frame tries again.
                    if (menuImage == null)
                    {
                        menuImage = Image.createImage("/intro/menu.png");
                    }
                }
                catch (Exception error)
                {}
                menu.paint(g);
                break;
                
            case SCREEN_GAME:
                game.paint(g);
                break;
                
            case SCREEN_EXIT:
                // Exit runs from paint, so setting screenState to the exit value takes effect on
                // the next frame; ExitTest relies on this.
                exitGame();
                break;
                
            default:
                break;
        }
    }


    public void keyPressed(int key)
    {
        switch(screenState)
        {
            case SCREEN_MENU:
                menu.handleKeyAction(key);
                break;
                
            case SCREEN_GAME:
                game.keyPressed(key);
                break;
                
            default:
                break;
        }
    }
    
    
    public void keyReleased(int key)
    {
        switch(screenState)
        {
            case SCREEN_GAME:
                game.keyReleased(key);
                break;
                
            default:
                break;
        }
    }
    
    
    public void exitGame()
    {
        // The order matters: stop the frame loop first, then write the settings and score table to
        // the record store, then hand over to the app.
        gameThread = null;
        HighScores.save();
        app.showEndAd();
    }


    protected void pointerPressed(int x, int y)
    {
        if (screenState == SCREEN_MENU)
        {
            menu.handlePointerPress(x, y);
        }
    }

}//end of GameState
