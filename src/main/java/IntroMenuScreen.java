/*
 * Drives the game's front-end screens: a staged resource loader with a progress bar, a splash
 * screen, a scrolling main menu with text and sound pages, a pause menu, a game-over card, and a
 * high-score name entry and submission flow. The static field scene picks which of these paint
 * draws and how keyPressed reacts, and menuPage, menuIndex, listPage and soundRow pick the
 * sub-state inside a scene. keyPressed mostly changes these fields. The next paint draws the
 * result and also advances the frame counters introStep, panelY, cursorTicks and waitTicks. Long
 * texts are split once by wrapText during loading and then paged by drawList, which records the
 * page size that the paging keys reuse. State is exchanged with GameState, HighScores, SoundPlayer
 * and ScoreTask through their static members.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most state is static, so a second instance shares the scene, menu positions, volume, cached
 * images and fonts. Only topIndex, scoreFetcher, nameBuffer, introStep, soundRow, waitTicks, the
 * two item arrays and the wrapped text Vectors belong to each instance.
 */
public final class IntroMenuScreen {
    
    /**
     * Index of the first of the four main-menu rows that drawMenu shows in scene 2. Codes 6 and -6
     * raise it as the selection moves past item 3, and 1, -1 and '2' lower it while menuIndex
     * stays at 3 or more. On those keys it equals menuIndex minus 3, e.g. menuIndex 6 shows rows 3
     * to 6.
     */
    public int    topIndex;

    /**
     * Multi-tap tables for name entry. The first press of a digit appends element 0, and each
     * repeat within the cursorTicks window steps to the next element, wrapping after the last. For
     * example, three quick presses of '7' show p, then q, then r.
     */
    public static final char[] keyChars0 = { '0' };
    public static final char[] keyChars1 = { '1', '.', '-' };
    public static final char[] keyChars2 = { 'a', 'b', 'c', '2' };
    public static final char[] keyChars3 = { 'd', 'e', 'f', '3' };
    public static final char[] keyChars4 = { 'g', 'h', 'i', '4' };
    public static final char[] keyChars5 = { 'j', 'k', 'l', '5' };
    public static final char[] keyChars6 = { 'm', 'n', 'o', '6' };
    public static final char[] keyChars7 = { 'p', 'q', 'r', 's', '7' };
    public static final char[] keyChars8 = { 't', 'u', 'v', '8' };
    public static final char[] keyChars9 = { 'w', 'x', 'y', 'z', '9' };

    /**
     * Background task started in mode 0 for the online list and in mode 1 to submit a score. Set
     * to null once the fetched list is shown.
     */
    ScoreTask               scoreFetcher;

    static Image               menuTitle         = null;
    static Image               scrollingPanel    = null;
    static Image               rightPanel        = null;
    static Image               leftPanel         = null;
    static Image               sidePanel         = null;
    /**
     * Vertical position of the scrolling panel used behind scenes 2, 3 and 5. Each draw moves it
     * up 8 pixels until it reaches -100, then puts it back at 204. Going from 204 to -100 takes 38
     * steps, so one cycle lasts 39 draws.
     */
    static int                 panelY            = 204;

    static Image               arrowImage        = null;
    static Image               arrowFocusedImage = null;

    static Image               introImage        = null;
    static Image               loadingImage      = null;
    static Image               pressJoystickImage = null;

    /**
     * Slot 3 is set on every main-page paint: it gets soundOnIcon while GameState.soundOn is false
     * and soundOffIcon while it is true.
     */
    static Image[]             icons             = new Image[8];
    static Image               soundOnIcon;
    static Image               soundOffIcon;

    /**
     * Step of the scene-5 flow: 0 while typing the name, 1 while asking whether to submit. For any
     * other value, paint shows the result once submitAttempted and submitFinished are both true.
     */
    static int                 nameEntryStage    = 0;
    /**
     * Digit of the previous multi-tap press. Pressing the same digit again while cursorTicks is
     * above zero edits the last character instead of appending one.
     */
    static int                 lastKey;
    /**
     * Position in the current key's table, shared by all digit keys. It is reset to 0 on every
     * append.
     */
    static int                 keyIndex          = 0;
    /**
     * Volume from 0 to 100 in steps of 10, passed to SoundPlayer.setVolume, with one sound-page
     * bar per 10. Painting the main page while sound is off sets it to 0.
     */
    static int                 volume            = 100;
    /**
     * Screen selector: 0 loading, 1 splash, 2 main menu, 3 pause menu, 4 game over, 5 name entry
     * and submission.
     */
    static int                 scene             = 0;
    /**
     * Page inside scene 2 or 3. In scene 2 select copies menuIndex into it, so page numbers match
     * mainMenuItems positions (1 instructions, 3 sounds, 5 hall of fame, 7 exit), and 0 is the
     * menu itself.
     */
    static int                 menuPage          = 0;
    /**
     * Zero-based selected row in mainMenuItems or pauseMenuItems.
     */
    static int                 menuIndex         = 0;
    /**
     * Kept between 0 and 2 by '2' and '8' on the credits page and zeroed by resetCredits. The
     * credits list itself pages with listPage.
     */
    static int                 creditsPage       = 0;
    /**
     * Frames left in the multi-tap window. Each name-entry key press sets it to 20 and each
     * name-entry paint lowers it by one, so a same-key press within 20 frames edits the last
     * character.
     */
    static int                 cursorTicks;

    /**
     * Name being typed, never longer than 8 characters because appends happen only below 8.
     */
    StringBuffer               nameBuffer        = new StringBuffer();

    /**
     * Name committed with '*', stored by HighScores.addScore whether the player then submits or
     * declines.
     */
    static String              savedName         = "";
    /**
     * Loading step from 0 to 20. Each scene-0 paint does that step's work and then moves it on.
     */
    int                        introStep         = 0;
    /**
     * Focused row on the sound page: 0 is the volume bars, 1 is the mute line. Volume keys act
     * only on row 0, and select toggles mute only on row 1.
     */
    int                        soundRow          = 0;

    /**
     * Creates a new <tt>IntroMenuScreen</tt> object and loads any required
     * resources
     */
    public IntroMenuScreen() {
        // Only the loading image is loaded here, so the first scene-0 paint has a picture. A load
        // failure is ignored and leaves the field null.
        try {
            if (loadingImage == null) {
                loadingImage = Image.createImage("/intro/loading.png");
            }
        } catch (Exception ie) {
        }

        // Builds highlightFont and normalFont, which drawMenu and the page titles use on every
        // scene-2 paint.
        initMenuFont();
        initTextFont();
    }
    
