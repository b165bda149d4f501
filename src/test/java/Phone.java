import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts LOCTankAttack_M3 in MicroEmulator's large device, headless, once per test JVM, then
 * stops the main canvas's own frame thread so that a test paints frames and sends key codes and
 * taps itself, as the host would.
 */
class Phone {

    static GameState canvas;
    static Image screen;

    static GameState start() throws Exception {
        if (canvas == null) {
            Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
                    "--appclassloader", "system", "LOCTankAttack_M3"});
            for (int i = 0; i < 100 && !(LOCTankAttack_M3.currentDisplay.getCurrent() instanceof GameState); i++) {
                Thread.sleep(50);
            }
            canvas = (GameState) LOCTankAttack_M3.currentDisplay.getCurrent();
            canvas.hideNotify();
            Thread.sleep(300);
            screen = Image.createImage(240, 320);
        }
        return canvas;
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            canvas.paint(screen.getGraphics());
        }
    }

    static void keys(int... codes) {
        for (int code : codes) {
            canvas.keyPressed(code);
            canvas.keyReleased(code);
        }
    }

    /** Runs the loading steps and leaves the splash with the fire key: the main menu shows. */
    static GameState mainMenu() throws Exception {
        start();
        frames(22);
        keys(-5);
        frames(1);
        return canvas;
    }

    /** From the main menu, with stage reached and chosen: START, the map screen, the briefing, the loading bar, then play. */
    static GameCanvas play(int stage) throws Exception {
        mainMenu();
        GameState.playerLevel = GameState.maxStage = stage;
        keys(-5);
        frames(1);
        keys(53, 53);
        frames(21);
        return canvas.game;
    }

    /** The colour of one pixel of the last frame, as 0xRRGGBB. */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
