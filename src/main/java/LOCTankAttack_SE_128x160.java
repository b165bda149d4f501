/*
 * Starts the game as a MIDlet: startApp builds one GameCanvas2 and shows it, and quit ends the
 * application.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class LOCTankAttack_SE_128x160 extends MIDlet
{
    public static Display display;

    GameCanvas2 canvas;
    boolean started;


    public LOCTankAttack_SE_128x160() 
    {
        display = Display.getDisplay(this);    
    }

    public void startApp()
    {
        // startApp runs again when the application resumes from a pause, so the flag keeps the
        // canvas from being recreated.
        if (!started)
        {
            try
            {
                canvas = new GameCanvas2(this);
                display.setCurrent(canvas);
                started = true;
            }
            catch (Exception e)
            {}
        }
    }

    public void pauseApp() 
    {
    }

    public void destroyApp (boolean unconditional)
    {    
    }

    public void quit()
    {
        destroyApp(true);
        notifyDestroyed();
    }

}//end of LOCTankAttack_SE_128x160