    /**
     * Paints the menu screen
     * 
     * @param g <tt>Graphic</tt> object
     */
    public final void paint(Graphics g) {
        // Each branch draws one whole frame for its scene. The loading, menu and name-entry
        // branches also advance their counters, so their timing is counted in paint calls.
        switch (scene) {

            case 0:
                try {
                    g.drawImage(loadingImage, 0, 0, 20);
                    // Steps 0 to 5 each load one batch of resources. Steps 6 to 19 load nothing
                    // and only lengthen the bar.
                    if (introStep == 0) {
                        HighScores.load();

                    } else if (introStep == 1) {
                        // Step 1 caches the up and down arrows that drawList draws on multi-page
                        // lists.
                        if (GameState.arrowUpImage == null)
                            GameState.arrowUpImage = Image.createImage("/intro/au.png");

                        if (GameState.arrowDownImage == null)
                            GameState.arrowDownImage = Image.createImage("/intro/ad.png");

                        Image.createImage("/intro/al.png");

                        Image.createImage("/intro/ar.png");

                    } else if (introStep == 2) {
                        // Step 2 caches the panels, the scrolling panel, the title and the prompt
                        // image used by the later scenes.
                        if (rightPanel == null)
                            rightPanel = Image.createImage("/menutext/panal01.png");

                        if (leftPanel == null)
                            leftPanel = Image.createImage("/menutext/panal01_180.png");

                        if (sidePanel == null)
                            sidePanel = Image.createImage("/menutext/panal02.png");

                        if (scrollingPanel == null) {
                            scrollingPanel = Image.createImage("/menutext/paning.png");
                        }

                        if (menuTitle == null) {
                            menuTitle = Image.createImage("/menutext/menu-title.png");
                        }

                        if (pressJoystickImage == null) {
                            pressJoystickImage = Image.createImage("/menutext/pressjoystick.png");
                        }
                    } else if (introStep == 3) {
                        // Step 3 wraps every long text to 170 pixels once. wrapText measures with
                        // GameState.textFont, so that font must exist by this step. Each '^'
                        // forces a line break.
                        instructionLines = wrapText(
                                "Captain Malcolm, border posts report that the enemy has launched a full scale attack. As the most skilled Tank Commander in the army, you have been chosen to lead 'Mission Jaguar' and wipe out the invading enemy air force. Destroy all enemy forces!",
                                170);

                        controlLines = wrapText(
                                "Keys: ^4/LEFT - Move back ^6/RIGHT - Move forward ^2/UP - Shoot ^5/FIRE - Nuke Bomb.",
                                170);

                        topScoreLines = wrapText(
                                "List of top 10 players and their score. Downloading data may ^take some time. This functionality is available only with compatible handsets and operator networks.",
                                170);

                        creditLines = wrapText(
                                "LOC TankAttack ^============================== ^Support & Information : ^games@studio.example ^www.studio.example ^© Example Studio Ltd. ^============================== ^^CREDITS : ^^Game Producer : ^Alex Morgan ^^Creative Director : ^Jamie Brooks ^^Concept : ^Robin Hale ^Art Director : ^Casey Ward ^^Graphics : ^Taylor Quinn ^Team Leader : ^Jordan Price ^^Programming : ^Sam Ellis ^Testing : ^Drew Fenton",
                                170);

                        submitLines = wrapText(
                                "Wanna compete with other gamers? ^Submit your score now ... ^^(Note: This function is available  only with compatible handsets & operator networks.)",
                                170);

                    } else if (introStep == 4) {
                        // Step 4 prepares the sounds before step 20 plays sound 1.
                        SoundPlayer.initSounds();
                    } else if (introStep == 5) {
                        if (arrowImage == null) {
                            arrowImage = Image.createImage("/menutext/arrow.png");
                        }

                        if (arrowFocusedImage == null) {
                            arrowFocusedImage = Image.createImage("/menutext/arrow_f.png");
                        }
                    }

                    // The white track is 100 pixels wide and fills by 5 per step: step 10 shows 50
                    // green pixels and step 20 fills it.
                    g.setColor(255, 255, 255);
                    g.fillRect(40, 193, 100, 6);
                    g.setColor(0, 255, 0);
                    g.fillRect(40, 193, 5 * introStep, 6);

                    // At step 20 the loading image is dropped, scene 1 begins and sound 1 plays.
                    // Counting from step 0, this happens on the 21st scene-0 paint.
                    if (introStep < 20) {
                        introStep++;
                    } else {
                        loadingImage = null;
                        scene = 1;
                        SoundPlayer.playSound(1);
                    }

                } catch (Exception ie) {
                    // An exception in any step lands here before introStep is increased, so the
                    // same step runs again on the next paint.
                    System.out.println("intro scene = " + scene + " Error = " + ie);
                }

                break;

            case 1:

                // Releases the loading image on each splash frame. The splash image is loaded on
                // first use, and a load failure is ignored.
                loadingImage = null;
                try {
                    if (introImage == null)
                        introImage = Image.createImage("/intro/intro.png");
                } catch (Exception ee) {
                }

                g.setColor(212, 12, 0);
                // Red backdrop over the 176 by 204 area, under the splash image drawn with anchor
                // 20 (TOP|LEFT).
                g.fillRect(0, 0, 176, 204);
                g.drawImage(introImage, 0, 0, 20);
                // Anchor 17 is TOP|HCENTER, so the prompt is centred on x 88.
                g.drawImage(pressJoystickImage, 88, 184, 17);

                break;

            case 2:

                // Opening the menu releases the splash image.
                introImage = null;

                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 204);

                try {
                    if (GameState.menuImage == null) {
                        GameState.menuImage = Image.createImage("/intro/menu.png");
                    }
                } catch (Exception ie) {
                }

                // The scrolling panel is drawn first so that the menu image and title are painted
                // over it.
                g.drawImage(scrollingPanel, 0, panelY, 20);
                g.drawImage(GameState.menuImage, 0, 10, 20);
                g.drawImage(menuTitle, 0, 0, 20);

                if (panelY > -100) {
                    panelY -= 8;
                } else {
                    panelY = 204;
                }

                switch (menuPage) {

                    case 0:

                        // The main page picks the sound icon and, while muted, forces volume to 0,
                        // so the sound page then shows no filled bars.
                        if (!GameState.soundOn) {

                            icons[3] = soundOnIcon;
                            volume = 0;
                        } else {
                            icons[3] = soundOffIcon;
                        }

                        // drawMenu also rewrites item 0 as START or CONTINUE from
                        // GameState.resumeState.
                        drawMenu(g, mainMenuItems, 88, 93, menuIndex);
                        break;

                    case 1:

                        g.setColor(0, 200, 0);
                        // Text pages show 7 lines, 20 pixels apart, from y 75 at x 7. This call
                        // also stores 7 in itemsPerPage, which the down keys use to stop at the
                        // last page.
                        drawList(g, instructionLines, 5, 20, 7, 75, listPage);
                        highlightFont.drawString(g, mainMenuItems[1], 88, 50, 33, true);
                        g.setFont(GameState.labelFont);
                        // Anchor 40 is BOTTOM|RIGHT, which puts Back in the lower right corner.
                        g.drawString("Back", 174, 204, 40);

                        break;

                    case 2:

                        g.setColor(0, 200, 0);
                        drawList(g, controlLines, 5, 20, 7, 75, listPage);
                        g.setFont(GameState.labelFont);
                        highlightFont.drawString(g, mainMenuItems[2], 88, 50, 33, true);
                        g.drawString("Back", 174, 204, 40);
                        break;

                    case 3:

                        g.setColor(255, 255, 255);

                        // Ten bars: bar i sits at x 20 + 12i with height 5i, resting on y 140.
                        // Bars up to volume / 10 are filled red, e.g. volume 30 fills bars 1 to 3,
                        // and every bar gets a white outline.
                        for (int i = 1; i <= 10; i++) {
                            if (i <= volume / 10) {
                                g.setColor(255, 0, 0);
                                g.fillRect(20 + i * 12, 140 - i * 5, 10, i * 5);
                            }

                            g.setColor(255, 255, 255);
                            g.drawRect(20 + i * 12, 140 - i * 5, 10, i * 5);
                        }

                        g.setFont(GameState.labelFont);
                        g.setColor(255, 255, 255);

                        g.setColor(255, 255, 255);

                        // A white frame marks the focused row: the bar area for row 0, the mute
                        // line for row 1.
                        if (soundRow == 0) {
                            g.drawRect(10, 75, 156, 70);
                        } else if (soundRow == 1) {
                            g.drawRect(10, 145, 156, 30);
                        }

                        g.setColor(255, 255, 255);

                        // The label reads Mute OFF while sound is playing and Mute ON while muted.
                        if (GameState.soundOn)
                            g.drawString("Mute OFF", 88, 151, 17);
                        else
                            g.drawString("Mute ON", 88, 151, 17);

                        g.setFont(GameState.labelFont);
                        g.setColor(0, 200, 0);

                        g.drawString("Sound Settings", 88, 45, 17);
                        g.drawString("Back", 174, 204, 40);
                        break;

                    case 4:

                        g.setColor(255, 255, 0);
                        g.setFont(GameState.textFont);
                        g.setColor(255, 255, 0);
                        // Local scores are drawn by HighScores, and the page title is drawn after
                        // them.
                        HighScores.drawScores(g);
                        highlightFont.drawString(g, mainMenuItems[4], 88, 50, 33, true);

                        g.setColor(0, 200, 0);
                        g.setFont(GameState.labelFont);
                        g.drawString("Back", 174, 204, 40);

                        break;

                    case 5:

                        g.setColor(0, 200, 0);

                        // Three states follow. With nothing requested, the info text and Continue
                        // are shown. While requested and not done, a waiting message appears and
                        // the fetch starts. When both flags are true, the connection is closed and
                        // the online list is drawn.
                        if (!scoreDone) {
                            g.setFont(GameState.labelFont);
                            highlightFont.drawString(g, mainMenuItems[5], 88, 50, 33, true);

                            g.drawString("Continue", 2, 202, 36);
                        }

                        if (!scoreRequested && !scoreDone) {
                            g.setColor(0, 200, 0);
                            drawList(g, topScoreLines, 5, 20, 7, 75, listPage);
                        } else if (scoreRequested && !scoreDone) {
                            g.setFont(GameState.textFont);
                            g.setColor(255, 0, 0);
                            g.drawString("getting score ...", 88, 102, 17);

                            // The waiting text is painted for 5 frames before the fetch starts.
                            // scoreThreadStarted keeps it to one ScoreTask per request.
                            if (waitTicks < 5)
                                waitTicks++;
                            else if (!scoreThreadStarted) {
                                scoreFetcher = new ScoreTask(0);
                                scoreFetcher.start();
                                scoreThreadStarted = true;
                            }
                        } else if (scoreRequested && scoreDone) {
                            // While both flags stay true, every frame closes the connection and
                            // drops the task before drawing the online list.
                            ScoreTask.closeConnection();
                            scoreFetcher = null;
                            g.setFont(GameState.textFont);
                            g.setColor(0, 0, 0);
                            HighScores.drawOnlineScores(g);
                        }

                        g.setFont(GameState.labelFont);
                        g.setColor(0, 200, 0);
                        g.drawString("Back", 175, 204, 40);

                        break;

                    case 6:

                        g.setColor(0, 200, 0);
                        drawList(g, creditLines, 5, 20, 7, 75, listPage);
                        g.setFont(GameState.labelFont);
                        highlightFont.drawString(g, mainMenuItems[6], 88, 50, 33, true);
                        g.drawString("Back", 174, 204, 40);

                        break;

                    case 7:

                        g.setFont(GameState.labelFont);
                        g.setColor(0, 200, 0);
                        // Exit confirmation: '*' and its codes set GameState.screenState to 2, and
                        // '#' and its codes return to the main page.
                        g.drawString("Do you really want", 88, 92, 17);
                        g.drawString("to exit?", 88, 112, 17);

                        g.drawString("YES", 2, 204, 36);
                        g.drawString("NO", 174, 204, 40);

                        break;
                }

                break;

            case 3:

                // Pause menu on the same background as the main menu. drawMenu lists all three
                // pause items here, not a four-row window.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 204);

                try {
                    if (GameState.menuImage == null) {
                        GameState.menuImage = Image.createImage("/intro/menu.png");
                    }
                } catch (Exception ie) {
                }

                g.drawImage(scrollingPanel, 0, panelY, 20);
                g.drawImage(GameState.menuImage, 0, 10, 20);
                g.drawImage(menuTitle, 0, 0, 20);

                if (panelY > -100) {
                    panelY -= 8;
                } else {
                    panelY = 204;
                }

                switch (menuPage) {

                    case 0:
                        drawMenu(g, pauseMenuItems, 88, 93, menuIndex);
                        break;
                }

                break;

            case 4:

                try {
                    if (GameState.menuImage == null) {
                        GameState.menuImage = Image.createImage("/intro/menu.png");
                    }
                } catch (Exception ie) {
                }

                // Game-over card on the menu image, without the scrolling panel. No branch of
                // keyPressed changes the scene from 4.
                g.drawImage(GameState.menuImage, 0, 0, 20);

                g.setColor(255, 0, 0);
                g.setFont(GameState.labelFont);
                g.drawString("Game Over", 88, 102, 17);

                break;

            case 5:

                // Every scene-5 frame starts with the black fill and the moving background, then
                // draws the current stage over them.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 204);
                drawBackground(g);

                g.setColor(255, 255, 255);
                g.setClip(0, 0, 176, 204);

                if (nameEntryStage == 0) {

                    // The repeat window runs down at every length, so at 8 characters a key press
                    // after it changes nothing.
                    if (cursorTicks > 0) {
                        cursorTicks--;
                    }

                    // The caret goes 2 pixels after the typed text, measured with labelFont from
                    // the text start at x 50. A name 30 pixels wide puts it at x 82.
                    g.drawString("|", 50 + GameState.labelFont.stringWidth(nameBuffer.toString()) + 2, 102,
                            20);

                    // Box from x 40 to 145 around the text, drawn with the name anchored TOP|LEFT
                    // inside it.
                    g.drawRect(40, 100, 105, 24);
                    g.drawString(nameBuffer.toString(), 50, 102, 20);
                    g.setFont(GameState.labelFont);
                    g.drawString("You have a new high score ..", 88, 46, 17);
                    g.setFont(GameState.labelFont);
                    g.drawString("Enter your name", 88, 72, 17);

                    g.setColor(0, 200, 0);
                    g.setFont(GameState.labelFont);

                    // Ok and Cancel sit at y 184. Cancel is placed by measuring its own width so
                    // that it ends 2 pixels from the right edge.
                    g.drawString("Ok", 2, 184, 20);
                    g.drawString("Cancel", 176 - GameState.labelFont.stringWidth("Cancel") - 2, 184, 20);

                } else if (nameEntryStage == 1) {
                    // The background is drawn a second time on this path, so panelY moves 16
                    // pixels in one frame.
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 204);
                    drawBackground(g);

                    g.setColor(0, 200, 0);
                    // 6 lines per page from y 50, which also sets itemsPerPage to 6 for scene-5
                    // paging.
                    drawList(g, submitLines, 6, 20, 7, 50, listPage);
                    g.drawString("YES", 2, 204, 36);
                    g.drawString("NO", 174, 204, 40);

                } else if ((submitAttempted) && (submitFinished) == true) {
                    // Result screen. In any stage other than 0 or 1 without both submission flags
                    // set, only the background is drawn.
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 204);
                    drawBackground(g);

