/*
 * Stand-in for the Vserv ad SDK, which cannot be had here. It shows no ad: showAtStart has the
 * MIDlet build its display and start the game, and showAtEnd ends the MIDlet.
 */
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

    public static boolean startMainApp;

    MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        ((LOCTankAttack_M3) midlet).constructorMainApp();
        ((LOCTankAttack_M3) midlet).startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
