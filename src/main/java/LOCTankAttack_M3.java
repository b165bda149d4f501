/*
 * MIDlet entry point that routes startup through VservManager before the game itself runs. The
 * first startApp call, made while VservManager.startMainApp is false, builds the config table and
 * calls showAtStart. A static flag stops a repeat call from starting a second VservManager. Once
 * VservManager.startMainApp is true, startApp and pauseApp go to the main-app methods.
 * startMainApp then creates the GameState canvas and shows it on the shared Display. That Display
 * must first be set by constructorMainApp.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class LOCTankAttack_M3 extends MIDlet {

    public static Display currentDisplay;
    GameState gamecanvas;
    boolean startFlag;
    static Hashtable configHashTable;
    static boolean isStartInstanceRunning;

    /**
     * Runs only until one start succeeds, so a resume does not build a second canvas; if
     * construction throws, startFlag stays false and the next call tries again.
     */
    public final void startMainApp() {
        if (!startFlag) {
            try {
                gamecanvas = new GameState(this);
                gamecanvas.setFullScreenMode(true);
                // currentDisplay is null until constructorMainApp has run.
                currentDisplay.setCurrent(gamecanvas);
                startFlag = true;
            } catch (Exception exception) {
            }
        }
    }

    public final void pauseMainApp() {
    }

    public final void destroyMainApp(boolean flag) {
    }

    /**
     * Builds a fresh config table with the same appId as startApp and asks VservManager for its
     * end-of-session display.
     */
    public final void showEndAd() {
        configHashTable = new Hashtable();
        configHashTable.put("appId", "1029");
        new VservManager(this, configHashTable).showAtEnd();
    }

    public final void pauseApp() {
        // Pauses go to the game only after VservManager has handed control to the main app.
        if (!VservManager.startMainApp) {
            return;
        } else {
            pauseMainApp();
            return;
        }
    }

    public final void destroyApp(boolean flag) {
        destroyMainApp(flag);
    }

    public void constructorMainApp() {
        currentDisplay = Display.getDisplay(this);
    }

    protected void startApp() {
        if (VservManager.startMainApp) {
            startMainApp();
        } else {
            // Static guard: while the startup sequence is in progress, further startApp calls
            // return without creating another VservManager.
            if (isStartInstanceRunning) {
                return;
            }
            isStartInstanceRunning = true;
            configHashTable = new Hashtable();
            configHashTable.put("appId", "1029");
            new VservManager(this, configHashTable).showAtStart();
        }
    }
}