                    g.setFont(GameState.textFont);
                    g.setColor(0, 250, 0);

                    // A failed submission also shows Try Again at the lower left, and Ok is drawn
                    // in both cases.
                    if ((submitSucceeded) == true) {
                        g.drawString("Score successfully submitted.", 88, 102, 17);
                    } else {
                        g.drawString("Score not submitted", 88, 102, 17);
                        g.setFont(GameState.labelFont);
                        g.setColor(0, 0, 0);
                        g.drawString("Try Again", 2, 202, 36);
                    }

                    g.drawString("Ok", 0, 184, 20);

                }
        }
    }

    /**
     * Both fonts come from the same strip image and differ only in glyph row. highlightFont marks
     * the selected item and page titles, and normalFont draws the other rows.
     */
    static BitmapFont highlightFont;
    static BitmapFont normalFont;

    /**
     * Handles the key pressed events
     * 
     * @param keyCode Key Code
     */
    public final void keyPressed(int keyCode) {

        // Each arm tests scene first and then the sub-state, and an arm that acts usually returns.
        // Codes 48 to 57 are the characters '0' to '9'. '5' repeats the select behaviour of 20 and
        // -20, and '2', '4', '6' and '8' also navigate or change volume outside name entry.
        switch (keyCode) {
            case -22:
            case 22:
            case '#':

                // Back from a main-menu page. Leaving the hall of fame clears its fetch flags so
                // the next visit starts with the info text, and every list restarts at page 0.
                if (scene == 2) {

                    if (menuPage == 5) {
                        waitTicks = 0;
                        scoreDone = false;
                        scoreThreadStarted = false;
                        scoreRequested = false;
                    }

                    soundRow = 0;
                    menuPage = 0;
                    listPage = 0;
                    resetCredits();
                    return;
                } else if (scene == 5) {
                    if (scene == 5) {
                        if (nameEntryStage == 0) {
                            // In name entry this key deletes one character first. Zeroing
                            // cursorTicks makes the next digit append instead of overwrite, which
                            // also keeps setCharAt away from index -1 when the buffer has just
                            // emptied. Only an empty buffer leaves for the menu.
                            if (nameBuffer.length() > 0) {
                                nameBuffer.setLength(nameBuffer.length() - 1);
                                cursorTicks = 0;
                                return;
                            }
                            // back to the main menu
                            scene = 2;
                            menuPage = 0;
                            GameState.resumeState = 0;
                            resetCredits();
                            return;
                        }

                        else if (nameEntryStage == 1) {
                            // Declining the submission still stores the score locally under
                            // savedName.
                            HighScores.addScore(savedName, GameState.score);

                            scene = 2;
                            menuPage = 0;
                            GameState.resumeState = 0;
                            resetCredits();
                            return;
                        }
                    }
                }

                break;

            case 21:
            case -21:
            case '*':

                if (scene == 2) {
                    if (menuPage == 5) {

                        // The first press on the hall-of-fame page only raises scoreRequested, and
                        // paint then starts the fetch. Later presses change nothing.
                        if (!scoreRequested) {
                            scoreRequested = true;
                            return;
                        }
                    } else if (menuPage == 7) {
                        // Confirms exit by setting GameState.screenState to 2. This screen's own
                        // scene is left unchanged.
                        GameState.screenState = 2;
                        return;
                    }
                } else if (scene == 3) {
                    if (menuPage == 7) {
                        GameState.screenState = 2;
                        return;
                    }
                } else if (scene == 5) {
                    // With a name typed, it is moved to savedName, the buffer is emptied and the
                    // submit prompt follows. With an empty buffer, only resumeState and
                    // creditsPage are reset, and the entry screen stays.
                    if (nameEntryStage == 0) {
                        if (nameBuffer.length() > 0) {
                            savedName = nameBuffer.toString();
                            nameBuffer.setLength(0);
                            nameEntryStage = 1;
                            return;
                        }
                        GameState.resumeState = 0;
                        resetCredits();
                        return;
                    } else if (nameEntryStage == 1) {
                        try {
                            // YES saves locally first, then starts a ScoreTask in mode 1. An
                            // exception here is logged, and the screen stays as it is.
                            HighScores.addScore(savedName, GameState.score);
                            scoreFetcher = new ScoreTask(1);
                            scoreFetcher.start();

                            GameState.resumeState = 0;
                            resetCredits();
                            return;
                        } catch (Exception ie) {
                            System.out.println("Softkey1 error " + ie);
                            return;
                        }
                    }
                }

                break;

            case 20:
            case -20:

                // Select on the splash opens the main menu and stops sound 1.
                if (scene == 1) {
                    scene = 2;
                    SoundPlayer.stop(1);
                    return;
                }

                else if (scene == 2) {
                    // On the mute row, select toggles sound. Turning it on restores the stored
                    // volume in SoundPlayer. Turning it off stops playback and sends 0 while
                    // keeping the stored value.
                    if (menuPage == 3 && soundRow == 1) {
                        GameState.soundOn = !GameState.soundOn;

                        if (GameState.soundOn) {
                            SoundPlayer.setVolume(volume);
                        } else {
                            SoundPlayer.stopSounds();
                            SoundPlayer.setVolume(0);
                        }
                        return;
                    }

                    // Select opens the page numbered like the highlighted item, and on a sub-page
                    // it reopens the same page because menuIndex is unchanged there. Item 0 hands
                    // control to the game with screenState 1, and it sets GameCanvas.mainScreen
                    // first when resumeState is 0.
                    menuPage = menuIndex;
                    GameState.paused = false;

                    if (menuPage == 0) {
                        if (GameState.resumeState == 0) {
                            GameCanvas.mainScreen = true;
                        }

                        GameState.paused = false;
                        GameState.screenState = 1;
                        return;
                    }
                } else if (scene == 3) {
                    // Pause choices: 0 returns to the game, 1 sets GameCanvas.mainScreen before
                    // returning with screenState 1, and 2 goes to the main menu with the selection
                    // reset.
                    menuPage = menuIndex;

                    if (menuPage == 0) {
                        GameState.paused = false;
                        GameState.screenState = 1;
                        return;
                    } else if (menuPage == 1) {
                        GameCanvas.mainScreen = true;
                        GameState.paused = false;
                        GameState.screenState = 1;
                        return;
                    } else if (menuPage == 2) {
                        menuIndex = 0;
                        menuPage = 0;
                        scene = 2;
                        return;
                    }
                }

                break;

            // '5' acts as select in scenes 1 to 3 and as a multi-tap key in name entry.
            case 53:

                if (scene == 1) {
                    scene = 2;
                    SoundPlayer.stop(1);
                    return;
                }

                else if (scene == 2) {
                    if (menuPage == 3 && soundRow == 1) {
                        GameState.soundOn = !GameState.soundOn;

                        if (GameState.soundOn) {
                            SoundPlayer.setVolume(volume);
                        } else {
                            SoundPlayer.stopSounds();
                            SoundPlayer.setVolume(0);
                        }
                        return;
                    }

                    menuPage = menuIndex;
                    GameState.paused = false;

                    if (menuPage == 0) {
                        if (GameState.resumeState == 0) {
                            GameCanvas.mainScreen = true;
                        }

                        GameState.paused = false;
                        GameState.screenState = 1;
                        return;
                    }
                } else if (scene == 3) {
                    menuPage = menuIndex;

                    if (menuPage == 0) {
                        GameState.paused = false;
                        GameState.screenState = 1;
                        return;
                    } else if (menuPage == 1) {
                        GameCanvas.mainScreen = true;
                        GameState.paused = false;
                        GameState.screenState = 1;
                        return;
                    } else if (menuPage == 2) {
                        menuIndex = 0;
                        menuPage = 0;
                        scene = 2;
                        return;
                    }

                } else if (scene == 5) {
                    if (nameEntryStage == 0) {
                        // Multi-tap rule shared by every digit key. Below 8 characters, a
                        // different key or an expired window appends the key's first character,
                        // and otherwise the last character steps through the key's table. For
                        // example, '5' twice quickly turns j into k, and after 20 idle frames it
                        // appends a new j. At 8 characters only an open window allows a change,
                        // and then only to the last character.
                        if (nameBuffer.length() < 8 && (lastKey != 5 || lastKey == 5 && cursorTicks == 0)) {
                            lastKey = 5;
                            keyIndex = 0;
                            nameBuffer.append(keyChars5[keyIndex]);
                        } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8
                                && cursorTicks > 0) {
                            if (keyIndex < keyChars5.length - 1) {
                                keyIndex++;
                            } else {
                                keyIndex = 0;
                            }

                            nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars5[keyIndex]);
                        }

                        // Every name-entry press restarts the 20-frame window, even one that
                        // changed nothing.
                        cursorTicks = 20;
                        return;
                    }
                }

                return;

            // '1' acts only in name entry, where its table gives 1, '.' and '-'.
            case 49:

                if (scene == 5 && nameEntryStage == 0) {
                    if (nameBuffer.length() < 8 && (lastKey != 1 || lastKey == 1 && cursorTicks == 0)) {
                        lastKey = 1;
                        keyIndex = 0;
                        nameBuffer.append(keyChars1[keyIndex]);
                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8
                            && cursorTicks > 0) {
                        if (keyIndex < keyChars1.length - 1) {
                            keyIndex++;
                        } else {
                            keyIndex = 0;
                        }

                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars1[keyIndex]);
                    }

                    cursorTicks = 20;
                    return;
                }

                return;

            case 50:

                // '2' moves up. The main page stops at item 0, the pause page wraps from item 0 to
                // its last item, the credits page lowers creditsPage, and the sound page returns
                // to the bar row.
                if (scene == 2) {
                    if (menuPage == 0) {
                        if (menuIndex > 0) {
                            menuIndex--;
                            // topIndex falls with menuIndex while the selection is 3 or more, e.g.
                            // moving from 5 to 4 changes the rows shown from 2–5 to 1–4.
                            if (topIndex > 0 && menuIndex >= 3) {
                                topIndex--;
                            }
                            return;
                        }
                    } else if (menuPage == 6) {
                        if (creditsPage > 0) {
                            creditsPage--;
                            return;
                        }
                    } else if (menuPage == 3 && soundRow == 1) {
                        soundRow = 0;
                        return;
                    }
                } else if (scene == 3) {
                    if (menuPage == 0) {
                        if (menuIndex > 0) {
                            menuIndex--;
                            return;
                        } else {
                            menuIndex = pauseMenuItems.length - 1;
                            return;
                        }
                    }
                } else if (scene == 5) {
                    if (nameEntryStage == 0) {
                        if (nameBuffer.length() < 8 && (lastKey != 2 || lastKey == 2 && cursorTicks == 0)) {
                            lastKey = 2;
                            keyIndex = 0;
                            nameBuffer.append(keyChars2[keyIndex]);
                        } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8
                                && cursorTicks > 0) {
                            if (keyIndex < keyChars2.length - 1) {
                                keyIndex++;
                            } else {
                                keyIndex = 0;
                            }

                            nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars2[keyIndex]);
                        }

                        cursorTicks = 20;
                        return;
                    }
                }

                return;

            case 56:

                // '8' moves down without wrapping on the main and pause pages, steps to the mute
                // row on the sound page, and raises creditsPage to at most 2. Unlike codes 6 and
                // -6, it leaves topIndex unchanged.
                if (scene == 2) {
                    if (menuPage == 0) {
                        if (menuIndex < mainMenuItems.length - 1) {
                            menuIndex = menuIndex + 1;
                            return;
                        }
                    } else if (menuPage == 3) {
                        if (soundRow == 0) {
                            soundRow = 1;
                            return;
                        }
                    } else if (menuPage == 6) {
                        if (creditsPage < 2) {
                            creditsPage = creditsPage + 1;
                        }

                        return;
                    }
                } else if (scene == 3) {
                    if (menuPage == 0) {
                        if (menuIndex < pauseMenuItems.length - 1) {
                            menuIndex = menuIndex + 1;
                            return;
                        }
                    }

                } else if (scene == 5) {
                    if (nameEntryStage == 0) {
                        if (nameBuffer.length() < 8 && (lastKey != 8 || lastKey == 8 && cursorTicks == 0)) {
                            lastKey = 8;
                            keyIndex = 0;
                            nameBuffer.append(keyChars8[keyIndex]);
                        } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8
                                && cursorTicks > 0) {
                            if (keyIndex < keyChars8.length - 1) {
                                keyIndex++;
                            } else {
                                keyIndex = 0;
                            }

                            nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars8[keyIndex]);
                        }

                        cursorTicks = 20;
                        return;
                    }
                }

                return;

            case 52:

                if (scene == 2) {
                    // '4' lowers volume by 10 on the bar row. Any press first turns sound on, and
                    // reaching 0 stops the sounds and marks sound off: from 20 one press plays at
                    // 10, and from 10 one press ends muted.
                    if (menuPage == 3 && soundRow == 0) {

                        if (!GameState.soundOn) {
                            GameState.soundOn = true;
                        }

                        if (volume > 0) {
                            volume -= 10;
                        }

                        if (volume <= 0) {
                            SoundPlayer.stopSounds();
                            GameState.soundOn = false;
                        }

                        SoundPlayer.setVolume(volume);
                        return;
                    }
                } else if (scene == 5) {
                    if (nameEntryStage == 0) {
                        if (nameBuffer.length() < 8 && (lastKey != 4 || lastKey == 4 && cursorTicks == 0)) {
                            lastKey = 4;
                            keyIndex = 0;
                            nameBuffer.append(keyChars4[keyIndex]);
                        } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8
                                && cursorTicks > 0) {
                            if (keyIndex < keyChars4.length - 1) {
                                keyIndex++;
                            } else {
                                keyIndex = 0;
                            }

                            nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars4[keyIndex]);
                        }

                        cursorTicks = 20;
                        return;
                    }
                }

                return;

            case 54:

                // '6' raises volume by 10, up to 100, and unmutes, so from 0 one press plays at
                // 10.
                if (scene == 2) {
                    if (menuPage == 3 && soundRow == 0) {
                        if (!GameState.soundOn) {
                            GameState.soundOn = true;
                        }

                        if (volume < 100) {
                            volume += 10;
                        }

                        SoundPlayer.setVolume(volume);
                        return;
                    }
                } else if (scene == 5) {
                    if (nameEntryStage == 0) {
                        if (nameBuffer.length() < 8 && (lastKey != 6 || lastKey == 6 && cursorTicks == 0)) {
                            lastKey = 6;
                            keyIndex = 0;
                            nameBuffer.append(keyChars6[keyIndex]);
                        } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8
                                && cursorTicks > 0) {
                            if (keyIndex < keyChars6.length - 1) {
                                keyIndex++;
                            } else {
                                keyIndex = 0;
                            }

                            nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars6[keyIndex]);
                        }

                        cursorTicks = 20;
                        return;
                    }
                }

                return;

            case 55:

                if (scene == 5 && nameEntryStage == 0) {
                    if (nameBuffer.length() < 8 && (lastKey != 7 || lastKey == 7 && cursorTicks == 0)) {
                        lastKey = 7;
                        keyIndex = 0;
                        nameBuffer.append(keyChars7[keyIndex]);
                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8
                            && cursorTicks > 0) {
                        if (keyIndex < keyChars7.length - 1) {
                            keyIndex++;
                        } else {
                            keyIndex = 0;
                        }

                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars7[keyIndex]);
                    }

                    cursorTicks = 20;
                    return;
                }

                return;

            case 57:

                if (scene == 5) {
                    if (nameEntryStage == 0) {
                        if (nameBuffer.length() <= 8) {
                            // Like the other digit keys, '9' cycles the eighth character within the
                            // window.
                            if (nameBuffer.length() < 8 && (lastKey != 9 || lastKey == 9 && cursorTicks == 0)) {
                                lastKey = 9;
                                keyIndex = 0;
                                nameBuffer.append(keyChars9[keyIndex]);
                            } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8
                                    && cursorTicks > 0) {
                                if (keyIndex < keyChars9.length - 1) {
                                    keyIndex++;
                                } else {
                                    keyIndex = 0;
                                }

                                nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars9[keyIndex]);
                            }

                            cursorTicks = 20;
                        }
                    }
                }

                return;

            // The '0' table has one entry, so a repeat within the window writes '0' over the last
            // character again.
            case 48:

                if (scene == 5 && nameEntryStage == 0) {
                    if (nameBuffer.length() < 8 && (lastKey != 0 || lastKey == 0 && cursorTicks == 0)) {
                        lastKey = 0;
                        keyIndex = 0;
                        nameBuffer.append(keyChars0[keyIndex]);
                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8
                            && cursorTicks > 0) {
                        if (keyIndex < keyChars0.length - 1) {
                            keyIndex++;
                        } else {
                            keyIndex = 0;
                        }

                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars0[keyIndex]);
                    }

                    cursorTicks = 20;
                    return;
                }

                return;

            // Codes 5 and -5 raise volume on the bar row in the same way as '6', and do nothing
            // elsewhere.
            case 5:

                if (scene == 2) {
                    if (menuPage == 3 && soundRow == 0) {
                        if (!GameState.soundOn) {
                            GameState.soundOn = true;
                        }

                        if (volume < 100) {
                            volume += 10;
                        }

                        SoundPlayer.setVolume(volume);
                        return;
                    }
                }

                return;

            case -5:

                if (scene == 2) {
                    if (menuPage == 3 && soundRow == 0) {
                        if (!GameState.soundOn) {
                            GameState.soundOn = true;
                        }

                        if (volume < 100) {
                            volume += 10;
                        }

                        SoundPlayer.setVolume(volume);
                        return;
                    }
                }

                return;

            // Codes 2 and -2 lower volume in the same way as '4', and do nothing elsewhere.
            case 2:

                if (scene == 2) {
                    if (menuPage == 3 && soundRow == 0) {
                        if (!GameState.soundOn) {
                            GameState.soundOn = true;
                        }

                        if (volume > 0) {
                            volume -= 10;
                        }

                        if (volume <= 0) {
                            SoundPlayer.stopSounds();
                            GameState.soundOn = false;
                        }

                        SoundPlayer.setVolume(volume);
                        return;
                    }
                }

                return;

            case -2:

                if (scene == 2) {
                    if (menuPage == 3 && soundRow == 0) {
                        if (!GameState.soundOn) {
                            GameState.soundOn = true;
                        }

                        if (volume > 0) {
                            volume -= 10;
                        }

                        if (volume <= 0) {
                            SoundPlayer.stopSounds();
                            GameState.soundOn = false;
                        }

                        SoundPlayer.setVolume(volume);
                        return;
                    }
                }

                return;

            case 51:

                if (scene == 5 && nameEntryStage == 0) {
                    if (nameBuffer.length() < 8 && (lastKey != 3 || lastKey == 3 && cursorTicks == 0)) {
                        lastKey = 3;
                        keyIndex = 0;
                        nameBuffer.append(keyChars3[keyIndex]);
                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8
                            && cursorTicks > 0) {
                        if (keyIndex < keyChars3.length - 1) {
                            keyIndex++;
                        } else {
                            keyIndex = 0;
                        }

                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars3[keyIndex]);
                    }

                    cursorTicks = 20;
                    return;
                }
                return;

            case -8:

                // Code -8 deletes in name entry, with the same window reset as the back key. In
                // every scene it also zeroes creditsPage.
                if (scene == 5 && nameEntryStage == 0 && nameBuffer.length() > 0) {
                    nameBuffer.setLength(nameBuffer.length() - 1);
                    cursorTicks = 0;
                }

                resetCredits();
                return;

            case -6:
            case 6:

                // Codes 6 and -6 move down. On the main page they shift the four-row window once
                // the selection passes item 3, so reaching item 4 sets topIndex to 1. Text pages
                // page forward, and the sound page moves to the mute row.
                if (scene == 2) {
                    if (menuPage == 0) {
                        if (menuIndex < mainMenuItems.length - 1) {
                            menuIndex = menuIndex + 1;

                            // scroll the visible window once the selection passes the fourth item
                            if (menuIndex > 3) {
                                topIndex++;
                                return;
                            }
                        }
                    } else if (menuPage == 1) {
                        // The last page index is (size - 1) / itemsPerPage, where itemsPerPage
                        // comes from the latest drawList call, so 16 lines at 7 per page allow
                        // pages 0 to 2.
                        if (listPage < (instructionLines.size() - 1) / itemsPerPage) {
                            listPage = listPage + 1;
                            return;
                        }
                    } else if (menuPage == 2) {
                        if (listPage < (controlLines.size() - 1) / itemsPerPage) {
                            listPage = listPage + 1;
                            return;
                        }
                    } else if (menuPage == 3) {
                        if (soundRow == 0) {
                            soundRow = 1;
                            return;
                        }
                    } else if (menuPage == 5) {
                        if (listPage < (topScoreLines.size() - 1) / itemsPerPage) {
                            listPage = listPage + 1;
                            return;
                        }
                    } else if (menuPage == 6) {
                        if (listPage < (creditLines.size() - 1) / itemsPerPage) {
                            listPage = listPage + 1;
                            return;
                        }
                    }
                } else if (scene == 3) {
                    if (menuPage == 0) {
                        if (menuIndex < pauseMenuItems.length - 1) {
                            menuIndex = menuIndex + 1;
                            return;
                        }
                    }

                } else if (scene == 5) {
                    // In scene 5 these keys page the submit text whatever the stage.
                    if (listPage < (submitLines.size() - 1) / itemsPerPage) {
                        listPage = listPage + 1;
                        return;
                    }
                }

                return;

            case -1:
            case 1:

                if (scene == 2) {

                    // Codes 1 and -1 move up. The main page stops at item 0 and pulls topIndex
                    // back while the selection is 3 or more. Text pages go back one page, the
                    // sound page returns to the bar row, and the pause page wraps to its last
                    // item.
                    if (menuPage == 0) {
                        if (menuIndex > 0) {
                            menuIndex--;
                        }

                        if (topIndex > 0 && menuIndex >= 3) {
                            topIndex--;
                            return;
                        }
                    } else if (menuPage == 1 || menuPage == 2 || menuPage == 5 || menuPage == 6) {
                        if (listPage > 0) {
                            listPage--;
                            return;
                        }
                    } else if (menuPage == 3 && soundRow == 1) {
                        soundRow = 0;
                        return;
                    }
                } else if (scene == 3) {
                    if (menuPage == 0) {
                        if (menuIndex > 0) {
                            menuIndex--;
                            return;
                        } else {
                            menuIndex = pauseMenuItems.length - 1;
                            return;
                        }
                    }

                } else if (scene == 5) {
                    if (listPage > 0) {
                        listPage--;
                        return;
                    }
                }

            default:
        }
    }

    /**
     * Draws a vertical menu with given names at a given co-ordinates
     * 
     * @param g <tt>Graphic</tt> object
     * @param items String array
     * @param x X-Axis
     * @param y Y-Axis
     * @param index int
     */
    final void drawMenu(Graphics g, String[] items, int x, int y, int index) {

        // Writes into the array that is passed, so the pause array's first entry is rewritten as
        // well as the main one.
        if (GameState.resumeState == 0) {
            items[0] = "START";
        } else if (GameState.resumeState == 1) {
            items[0] = "CONTINUE";
        }

        // Panels are drawn under the text: the right panel TOP|RIGHT at x 176, the left panel at y
        // 190, and four side strips 25 pixels apart from y 90.
        g.drawImage(rightPanel, 176, 70, 24);
        g.drawImage(leftPanel, 0, 190, 20);
        for (int i = 0; i < 4; i++) {
            g.drawImage(sidePanel, 0, 90 + (25 * i), 20);
        }

        if (scene == 2) {
            // Scene 2 shows four items from topIndex, 25 pixels apart: with y 93 they are drawn at
            // 93, 118, 143 and 168. items.length must be at least topIndex + 4.
            for (int i = topIndex; i < topIndex + 4; i++) {

                if (i == index) {
                    highlightFont.drawString(g, items[i], x, y + (i - topIndex) * 25, 33, true);
                } else {
                    normalFont.drawString(g, items[i], x, y + (i - topIndex) * 25, 33, true);
                }
            }

            return;
        }

        // Other scenes draw every item, still offset by topIndex.
        for (int i = 0; i < items.length; i++) {

            if (i == index) {
                highlightFont.drawString(g, items[i], x, y + (i - topIndex) * 25, 33, true);
            } else {
                normalFont.drawString(g, items[i], x, y + (i - topIndex) * 25, 33, true);
            }
        }
    }

    /**
     * Lines per page of the list drawn most recently by drawList. The paging keys divide by it, so
     * a list must be painted before its paging keys are used.
     */
    static int itemsPerPage;
    /**
     * Running y inside drawList, left just below the last line drawn.
     */
    static int listY;
    /**
     * scoreRequested is raised by the first '*' press on the hall-of-fame page, scoreThreadStarted
     * stops paint from starting a second task, and scoreDone ends the wait. The back key clears
     * all three.
     */
    static boolean scoreRequested;
    static boolean scoreThreadStarted;
    static boolean scoreDone;
    /**
     * Submission result flags, read by the scene-5 result screen.
     */
    static boolean submitAttempted;
    static boolean submitFinished;
    static boolean submitSucceeded;
    /**
     * Zero-based page of the text list on screen, reset by the back key.
     */
    static int     listPage;

    /**
     * Draws a scrollable vertical list with given names at a given co-ordinates
     * 
     * @param g <tt>Graphic</tt> object
     * @param lines <tt>Vector</tt> object
     * @param lpp int
     * @param v Vertical offset
     * @param horizOffset Horizontal offset
     * @param y Y-Axis
     * @param offset int
     */
    public static final void drawList(Graphics g, Vector lines, int lpp, int v, int horizOffset, int y, int offset) {

        // numPages is the last page index, not a count: 16 lines at lpp 7 give 2. startCount is
        // the first line of page offset, e.g. 7 for offset 1.
        int numPages = (lines.size() - 1) / lpp;
        int startCount = offset * lpp;
        itemsPerPage = lpp;
        listY = y;
        g.setFont(GameState.textFont);

        if (startCount + lpp < lines.size()) {
            for (int i = startCount; i < startCount + lpp; i++) {
                g.drawString(lines.elementAt(i).toString(), horizOffset, listY, 20);
                listY += v;
            }
        } else {
            for (int i = startCount; i < lines.size(); i++) {
                g.drawString(lines.elementAt(i).toString(), horizOffset, listY, 20);
                listY += v;
            }
        }

        // Arrows appear only with more than one page: down unless on the last page, up unless on
        // the first. An empty list gives numPages 0, because -1 / lpp truncates to 0, and draws
        // nothing.
        if (numPages != 0) {
            if (offset >= 0 && offset < numPages) {
                g.drawImage(GameState.arrowDownImage, 88, 196, 17);
            }

            if (offset > 0 && offset <= numPages) {
                g.drawImage(GameState.arrowUpImage, 88, 188, 17);
            }

        }
    }

    /**
     * Splits a string at a given width in to multiple strings
     * 
     * @param text String
     * @param width int
     */
    public static final Vector wrapText(String text, int width) {

        // A word ends at a space and keeps it. The word joins the current line while line plus
        // word measures under width - 10 in GameState.textFont, which is 160 for 170. Otherwise
        // the line is emitted and the word starts the next line.
        Vector lines = new Vector(0);
        int length = text.length();
        int index = 0;
        StringBuffer currentLine = new StringBuffer();
        StringBuffer currentWord = new StringBuffer();

        while (index < length) {

            char c = text.charAt(index);
            index++;

            // '^' emits the line so far even when it is empty, so '^^' yields a blank line. A word
            // still being built carries over, e.g. "Keys: ^4/LEFT" first yields the line "Keys: ".
            if (c == '^') {
                lines.addElement(currentLine.toString());
                currentLine.delete(0, currentLine.length());
                continue;
            }

            if (c != ' ') {
                currentWord.append(c);
                continue;
            }

            currentWord.append(c);

            // Width is checked only when a space closes a word, so a single word wider than the
            // limit still gets a line of its own.
            if (GameState.textFont.stringWidth(currentLine.toString() + currentWord.toString()) < width - 10) {
                currentLine.append(currentWord);
                currentWord.delete(0, currentWord.length());
                continue;
            }

            lines.addElement(currentLine.toString());
            currentLine.delete(0, currentLine.length());
            currentLine.append(currentWord);
            currentWord.delete(0, currentWord.length());

        }

        // The last word has no closing space, so it is placed here: joined to the line if the line
        // still fits, otherwise given its own line.
        String line = currentLine.toString() + currentWord.toString();

        if (GameState.textFont.stringWidth(line) < width - 10) {

            // The text must end with a character other than a space or '^'. Otherwise currentWord
            // is empty here and charAt(0) throws StringIndexOutOfBoundsException, as it also does
            // for an empty text.
            if (currentWord.charAt(0) == '^') {
                currentWord.deleteCharAt(0);
            }

            currentLine.append(currentWord);
            lines.addElement(currentLine.toString());
        } else {

            if (currentWord.charAt(0) == '^') {
                currentWord.deleteCharAt(0);
            }

            lines.addElement(currentLine.toString());
            lines.addElement(currentWord.toString());
        }

        return lines;
    }

    /**
     * Zeroes creditsPage. Called on the routes back to the main page and by code -8.
     */
    static final void resetCredits() {
        creditsPage = 0;
    }

    /**
     * Scene-5 background: loads the menu image on first use, draws the scrolling panel, the menu
     * image and the title, and moves panelY one step per call.
     */
    static final void drawBackground(Graphics g) {

        try {
            if (GameState.menuImage == null) {
                GameState.menuImage = Image.createImage("/intro/menu.png");
            }
        } catch (Exception ie) {
        }

        g.drawImage(scrollingPanel, 0, panelY, 20);
        g.drawImage(GameState.menuImage, 0, 10, 20);
        g.drawImage(menuTitle, 0, 0, 20);

        if (panelY > -100) {
            panelY -= 8;
        } else {
            panelY = 204;
        }

    };

    /**
     * Field initializers run before the constructor body, so these arrays and the text Vectors
     * exist before the first paint. Positions match scene-2 page numbers.
     */
    final String[]      mainMenuItems   = { "START", "INSTRUCTIONS", "CONTROLS", "SOUNDS",
            "TOP SCORE", "HALL OF FAME", "CREDITS", "EXIT"      };
    final String[]      pauseMenuItems  = { "CONTINUE", "NEW GAME", "MAIN MENU" };

    /**
     * Frames painted with the waiting message before the score task starts. Reset by the back key.
     */
    int                 waitTicks       = 0;

    /**
     * Wrapped page texts, filled in loading step 3 and paged by drawList.
     */
    Vector              instructionLines= new Vector();
    Vector              controlLines    = new Vector();
    Vector              topScoreLines   = new Vector();
    Vector              creditLines     = new Vector();
    Vector              submitLines     = new Vector();

    

    /**
     * Gathers parallel per-character tables, one entry for each code in chars, and passes them
     * with /menutext/text.png to BitmapFont.
     */
    public final void initTextFont() {
        byte[] widths = { 7, 5, 6, 6, 5, 5, 7, 6, 5, 7, 5, 4, 9, 7, 7, 4, 8, 5, 6, 7, 6, 5, 11, 7,
                6, 7, 6, 5, 5, 5, 5, 5, 5, 5, 1, 4, 5, 1, 7, 5, 5, 5, 5, 3, 4, 3, 5, 5, 7, 6, 6,
                4, 5, 3, 5, 5, 6, 5, 5, 6, 5, 5, 1, 5, 2, 1, 6, 1, 5, 3, 3, 5, 3, 9, 9, 5, 1, 2,
                7, 9, 9             };
        byte[] heights = { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 10, 8, 8, 8, 8, 8, 8, 8,
                8, 8, 6, 9, 6, 9, 6, 9, 9, 9, 8, 11, 9, 9, 6, 6, 6, 9, 9, 6, 6, 8, 6, 6, 6, 6, 9,
                6, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 3, 8, 2, 1, 8, 9, 8, 11, 11, 4, 1, 8, 9, 11, 5, 7,
                1, 9, 8              };
        // x restarts at 0 at entries 0, 26 and 52, the three groups that the loops below place on
        // separate rows.
        int[] x = { 0, 8, 14, 21, 28, 34, 40, 48, 55, 61, 69, 75, 80, 90, 98, 106, 111, 120, 126,
                133, 141, 148, 154, 166, 174, 181, 0, 7, 13, 19, 25, 31, 37, 43, 49, 51, 56, 62,
                64, 72, 78, 84, 90, 96, 100, 105, 109, 115, 121, 129, 136, 143, 0, 6, 10, 16, 22,
                29, 35, 41, 48, 54, 60, 62, 68, 71, 73, 80, 82, 88, 92, 96, 102, 106, 116, 126,
                132, 134, 137, 145, 155        };
        byte[] chars = { 65, 66, 67, 68, 69, 70, 71, 72, // ABCDEFGH
                73, 74, 75, 76, 77, 78, 79, 80, // IJKLMNOP
                81, 82, 83, 84, 85, 86, 87, 88, // QRSTUVWX
                89, 90, 97, 98, 99, 100, 101, 102, // YZabcdef
                103, 104, 105, 106, 107, 108, 109, 110, // ghijklmn
                111, 112, 113, 114, 115, 116, 117, 118, // opqrstuv
                119, 120, 121, 122, 48, 49, 50, 51, // wxyz0123
                52, 53, 54, 55, 56, 57, // 456789
                124, 63, 44, 46, 38, 33, 47, 40, // |?,.&!/(
                41, 42, 45, 35, 37, 36, 58, 59, // )*-#%$:;
                95, 64, 126        };

        int[] y = new int[ chars.length ];
        
        // The loops replace the table values for the first 80 entries. A to Z get y 1 and height
        // 11, a to z get y 12 and height 12, and entries 52 to 79 get y 24 and height 12. The last
        // entry, index 80, keeps y 0 and its table height.
        for ( int i = 0; i < 26; i++ ) {
          heights[ i       ] = 11;
          heights[ i + 26 ] = 12;

          y    [ i       ] = 1;
          y    [ i + 26 ] = 12;
        }

        // Other chars
        for ( int i = 0; i < 28; i++) {
          y    [ 52 + i ] = 24;
          heights[ 52 + i ] = 12;
        }

        new BitmapFont("/menutext/text.png", (byte) 13, chars, widths, heights, x,
                y, (byte) 62, (byte) 1, 176, 204);

        }

    /**
     * Menu fonts: 36 glyphs, A to Z then 0 to 9, each 8 by 8.
     */
    public final void initMenuFont() {

        byte[] widths = { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
                8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8        };
        byte[] heights = { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
                8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8        };
        // Letters start at x 80 and digits at x 0, 8 pixels apart.
        int[] x = { 80, 88, 96, 104, 112, 120, 128, 136, 144, 152, 160, 168, 176, 184, 192, 200,
                208, 216, 224, 232, 240, 248, 256, 264, 272, 280, 0, 8, 16, 24, 32, 40, 48, 56, 64,
                72        };
        byte[] chars = { 65, 66, 67, 68, 69, 70, 71, 72, // ABCDEFGH
                73, 74, 75, 76, 77, 78, 79, 80, // IJKLMNOP
                81, 82, 83, 84, 85, 86, 87, 88, // QRSTUVWX
                89, 90, 48, 49, 50, 51, 52, 53, // YZ012345
                54, 55, 56, 57        };
        
        // Both fonts share every table except the row: y holds 0 for highlightFont and z holds 8
        // for normalFont.
        int[] y=new int[ chars.length ];
        int[] z=new int[ chars.length ];
        
        for ( int i = 0; i < 36; i++ ) {
            y[ i ] = 0;
            z[ i ] = 8;
        }

        highlightFont = new BitmapFont( "/menutext/menufont.png", (byte) 8, chars, widths, heights, x, y, (byte) 62, (byte) 0, 176, 204 );
        normalFont = new BitmapFont( "/menutext/menufont.png", (byte) 8, chars, widths, heights, x, z, (byte) 62, (byte) 0, 176, 204 );
    }
    
    

}
