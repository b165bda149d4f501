import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas2  extends Canvas implements Runnable , Constants
{

    LOCTankAttack_SE_128x160 app;
    GameScreen menu;
    GameCanvas game;

    static Image menuImage;
    static Image backgroundImage;
    static Image tileImage;
    static Image spriteImage;
    static Image bulletImage;
    static Image explosionImage;

    static int screenState = 0;

    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_SMALL);

    static int lives = 0;
    static int playerLevel = 1;
    static int difficulty = 1;
    static int score = 0;

    static boolean soundEnabled = true;
    static boolean paused = false;

    volatile Thread gameThread;



    public GameCanvas2(LOCTankAttack_SE_128x160 app)
    {
        this.app = app;
        menu = new GameScreen();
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
                Thread.currentThread().sleep(60 - (t2 - t1));
            } 
            catch(Exception e)
            {}
        }
    }


    public void paint(Graphics g)
    {
        switch(screenState)
        {
            case 0:
                try
                {
                    if (menuImage == null)
                    {
                        menuImage = Image.createImage("/intro/menu.png");
                    }
                }
                catch (Exception error)
                {}
                menu.paint(g);
                break;
                
            case 1:
                game.paint(g);
                break;
                
            case 2:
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
            case 0:
                menu.handleKey(key);
                break;
                
            case 1:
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
            case 0:
                menu.onKeyReleased(key);
                break;
                
            case 1:
                game.keyReleased(key);
                break;
                
            default:
                break;
        }
    }
    
    
    public void exitGame()
    {
        HighScores.save();
        app.quit();      
    }

}//end of GameCanvas2
