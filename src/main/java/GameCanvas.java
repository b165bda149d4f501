/*
 * Runs a tank-versus-aircraft shooter on the MIDP lcdui API. paint both advances and draws the
 * game, while keyPressed and keyReleased only change fields that the next paint call reads, such
 * as shoot, playerDir, scrollSpeed, nuke_flash and the screen flags. Screens follow a fixed path:
 * the map picker (mainScreen), then a briefing text (menuMode with plevel_show), where the select
 * key calls resetLevel and loads the scenery, then the step-by-step loader after each start from
 * the map, then gameplay. Gameplay lasts until the level clock, the boss or the last heart ends it
 * and a new text is put into missionList. Level, score, pause and stage state live in statics of
 * GameState, which GameMenuScreen, SoundPlayer and HighScores also use. Sprites are cut from
 * sheets by clipping to a target rectangle and drawing the whole sheet offset by a table entry,
 * while the spawn helpers, randomRange and collides supply the random positions and box tests that
 * the frame loop relies on.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main gameplay canvas — rendering, input handling, game loop.
public final class GameCanvas {

    // ═══════════════════════════════════════════════════════════════
    //  CONSTANTS
    // ═══════════════════════════════════════════════════════════════

    public int TANK1_TURRET     = 0;
    /**
     * Indices into the tankSprite tables. Tank 1 rows are cut from imageTank, tank 2 rows from
     * imageTank2 and tank 3 rows from imageTank3, so an index only makes sense with its own sheet.
     * Changing one means checking the x, y, w and h entries at that position in all four tables.
     */
    public int TANK1_BODY_A     = 1;
    public int TANK1_BODY_B     = 2;
    public int TANK1_GROUND_BG1 = 4;
    public int TANK1_GROUND_BG2 = 5;
    public int TANK2_BODY_A     = 6;
    public int TANK2_BODY_B     = 7;
    public int TANK2_TURRET     = 9;
    public int TANK2_GROUND_BG1 = 10;
    public int TANK2_GROUND_BG2 = 11;
    public int TANK3_TURRET     = 15;
    public int TANK3_BODY_A     = 12;
    public int TANK3_BODY_B     = 13;
    public int TANK3_BODY_C     = 14;

    /**
     * Four parallel tables with one source rectangle per index: x and y locate it in the sheet,
     * and w and h give its size, so all four must keep the same length. paint clips to a w x h box
     * at the target point and draws the sheet at the target minus (x, y). For TANK1_BODY_A, row 1
     * is (0, 1, 47, 9): the clip is 47 x 9 at (playerX, playerY), and imageTank is drawn at
     * (playerX, playerY - 1).
     */
    int[] tankSpriteX    = {47, 0, 0, 0, 48, 48, 0, 0, 0, 52, 52, 52, 0, 0, 0, 47, 47, 47};
    int[] tankSpriteY    = {0, 1, 11, 21, 21, 25, 0, 9, 18, 0, 20, 24, 1, 11, 21, 0, 22, 26};
    int[] tankSpriteW    = {49, 47, 47, 47, 44, 44, 52, 52, 52, 51, 44, 44, 47, 47, 47, 46, 44, 44};
    int[] tankSpriteH    = {17, 9, 9, 9, 3, 3, 8, 8, 8, 19, 3, 3, 9, 9, 9, 21, 3, 3};

    /**
     * DECO_0_IDX and the indices below name rows of the decoSprite tables. All of them are cut
     * from im_groundb4, whichever of the two ground sheets was loaded for the current bg.
     */
    public int DECO_0_IDX = 0;

    public int DECO_1_IDX = 1;
    public int DECO_2_IDX = 2;
    public int DECO_3_IDX = 3;
    public int DECO_4_IDX = 4;
    public int DECO_5_IDX = 5;

    /**
     * Six ground decoration rectangles in im_groundb4, read the same way as the tank tables. Row 4
     * is (37, 36, 16, 6), a 16 x 6 piece, and row 5 is the smallest at 8 x 5.
     */
    int[] decoSpriteX  = {0, 0, 37, 37, 37, 37};
    int[] decoSpriteY  = {0, 33, 0, 19, 36, 44};
    int[] decoSpriteW  = {37, 36, 27, 21, 16, 8};
    int[] decoSpriteH  = {32, 18, 19, 17, 6, 5};

    /**
     * Plane rectangles in the shared plane sheet, indexed by bonyType and tonkType. pickPlaneType
     * returns 0..5 and resetLevel starts with 2 and 3, so plane drawing reads rows 0..5. paint
     * takes x, w and h from a row, but it draws the sheet at the row's own y offset, so the cut
     * always starts at the top of the sheet for a left-flying plane and 17 px lower for a
     * right-flying one. The row's y only shifts where the plane lands on screen.
     */
    int[] planeSpriteX = {0, 44, 88, 131, 175, 217, 88, 325, 325};
    int[] planeSpriteY = {0, 0, 0, 0, 0, 0, 14, 0, 7};
    int[] planeSpriteW = {44, 44, 43, 43, 42, 42, 7, 54, 54};
    int[] planeSpriteH = {15, 15, 13, 13, 17, 17, 3, 6, 6};

    public int BOMB_SHELL_IDX = 5;
    /**
     * Rectangles in im_bullet. Only row BOMB_SHELL_IDX is read here, (16, 14, 5, 5), so each shell
     * shows as a 5 x 5 piece taken from (16, 14). The collision tests treat the same shell as 6 x
     * 6 or 10 x 10.
     */
    int[] bombSpriteX  = {0, 6, 12, 0, 8, 16};
    int[] bombSpriteY  = {0, 0, 0, 13, 13, 14};
    int[] bombSpriteW  = {6, 6, 14, 7, 7, 5};
    int[] bombSpriteH  = {12, 12, 5, 7, 7, 5};

    /**
     * Boss rectangles in im_boss. resetLevel picks row 0 for level 2, row 1 for level 4 and row 2
     * otherwise. Rows 3, 4 and 5 use the same columns lower in the sheet (y 90, 71 and 72 against
     * 20, 1 and 2); they are swapped in for one frame after each hit and for the wreck after the
     * kill. bossPartW of the current row also sets the right limit of the boss's travel and the
     * positions of its hit zones.
     */
    int[] bossPartX    = {0, 127, 258, 0, 127, 258};
    int[] bossPartY    = {20, 1, 2, 90, 71, 72};
    int[] bossPartW    = {126, 129, 126, 126, 129, 126};
    int[] bossPartH    = {50, 69, 68, 50, 59, 68};

    /**
     * Rows 0..2 (SHIELD_TANK*) are the tank drawn under the bubble while shieldActive. Rows 3..5
     * (BLINK_TANK*) are the overlay shown on even hitBlinkFrame values after a survivable hit. In
     * both cases the row is chosen by level band: levels 1-2, 3-4 and 5-6.
     */
    public int SHIELD_TANK1_IDX = 0;
    public int SHIELD_TANK2_IDX = 1;
    public int SHIELD_TANK3_IDX = 2;
    public int BLINK_TANK1_IDX = 3;
    public int BLINK_TANK2_IDX = 4;
    public int BLINK_TANK3_IDX = 5;

    /**
     * Rectangles in im_tankshield. Each blink row lies 29 px below its shield row, with the same x
     * and size.
     */
    int[] shieldSpriteX  = {0, 51, 103, 0, 51, 103};
    int[] shieldSpriteY  = {0, 0, 0, 29, 29, 29};
    int[] shieldSpriteW  = {51, 52, 47, 51, 52, 47};
    int[] shieldSpriteH  = {26, 26, 29, 26, 26, 29};

    /**
     * Rows of the hpBar tables, both cut from imageHud.
     */
    public int HUD_FRAME_IDX = 0;
    public int HEART_BAR_IDX = 1;

    /**
     * Row 0 is the 86 x 24 HUD frame, drawn flush with the top right corner at x 90. Row 1 is the
     * 54 x 5 heart strip found at y 26 of the HUD sheet; when drawn, its width is shared out at 18
     * px per heart.
     */
    int[] hpBarX  = {0, 0};
    int[] hpBarY  = {0, 26};
    int[] hpBarW  = {86, 54};
    int[] hpBarH  = {24, 5};

    // ═══════════════════════════════════════════════════════════════
    //  STATIC DATA
    // ═══════════════════════════════════════════════════════════════

    public static final String[] missionMessages = {
        "Captain Malcolm, border posts report that the enemy has launched a full scale attack. As the most skilled Tank Officer in the army, you have been chosen to lead 'Mission Jaguar' and wipe out the invading enemy air force. Destroy all enemy forces!",
        "Saddle up and get ready to take on the enemy aircrafts.",
        "Watch out for the enemy Squadron Leader.",
        "You have been given control of a T-702 Tank. Collect the special Nuke weapon and shellproof shields for safety.",
        "Beware of their Air Group Commander.",
        "Use your new T-707 tank to destroy the enemy formations.",
        "This is the final battle. Take out the enemy Air Marshal.",
        "Well fought! The nation is grateful for your heroic efforts!",
        "Mission Jaguar has failed! We are doomed!"
    };

    /**
     * Indexed by playerLevel - 1 on the map screen, so playerLevel must stay within 1..6 there.
     * missionMessages is indexed by playerLevel itself for the next briefing, with [7] and [8]
     * used for the campaign-complete and failure texts.
     */
    public String[] countryNames = {
        "NATVIA", "EITHUANIA", "ZAKISTAN", "TURKISTAN", "GINLAND", "MALTOVA"
    };

    // ═══════════════════════════════════════════════════════════════
    //  GAME STATE FIELDS
    // ═══════════════════════════════════════════════════════════════

    int playerDir;
    /**
     * Values 1 and 2 select the image paths loaded and the scenery branch paint draws. keyPressed
     * rolls it with randomRange on the map and briefing keys.
     */
    int bg = 1;
    /**
     * Frames since the last shot, capped at 4. A shot is taken only when it equals 4, and the shot
     * resets it to 0. The else-branch then counts 1, 2, 3 and 4 over the next four frames, so the
     * earliest next shot comes five frames later.
     */
    int bulletCooldown = 4;
    /**
     * Live projectiles. playerBulletVec holds PlayerBullet, enemyBulletVec holds Bomb, bombVec
     * holds Missile (the shield pickups) and nukeVec holds Nuke. Each loop casts its elements to
     * that type, so an element of another type would throw ClassCastException. resetLevel empties
     * all four lists.
     */
    Vector playerBulletVec = new Vector();
    Vector enemyBulletVec = new Vector();
    Vector bombVec = new Vector();
    Vector nukeVec = new Vector();
    /**
     * Loop cursors. Each holds whichever element its loop visited last and carries no meaning from
     * one frame to the next.
     */
    PlayerBullet pb;
    Bomb eb;
    Missile bb;
    Nuke nb;
    Image im_bullet;
    Image im_shieldpick;
    Image imageMaps;
    Image wing;

    /**
     * Direction of the first plane: 0 flies left from bony_x 276, which is 100 px past the right
     * edge, down to -100; 1 flies right from -100 back to 276. From level 3 on, a plane that
     * leaves on one side comes back in from that same side.
     */
    int bony_anim;
    int bony_x = 276;
    int bony_y = 40;
    /**
     * Same scheme for the second plane with a wider margin: tonksign_x runs between 376 and -200,
     * 200 px past either edge.
     */
    int tonk_anim;
    int tonksign_x = 376;
    int tonksign_y = 75;
    /**
     * Position of the third target, used by the shell loop and by the nuke sweep; paint does not
     * move it.
     */
    int bossSign_x = 426;
    int bossSign_y = 115;
    /**
     * Frame counters for the two planes, reused for several jobs: the six-frame blink after a
     * first hit, the six-frame explosion after a second, and during a boss fight, where bonyFrame
     * runs the death explosions and tonkFrame times the 10-frame wreck hold. The boss-kill paths
     * and resetLevel zero both.
     */
    int bonyFrame;
    int tonkFrame;
    /**
     * Player hit counter: it runs 0..5 for the blink or for the six explosion frames, then returns
     * to 0. keyPressed refuses to fire while it is non-zero.
     */
    int hitBlinkFrame;
    /**
     * Set by a shell hit and cleared when the blink or explosion finishes. While it is set, the
     * shell loop ignores further collisions with that target, so a plane takes at most one hit per
     * blink.
     */
    boolean bonyDestroyed;
    boolean tonkDestroyed;
    boolean bossSignDestroyed;
    /**
     * True from the frame an enemy shell reaches the tank until the blink or explosion ends.
     * Meanwhile no tank body is drawn, no shell is fired, no further bomb can hit, and pickups
     * cannot be collected.
     */
    boolean playerHit;
    /**
     * Current variants (0..2) of the three decoration layers. Each is rerolled when a wrap clears
     * its Set flag.
     */
    int bushDeco;
    int nukeDeco;
    int skyDeco;
    boolean bushDecoSet;
    /**
     * Firing points: the x at which each plane releases its shell, chosen by initRandomSpawns. The
     * _sign_y values match the planes' y positions, and the shell starts 5 px below them.
     */
    int bony_sign_x;
    int bony_sign_y = 40;
    int tonksign_sign_x;
    int tonksign_sign_y = 75;
    int bossSign_sign_x;
    /**
     * True once initRandomSpawns has rolled a firing point for the current pass. Each respawn
     * clears the plane's flag, and the next frame rolls a fresh point.
     */
    boolean bonysign;
    boolean tonksign;
    boolean bossSign;
    /**
     * Prevents a second shell on the same pass; cleared by the respawn.
     */
    boolean bonyFired;
    boolean tonkFired;
    int bushDecoRepeats = 0;

    /**
     * Static, so these outlive the canvas instance. heart is the lives count and is reset to 3
     * only by resetScore, so lives carry from level to level. nukeCount is the stock of nukes the
     * player can fire.
     */
    static Image im_nuke;
    static int heart = 3;
    static int nukeCount = 0;

    /**
     * Counts the same 40-frame ticks that timeLeft counts down, starting at 0 at the start of a
     * level. The HUD draws a 2 px marker at x 112 + timeElapsed, which reaches x 152 once all 40
     * ticks have passed.
     */
    int timeElapsed = 0;
    int randomTimer;
    Random random;
    /**
     * Plane speeds in px per frame. At the start of each gameplay frame paint sets 4 and 5 for
     * levels 1-3 and 5 and 6 for levels 4-5; level 6 keeps the values set before it.
     */
    int bony_speed = 3;
    int tonk_speed = 4;
    /**
     * x positions at which a pending shield pickup leaves the first or second plane. resetLevel
     * sets 200, past the right edge, and initRandomSpawns moves them near a firing point only when
     * that point lies in 31..149.
     */
    int shieldDropX1;
    int shieldDropX2;
    int shieldDropX3;
    /**
     * Set by the fire key and consumed by paint, which spawns the shell only when the cooldown and
     * the hit state allow. Otherwise it stays set, and the shot fires on a later frame.
     */
    boolean shoot;
    /**
     * Static tallies: shieldCount counts shield pickups and killCount counts destroyed planes.
     */
    static int shieldCount;
    static int killCount;
    boolean firstStart = true;
    /**
     * First visible line of missionList for drawScrollableList. The briefing branch forces it to 0
     * on every frame.
     */
    int listScroll;
    /**
     * Wrapped lines of the text on screen. Whenever a new text is chosen, the old Vector is
     * emptied with setSize(0) and replaced by a fresh result of GameMenuScreen.wrapText at width
     * 170.
     */
    Vector missionList = new Vector();
    /**
     * Level clock in 40-frame ticks, starting at 40. Reaching 0 ends levels 1, 3 and 5 and brings
     * on the boss on levels 2, 4 and 6. The shield and nuke rolls compare it with timerjuned* and
     * nukeTime.
     */
    int timeLeft = 40;

    // ═══════════════════════════════════════════════════════════════
    //  CANVAS FLAGS
    // ═══════════════════════════════════════════════════════════════

    static boolean mainScreen = true;
    /**
     * Static screen flags read by paint and keyPressed. mainScreen is the map picker, menuMode is
     * a text screen, and plevel_show marks that text as a briefing. gamePlay is set by the loader
     * when it finishes and cleared only when the map's select key starts a new run.
     */
    static boolean gamePlay = false;
    static boolean menuMode = true;
    static boolean plevel_show = true;
    static boolean missionFailed = false;
    static boolean missionComplete = false;

    /**
     * Frame counter cycling 0..1000. Its remainders pace the animations and timers: 2 for wings
     * and shield halves, 5 for the shield timer, 6 for the tank treads, 20 for boss volleys, 30
     * for boss turns and 40 for the level clock.
     */
    int countPlay;
    /**
     * Loader progress, 0..20. It advances one step per frame and adds 5 px to the progress bar per
     * step.
     */
    int startupStep;
    int unloadStep;
    /**
     * Chooses the loader work in the not-yet-playing branch: 0 loads resources, while 1 only
     * cycles unloadStep.
     */
    int startupPhase;
    int menuIndex;
    Image im_boss;
    /**
     * Selects the boss branch of the frame over the plane branch. It is set when timeLeft runs out
     * on levels 2, 4 and 6, and cleared by resetLevel and by keyPressed when a text screen is
     * left.
     */
    boolean bossActive = false;
    /**
     * Hits on each boss zone. At 15 a zone is finished: its bar disappears and it takes no further
     * hits.
     */
    int bossHitsCentre;
    int bossHitsLeft;
    int bossHitsRight;
    Image groundImage;
    Image groundFrontImage;
    Image im_sky1;
    Image im_sky2;
    Image im_sky3;
    Image im_sky4;
    Image mountainImage1;
    Image mountainImage2;
    Image imageHud;

    // scrolling layer positions
    public int bgX1 = 0;
    /**
     * Each layer is tiled by two 176 px copies: one position starts at 0 and its partner at 176.
     * paint keeps them 176 px apart by moving whichever copy leaves the screen to the right of the
     * other.
     */
    public int bgX2 = 176;
    public int bgX4 = 0;
    public int bgX5 = 176;
    public int bgX3 = 0;
    public int bgX6 = 176;
    public int cloudX1 = 0;
    public int cloudX2 = 176;
    public int bushX1 = 0;
    public int bushX2 = 176;
    public int nukeBgX1 = 0;
    public int nukeBgX2 = 176;
    public int skyX1 = 0;
    public int skyX2 = 176;

    Image imageTank;
    Image imageTank2;
    Image imageTank3;
    Image im_tsign;
    Image im_track;
    Image im_ebullet;
    Image im_bshield;
    Image im_bshield_f;
    Image im_tankshield;
    /**
     * 0, 1 or 2 for the tank01, tank02 or tank03 sheet, set by resetLevel together with the image.
     * PlayerBullet reads it to place the muzzle.
     */
    int tankType = 1;
    /**
     * Hits that destroy the current tank: 3, 4 or 5 from resetLevel, depending on the tank. The
     * hit that brings playerHits up to this value blows the tank up.
     */
    int playerHp = 3;
    Image im_groundb4;
    Image im_planekesh;
    Image im_esign;
    Image im_planekesh_f;
    /**
     * Hits taken by each target on this pass, capped at 2: one hit makes the plane blink, and the
     * second blows it up.
     */
    int bony_score;
    int tonk_score;
    int bossSign_score;
    /**
     * Hits the tank has taken. The hit that makes it equal playerHp runs the explosion and costs a
     * heart, and the next hit restarts the count at 1.
     */
    int playerHits;
    /**
     * shieldTimer counts 5-frame ticks while the bubble is up and drives the HUD shield bar.
     */
    boolean shieldActive = false;
    int shieldTimer;
    /**
     * Top-left corner of the bubble, 9 px left of and 21 px above the tank, updated on each frame
     * the shield is drawn. The shield hit boxes are measured from it.
     */
    int bshield_xx;
    int bshield_yy;
    /**
     * timeLeft values at which a shield drop may be rolled, set by resetLevel to 10..19, 20..29
     * and 30..39. Because timeLeft counts down, timerjuned3 comes up first.
     */
    int timerjuned;
    int timerjuned2;
    int timerjuned3;
    /**
     * Pending shield drop, assigned to one plane by the roll and cleared when that plane releases
     * it.
     */
    boolean shieldFromBony;
    boolean shieldFromTonk;
    /**
     * Latches the roll so it happens once per matching tick, since timeLeft keeps the same value
     * for 40 frames.
     */
    boolean shieldRolled;
    boolean nukeRolled;
    /**
     * nuke_flash drives the nuke sequence, and nuke_flash_frame counts its 10 white frames.
     */
    int nuke_flash_frame;
    boolean nuke_flash;
    /**
     * timeLeft value at which a nuke drop is rolled: 35 at the start of a level, then lowered by
     * 0..14 after each drop.
     */
    int nukeTime = 35;
    boolean nukeFromBony;
    boolean nukeFromTonk;
    /**
     * True while a nuke drop point (nukeDropX) is set. It is cleared when a nuke is caught or
     * falls off, so initNukeSpawn rolls a new point on the next frame.
     */
    boolean nuke_spawn;
    int nukeDropX;
    /**
     * Read by addScore to price a regular kill.
     */
    public int planeType;
    /**
     * Current row of the boss tables. resetLevel sets the starting row, and each hit swaps in the
     * matching row 3..5.
     */
    public int bossStage = 1;
    public int bossX = 50;
    public int bossY = 40;
    public int bossDirection = 1;
    /**
     * bombCount counts 30-frame turns. At 5 the boss stops moving sideways, and bombCount2 counts
     * 10 frames of 1 px vertical moves before both counters reset.
     */
    public int bombCount;
    public int bombCount2;
    /**
     * Counts 20-frame volleys. The tenth volley is skipped and the count restarts, so 9 of every
     * 10 volleys fire.
     */
    public int bossVolleyCount;
    /**
     * Direction of the vertical bob: true moves down and false moves up. It flips after each
     * 10-frame bob, so the boss goes 10 px down, and on the next bob 10 px up.
     */
    boolean bossWaveFlag = true;
    /**
     * True for the frame in which a boss hit landed. It stops the hit loop, and after drawing it
     * swaps bossStage back to its normal row.
     */
    boolean bossHitShown;
    /**
     * Vertical offset from playerY to the turret, set for each tread frame to a value from -13 to
     * -17. It also sets the top of the player's hit box. The starting 17 is replaced the first
     * time a tank is drawn.
     */
    public int turretOffset = 17;
    /**
     * Top-left corner of the tank. playerX moves 6 px per frame while playerDir asks for it.
     */
    public int playerX = 80;
    public int playerY = 180;
    /**
     * -100 or lower means no hit has been recorded; the first hit stores playerX here.
     */
    public int hitX = -100;
    public int nukeDecoRepeats;
    boolean nukeDecoSet;
    public int skyDecoRepeats;
    boolean skyDecoSet;
    public int scrollSpeed;
    /**
     * Plane type of each plane, 0..5, indexing the planeSprite tables. pickPlaneType rerolls it on
     * every respawn.
     */
    int bonyType;
    int tonkType;

    /**
     * Draws one frame and advances the whole game state, so every counter advanced here
     * (countPlay, hitBlinkFrame, bonyFrame, shieldTimer and the rest) counts frames. The screen is 176 x
     * 204. Every clipped blit restores the full-screen clip afterwards, because later draws assume
     * it. The branches in order are: map screen, briefing and end texts, resource loader, then
     * gameplay.
     */
    public final void paint(Graphics g) {
        // Map picker: shows the selected level's map, its country name and the arrows, then ends
        // the frame.
        if (mainScreen) {
            try {
                // The map sheet is loaded lazily. The briefing and loader branches null it, so it
                // is read again whenever the map screen returns.
                if (imageMaps == null) {
                    imageMaps = Image.createImage("/menutext/maps.png");
                }
            } catch (Exception exception) {
            }
            // Keeps the level clock at its full 40 ticks while the map is up.
            timeLeft = 40;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 176, 204);
            GameMenuScreen.drawTitleBackground(g);
            if (GameState.playerLevel <= GameState.maxStage) {
                // The sheet holds 70 x 46 map cells side by side, one per level. Shifting it by 70
                // * (playerLevel - 1) under a 70 x 46 clip at (55, 82) shows cell playerLevel - 1;
                // for example, level 3 draws the sheet at x -85.
                g.setClip(55, 82, 70, 46);
                g.drawImage(imageMaps, 55 - (GameState.playerLevel - 1) * 70, 82, 20);
                g.setClip(0, 0, 176, 204);
                g.setColor(0, 200, 0);
                GameMenuScreen.menuFont.drawString(g, countryNames[GameState.playerLevel - 1], 88, 190, 33, true);
            } else if (GameState.playerLevel > GameState.maxStage) {
                g.setClip(55, 82, 70, 46);
                // Locked levels (above maxStage) are drawn 46 px higher, so the clip shows the
                // second 46 px row of the sheet instead, and the name uses normalFont instead of
                // menuFont.
                g.drawImage(imageMaps, 55 - (GameState.playerLevel - 1) * 70, 36, 20);
                g.setClip(0, 0, 176, 204);
                g.setColor(0, 200, 0);
                GameMenuScreen.normalFont.drawString(g, countryNames[GameState.playerLevel - 1], 88, 190, 33, true);
            }
            // The left arrow appears from level 2 on and the right arrow below level 6, matching
            // the range that the left and right keys allow in keyPressed.
            if (GameState.playerLevel > 1) {
                g.drawImage(GameMenuScreen.arrowFocusImage, 10, 105, 20);
            }
            if (GameState.playerLevel < 6) {
                g.drawImage(GameMenuScreen.arrowImage, 150, 105, 20);
                return;
            }
        } else if (menuMode) {
            // A plain briefing (plevel_show) takes this branch. missionFailed, set when hearts run out,
            // and missionComplete, set after the stage 6 boss, take the lower one. All of them show
            // missionList with the joystick prompt. The two end screens also drop the background
            // images.
            if (!missionFailed && !missionComplete) {
                imageMaps = null;
                if (plevel_show) {
                    // Forced to 0 so the briefing always starts from its first line.
                    listScroll = 0;
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 204);
                    GameMenuScreen.drawTitleBackground(g);
                    g.setFont(GameState.labelFont);
                    g.drawImage(GameMenuScreen.pressJoystickImage, 88, 184, 17);
                    g.setColor(0, 200, 0);
                    GameMenuScreen.drawScrollableList(g, missionList, 10, 20, 7, 50, listScroll);
                    g.setColor(0, 0, 0);
                    g.setFont(GameState.labelFont);
                    return;
                }
            } else {
                if (missionFailed) {
                    // Nulling these makes loader step 0, which creates only missing images, load
                    // them again; it also drops the references while the end text is up.
                    groundImage = null;
                    groundFrontImage = null;
                    mountainImage1 = null;
                    mountainImage2 = null;
                    im_sky1 = null;
                    im_sky2 = null;
                    im_sky3 = null;
                    im_sky4 = null;
                    im_groundb4 = null;
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 204);
                    GameMenuScreen.drawTitleBackground(g);
                    g.setFont(GameState.labelFont);
                    g.drawImage(GameMenuScreen.pressJoystickImage, 88, 184, 17);
                    g.setColor(0, 200, 0);
                    GameMenuScreen.drawScrollableList(g, missionList, 10, 20, 7, 50, listScroll);
                    g.setColor(0, 0, 0);
                    return;
                }
                if (missionComplete) {
                    groundImage = null;
                    groundFrontImage = null;
                    mountainImage1 = null;
                    mountainImage2 = null;
                    im_sky1 = null;
                    im_sky2 = null;
                    im_sky3 = null;
                    im_sky4 = null;
                    im_groundb4 = null;
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 204);
                    GameMenuScreen.drawTitleBackground(g);
                    g.setFont(GameState.labelFont);
                    g.drawImage(GameMenuScreen.pressJoystickImage, 88, 184, 17);
                    g.setColor(0, 200, 0);
                    GameMenuScreen.drawScrollableList(g, missionList, 10, 20, 7, 50, listScroll);
                    g.setColor(0, 0, 0);
                    return;
                }
            }
        } else if (!mainScreen && !menuMode) {
            // Neither the map nor a text screen: this branch runs the loader until gamePlay
            // becomes true, then the game itself.
            imageMaps = null;
            if (!gamePlay) {
                try {
                    if (GameState.menuImage == null) {
                        GameState.menuImage = Image.createImage("/intro/menu.png");
                    }
                } catch (Exception exception) {
                }
                g.drawImage(GameState.menuImage, 0, 0, 20);
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 204);
                if (startupPhase == 0) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 204);
                    GameMenuScreen.drawTitleBackground(g);
                    g.setColor(0, 200, 0);
                    GameMenuScreen.drawScrollableList(g, missionList, 10, 20, 7, 50, listScroll);
                    g.setColor(0, 0, 0);
                }
                if (startupPhase == 0) {
                    // load resources one step per frame, showing a progress bar
                    try {
                        // Progress bar: a white 100 x 6 track at (40, 194) with a green fill of 5
                        // * startupStep px, so step 10 fills half of it and step 20 fills all of
                        // it.
                        g.setColor(255, 255, 255);
                        g.fillRect(40, 194, 100, 6);
                        g.setColor(0, 255, 0);
                        g.fillRect(40, 194, 5 * startupStep, 6);
                        // Steps 0..6 each load one group of images, skipping any that are already
                        // present. Steps 7..20 load nothing and only move the bar.
                        switch (startupStep) {
                            case 0:
                                if (imageHud == null) {
                                    imageHud = Image.createImage("/game/hud.png");
                                }
                                // bg 1 uses mountain images and three sky layers. bg 2 puts
                                // building images in the same two slots and adds im_sky4, which
                                // only the bg 2 draw branch reads.
                                if (bg == 1) {
                                    if (groundImage == null) {
                                        groundImage = Image.createImage("/game/bg1/ground.png");
                                    }
                                    if (groundFrontImage == null) {
                                        groundFrontImage = Image.createImage("/game/bg1/ground_f.png");
                                    }
                                    if (mountainImage1 == null) {
                                        mountainImage1 = Image.createImage("/game/bg1/mountain01.png");
                                    }
                                    if (mountainImage2 == null) {
                                        mountainImage2 = Image.createImage("/game/bg1/mountain02.png");
                                    }
                                    if (im_sky1 == null) {
                                        im_sky1 = Image.createImage("/game/bg1/sky01.png");
                                    }
                                    if (im_sky2 == null) {
                                        im_sky2 = Image.createImage("/game/bg1/sky02.png");
                                    }
                                    if (im_sky3 == null) {
                                        im_sky3 = Image.createImage("/game/bg1/sky03.png");
                                    }
                                    if (im_groundb4 == null) {
                                        im_groundb4 = Image.createImage("/game/4ground.png");
                                    }
                                    break;
                                }
                                if (bg == 2) {
                                    if (groundImage == null) {
                                        groundImage = Image.createImage("/game/bg2/ground.png");
                                    }
                                    if (groundFrontImage == null) {
                                        groundFrontImage = Image.createImage("/game/bg2/ground_f.png");
                                    }
                                    if (mountainImage1 == null) {
                                        mountainImage1 = Image.createImage("/game/bg2/build01.png");
                                    }
                                    if (mountainImage2 == null) {
                                        mountainImage2 = Image.createImage("/game/bg2/build02.png");
                                    }
                                    if (im_sky1 == null) {
                                        im_sky1 = Image.createImage("/game/bg2/sky01.png");
                                    }
                                    if (im_sky2 == null) {
                                        im_sky2 = Image.createImage("/game/bg2/sky02.png");
                                    }
                                    if (im_sky3 == null) {
                                        im_sky3 = Image.createImage("/game/bg2/sky03.png");
                                    }
                                    if (im_sky4 == null) {
                                        im_sky4 = Image.createImage("/game/bg2/sky04.png");
                                    }
                                    if (im_groundb4 == null) {
                                        im_groundb4 = Image.createImage("/game/4ground2.png");
                                    }
                                }
                                break;
                            case 1:
                                if (im_tsign == null) {
                                    im_tsign = Image.createImage("/game/explosion01.png");
                                }
                                if (im_tankshield == null) {
                                    im_tankshield = Image.createImage("/game/shield-tank.png");
                                }
                                break;
                            case 2:
                                if (im_bullet == null) {
                                    im_bullet = Image.createImage("/game/bullet1.png");
                                }
                                if (im_ebullet == null) {
                                    im_ebullet = Image.createImage("/game/enemybullet1.png");
                                }
                                break;
                            case 3:
                                // Both plane fields point at the same Image. The right-flying draw
                                // reaches its frames by drawing the sheet 17 px higher.
                                if (im_planekesh_f == null || im_planekesh == null) {
                                    im_planekesh_f = im_planekesh = Image.createImage("/game/plane.png");
                                }
                                if (wing == null) {
                                    wing = Image.createImage("/game/wings.png");
                                }
                                break;
                            case 4:
                                if (im_esign == null) {
                                    im_esign = Image.createImage("/game/explosion.png");
                                }
                                if (im_bshield == null) {
                                    im_bshield = Image.createImage("/game/shield.png");
                                }
                                if (im_bshield_f == null) {
                                    im_bshield_f = Image.createImage("/game/shield_f.png");
                                }
                                break;
                            case 5:
                                if (imageTank == null) {
                                    imageTank = Image.createImage("/game/tank01.png");
                                }
                                if (im_track == null) {
                                    im_track = Image.createImage("/game/print.png");
                                }
                                break;
                            case 6:
                                if (im_boss == null) {
                                    im_boss = Image.createImage("/game/levelboss.png");
                                }
                                if (im_shieldpick == null) {
                                    im_shieldpick = Image.createImage("/game/shieldpick.png");
                                }
                                if (im_nuke == null) {
                                    im_nuke = Image.createImage("/game/nuke.png");
                                }
                                break;
                            default:
                                break;
                        }
                        // Counting steps 0..20 takes 21 frames. On the frame where the step is 20,
                        // gamePlay is set, the pause is lifted and startupStep returns to 0 for
                        // the next load.
                        if (startupStep < 20) {
                            startupStep++;
                        } else if (startupStep == 20) {
                            gamePlay = true;
                            GameState.paused = false;
                            startupStep = 0;
                        }
                        return;
                    } catch (Exception exception) {
                        System.out.println("Error in canvaschange=0, creating = " + startupStep);
                        return;
                    }
                }
                // This phase loads and draws nothing more: unloadStep runs 1..10 and then returns
                // to 0.
                if (startupPhase == 1) {
                    try {
                        if (unloadStep < 10) {
                            unloadStep++;
                        } else if (unloadStep == 10) {
                            unloadStep = 0;
                        }
                        return;
                    } catch (Exception exception) {
                        System.out.println("Error in canvaschange=1, nulling = " + unloadStep);
                        return;
                    }
                }
            } else if (gamePlay) {
                // The menu background is released for as long as the game runs.
                GameState.menuImage = null;
                if (!GameState.paused) {
                    if (!nuke_flash) {
                        // Rolls a new firing point for each target whose flag a respawn has
                        // cleared. initRandomSpawns leaves alone any target whose point is still
                        // set.
                        if (!bonysign || !tonksign || !bossSign) {
                            initRandomSpawns();
                        }
                        if (!nuke_spawn) {
                            initNukeSpawn();
                        }
                        // A shot stops the tank: playerDir 3 matches neither move branch below, so
                        // the tank stays still until a direction key is pressed again.
                        if (shoot && bulletCooldown == 4 && !playerHit) {
                            playerBulletVec.addElement(new PlayerBullet());
                            playerDir = 3;
                            shoot = false;
                            bulletCooldown = 0;
                        } else if (bulletCooldown < 4) {
                            bulletCooldown++;
                        }
                        if (countPlay < 1000) {
                            countPlay++;
                        } else {
                            countPlay = 0;
                        }
                        // GameState.resumeState becomes 1 on each gameplay frame. keyPressed sets
                        // it back to 0 when an end screen returns to GameMenuScreen screenState 2.
                        GameState.resumeState = 1;
                        // Each gameplay frame starts from a black screen and redraws every layer.
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 176, 204);
                        if (GameState.playerLevel <= 3) {
                            bony_speed = 4;
                            tonk_speed = 5;
                        } else if (GameState.playerLevel < 6) {
                            bony_speed = 5;
                            tonk_speed = 6;
                        }
                        // Each layer pair moves at its own speed. scrollSpeed is -1, 0 or +1 from the
                        // left and right keys, and it slows or speeds every layer but the clouds
                        // by 1 px per frame.
                        bgX1 -= 6 + scrollSpeed;
                        bgX2 -= 6 + scrollSpeed;
                        bgX3 -= 3 + scrollSpeed;
                        bgX6 -= 3 + scrollSpeed;
                        bgX4 -= 2 + scrollSpeed;
                        bgX5 -= 2 + scrollSpeed;
                        bushX1 -= 4 + scrollSpeed;
                        bushX2 -= 4 + scrollSpeed;
                        nukeBgX1 -= 7 + scrollSpeed;
                        nukeBgX2 -= 7 + scrollSpeed;
                        skyX1 -= 5 + scrollSpeed;
                        skyX2 -= 5 + scrollSpeed;
                        cloudX1--;
                        cloudX2--;
                        // Wrap: a tile that has slid past -176 is moved to 176 px right of its
                        // partner. With the ground at 6 px per frame, bgX1 goes 0, -6, ..., -174,
                        // -180 while bgX2 reaches -4, so bgX1 becomes 172 and the pair stays
                        // seamless.
                        if (bgX1 < -176) {
                            bgX1 = bgX2 + 176;
                        }
                        if (bgX2 < -176) {
                            bgX2 = bgX1 + 176;
                        }
                        if (bgX3 < -176) {
                            bgX3 = bgX6 + 176;
                        }
                        if (bgX6 < -176) {
                            bgX6 = bgX3 + 176;
                        }
                        if (bgX4 < -176) {
                            bgX4 = bgX5 + 176;
                        }
                        if (bgX5 < -176) {
                            bgX5 = bgX4 + 176;
                        }
                        if (cloudX1 < -176) {
                            cloudX1 = cloudX2 + 176;
                        }
                        if (cloudX2 < -176) {
                            cloudX2 = cloudX1 + 176;
                        }
                        if (bushX1 < -176) {
                            bushX1 = bushX2 + 176;
                        }
                        if (bushX2 < -176) {
                            bushX2 = bushX1 + 176;
                            // Clearing the flag makes the block below roll a new bush variant.
                            // Because the decorations are drawn from bushX2, the new variant
                            // appears as that tile comes back in from the right. The nuke and sky
                            // layers do the same with nukeBgX2 and skyX1.
                            bushDecoSet = false;
                        }
                        if (nukeBgX1 < -176) {
                            nukeBgX1 = nukeBgX2 + 176;
                        }
                        if (nukeBgX2 < -176) {
                            nukeBgX2 = nukeBgX1 + 176;
                            nukeDecoSet = false;
                        }
                        if (skyX1 < -176) {
                            skyX1 = skyX2 + 176;
                            skyDecoSet = false;
                        }
                        if (skyX2 < -176) {
                            skyX2 = skyX1 + 176;
                        }
                        // Each decoration variant (0..2) is rolled once per wrap. bushDecoRepeats,
                        // nukeDecoRepeats and skyDecoRepeats count how many times in a row variant 1 came up, and
                        // reset on any other variant.
                        if (!bushDecoSet) {
                            // randomRange(3, 0) gives 0, 1 or 2.
                            bushDeco = randomRange(3, 0);
                            if (bushDeco == 1) {
                                bushDecoRepeats++;
                            } else {
                                bushDecoRepeats = 0;
                            }
                            bushDecoSet = true;
                        }
                        if (!nukeDecoSet) {
                            nukeDeco = randomRange(3, 0);
                            if (nukeDeco == 1) {
                                nukeDecoRepeats++;
                            } else {
                                nukeDecoRepeats = 0;
                            }
                            nukeDecoSet = true;
                        }
                        if (!skyDecoSet) {
                            skyDeco = randomRange(3, 0);
                            if (skyDeco == 1) {
                                skyDecoRepeats++;
                            } else {
                                skyDecoRepeats = 0;
                            }
                            skyDecoSet = true;
                        }
                        // Drawn back to front for bg 1: two cloud bands follow cloudX, sky03 stays
                        // fixed at y 138, and the ground strips sit at y 168. Anchor 20 (TOP |
                        // LEFT) places an image by its top-left corner. The mountain layers use 36
                        // (BOTTOM | LEFT), so their bottom edges rest on y 168 whatever their
                        // height.
                        if (bg == 1) {
                            g.drawImage(im_sky1, cloudX1, 0, 20);
                            g.drawImage(im_sky1, cloudX2, 0, 20);
                            g.drawImage(im_sky2, cloudX1, 102, 20);
                            g.drawImage(im_sky2, cloudX2, 102, 20);
                            g.drawImage(im_sky3, 0, 138, 20);
                            g.drawImage(groundImage, bgX1, 168, 20);
                            g.drawImage(groundFrontImage, bgX2, 168, 20);
                            g.drawImage(mountainImage1, bgX4, 168, 36);
                            g.drawImage(mountainImage1, bgX5, 168, 36);
                            g.drawImage(mountainImage2, bgX3, 168, 36);
                            g.drawImage(mountainImage2, bgX6, 168, 36);
                            // Ground decorations are cut out of im_groundb4, using the decoSprite
                            // tables as source rectangles. They are placed relative to bushX2, so
                            // they scroll with the bush layer.
                            if (bushDeco == 0) {
                                // Bush variant 0 puts the 16 x 6 DECO_4 piece at bushX2 + 150 and
                                // the DECO_3 piece at bushX2 + 120, both with their tops at y 170.
                                // Variant 1 moves the second piece to +80. Variant 2 swaps it for
                                // DECO_5 and lowers both pieces to y 172.
                                g.setClip(bushX2 + 150, 170, decoSpriteW[DECO_4_IDX], decoSpriteH[DECO_4_IDX]);
                                g.drawImage(im_groundb4, bushX2 + 150 - decoSpriteX[DECO_4_IDX], 170 - decoSpriteY[DECO_4_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                                g.setClip(bushX2 + 120, 170, decoSpriteW[DECO_3_IDX], decoSpriteH[DECO_3_IDX]);
                                g.drawImage(im_groundb4, bushX2 + 120 - decoSpriteX[DECO_3_IDX], 170 - decoSpriteY[DECO_3_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            } else if (bushDeco == 1) {
                                g.setClip(bushX2 + 150, 170, decoSpriteW[DECO_4_IDX], decoSpriteH[DECO_4_IDX]);
                                g.drawImage(im_groundb4, bushX2 + 150 - decoSpriteX[DECO_4_IDX], 170 - decoSpriteY[DECO_4_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                                g.setClip(bushX2 + 80, 170, decoSpriteW[DECO_3_IDX], decoSpriteH[DECO_3_IDX]);
                                g.drawImage(im_groundb4, bushX2 + 80 - decoSpriteX[DECO_3_IDX], 170 - decoSpriteY[DECO_3_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            } else if (bushDeco == 2) {
                                g.setClip(bushX2 + 150, 172, decoSpriteW[DECO_4_IDX], decoSpriteH[DECO_4_IDX]);
                                g.drawImage(im_groundb4, bushX2 + 150 - decoSpriteX[DECO_4_IDX], 172 - decoSpriteY[DECO_4_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                                g.setClip(bushX2 + 120, 172, decoSpriteW[DECO_5_IDX], decoSpriteH[DECO_5_IDX]);
                                g.drawImage(im_groundb4, bushX2 + 120 - decoSpriteX[DECO_5_IDX], 172 - decoSpriteY[DECO_5_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            }
                            // The sky-layer decorations come from the same ground sheet but are
                            // placed from skyX1, so they move at 5 px per frame while the bush
                            // pieces move at 4.
                            if (skyDeco == 0) {
                                g.setClip(skyX1 + 150, 170, decoSpriteW[DECO_3_IDX], decoSpriteH[DECO_3_IDX]);
                                g.drawImage(im_groundb4, skyX1 + 150 - decoSpriteX[DECO_3_IDX], 170 - decoSpriteY[DECO_3_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            } else if (skyDeco == 1) {
                                g.setClip(skyX1 + 140, 170, decoSpriteW[DECO_4_IDX], decoSpriteH[DECO_4_IDX]);
                                g.drawImage(im_groundb4, skyX1 + 140 - decoSpriteX[DECO_4_IDX], 170 - decoSpriteY[DECO_4_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            } else if (skyDeco == 2) {
                                g.setClip(skyX1 + 150, 170, decoSpriteW[DECO_5_IDX], decoSpriteH[DECO_5_IDX]);
                                g.drawImage(im_groundb4, skyX1 + 150 - decoSpriteX[DECO_5_IDX], 170 - decoSpriteY[DECO_5_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            }
                        } else if (bg == 2) {
                            // bg 2 tiles im_sky2 six times at 31 px steps per cloud tile, adds
                            // im_sky4 at y 147, and lets every sky band scroll with the clouds.
                            // The rest matches bg 1.
                            g.drawImage(im_sky1, cloudX1, 0, 20);
                            g.drawImage(im_sky1, cloudX2, 0, 20);
                            for (int i = 0; i < 6; i++) {
                                g.drawImage(im_sky2, cloudX1 + i * 31, 64, 20);
                                g.drawImage(im_sky2, cloudX2 + i * 31, 64, 20);
                            }
                            g.drawImage(im_sky3, cloudX1, 114, 20);
                            g.drawImage(im_sky3, cloudX2, 114, 20);
                            g.drawImage(im_sky4, cloudX1, 147, 20);
                            g.drawImage(im_sky4, cloudX2, 147, 20);
                            g.drawImage(groundImage, bgX1, 168, 20);
                            g.drawImage(groundFrontImage, bgX2, 168, 20);
                            g.drawImage(mountainImage1, bgX4, 168, 36);
                            g.drawImage(mountainImage1, bgX5, 168, 36);
                            g.drawImage(mountainImage2, bgX3, 168, 36);
                            g.drawImage(mountainImage2, bgX6, 168, 36);
                            if (bushDeco == 0) {
                                g.setClip(bushX2 + 150, 170, decoSpriteW[DECO_4_IDX], decoSpriteH[DECO_4_IDX]);
                                g.drawImage(im_groundb4, bushX2 + 150 - decoSpriteX[DECO_4_IDX], 170 - decoSpriteY[DECO_4_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                                g.setClip(bushX2 + 120, 170, decoSpriteW[DECO_3_IDX], decoSpriteH[DECO_3_IDX]);
                                g.drawImage(im_groundb4, bushX2 + 120 - decoSpriteX[DECO_3_IDX], 170 - decoSpriteY[DECO_3_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            } else if (bushDeco == 1) {
                                g.setClip(bushX2 + 150, 170, decoSpriteW[DECO_4_IDX], decoSpriteH[DECO_4_IDX]);
                                g.drawImage(im_groundb4, bushX2 + 150 - decoSpriteX[DECO_4_IDX], 170 - decoSpriteY[DECO_4_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                                g.setClip(bushX2 + 80, 170, decoSpriteW[DECO_3_IDX], decoSpriteH[DECO_3_IDX]);
                                g.drawImage(im_groundb4, bushX2 + 80 - decoSpriteX[DECO_3_IDX], 170 - decoSpriteY[DECO_3_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            } else if (bushDeco == 2) {
                                g.setClip(bushX2 + 150, 170, decoSpriteW[DECO_4_IDX], decoSpriteH[DECO_4_IDX]);
                                g.drawImage(im_groundb4, bushX2 + 150 - decoSpriteX[DECO_4_IDX], 170 - decoSpriteY[DECO_4_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                                g.setClip(bushX2 + 120, 170, decoSpriteW[DECO_5_IDX], decoSpriteH[DECO_5_IDX]);
                                g.drawImage(im_groundb4, bushX2 + 120 - decoSpriteX[DECO_5_IDX], 170 - decoSpriteY[DECO_5_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            }
                            if (skyDeco == 0) {
                                g.setClip(skyX1 + 150, 170, decoSpriteW[DECO_3_IDX], decoSpriteH[DECO_3_IDX]);
                                g.drawImage(im_groundb4, skyX1 + 150 - decoSpriteX[DECO_3_IDX], 170 - decoSpriteY[DECO_3_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            } else if (skyDeco == 1) {
                                g.setClip(skyX1 + 140, 170, decoSpriteW[DECO_4_IDX], decoSpriteH[DECO_4_IDX]);
                                g.drawImage(im_groundb4, skyX1 + 140 - decoSpriteX[DECO_4_IDX], 170 - decoSpriteY[DECO_4_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            } else if (skyDeco == 2) {
                                g.setClip(skyX1 + 150, 170, decoSpriteW[DECO_5_IDX], decoSpriteH[DECO_5_IDX]);
                                g.drawImage(im_groundb4, skyX1 + 150 - decoSpriteX[DECO_5_IDX], 170 - decoSpriteY[DECO_5_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            }
                        }
                        // Moves 6 px per frame while the left edge is above 0, or while the right
                        // edge (playerX + 45) is below 176. Because the test is made before the
                        // step, a tank starting at x 80 stops at -4 on the left and at 134 on the
                        // right.
                        if (playerX > 0 && playerDir == 1) {
                            playerX -= 6;
                        } else if (playerX + 45 < 176 && playerDir == 2) {
                            playerX += 6;
                        }
                        // Tread marks appear only on bg 1. im_track is tiled every 24 px from both
                        // ground positions, so the marks move with the ground. The clip keeps them
                        // to a 6 px strip running from the left edge to just behind the tank
                        // (width playerX + 6).
                        if (bg == 1 && tankType == 0) {
                            g.setClip(0, playerY + 5, playerX + 6, 6);
                            for (int i = 0; i < 10; i++) {
                                g.drawImage(im_track, bgX1 + i * 24, playerY + 6, 20);
                                g.drawImage(im_track, bgX2 + i * 24, playerY + 6, 20);
                            }
                            g.setClip(0, 0, 176, 204);
                        } else if (bg == 1 && tankType == 1) {
                            g.setClip(0, playerY + 8, playerX + 6, 6);
                            for (int i = 0; i < 10; i++) {
                                g.drawImage(im_track, bgX1 + i * 24, playerY + 8, 20);
                                g.drawImage(im_track, bgX2 + i * 24, playerY + 8, 20);
                            }
                            g.setClip(0, 0, 176, 204);
                        } else if (bg == 1 && tankType == 2) {
                            g.setClip(0, playerY + 8, playerX + 6, 6);
                            for (int i = 0; i < 10; i++) {
                                g.drawImage(im_track, bgX1 + i * 24, playerY + 8, 20);
                                g.drawImage(im_track, bgX2 + i * 24, playerY + 8, 20);
                            }
                            g.setClip(0, 0, 176, 204);
                        }
                        if (!shieldActive) {
                            if (!playerHit) {
                                if (GameState.playerLevel < 3) {
                                    if (bg == 1) {
                                        g.setClip(0, playerY + 5, playerX + 6, 6);
                                        for (int i = 0; i < 10; i++) {
                                            g.drawImage(im_track, bgX1 + i * 24, playerY + 6, 20);
                                            g.drawImage(im_track, bgX2 + i * 24, playerY + 6, 20);
                                        }
                                        g.setClip(0, 0, 176, 204);
                                    }
                                    // countPlay % 6 chooses the tread frame: remainders 1-2 show
                                    // body A with the turret at -17, 3-4 body B at -16, and 5 and
                                    // 0 body A again. With countPlay 9 the remainder is 3, so body
                                    // B is drawn and the turret drops 1 px. The other tanks use
                                    // the same phases.
                                    if (countPlay % 6 <= 2 && countPlay % 6 != 0) {
                                        g.setClip(playerX, playerY, tankSpriteW[TANK1_BODY_A], tankSpriteH[TANK1_BODY_A]);
                                        g.drawImage(imageTank, playerX - tankSpriteX[TANK1_BODY_A], playerY - tankSpriteY[TANK1_BODY_A], 20);
                                        g.setClip(0, 0, 176, 204);
                                        turretOffset = -17;
                                    } else if (countPlay % 6 <= 4 && countPlay % 6 != 0) {
                                        g.setClip(playerX, playerY, tankSpriteW[TANK1_BODY_B], tankSpriteH[TANK1_BODY_B]);
                                        g.drawImage(imageTank, playerX - tankSpriteX[TANK1_BODY_B], playerY - tankSpriteY[TANK1_BODY_B], 20);
                                        g.setClip(0, 0, 176, 204);
                                        turretOffset = -16;
                                    } else if (countPlay % 6 <= 5 || countPlay % 6 == 0) {
                                        g.setClip(playerX, playerY, tankSpriteW[TANK1_BODY_A], tankSpriteH[TANK1_BODY_A]);
                                        g.drawImage(imageTank, playerX - tankSpriteX[TANK1_BODY_A], playerY - tankSpriteY[TANK1_BODY_A], 20);
                                        g.setClip(0, 0, 176, 204);
                                        turretOffset = -17;
                                    }
                                    // The turret is drawn after the body so it overlaps it, 2 px
                                    // left of playerX and at playerY + turretOffset.
                                    g.setClip(playerX - 2, playerY + turretOffset, tankSpriteW[TANK1_TURRET], tankSpriteH[TANK1_TURRET]);
                                    g.drawImage(imageTank, playerX - tankSpriteX[TANK1_TURRET] - 2, playerY - tankSpriteY[TANK1_TURRET] + turretOffset, 20);
                                    g.setClip(0, 0, 176, 204);
                                    // A 3 px ground strip is drawn 9 px below playerY over the
                                    // lower body, cut from the row for the current scenery.
                                    if (bg == 1) {
                                        g.setClip(playerX, playerY + 9, tankSpriteW[TANK1_GROUND_BG1], tankSpriteH[TANK1_GROUND_BG1]);
                                        g.drawImage(imageTank, playerX - tankSpriteX[TANK1_GROUND_BG1], playerY - tankSpriteY[TANK1_GROUND_BG1] + 9, 20);
                                        g.setClip(0, 0, 176, 204);
                                    } else if (bg == 2) {
                                        g.setClip(playerX, playerY + 9, tankSpriteW[TANK1_GROUND_BG2], tankSpriteH[TANK1_GROUND_BG2]);
                                        g.drawImage(imageTank, playerX - tankSpriteX[TANK1_GROUND_BG2], playerY - tankSpriteY[TANK1_GROUND_BG2] + 9, 20);
                                        g.setClip(0, 0, 176, 204);
                                    }
                                } else if (GameState.playerLevel < 5) {
                                    // Levels 3-4 draw the tank02 sheet 5 px lower than tank 1,
                                    // with the turret 1 px right of playerX and the ground strip
                                    // 13 px down and 2 px in.
                                    if (countPlay % 6 <= 2 && countPlay % 6 != 0) {
                                        g.setClip(playerX, playerY + 5, tankSpriteW[TANK2_BODY_A], tankSpriteH[TANK2_BODY_A]);
                                        g.drawImage(imageTank2, playerX - tankSpriteX[TANK2_BODY_A], playerY - tankSpriteY[TANK2_BODY_A] + 5, 20);
                                        g.setClip(0, 0, 176, 204);
                                        turretOffset = -14;
                                    } else if (countPlay % 6 <= 4 && countPlay % 6 != 0) {
                                        g.setClip(playerX, playerY + 5, tankSpriteW[TANK2_BODY_B], tankSpriteH[TANK2_BODY_B]);
                                        g.drawImage(imageTank2, playerX - tankSpriteX[TANK2_BODY_B], playerY - tankSpriteY[TANK2_BODY_B] + 5, 20);
                                        g.setClip(0, 0, 176, 204);
                                        turretOffset = -13;
                                    } else if (countPlay % 6 <= 5 || countPlay % 6 == 0) {
                                        g.setClip(playerX, playerY + 5, tankSpriteW[TANK2_BODY_A], tankSpriteH[TANK2_BODY_A]);
                                        g.drawImage(imageTank2, playerX - tankSpriteX[TANK2_BODY_A], playerY - tankSpriteY[TANK2_BODY_A] + 5, 20);
                                        g.setClip(0, 0, 176, 204);
                                        turretOffset = -13;
                                    }
                                    g.setClip(playerX + 1, playerY + turretOffset, tankSpriteW[TANK2_TURRET], tankSpriteH[TANK2_TURRET]);
                                    g.drawImage(imageTank2, playerX - tankSpriteX[TANK2_TURRET] + 1, playerY - tankSpriteY[TANK2_TURRET] + turretOffset, 20);
                                    g.setClip(0, 0, 176, 204);
                                    if (bg == 1) {
                                        g.setClip(playerX + 2, playerY + 13, tankSpriteW[TANK2_GROUND_BG1], tankSpriteH[TANK2_GROUND_BG1]);
                                        g.drawImage(imageTank2, playerX - tankSpriteX[TANK2_GROUND_BG1] + 2, playerY - tankSpriteY[TANK2_GROUND_BG1] + 13, 20);
                                        g.setClip(0, 0, 176, 204);
                                    } else if (bg == 2) {
                                        g.setClip(playerX + 2, playerY + 13, tankSpriteW[TANK2_GROUND_BG2], tankSpriteH[TANK2_GROUND_BG2]);
                                        g.drawImage(imageTank2, playerX - tankSpriteX[TANK2_GROUND_BG2] + 2, playerY - tankSpriteY[TANK2_GROUND_BG2] + 13, 20);
                                        g.setClip(0, 0, 176, 204);
                                    }
                                } else {
                                    if (bg == 1) {
                                        g.setClip(0, playerY + 5, playerX + 6, 6);
                                        for (int i = 0; i < 10; i++) {
                                            g.drawImage(im_track, bgX1 + i * 24, playerY + 6, 20);
                                            g.drawImage(im_track, bgX2 + i * 24, playerY + 6, 20);
                                        }
                                        g.setClip(0, 0, 176, 204);
                                    }
                                    // Levels 5-6 use three body frames (A, B and C) and no ground
                                    // strip.
                                    if (countPlay % 6 <= 2 && countPlay % 6 != 0) {
                                        g.setClip(playerX, playerY + 5, tankSpriteW[TANK3_BODY_A], tankSpriteH[TANK3_BODY_A]);
                                        g.drawImage(imageTank3, playerX - tankSpriteX[TANK3_BODY_A], playerY - tankSpriteY[TANK3_BODY_A] + 5, 20);
                                        g.setClip(0, 0, 176, 204);
                                        turretOffset = -16;
                                    } else if (countPlay % 6 <= 4 && countPlay % 6 != 0) {
                                        g.setClip(playerX, playerY + 5, tankSpriteW[TANK3_BODY_B], tankSpriteH[TANK3_BODY_B]);
                                        g.drawImage(imageTank3, playerX - tankSpriteX[TANK3_BODY_B], playerY - tankSpriteY[TANK3_BODY_B] + 5, 20);
                                        g.setClip(0, 0, 176, 204);
                                        turretOffset = -15;
                                    } else if (countPlay % 6 <= 5 || countPlay % 6 == 0) {
                                        g.setClip(playerX, playerY + 5, tankSpriteW[TANK3_BODY_C], tankSpriteH[TANK3_BODY_C]);
                                        g.drawImage(imageTank3, playerX - tankSpriteX[TANK3_BODY_C], playerY - tankSpriteY[TANK3_BODY_C] + 5, 20);
                                        g.setClip(0, 0, 176, 204);
                                        turretOffset = -15;
                                    }
                                    g.setClip(playerX, playerY + turretOffset, tankSpriteW[TANK3_TURRET], tankSpriteH[TANK3_TURRET]);
                                    g.drawImage(imageTank3, playerX - tankSpriteX[TANK3_TURRET], playerY - tankSpriteY[TANK3_TURRET] + turretOffset, 20);
                                    g.setClip(0, 0, 176, 204);
                                }
                            } else if (playerHit) {
                                // A hit below playerHp is survivable. The shield sprite for the
                                // current tank is drawn on even hitBlinkFrame values (0, 2, 4), and the
                                // hit state ends after six frames.
                                if (playerHits < playerHp) {
                                    // blink the tank after a hit
                                    if (hitBlinkFrame % 2 == 0) {
                                        if (GameState.playerLevel < 3) {
                                            g.setClip(playerX - 2, playerY + turretOffset, shieldSpriteW[BLINK_TANK1_IDX], shieldSpriteH[BLINK_TANK1_IDX]);
                                            g.drawImage(im_tankshield, playerX - shieldSpriteX[BLINK_TANK1_IDX] - 2, playerY + turretOffset - shieldSpriteY[BLINK_TANK1_IDX], 20);
                                            g.setClip(0, 0, 176, 204);
                                        } else if (GameState.playerLevel < 5) {
                                            g.setClip(playerX, playerY + turretOffset, shieldSpriteW[BLINK_TANK2_IDX], shieldSpriteH[BLINK_TANK2_IDX]);
                                            g.drawImage(im_tankshield, playerX - shieldSpriteX[BLINK_TANK2_IDX], playerY + turretOffset - shieldSpriteY[BLINK_TANK2_IDX], 20);
                                            g.setClip(0, 0, 176, 204);
                                        } else {
                                            g.setClip(playerX, playerY + turretOffset, shieldSpriteW[BLINK_TANK3_IDX], shieldSpriteH[BLINK_TANK3_IDX]);
                                            g.drawImage(im_tankshield, playerX - shieldSpriteX[BLINK_TANK3_IDX], playerY + turretOffset - shieldSpriteY[BLINK_TANK3_IDX], 20);
                                            g.setClip(0, 0, 176, 204);
                                        }
                                    }
                                    // The blink runs through hitBlinkFrame 0..5, six frames. The
                                    // tank body is not drawn meanwhile, so it shows only as the
                                    // overlay on every other frame. At the end playerDir is
                                    // zeroed, so a held move key must be pressed again.
                                    if (hitBlinkFrame < 5) {
                                        hitBlinkFrame++;
                                    } else {
                                        playerHit = false;
                                        hitBlinkFrame = 0;
                                        playerDir = 0;
                                    }
                                } else if (playerHits == playerHp) {
                                    // tank destroyed: play explosion, then lose a life
                                    if (hitBlinkFrame < 5) {
                                        // im_tsign is a strip of 38 px wide frames. Shifting it by
                                        // 38 * hitBlinkFrame under a 38 x 47 clip shows frame hitBlinkFrame,
                                        // which runs from 0 to 5.
                                        g.setClip(playerX, playerY - 30, 38, 47);
                                        g.drawImage(im_tsign, playerX - 38 * hitBlinkFrame, playerY - 30, 20);
                                        g.setClip(0, 0, 176, 204);
                                        hitBlinkFrame++;
                                    } else {
                                        // On the sixth frame, sound 0 replaces whatever was
                                        // playing. playerHits keeps its value, so the next hit
                                        // finds it equal to playerHp and starts the count again at
                                        // 1.
                                        SoundPlayer.stopSounds();
                                        SoundPlayer.playSound(0);
                                        g.setClip(playerX, playerY - 30, 38, 47);
                                        g.drawImage(im_tsign, playerX - 38 * hitBlinkFrame, playerY - 30, 20);
                                        g.setClip(0, 0, 176, 204);
                                        hitBlinkFrame = 0;
                                        playerHit = false;
                                        playerDir = 0;
                                        heart--;
                                    }
                                }
                            }
                        } else if (shieldActive) {
                            // The bubble is two 33 px halves of im_bshield and im_bshield_f, drawn
                            // at the same origin. The clips take columns 0..32 of one sheet and
                            // columns from 33 on of the other, and the two sheets swap roles every
                            // frame.
                            bshield_xx = playerX - 9;
                            bshield_yy = playerY - 21;
                            if (countPlay % 2 == 0) {
                                g.setClip(bshield_xx, bshield_yy, 33, 38);
                                g.drawImage(im_bshield, bshield_xx, bshield_yy, 20);
                                g.setClip(0, 0, 176, 204);
                                g.setClip(bshield_xx + 33, bshield_yy, 33, 38);
                                g.drawImage(im_bshield_f, bshield_xx, bshield_yy, 20);
                                g.setClip(0, 0, 176, 204);
                            } else {
                                g.setClip(bshield_xx, bshield_yy, 33, 38);
                                g.drawImage(im_bshield_f, bshield_xx, bshield_yy, 20);
                                g.setClip(0, 0, 176, 204);
                                g.setClip(bshield_xx + 33, bshield_yy, 38, 55);
                                g.drawImage(im_bshield, bshield_xx, bshield_yy, 20);
                                g.setClip(0, 0, 176, 204);
                            }
                            // The tank under the bubble comes from the shield sheet, with the row
                            // chosen by level band, 2 px below the turret line.
                            if (GameState.playerLevel < 3) {
                                g.setClip(playerX, playerY + turretOffset + 2, shieldSpriteW[SHIELD_TANK1_IDX], shieldSpriteH[SHIELD_TANK1_IDX]);
                                g.drawImage(im_tankshield, playerX, playerY + turretOffset + 2, 20);
                                g.setClip(0, 0, 176, 204);
                            } else if (GameState.playerLevel < 5) {
                                g.setClip(playerX, playerY + turretOffset + 2, shieldSpriteW[SHIELD_TANK2_IDX], shieldSpriteH[SHIELD_TANK2_IDX]);
                                g.drawImage(im_tankshield, playerX - shieldSpriteX[SHIELD_TANK2_IDX], playerY + turretOffset + 2, 20);
                                g.setClip(0, 0, 176, 204);
                            } else {
                                g.setClip(playerX, playerY + turretOffset + 2, shieldSpriteW[SHIELD_TANK3_IDX], shieldSpriteH[SHIELD_TANK3_IDX]);
                                g.drawImage(im_tankshield, playerX - shieldSpriteX[SHIELD_TANK3_IDX], playerY + turretOffset + 2, 20);
                                g.setClip(0, 0, 176, 204);
                            }
                        }
                        if (bossActive) {
                            // Hit registration runs before the shells move. At most one hit counts
                            // per frame: once bossHitShown is set, i jumps past the end and the
                            // loop stops.
                            for (int i = 0; i < playerBulletVec.size(); i++) {
                                pb = (PlayerBullet) playerBulletVec.elementAt(i);
                                // The stage 2 and 6 boss has a 10 px strip just left of its sprite
                                // centre. The stage 4 and 6 boss has two 20 px zones, 10 px from
                                // the left edge and 40 px from the right edge. Each zone takes 15
                                // hits, counted in bossHitsCentre, bossHitsLeft and bossHitsRight.
                                if (!bossHitShown) {
                                    // For row 0, 126 px wide, the centre zone spans offsets 53..63
                                    // from bossX, since it starts at 126 / 2 - 10.
                                    if ((GameState.playerLevel == 2 || GameState.playerLevel == 6) && bossHitsCentre < 15
                                            && collides(pb.x, pb.y, 6, 6, bossX + bossPartW[bossStage] / 2 - 10, bossY, 10, bossPartH[bossStage])) {
                                        // A counted hit parks the shell at y -10 so the move loop
                                        // drops it this frame. It also switches bossStage to its
                                        // hit row (0 to 3, 1 to 4, 2 to 5) until the boss is
                                        // drawn.
                                        bossHitShown = true;
                                        pb.y = -10;
                                        if (bossStage == 0) {
                                            bossStage = 3;
                                        } else if (bossStage == 1) {
                                            bossStage = 4;
                                        } else {
                                            bossStage = 5;
                                        }
                                        bossHitsCentre++;
                                    }
                                    if (GameState.playerLevel == 4 || GameState.playerLevel == 6) {
                                        if (bossHitsLeft < 15 && collides(pb.x, pb.y, 6, 6, bossX + 10, bossY, 20, bossPartH[bossStage])) {
                                            bossHitShown = true;
                                            pb.y = -10;
                                            if (bossStage == 0) {
                                                bossStage = 3;
                                            } else if (bossStage == 1) {
                                                bossStage = 4;
                                            } else {
                                                bossStage = 5;
                                            }
                                            bossHitsLeft++;
                                        }
                                        // The right zone starts 40 px left of the boss's right
                                        // edge. With row 1, 129 px wide, it covers offsets
                                        // 89..109, while the left zone always covers 10..30.
                                        if (bossHitsRight < 15 && collides(pb.x, pb.y, 6, 6, bossX + bossPartW[bossStage] - 40, bossY, 20, bossPartH[bossStage])) {
                                            bossHitShown = true;
                                            pb.y = -10;
                                            if (bossStage == 0) {
                                                bossStage = 3;
                                            } else if (bossStage == 1) {
                                                bossStage = 4;
                                            } else {
                                                bossStage = 5;
                                            }
                                            bossHitsRight++;
                                        }
                                    }
                                } else {
                                    i = playerBulletVec.size() + 1;
                                }
                            }
                            // Shells climb 8 px per frame and are removed once y is 0 or less; i--
                            // revisits the index that removeElementAt has just filled. While the
                            // shield is up, a shell is drawn only after it has risen above the
                            // bubble's top.
                            for (int i = 0; i < playerBulletVec.size(); i++) {
                                pb = (PlayerBullet) playerBulletVec.elementAt(i);
                                if (pb.y > 0) {
                                    pb.y -= 8;
                                    if (!shieldActive) {
                                        // BOMB_SHELL_IDX (5) selects the bomb-table
                                        // rectangle used for the player shell.
                                        g.setClip(pb.x, pb.y, bombSpriteW[BOMB_SHELL_IDX], bombSpriteH[BOMB_SHELL_IDX]);
                                        g.drawImage(im_bullet, pb.x - bombSpriteX[BOMB_SHELL_IDX], pb.y - bombSpriteY[BOMB_SHELL_IDX], 20);
                                        g.setClip(0, 0, 176, 204);
                                    } else if (shieldActive && pb.y < bshield_yy) {
                                        g.setClip(pb.x, pb.y, bombSpriteW[BOMB_SHELL_IDX], bombSpriteH[BOMB_SHELL_IDX]);
                                        g.drawImage(im_bullet, pb.x - bombSpriteX[BOMB_SHELL_IDX], pb.y - bombSpriteY[BOMB_SHELL_IDX], 20);
                                        g.setClip(0, 0, 176, 204);
                                    }
                                } else {
                                    playerBulletVec.removeElementAt(i);
                                    i--;
                                }
                            }
                            // Every 30 frames the boss picks direction 1 (left) or 2 (right) and
                            // counts a turn. On the fifth turn the vertical bob replaces the
                            // sideways motion, so roughly every 150 frames the boss moves 10 px
                            // down or 10 px up.
                            if (countPlay % 30 == 0) {
                                bossDirection = randomRange(2, 1);
                                bombCount++;
                            }
                            if (bombCount == 5) {
                                if (bossWaveFlag) {
                                    bossY++;
                                } else if (!bossWaveFlag) {
                                    bossY--;
                                }
                                bombCount2++;
                                if (bombCount2 == 10) {
                                    bombCount = 0;
                                    bombCount2 = 0;
                                    bossWaveFlag = !bossWaveFlag;
                                }
                            } else if (bossDirection == 1 && bossX > 0) {
                                bossX -= 2;
                            } else if (bossDirection == 2 && bossX + bossPartW[bossStage] <= 176) {
                                bossX += 2;
                            } else if (bossDirection == 1) {
                                bossDirection = 2;
                            } else {
                                bossDirection = 1;
                            }
                            // Every 20 frames the boss drops two bombs, from bossX + 20 and from
                            // bossX + 110, 40 px below its top.
                            if (countPlay % 20 == 0) {
                                bossVolleyCount++;
                                if (bossVolleyCount != 10) {
                                    enemyBulletVec.addElement(new Bomb(this, bossX + 20, bossY + 40));
                                    enemyBulletVec.addElement(new Bomb(this, bossX + 130 - 20, bossY + 40));
                                } else {
                                    bossVolleyCount = 0;
                                }
                            }
                            // Bombs fall 4 px per frame on levels 1-2 and 5 px on levels 3-6. A
                            // bomb that reaches y 174 bursts on the ground, unless the player is
                            // mid-hit, and is removed.
                            for (int i = 0; i < enemyBulletVec.size(); i++) {
                                eb = (Bomb) enemyBulletVec.elementAt(i);
                                if (eb.y < 174) {
                                    if (GameState.playerLevel < 3) {
                                        eb.y += 4;
                                    } else if (GameState.playerLevel <= 6) {
                                        eb.y += 5;
                                    } else {
                                        eb.y += 8;
                                    }
                                    g.drawImage(im_ebullet, eb.x, eb.y, 20);
                                } else {
                                    if (!playerHit) {
                                        g.drawImage(im_ebullet, eb.x, eb.y, 20);
                                        g.setClip(eb.x - 8, eb.y - 8, 16, 16);
                                        // The burst shows the 16 x 16 area at (16, 12) of
                                        // im_esign, centred on the bomb.
                                        g.drawImage(im_esign, eb.x - 16 - 8, eb.y - 12 - 8, 20);
                                        g.setClip(0, 0, 176, 204);
                                    }
                                    enemyBulletVec.removeElementAt(i);
                                    i--;
                                }
                            }
                            for (int i = 0; i < enemyBulletVec.size(); i++) {
                                eb = (Bomb) enemyBulletVec.elementAt(i);
                                if (shieldActive) {
                                    // With the shield up, a bomb between bshield_xx - 10 and
                                    // bshield_xx + 79 that is lower than 5 px above the bubble
                                    // bursts and is removed. Without it, a bomb between playerX -
                                    // 10 and playerX + 49 that has dropped below the turret line
                                    // hits the player.
                                    if (eb.x >= bshield_xx - 10 && eb.x < bshield_xx + 80 && eb.y > bshield_yy - 5) {
                                        g.setClip(eb.x - 8, eb.y - 8, 16, 16);
                                        g.drawImage(im_esign, eb.x - 16 - 8, eb.y - 12 - 8, 20);
                                        g.setClip(0, 0, 176, 204);
                                        enemyBulletVec.removeElementAt(i);
                                        i--;
                                    }
                                } else if (!playerHit && eb.x >= playerX - 10 && eb.x < playerX + 50 && eb.y > playerY + turretOffset) {
                                    playerHit = true;
                                    // playerHits counts 1..playerHp. If the last sequence ended in
                                    // an explosion, the count is still at playerHp, so this hit
                                    // restarts it at 1.
                                    if (playerHits < playerHp) {
                                        playerHits++;
                                    } else {
                                        playerHits = 1;
                                    }
                                    if (hitX <= -100) {
                                        hitX = playerX;
                                    }
                                    // Moved to y 500 so the next frame's fall loop removes it. The
                                    // burst is skipped while the hit lasts.
                                    eb.y = 500;
                                }
                            }
                            // The boss is drawn after the bombs, so it covers any bomb still near
                            // its bottom edge.
                            g.setClip(bossX, bossY, bossPartW[bossStage], bossPartH[bossStage]);
                            g.drawImage(im_boss, bossX - bossPartX[bossStage], bossY - bossPartY[bossStage], 20);
                            g.setClip(0, 0, 176, 204);
                            // Restores the normal row after drawing, so each hit shows the hit row
                            // for exactly one frame.
                            if (bossHitShown) {
                                if (bossStage == 3) {
                                    bossStage = 0;
                                } else if (bossStage == 4) {
                                    bossStage = 1;
                                } else {
                                    bossStage = 2;
                                }
                                bossHitShown = false;
                            }
                            // Out of hearts: the failure text replaces the list, and menuMode
                            // sends the next frames to the end screen.
                            if (heart <= 0) {
                                menuMode = true;
                                missionFailed = true;
                                missionList.setSize(0);
                                missionList = GameMenuScreen.wrapText(missionMessages[8], 170);
                            } else if (GameState.playerLevel == 2) {
                                // Level 2 death, once all 15 centre hits have landed. bonyFrame
                                // 0..5 shows two 48 x 40 explosion frames side by side, with the
                                // sound at frame 5. tonkFrame then holds hit row 3 for 10 frames
                                // before the level advances, and addScore runs with bossStage 3,
                                // paying 100.
                                if (bossHitsCentre == 15) {
                                    if (bonyFrame < 6) {
                                        g.setClip(bossX + 70, bossY + 5, 48, 40);
                                        g.drawImage(im_esign, bossX + 70 - bonyFrame * 48, bossY + 5, 20);
                                        g.setClip(0, 0, 176, 204);
                                        g.setClip(bossX + 10, bossY + 5, 48, 40);
                                        g.drawImage(im_esign, bossX + 10 - bonyFrame * 48, bossY + 5, 20);
                                        g.setClip(0, 0, 176, 204);
                                        bonyFrame++;
                                        if (bonyFrame == 5) {
                                            SoundPlayer.stopSounds();
                                            SoundPlayer.playSound(0);
                                        }
                                    } else if (tonkFrame < 10) {
                                        bossStage = 3;
                                        g.setClip(bossX, bossY, bossPartW[bossStage], bossPartH[bossStage]);
                                        g.drawImage(im_boss, bossX - bossPartX[bossStage], bossY - bossPartY[bossStage], 20);
                                        g.setClip(0, 0, 176, 204);
                                        tonkFrame++;
                                    } else {
                                        menuMode = true;
                                        plevel_show = true;
                                        // playerLevel is raised before the new briefing is picked,
                                        // so missionMessages[playerLevel] is the next level's
                                        // text. gamePlay stays true, so leaving that briefing
                                        // skips the loader.
                                        GameState.playerLevel++;
                                        addScore();
                                        missionList.setSize(0);
                                        missionList = GameMenuScreen.wrapText(missionMessages[GameState.playerLevel], 170);
                                        bonyFrame = 0;
                                        tonkFrame = 0;
                                    }
                                }
                            } else if (GameState.playerLevel == 4) {
                                // Level 4 needs both side zones at 15. The wreck uses row 4, so
                                // addScore pays 200.
                                if (bossHitsLeft == 15 && bossHitsRight == 15) {
                                    if (bonyFrame < 6) {
                                        g.setClip(bossX + 70, bossY + 5, 48, 40);
                                        g.drawImage(im_esign, bossX + 70 - bonyFrame * 48, bossY + 5, 20);
                                        g.setClip(0, 0, 176, 204);
                                        g.setClip(bossX + 10, bossY + 5, 48, 40);
                                        g.drawImage(im_esign, bossX + 10 - bonyFrame * 48, bossY + 5, 20);
                                        g.setClip(0, 0, 176, 204);
                                        bonyFrame++;
                                        if (bonyFrame == 5) {
                                            SoundPlayer.stopSounds();
                                            SoundPlayer.playSound(0);
                                        }
                                    } else if (tonkFrame < 10) {
                                        bossStage = 4;
                                        g.setClip(bossX, bossY, bossPartW[bossStage], bossPartH[bossStage]);
                                        g.drawImage(im_boss, bossX - bossPartX[bossStage], bossY - bossPartY[bossStage], 20);
                                        g.setClip(0, 0, 176, 204);
                                        tonkFrame++;
                                    } else {
                                        menuMode = true;
                                        plevel_show = true;
                                        GameState.playerLevel++;
                                        addScore();
                                        missionList.setSize(0);
                                        missionList = GameMenuScreen.wrapText(missionMessages[GameState.playerLevel], 170);
                                        bonyFrame = 0;
                                        tonkFrame = 0;
                                    }
                                }
                            } else if (GameState.playerLevel == 6 && bossHitsCentre == 15 && bossHitsLeft == 15 && bossHitsRight == 15) {
                                // After the stage 6 boss the text missionMessages[7] is shown, and
                                // missionComplete sends the next key press to the end-of-campaign
                                // path.
                                if (bonyFrame < 6) {
                                    g.setClip(bossX + 70, bossY + 5, 48, 40);
                                    g.drawImage(im_esign, bossX + 70 - bonyFrame * 48, bossY + 5, 20);
                                    g.setClip(0, 0, 176, 204);
                                    g.setClip(bossX + 10, bossY + 5, 48, 40);
                                    g.drawImage(im_esign, bossX + 10 - bonyFrame * 48, bossY + 5, 20);
                                    g.setClip(0, 0, 176, 204);
                                    bonyFrame++;
                                    if (bonyFrame == 5) {
                                        SoundPlayer.stopSounds();
                                        SoundPlayer.playSound(0);
                                    }
                                } else if (tonkFrame < 10) {
                                    // The wreck uses row 5, so addScore pays 300.
                                    bossStage = 5;
                                    g.setClip(bossX, bossY, bossPartW[bossStage], bossPartH[bossStage]);
                                    g.drawImage(im_boss, bossX - bossPartX[bossStage], bossY - bossPartY[bossStage], 20);
                                    g.setClip(0, 0, 176, 204);
                                    tonkFrame++;
                                } else {
                                    bonyFrame = 0;
                                    missionComplete = true;
                                    menuMode = true;
                                    addScore();
                                    missionList.setSize(0);
                                    missionList = GameMenuScreen.wrapText(missionMessages[7], 170);
                                    bonyFrame = 0;
                                    tonkFrame = 0;
                                }
                            }
                            // boss part health bars
                            if ((GameState.playerLevel == 2 || GameState.playerLevel == 6) && bossHitsCentre < 15) {
                                // Each zone gets a 15 x 5 red outline with a 1 px line of 15 minus
                                // its hits inside, so 6 hits leave 9 px. The bars sit 40 px down,
                                // at x 78 (centre), 5 (left) and 146 (right).
                                g.setColor(255, 0, 0);
                                g.fillRect(78, 40, 15, 1);
                                g.fillRect(78, 44, 15, 1);
                                g.fillRect(78, 40, 1, 4);
                                g.fillRect(93, 40, 1, 4);
                                g.fillRect(78, 42, 15 - bossHitsCentre, 1);
                            }
                            if (GameState.playerLevel == 4 || GameState.playerLevel == 6) {
                                if (bossHitsLeft < 15) {
                                    g.setColor(255, 0, 0);
                                    g.fillRect(5, 40, 15, 1);
                                    g.fillRect(5, 44, 15, 1);
                                    g.fillRect(5, 40, 1, 4);
                                    g.fillRect(20, 40, 1, 4);
                                    g.fillRect(5, 42, 15 - bossHitsLeft, 1);
                                }
                                if (bossHitsRight < 15) {
                                    g.setColor(255, 0, 0);
                                    g.fillRect(146, 40, 15, 1);
                                    g.fillRect(146, 44, 15, 1);
                                    g.fillRect(146, 40, 1, 4);
                                    g.fillRect(161, 40, 1, 4);
                                    g.fillRect(146, 42, 15 - bossHitsRight, 1);
                                }
                            }
                        } else {
                            // Tests shells against the three targets: a 6 x 6 shell box against
                            // the first plane and a 10 x 10 box against the others, each target
                            // being a 40 x 30 box that starts 16 px above its y. A hit parks the
                            // shell at y -10 and raises that target's score, up to a maximum of 2.
                            for (int i = 0; i < playerBulletVec.size(); i++) {
                                pb = (PlayerBullet) playerBulletVec.elementAt(i);
                                // With all three targets mid-blink or mid-explosion, nothing can
                                // be hit, so the loop ends at once.
                                if (bonyDestroyed && tonkDestroyed && bossSignDestroyed) {
                                    i = playerBulletVec.size() + 1;
                                } else {
                                    if (collides(pb.x, pb.y, 6, 6, bony_x, bony_y - 16, 40, 30) && !bonyDestroyed) {
                                        bonyDestroyed = true;
                                        if (bony_score < 2) {
                                            bony_score++;
                                        }
                                        pb.y = -10;
                                    }
                                    if (collides(pb.x, pb.y, 10, 10, tonksign_x, tonksign_y - 16, 40, 30) && !tonkDestroyed) {
                                        tonkDestroyed = true;
                                        if (tonk_score < 2) {
                                            tonk_score++;
                                        }
                                        // Resets tonkFrame before the explosion so its frame
                                        // sequence starts at 0.
                                        if (tonk_score == 2) {
                                            tonkFrame = 0;
                                        }
                                        pb.y = -10;
                                    }
                                    if (collides(pb.x, pb.y, 10, 10, bossSign_x, bossSign_y - 16, 40, 30) && !bossSignDestroyed) {
                                        bossSignDestroyed = true;
                                        if (bossSign_score < 2) {
                                            bossSign_score++;
                                        }
                                        pb.y = -10;
                                    }
                                }
                            }
                            for (int i = 0; i < playerBulletVec.size(); i++) {
                                pb = (PlayerBullet) playerBulletVec.elementAt(i);
                                if (pb.y > 0) {
                                    pb.y -= 8;
                                    if (!shieldActive) {
                                        g.setClip(pb.x, pb.y, bombSpriteW[BOMB_SHELL_IDX], bombSpriteH[BOMB_SHELL_IDX]);
                                        g.drawImage(im_bullet, pb.x - bombSpriteX[BOMB_SHELL_IDX], pb.y - bombSpriteY[BOMB_SHELL_IDX], 20);
                                        g.setClip(0, 0, 176, 204);
                                    } else if (shieldActive && pb.y < bshield_yy) {
                                        g.setClip(pb.x, pb.y, bombSpriteW[BOMB_SHELL_IDX], bombSpriteH[BOMB_SHELL_IDX]);
                                        g.drawImage(im_bullet, pb.x - bombSpriteX[BOMB_SHELL_IDX], pb.y - bombSpriteY[BOMB_SHELL_IDX], 20);
                                        g.setClip(0, 0, 176, 204);
                                    }
                                } else {
                                    playerBulletVec.removeElementAt(i);
                                    i--;
                                }
                            }
                            // The first plane's states. Undamaged, it flies to the far margin and
                            // respawns with a new type. After one hit it keeps flying and is drawn
                            // on even bonyFrame values for six frames. After a second hit it
                            // stops, plays six explosion frames, then scores, counts a kill and
                            // respawns.
                            if (bony_anim == 0) {
                                if (!bonyDestroyed) {
                                    if (bony_x > -100) {
                                        bony_x -= bony_speed;
                                    } else {
                                        bonyType = pickPlaneType();
                                        // Levels 1-2 always bring the plane back from the right at
                                        // 276. From level 3 on, it re-enters from the left at -100
                                        // and flies right.
                                        if (GameState.playerLevel < 3) {
                                            bony_x = 276;
                                            bony_anim = 0;
                                            bonyFired = false;
                                            bonysign = false;
                                        } else {
                                            bony_x = -100;
                                            bony_anim = 1;
                                            bonyFired = false;
                                            bonysign = false;
                                        }
                                        bony_score = 0;
                                    }
                                    // bonyType holds the plane type from pickPlaneType and indexes
                                    // the planeSprite tables. Types 0 and 1 also get wings, which
                                    // alternate between two 6 px rows every frame.
                                    g.setClip(bony_x, bony_y + planeSpriteY[bonyType], planeSpriteW[bonyType], planeSpriteH[bonyType]);
                                    g.drawImage(im_planekesh, bony_x - planeSpriteX[bonyType], bony_y + planeSpriteY[bonyType], 20);
                                    g.setClip(0, 0, 176, 204);
                                    if (bonyType < 2) {
                                        if (countPlay % 2 == 0) {
                                            g.setClip(bony_x - 4, bony_y - 4, 41, 6);
                                            g.drawImage(wing, bony_x - 4, bony_y - 4, 20);
                                            g.setClip(0, 0, 176, 204);
                                        } else {
                                            g.setClip(bony_x - 4, bony_y - 4, 41, 6);
                                            g.drawImage(wing, bony_x - 4, bony_y - 6 - 4, 20);
                                            g.setClip(0, 0, 176, 204);
                                        }
                                    }
                                } else if (bony_score < 2) {
                                    // The blinking plane keeps moving at its speed. The sixth
                                    // frame clears bonyDestroyed, so the plane can be hit again.
                                    bony_x -= bony_speed;
                                    if (bonyFrame % 2 == 0) {
                                        g.setClip(bony_x, bony_y + planeSpriteY[bonyType], planeSpriteW[bonyType], planeSpriteH[bonyType]);
                                        g.drawImage(im_planekesh, bony_x - planeSpriteX[bonyType], bony_y + planeSpriteY[bonyType], 20);
                                        g.setClip(0, 0, 176, 204);
                                        if (bonyType < 2) {
                                            if (countPlay % 2 == 0) {
                                                g.setClip(bony_x - 4, bony_y - 4, 41, 6);
                                                g.drawImage(wing, bony_x - 4, bony_y - 4, 20);
                                                g.setClip(0, 0, 176, 204);
                                            } else {
                                                g.setClip(bony_x - 4, bony_y - 4, 41, 6);
                                                g.drawImage(wing, bony_x - 4, bony_y - 6 - 4, 20);
                                                g.setClip(0, 0, 176, 204);
                                            }
                                        }
                                    }
                                    if (bonyFrame < 5) {
                                        bonyFrame++;
                                    } else {
                                        bonyFrame = 0;
                                        bonyDestroyed = false;
                                    }
                                } else if (bony_score == 2) {
                                    // Second hit: the plane stays where it is for the six
                                    // explosion frames.
                                    if (bonyFrame < 5) {
                                        g.setClip(bony_x - 10, bony_y - 15, 48, 40);
                                        // im_esign is a strip of 48 px frames. Shifting it by 48 *
                                        // bonyFrame under a 48 x 40 clip, placed 10 px left of and
                                        // 15 px above the plane, shows frame bonyFrame; frame 3,
                                        // for example, is columns 144..191.
                                        g.drawImage(im_esign, bony_x - bonyFrame * 48 - 10, bony_y - 15, 20);
                                        g.setClip(0, 0, 176, 204);
                                        bonyFrame++;
                                    } else {
                                        g.setClip(bony_x - 10, bony_y - 15, 48, 40);
                                        g.drawImage(im_esign, bony_x - bonyFrame * 48 - 10, bony_y - 15, 20);
                                        g.setClip(0, 0, 176, 204);
                                        bonyFrame = 0;
                                        bonyDestroyed = false;
                                        // Pays through addScore, then respawns the plane with the
                                        // same rules as the end of a clean pass.
                                        addScore();
                                        if (GameState.playerLevel < 3) {
                                            bony_x = 276;
                                            bony_anim = 0;
                                            bonyFired = false;
                                            bonysign = false;
                                        } else {
                                            bony_x = -100;
                                            bony_anim = 1;
                                            bonyFired = false;
                                            bonysign = false;
                                        }
                                        SoundPlayer.stopSounds();
                                        SoundPlayer.playSound(0);
                                        bonyType = pickPlaneType();
                                        bony_score = 0;
                                        killCount++;
                                    }
                                }
                            } else if (bony_anim == 1) {
                                // The right-flying pass uses im_planekesh_f drawn 17 px higher,
                                // with the wings 8 px right of bony_x. On reaching 276 the plane
                                // always turns back to the left-flying pass.
                                if (!bonyDestroyed) {
                                    if (bony_x < 276) {
                                        bony_x += bony_speed;
                                    } else {
                                        bonyType = pickPlaneType();
                                        bony_x = 276;
                                        bony_anim = 0;
                                        bonyFired = false;
                                        bonysign = false;
                                        bony_score = 0;
                                    }
                                    g.setClip(bony_x, bony_y + planeSpriteY[bonyType], planeSpriteW[bonyType], planeSpriteH[bonyType]);
                                    g.drawImage(im_planekesh_f, bony_x - planeSpriteX[bonyType], bony_y + planeSpriteY[bonyType] - 17, 20);
                                    g.setClip(0, 0, 176, 204);
                                    if (bonyType < 2) {
                                        if (countPlay % 2 == 0) {
                                            g.setClip(bony_x + 8, bony_y - 4, 41, 6);
                                            g.drawImage(wing, bony_x + 8, bony_y - 4, 20);
                                            g.setClip(0, 0, 176, 204);
                                        } else {
                                            g.setClip(bony_x + 8, bony_y - 4, 41, 6);
                                            g.drawImage(wing, bony_x + 8, bony_y - 6 - 4, 20);
                                            g.setClip(0, 0, 176, 204);
                                        }
                                    }
                                } else if (bony_score < 2) {
                                    bony_x += bony_speed;
                                    if (bonyFrame % 2 == 0) {
                                        g.setClip(bony_x, bony_y + planeSpriteY[bonyType], planeSpriteW[bonyType], planeSpriteH[bonyType]);
                                        g.drawImage(im_planekesh_f, bony_x - planeSpriteX[bonyType], bony_y + planeSpriteY[bonyType] - 17, 20);
                                        g.setClip(0, 0, 176, 204);
                                        if (bonyType < 2) {
                                            g.setClip(bony_x + 8, bony_y - 4, 41, 6);
                                            g.drawImage(wing, bony_x + 8, bony_y - 4, 20);
                                            g.setClip(0, 0, 176, 204);
                                        }
                                    }
                                    if (bonyFrame < 5) {
                                        bonyFrame++;
                                    } else {
                                        bonyFrame = 0;
                                        bonyDestroyed = false;
                                    }
                                } else if (bony_score == 2) {
                                    if (bonyFrame < 5) {
                                        g.setClip(bony_x - 10, bony_y - 15, 48, 40);
                                        g.drawImage(im_esign, bony_x - bonyFrame * 48 - 10, bony_y - 15, 20);
                                        g.setClip(0, 0, 176, 204);
                                        bonyFrame++;
                                    } else {
                                        g.setClip(bony_x - 10, bony_y - 15, 48, 40);
                                        g.drawImage(im_esign, bony_x - bonyFrame * 48 - 10, bony_y - 15, 20);
                                        g.setClip(0, 0, 176, 204);
                                        bonyFrame = 0;
                                        bonyDestroyed = false;
                                        addScore();
                                        bony_x = 276;
                                        bony_anim = 0;
                                        bonyFired = false;
                                        bonysign = false;
                                        killCount++;
                                        SoundPlayer.stopSounds();
                                        SoundPlayer.playSound(0);
                                        bonyType = pickPlaneType();
                                        bony_score = 0;
                                    }
                                }
                            }
                            // The second plane follows the same states as the first, with its
                            // margins at 376 and -200 and its own tonkFrame, tonk_score and
                            // tonkType.
                            if (tonk_anim == 0) {
                                if (!tonkDestroyed) {
                                    if (tonksign_x > -200) {
                                        tonksign_x -= tonk_speed;
                                    } else {
                                        tonkType = pickPlaneType();
                                        if (GameState.playerLevel < 3) {
                                            tonksign_x = 376;
                                            tonk_anim = 0;
                                            tonkFired = false;
                                            tonksign = false;
                                        } else {
                                            tonksign_x = -200;
                                            tonk_anim = 1;
                                            tonkFired = false;
                                            tonksign = false;
                                        }
                                        tonk_score = 0;
                                    }
                                    g.setClip(tonksign_x, tonksign_y + planeSpriteY[tonkType], planeSpriteW[tonkType], planeSpriteH[tonkType]);
                                    g.drawImage(im_planekesh, tonksign_x - planeSpriteX[tonkType], tonksign_y + planeSpriteY[tonkType], 20);
                                    g.setClip(0, 0, 176, 204);
                                    if (tonkType < 2) {
                                        if (countPlay % 2 == 0) {
                                            g.setClip(tonksign_x - 4, tonksign_y - 4, 41, 6);
                                            g.drawImage(wing, tonksign_x - 4, tonksign_y - 4, 20);
                                            g.setClip(0, 0, 176, 204);
                                        } else {
                                            g.setClip(tonksign_x - 4, tonksign_y - 4, 41, 6);
                                            g.drawImage(wing, tonksign_x - 4, tonksign_y - 6 - 4, 20);
                                            g.setClip(0, 0, 176, 204);
                                        }
                                    }
                                } else if (tonk_score < 2) {
                                    tonksign_x -= tonk_speed;
                                    if (tonkFrame % 2 == 0) {
                                        g.setClip(tonksign_x, tonksign_y + planeSpriteY[tonkType], planeSpriteW[tonkType], planeSpriteH[tonkType]);
                                        g.drawImage(im_planekesh, tonksign_x - planeSpriteX[tonkType], tonksign_y + planeSpriteY[tonkType], 20);
                                        g.setClip(0, 0, 176, 204);
                                        if (tonkType < 2) {
                                            g.setClip(tonksign_x - 4, tonksign_y - 4, 41, 6);
                                            g.drawImage(wing, tonksign_x - 4, tonksign_y - 4, 20);
                                            g.setClip(0, 0, 176, 204);
                                        }
                                    }
                                    if (tonkFrame < 5) {
                                        tonkFrame++;
                                    } else {
                                        tonkFrame = 0;
                                        tonkDestroyed = false;
                                    }
                                } else if (tonk_score == 2) {
                                    if (tonkFrame < 5) {
                                        g.setClip(tonksign_x - 10, tonksign_y - 15, 48, 40);
                                        g.drawImage(im_esign, tonksign_x - tonkFrame * 48 - 10, tonksign_y - 15, 20);
                                        g.setClip(0, 0, 176, 204);
                                        tonkFrame++;
                                    } else {
                                        g.setClip(tonksign_x - 10, tonksign_y - 15, 48, 40);
                                        g.drawImage(im_esign, tonksign_x - tonkFrame * 48 - 10, tonksign_y - 15, 20);
                                        g.setClip(0, 0, 176, 204);
                                        tonkFrame = 0;
                                        tonkDestroyed = false;
                                        addScore();
                                        if (GameState.playerLevel < 3) {
                                            tonksign_x = 376;
                                            tonk_anim = 0;
                                            tonkFired = false;
                                            tonksign = false;
                                        } else {
                                            tonksign_x = -200;
                                            tonk_anim = 1;
                                            tonkFired = false;
                                            tonksign = false;
                                        }
                                        tonkType = pickPlaneType();
                                        SoundPlayer.stopSounds();
                                        SoundPlayer.playSound(0);
                                        killCount++;
                                        tonk_score = 0;
                                    }
                                }
                            } else if (tonk_anim == 1) {
                                if (!tonkDestroyed) {
                                    if (tonksign_x < 376) {
                                        tonksign_x += tonk_speed;
                                    } else {
                                        tonkType = pickPlaneType();
                                        tonksign_x = 376;
                                        tonk_anim = 0;
                                        tonkFired = false;
                                        tonksign = false;
                                        tonk_score = 0;
                                    }
                                    g.setClip(tonksign_x, tonksign_y + planeSpriteY[tonkType], planeSpriteW[tonkType], planeSpriteH[tonkType]);
                                    g.drawImage(im_planekesh_f, tonksign_x - planeSpriteX[tonkType], tonksign_y + planeSpriteY[tonkType] - 17, 20);
                                    g.setClip(0, 0, 176, 204);
                                    if (tonkType < 2) {
                                        if (countPlay % 2 == 0) {
                                            g.setClip(tonksign_x + 8, tonksign_y - 4, 41, 6);
                                            g.drawImage(wing, tonksign_x + 8, tonksign_y - 4, 20);
                                            g.setClip(0, 0, 176, 204);
                                        } else {
                                            g.setClip(tonksign_x + 8, tonksign_y - 4, 41, 6);
                                            g.drawImage(wing, tonksign_x + 8, tonksign_y - 6 - 4, 20);
                                            g.setClip(0, 0, 176, 204);
                                        }
                                    }
                                } else if (tonk_score < 2) {
                                    tonksign_x += tonk_speed;
                                    if (tonkFrame % 2 == 0) {
                                        g.setClip(tonksign_x, tonksign_y + planeSpriteY[tonkType], planeSpriteW[tonkType], planeSpriteH[tonkType]);
                                        g.drawImage(im_planekesh_f, tonksign_x - planeSpriteX[tonkType], tonksign_y + planeSpriteY[tonkType] - 17, 20);
                                        g.setClip(0, 0, 176, 204);
                                        if (tonkType < 2) {
                                            g.setClip(tonksign_x + 8, tonksign_y - 4, 41, 6);
                                            g.drawImage(wing, tonksign_x + 8, tonksign_y - 4, 20);
                                            g.setClip(0, 0, 176, 204);
                                        }
                                    }
                                    if (tonkFrame < 5) {
                                        tonkFrame++;
                                    } else {
                                        tonkFrame = 0;
                                        tonkDestroyed = false;
                                    }
                                } else if (tonk_score == 2) {
                                    if (tonkFrame < 5) {
                                        g.setClip(tonksign_x - 10, tonksign_y - 15, 48, 40);
                                        g.drawImage(im_esign, tonksign_x - tonkFrame * 48 - 10, tonksign_y - 15, 20);
                                        g.setClip(0, 0, 176, 204);
                                        tonkFrame++;
                                    } else {
                                        g.setClip(tonksign_x - 10, tonksign_y - 15, 48, 51);
                                        g.drawImage(im_esign, tonksign_x - tonkFrame * 48 - 10, tonksign_y - 15, 20);
                                        g.setClip(0, 0, 176, 204);
                                        tonkFrame = 0;
                                        tonkDestroyed = false;
                                        addScore();
                                        tonksign_x = 376;
                                        tonk_anim = 0;
                                        tonkFired = false;
                                        tonksign = false;
                                        killCount++;
                                        SoundPlayer.stopSounds();
                                        SoundPlayer.playSound(0);
                                        tonkType = pickPlaneType();
                                        tonk_score = 0;
                                    }
                                }
                            }
                            // each plane drops one shell when it passes its firing point
                            if (!bonyFired && bony_x + 5 <= bony_sign_x && bony_x + 15 > bony_sign_x) {
                                // The shell drops within a 10 px window: while bony_sign_x - 15 <
                                // bony_x <= bony_sign_x - 5. For a point at 100 that is bony_x
                                // 86..95, so no speed up to 10 px per frame can skip it in either
                                // direction. The shell starts at the firing point, not at the
                                // plane.
                                enemyBulletVec.addElement(new Bomb(this, bony_sign_x, bony_sign_y + 5));
                                bonyFired = true;
                            }
                            if (!tonkFired && tonksign_x + 5 <= tonksign_sign_x && tonksign_x + 15 > tonksign_sign_x) {
                                enemyBulletVec.addElement(new Bomb(this, tonksign_sign_x, tonksign_sign_y + 5));
                                tonkFired = true;
                            }
                            // Regular-level hit test, using a narrower shield box (up to
                            // bshield_xx + 64) and player box (playerX - 5 to playerX + 43, from 5
                            // px above the turret line) than the boss fight. It runs before the
                            // fall loop, so each bomb is tested at its position from the last
                            // frame.
                            for (int i = 0; i < enemyBulletVec.size(); i++) {
                                eb = (Bomb) enemyBulletVec.elementAt(i);
                                if (shieldActive) {
                                    if (eb.x >= bshield_xx - 10 && eb.x < bshield_xx + 65 && eb.y > bshield_yy - 5) {
                                        g.setClip(eb.x - 6, eb.y - 8, 16, 16);
                                        g.drawImage(im_esign, eb.x - 16 - 6, eb.y - 12 - 8, 20);
                                        g.setClip(0, 0, 176, 204);
                                        enemyBulletVec.removeElementAt(i);
                                        i--;
                                    }
                                } else if (!playerHit && eb.x >= playerX - 5 && eb.x < playerX + 44 && eb.y > playerY + turretOffset - 5) {
                                    playerHit = true;
                                    if (playerHits < playerHp) {
                                        playerHits++;
                                    } else {
                                        playerHits = 1;
                                    }
                                    if (hitX <= -100) {
                                        hitX = playerX;
                                    }
                                    eb.y = 500;
                                }
                            }
                            // Bombs fall 6 px per frame on levels 1-2 and 7 px on levels 3-6.
                            for (int i = 0; i < enemyBulletVec.size(); i++) {
                                eb = (Bomb) enemyBulletVec.elementAt(i);
                                if (eb.y < 174) {
                                    if (GameState.playerLevel < 3) {
                                        eb.y += 6;
                                    } else if (GameState.playerLevel <= 6) {
                                        eb.y += 7;
                                    }
                                    g.drawImage(im_ebullet, eb.x, eb.y, 20);
                                } else {
                                    if (!playerHit) {
                                        g.drawImage(im_ebullet, eb.x, eb.y, 20);
                                        g.setClip(eb.x - 6, eb.y - 8, 16, 16);
                                        g.drawImage(im_esign, eb.x - 16 - 6, eb.y - 12 - 8, 20);
                                        g.setClip(0, 0, 176, 204);
                                    }
                                    enemyBulletVec.removeElementAt(i);
                                    i--;
                                }
                            }
                            // shield pickups
                            if (GameState.playerLevel >= 3) {
                                // While timeLeft differs from all three drop times, the latch
                                // stays open. On the first frame of a matching tick one roll is
                                // made: 0 assigns the drop to the first plane, 1 to the second,
                                // and 2 drops nothing.
                                if (timerjuned3 != timeLeft && timerjuned2 != timeLeft && timerjuned != timeLeft) {
                                    shieldRolled = false;
                                }
                                if ((timerjuned3 == timeLeft || timerjuned2 == timeLeft || timerjuned == timeLeft) && !shieldRolled) {
                                    shieldRolled = true;
                                    switch (randomRange(3, 0)) {
                                        case 0:
                                            shieldFromBony = true;
                                            break;
                                        case 1:
                                            shieldFromTonk = true;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // The pickup leaves when the plane's x lies within 10 px left of
                                // the drop point (dropX - 10 < x <= dropX). A drop pending on the
                                // first plane is handled first, and a drop pending on the second
                                // waits until it clears.
                                if (shieldFromBony) {
                                    if (bony_x <= shieldDropX1 && bony_x + 10 > shieldDropX1) {
                                        bombVec.addElement(new Missile(this, shieldDropX1, bony_sign_y));
                                        shieldFromBony = false;
                                    }
                                } else if (shieldFromTonk && tonksign_x <= shieldDropX2 && tonksign_x + 10 > shieldDropX2) {
                                    bombVec.addElement(new Missile(this, shieldDropX2, tonksign_sign_y));
                                    shieldFromTonk = false;
                                }
                                for (int i = 0; i < bombVec.size(); i++) {
                                    bb = (Missile) bombVec.elementAt(i);
                                    // A caught pickup is set to y 194 so the fall loop removes it;
                                    // it is counted and it raises the shield.
                                    if (!playerHit && bb.x >= playerX - 10 && bb.x < playerX + 50 && bb.y > playerY + turretOffset) {
                                        bb.y = 194;
                                        shieldCount++;
                                        shieldActive = true;
                                    }
                                }
                                for (int i = 0; i < bombVec.size(); i++) {
                                    bb = (Missile) bombVec.elementAt(i);
                                    if (bb.y < 184) {
                                        if (GameState.playerLevel < 3) {
                                            bb.y += 4;
                                        } else {
                                            bb.y += 5;
                                        }
                                        // Pickups fall 5 px per frame, cycle five 24 x 10 frames
                                        // through bb.count 0..4, and are removed at y 184.
                                        g.setClip(bb.x, bb.y, 24, 10);
                                        g.drawImage(im_shieldpick, bb.x - bb.count * 24, bb.y, 20);
                                        g.setClip(0, 0, 176, 204);
                                        if (bb.count < 4) {
                                            bb.count++;
                                        } else {
                                            bb.count = 0;
                                        }
                                    } else {
                                        bombVec.removeElementAt(i);
                                        i--;
                                    }
                                }
                            }
                            // nuke pickups
                            if (GameState.playerLevel >= 3) {
                                // Uses the same one-roll latch as the shield drop, tied to
                                // nukeTime.
                                if (nukeTime != timeLeft) {
                                    nukeRolled = false;
                                }
                                if (nukeTime == timeLeft && !nukeRolled) {
                                    switch (randomRange(3, 0)) {
                                        case 0:
                                            nukeFromBony = true;
                                            break;
                                        case 1:
                                            nukeFromTonk = true;
                                            break;
                                        default:
                                            break;
                                    }
                                    nukeRolled = true;
                                }
                                if (nukeFromBony && bony_x + 5 <= nukeDropX && bony_x + 15 > nukeDropX) {
                                    nukeVec.addElement(new Nuke(this, nukeDropX, bony_sign_y));
                                    nukeFromBony = false;
                                    // Lowering nukeTime by 0..14 moves the next roll later in the
                                    // level, because timeLeft counts down: 35 minus a roll of 9
                                    // gives 26.
                                    nukeTime -= randomRange(15, 0);
                                }
                                if (nukeFromTonk && tonksign_x + 5 <= nukeDropX && tonksign_x + 15 > nukeDropX) {
                                    nukeVec.addElement(new Nuke(this, nukeDropX, tonksign_sign_y));
                                    nukeFromTonk = false;
                                    nukeTime -= randomRange(15, 0);
                                }
                                for (int i = 0; i < nukeVec.size(); i++) {
                                    nb = (Nuke) nukeVec.elementAt(i);
                                    // A nuke between playerX - 10 and playerX + 49 that is lower
                                    // than 10 px above the turret line is caught. nukeCount grows,
                                    // and nuke_spawn is cleared so a new drop point is rolled.
                                    if (!playerHit && nb.x >= playerX - 10 && nb.x < playerX + 50 && nb.y > playerY + turretOffset - 10) {
                                        nukeCount++;
                                        nb.y = 500;
                                        nuke_spawn = false;
                                    }
                                }
                                for (int i = 0; i < nukeVec.size(); i++) {
                                    nb = (Nuke) nukeVec.elementAt(i);
                                    // Nukes fall 6 px per frame and are removed at y 194, which
                                    // also clears nuke_spawn.
                                    if (nb.y < 194) {
                                        nb.y += 6;
                                        g.drawImage(im_nuke, nb.x, nb.y, 20);
                                    } else {
                                        nukeVec.removeElementAt(i);
                                        i--;
                                        nuke_spawn = false;
                                    }
                                }
                            }
                            // The bubble lasts 30 ticks of 5 frames, 150 frames in all. The same
                            // test clears shieldActive once the shield has expired.
                            if (timeLeft > 0) {
                                if (countPlay % 5 == 0) {
                                    if (shieldTimer < 30 && shieldActive) {
                                        shieldTimer++;
                                    } else {
                                        shieldTimer = 0;
                                        shieldActive = false;
                                    }
                                }
                                // One tick every 40 frames, so a level of 40 ticks lasts about
                                // 1600 frames.
                                if (countPlay % 40 == 0) {
                                    timeLeft--;
                                    timeElapsed++;
                                }
                                // This check covers the plane levels; the boss branch makes its
                                // own check.
                                if (heart <= 0) {
                                    menuMode = true;
                                    missionFailed = true;
                                    missionList.setSize(0);
                                    missionList = GameMenuScreen.wrapText(missionMessages[8], 170);
                                }
                            } else if (timeLeft <= 0) {
                                // Levels 1, 3 and 5 end as soon as the clock runs out. Levels 2, 4
                                // and 6 switch to the boss branch, where the clock stays at 0
                                // until the boss dies.
                                if (GameState.playerLevel != 2 && GameState.playerLevel != 4 && GameState.playerLevel != 6) {
                                    menuMode = true;
                                    plevel_show = true;
                                    GameState.playerLevel++;
                                    missionList.setSize(0);
                                    missionList = GameMenuScreen.wrapText(missionMessages[GameState.playerLevel], 170);
                                } else {
                                    bossActive = true;
                                    bonyFrame = 0;
                                    tonkFrame = 0;
                                }
                            }
                        }
                        if (bg == 1 || bg == 2) {
                            // The foreground strip is drawn last in the frame, over the planes and
                            // the tank, and follows nukeBgX2 at 7 px per frame. Any nukeDeco other
                            // than 0 or 1 shows the DECO_1 piece.
                            if (nukeDeco == 0) {
                                // DECO_0_IDX (0) indexes the decoSprite tables here, so it must
                                // stay within 0..5.
                                g.setClip(nukeBgX2 + 40, 185, decoSpriteW[DECO_0_IDX], decoSpriteH[DECO_0_IDX]);
                                g.drawImage(im_groundb4, nukeBgX2 + 40 - decoSpriteX[DECO_0_IDX], 185 - decoSpriteY[DECO_0_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            } else if (nukeDeco == 1) {
                                g.setClip(nukeBgX2 + 166, 195, decoSpriteW[DECO_2_IDX], decoSpriteH[DECO_2_IDX]);
                                g.drawImage(im_groundb4, nukeBgX2 + 166 - decoSpriteX[DECO_2_IDX], 195 - decoSpriteY[DECO_2_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            } else {
                                g.setClip(nukeBgX2 + 10, 195, decoSpriteW[DECO_1_IDX], decoSpriteH[DECO_1_IDX]);
                                g.drawImage(im_groundb4, nukeBgX2 + 10 - decoSpriteX[DECO_1_IDX], 195 - decoSpriteY[DECO_1_IDX], 20);
                                g.setClip(0, 0, 176, 204);
                            }
                        }
                    } else if (nuke_flash) {
                        // white flash, then everything on screen is destroyed
                        if (nuke_flash_frame < 10) {
                            g.setColor(255, 255, 255);
                            g.fillRect(0, 0, 176, 204);
                            nuke_flash_frame++;
                        } else {
                            // A target counts as on screen if its x or its x + 50 lies strictly
                            // between 0 and 176. Its score is forced to 2, so the next frames play
                            // its explosion and pay for it. bony_x -30, for example, qualifies
                            // through -30 + 50 = 20.
                            if (bony_x + 50 > 0 && bony_x + 50 < 176 || bony_x > 0 && bony_x < 176) {
                                bonyDestroyed = true;
                                bony_score = 2;
                            }
                            if (tonksign_x + 50 > 0 && tonksign_x + 50 < 176 || tonksign_x > 0 && tonksign_x < 176) {
                                tonkDestroyed = true;
                                tonk_score = 2;
                            }
                            if (bossSign_x + 50 > 0 && bossSign_x + 50 < 176 || bossSign_x > 0 && bossSign_x < 176) {
                                bossSignDestroyed = true;
                                bossSign_score = 2;
                            }
                            nuke_flash = false;
                            nuke_flash_frame = 0;
                            // Bombs still falling burst and vanish; bombs already at the ground
                            // line are left to the fall loop.
                            for (int i = 0; i < enemyBulletVec.size(); i++) {
                                eb = (Bomb) enemyBulletVec.elementAt(i);
                                if (eb.y < 174) {
                                    g.setClip(eb.x - 8, eb.y - 8, 16, 16);
                                    g.drawImage(im_esign, eb.x - 16 - 8, eb.y - 12 - 8, 20);
                                    g.setClip(0, 0, 176, 204);
                                    enemyBulletVec.removeElementAt(i);
                                    i--;
                                }
                            }
                        }
                    }
                    // HUD
                    g.setClip(176 - hpBarW[HUD_FRAME_IDX], 0, hpBarW[HUD_FRAME_IDX], hpBarH[HUD_FRAME_IDX]);
                    // The HUD is drawn after either branch, on top of everything. Its frame sits
                    // at x 90, which is 176 - 86.
                    g.drawImage(imageHud, 176 - hpBarW[HUD_FRAME_IDX], 0, 20);
                    g.setClip(0, 0, 176, 204);
                    g.setClip(203 - 33 * heart, 11, 33 * heart, 11);
                    // Each missing heart hides 18 px from the left of the 54 px strip, because the
                    // clip starts at 100 + 18 * (3 - heart). With 2 hearts the clip is 36 px wide
                    // at x 118. The strip is row 26 of the sheet, drawn at y 9.
                    g.setClip(100 + 18 * (3 - heart), 9, hpBarW[HEART_BAR_IDX] - 18 * (3 - heart), hpBarH[HEART_BAR_IDX]);
                    g.drawImage(imageHud, 176 - hpBarX[HEART_BAR_IDX] - 76, 9 - hpBarY[HEART_BAR_IDX], 20);
                    g.setClip(0, 0, 176, 204);
                    // Shield bar: a 31 x 5 white outline at (10, 10) with a 1 px line of 30 -
                    // shieldTimer inside, for example 18 px after 12 ticks.
                    if (shieldActive) {
                        g.setColor(255, 255, 255);
                        g.fillRect(10, 10, 31, 1);
                        g.fillRect(10, 14, 31, 1);
                        g.fillRect(10, 10, 1, 4);
                        g.fillRect(40, 10, 1, 4);
                        g.fillRect(10, 12, 30 - shieldTimer, 1);
                    }
                    g.setColor(0, 255, 0);
                    g.fillRect(112 + timeElapsed, 19, 2, 6);
                    g.setFont(GameState.labelFont);
                    g.setColor(0, 200, 0);
                    GameMenuScreen.menuFont.drawString(g, "SCORE " + GameState.score, 2, 25, 34, true);
                    // The nuke icon and count sit at the bottom left.
                    g.drawImage(im_nuke, 10, 184, 20);
                    g.setColor(255, 0, 100);
                    GameMenuScreen.menuFont.drawString(g, Integer.toString(nukeCount), 50, 190, 34, true);
                    return;
                }
                // While paused, only a black band with the text is drawn; nothing moves until the
                // pause key clears GameState.paused.
                if (GameState.paused) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 92, 176, 22);
                    g.setFont(GameState.labelFont);
                    g.setColor(255, 255, 255);
                    g.drawString("P A U S E D", 88, 94, 17);
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  INPUT HANDLING
    // ═══════════════════════════════════════════════════════════════

    public final void keyPressed(int keyCode) {
        // Each case group lists three key codes that share one action. The switch serves every
        // screen, so each branch first checks the screen flags.
        switch (keyCode) {
            case -22:
            case 22:
            case 35:
                // On the map this key opens GameMenuScreen screenState 2 and rolls bg within 1..3.
                if (mainScreen) {
                    bg = randomRange(3, 1);
                    GameMenuScreen.screenState = 2;
                    GameMenuScreen.subMenu = 0;
                    GameMenuScreen.menuCursor = 0;
                    GameState.screenState = 0;
                    GameMenuScreen.resetHelpPage();
                    return;
                }
                // During gameplay the same key toggles the pause.
                if (!mainScreen && gamePlay) {
                    GameState.paused = !GameState.paused;
                    return;
                }
                break;
            case -21:
            case 21:
            case 42:
                // Away from the map this key pauses the game and opens GameMenuScreen screenState
                // 3.
                if (!mainScreen) {
                    GameState.paused = true;
                    GameMenuScreen.screenState = 3;
                    GameMenuScreen.subMenu = 0;
                    GameMenuScreen.menuCursor = 0;
                    GameState.screenState = 0;
                    GameMenuScreen.resetHelpPage();
                    return;
                }
                break;
            case -20:
            case 20:
            case 53:
                if (mainScreen) {
                    // Only levels up to maxStage can be started. Select leaves the map for that
                    // level's briefing, with score, clock and hearts reset by resetScore. Clearing
                    // gamePlay sends the game through the loader once the briefing is left.
                    if (GameState.playerLevel <= GameState.maxStage) {
                        bg = randomRange(2, 1);
                        gamePlay = false;
                        mainScreen = false;
                        missionList.setSize(0);
                        missionList = GameMenuScreen.wrapText(missionMessages[GameState.playerLevel], 170);
                        menuMode = true;
                        plevel_show = true;
                        resetScore();
                        return;
                    }
                    break;
                }
                if (menuMode) {
                    // On a text screen other than the two end screens: rolls bg 1 or 2 and sets
                    // the clock. For a briefing it also raises maxStage and calls resetLevel. It
                    // then loads the chosen scenery directly, replacing any images held before.
                    if (!missionFailed && !missionComplete) {
                        bg = randomRange(2, 1);
                        if (GameState.playerLevel < 10) {
                            timeLeft = 40;
                            // randomTimer ends up in 5..39, because rolls of 0..4 become 10..14.
                            randomTimer = randomRange(timeLeft, 0);
                            if (randomTimer < 5) {
                                randomTimer = 10 + randomTimer;
                            }
                        }
                        if (plevel_show) {
                            if (GameState.maxStage <= GameState.playerLevel) {
                                GameState.maxStage = GameState.playerLevel;
                            }
                            resetLevel();
                        }
                        menuMode = false;
                        plevel_show = false;
                        bossActive = false;
                        if (firstStart) {
                            firstStart = false;
                        }
                        try {
                            if (bg == 1) {
                                groundImage = Image.createImage("/game/bg1/ground.png");
                                groundFrontImage = Image.createImage("/game/bg1/ground_f.png");
                                mountainImage1 = Image.createImage("/game/bg1/mountain01.png");
                                mountainImage2 = Image.createImage("/game/bg1/mountain02.png");
                                im_sky1 = Image.createImage("/game/bg1/sky01.png");
                                im_sky2 = Image.createImage("/game/bg1/sky02.png");
                                im_sky3 = Image.createImage("/game/bg1/sky03.png");
                                im_groundb4 = Image.createImage("/game/4ground.png");
                            } else if (bg == 2) {
                                groundImage = Image.createImage("/game/bg2/ground.png");
                                groundFrontImage = Image.createImage("/game/bg2/ground_f.png");
                                mountainImage1 = Image.createImage("/game/bg2/build01.png");
                                mountainImage2 = Image.createImage("/game/bg2/build02.png");
                                im_sky1 = Image.createImage("/game/bg2/sky01.png");
                                im_sky2 = Image.createImage("/game/bg2/sky02.png");
                                im_sky3 = Image.createImage("/game/bg2/sky03.png");
                                im_sky4 = Image.createImage("/game/bg2/sky04.png");
                                im_groundb4 = Image.createImage("/game/4ground2.png");
                            }
                            return;
                        } catch (Exception exception) {
                            return;
                        }
                    }
                    if (missionFailed) {
                        missionFailed = false;
                        menuMode = false;
                        plevel_show = false;
                        GameState.screenState = 0;
                        // A score reaching HighScores.scores[4] goes to name entry (scene
                        // 5). Lower scores return to scene 2.
                        if (GameState.score >= HighScores.scores[4]) {
                            GameMenuScreen.nameState = 0;
                            GameMenuScreen.screenState = 5;
                            return;
                        }
                        GameMenuScreen.screenState = 2;
                        GameState.resumeState = 0;
                        return;
                    }
                    // The win path leaves by the same route as the failure path.
                    if (missionComplete) {
                        missionComplete = false;
                        menuMode = false;
                        plevel_show = false;
                        GameState.screenState = 0;
                        if (GameState.score >= HighScores.scores[4]) {
                            GameMenuScreen.nameState = 0;
                            GameMenuScreen.screenState = 5;
                            return;
                        }
                        GameMenuScreen.screenState = 2;
                        GameState.resumeState = 0;
                        return;
                    }
                    break;
                }
                // fire a nuke
                if (nukeCount > 0 && gamePlay && !nuke_flash) {
                    // Outside the map and text screens, this key fires a nuke: nuke_flash takes
                    // over the following frames and one nuke is spent.
                    nuke_flash = true;
                    nukeCount--;
                }
                break;
            // Code -8 and the group below are swallowed with no action.
            case -8:
                return;
            case -6:
            case 6:
            case 56:
                return;
            case -5:
            case 5:
            case 54:
                // On the map, this key moves the selection up, to at most level 6.
                if (mainScreen) {
                    if (GameState.playerLevel < 6) {
                        GameState.playerLevel++;
                        return;
                    }
                    break;
                }
                if (gamePlay && !GameState.paused) {
                    if (mainScreen) {
                        if (menuIndex < 1) {
                            menuIndex++;
                            return;
                        }
                        break;
                    }
                    if (!mainScreen) {
                        // playerDir 2 moves right and 1 moves left. scrollSpeed speeds up or slows every
                        // scrolling layer by 1 px.
                        playerDir = 2;
                        scrollSpeed = 1;
                        return;
                    }
                }
                break;
            case -2:
            case 2:
            case 52:
                // On the map, this key moves the selection down to level 1; in play it moves the
                // tank left and slows the scroll.
                if (mainScreen) {
                    if (GameState.playerLevel > 1) {
                        GameState.playerLevel--;
                        return;
                    }
                    break;
                }
                if (gamePlay && !GameState.paused) {
                    if (mainScreen) {
                        if (menuIndex > 0) {
                            menuIndex--;
                            return;
                        }
                        break;
                    }
                    if (!mainScreen) {
                        playerDir = 1;
                        scrollSpeed = -1;
                        return;
                    }
                }
                break;
            case -1:
            case 1:
            case 50:
                // Fire is refused while hitBlinkFrame is non-zero, which is during the hit-state blink.
                // The shell itself leaves in paint when the cooldown allows.
                if (gamePlay && !GameState.paused && hitBlinkFrame == 0) {
                    shoot = true;
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releasing left or right stops the tank and the scrolling, except while the player is hit;
     * the hit handler clears playerDir itself when the hit ends.
     */
    public final void keyReleased(int keyCode) {
        switch (keyCode) {
            case -5:
            case 5:
            case 54:
                if (!playerHit) {
                    playerDir = 0;
                    scrollSpeed = 0;
                    return;
                }
                break;
            case -2:
            case 2:
            case 52:
                if (!playerHit) {
                    playerDir = 0;
                    scrollSpeed = 0;
                }
                break;
            default:
                break;
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  UTILITIES
    // ═══════════════════════════════════════════════════════════════

    public final boolean collides(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        // Inclusive box overlap, so rectangles that only touch count as colliding. A 6 x 6 box at
        // (0, 0) and one at (6, 0) collide because 0 + 6 >= 6.
        return ax + aw >= bx && ax <= bx + bw && ay + ah >= by && ay <= by + bh;
    }

    /**
     * The result lies in offset..offset + range - 1: the remainder lies strictly between -range
     * and range, and Math.abs folds it to 0..range - 1, so randomRange(3, 1) gives 1, 2 or 3. A
     * range of 0 throws ArithmeticException. Each call creates a new Random.
     */
    public static final int randomRange(int range, int offset) {
        return Math.abs(new Random().nextInt() % range) + offset;
    }

    // ═══════════════════════════════════════════════════════════════
    //  GAME INITIALIZATION
    // ═══════════════════════════════════════════════════════════════

    public final void resetScore() {
        // Runs when a level is started from the map, and is the only place where hearts return to
        // 3.
        GameState.score = 0;
        missionFailed = false;
        missionComplete = false;
        timeLeft = 40;
        heart = 3;
    }

    /**
     * Puts the per-level fields back. keyPressed calls it when a briefing is left, before any
     * frame of the level runs.
     */
    public final void resetLevel() {
        missionFailed = false;
        missionComplete = false;
        timeLeft = 40;
        playerBulletVec.removeAllElements();
        enemyBulletVec.removeAllElements();
        bombVec.removeAllElements();
        nukeVec.removeAllElements();
        bony_anim = 0;
        // Both planes start off screen, at 276 and 376, on their first left-flying pass.
        bony_x = 276;
        bony_y = 40;
        tonk_anim = 0;
        tonksign_x = 376;
        tonksign_y = 75;
        bonyFrame = 0;
        tonkFrame = 0;
        hitBlinkFrame = 0;
        bonyDestroyed = false;
        tonkDestroyed = false;
        playerHit = false;
        bushDeco = 0;
        bushDecoSet = false;
        skyDecoSet = false;
        nukeDecoSet = false;
        // Because bonysign and tonksign are cleared, initRandomSpawns sets new firing points on
        // the first frame.
        bony_sign_x = 0;
        bony_sign_y = 40;
        tonksign_sign_x = 0;
        tonksign_sign_y = 75;
        bonysign = false;
        tonksign = false;
        bonyFired = false;
        tonkFired = false;
        timeElapsed = 0;
        // 200 keeps the shield drops off screen until initRandomSpawns places them.
        shieldDropX1 = 200;
        shieldDropX2 = 200;
        // The starting plane types 2 and 3 index the planeSprite tables.
        bonyType = 2;
        tonkType = 3;
        shieldActive = false;
        bgX1 = 0;
        bgX2 = 176;
        bgX4 = 0;
        bgX5 = 176;
        bgX3 = 0;
        bgX6 = 176;
        cloudX1 = 0;
        cloudX2 = 176;
        bushX1 = 0;
        bushX2 = 176;
        nukeBgX1 = 0;
        nukeBgX2 = 176;
        skyX1 = 0;
        skyX2 = 176;
        nukeTime = 35;
        // times at which a shield pickup may appear
        timerjuned = 10 + randomRange(10, 0);
        timerjuned2 = 20 + randomRange(10, 0);
        timerjuned3 = 30 + randomRange(10, 0);
        shieldFromBony = false;
        shieldFromTonk = false;
        bossActive = false;
        bossHitsCentre = 0;
        bossHitsLeft = 0;
        bossHitsRight = 0;
        // Starting boss row: 0 for level 2, 1 for level 4 and 2 otherwise, read only once
        // bossActive is set.
        if (GameState.playerLevel == 2) {
            bossStage = 0;
        } else if (GameState.playerLevel == 4) {
            bossStage = 1;
        } else {
            bossStage = 2;
        }
        try {
            // A tank sheet is loaded only when the level band needs one that is not already held:
            // levels 1-2 load tank01 (hp 3, type 0), 3-4 tank02 (4, type 1) and 5-6 tank03 (5,
            // type 2), dropping the other sheets. If the needed sheet is already loaded, playerHp
            // and tankType keep their values.
            if (GameState.playerLevel != 1 && GameState.playerLevel != 2 || imageTank != null) {
                if (GameState.playerLevel != 3 && GameState.playerLevel != 4 || imageTank2 != null) {
                    if ((GameState.playerLevel == 5 || GameState.playerLevel == 6) && imageTank3 == null) {
                        imageTank = null;
                        imageTank2 = null;
                        imageTank3 = Image.createImage("/game/tank03.png");
                        playerHp = 5;
                        tankType = 2;
                    }
                } else {
                    imageTank = null;
                    imageTank2 = Image.createImage("/game/tank02.png");
                    playerHp = 4;
                    tankType = 1;
                }
            } else {
                imageTank = Image.createImage("/game/tank01.png");
                playerHp = 3;
                tankType = 0;
            }
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public final void initRandomSpawns() {
        // iR carries the first plane's roll + 10 over to the second plane's roll so their firing
        // points differ. It stays 0 when the first plane's point is not rerolled in this call.
        int iR = 0;
        if (!bonysign) {
            bonysign = true;
            random = new Random();
            int roll;
            // After the sign flip roll is 0..145, so bony_sign_x = roll + 20 falls in 20..165.
            if ((roll = random.nextInt() % 146) < 0) {
                roll = -roll;
            }
            iR = roll + 10;
            bony_sign_x = iR + 10;
            if (bony_sign_x > 30 && bony_sign_x < 150) {
                random = new Random();
                if (bony_sign_x > 30 && bony_sign_x < 150) {
                    // The pickup offset is nextInt() % 50, which is -49..49, so the drop lands
                    // within 49 px of the firing point on either side.
                    shieldDropX1 = random.nextInt() % 50;
                } else if (bony_sign_x > 60 && bony_sign_x < 120) {
                    shieldDropX1 = random.nextInt() % 20;
                }
                shieldDropX1 = bony_sign_x + shieldDropX1;
            }
        }
        if (!tonksign) {
            tonksign = true;
            random = new Random();
            int roll;
            if ((roll = random.nextInt() % 146) < 0) {
                roll = -roll;
            }
            int tonkPos;
            // A position equal to the first plane's is pulled 10 px left, and anything below 5 is
            // pushed 20 px right, so tonksign_sign_x ends up in 15..165.
            if ((tonkPos = roll + 10) == iR) {
                tonkPos -= 10;
            }
            if (tonkPos < 5) {
                tonkPos += 20;
            }
            tonksign_sign_x = tonkPos + 10;
            if (tonksign_sign_x > 30 && tonksign_sign_x < 150) {
                random = new Random();
                // Points in 61..119 get a pickup offset of up to ±49, and other points in 31..149
                // an offset of up to ±19.
                if (tonksign_sign_x > 60 && tonksign_sign_x < 120) {
                    shieldDropX2 = random.nextInt() % 50;
                } else {
                    shieldDropX2 = random.nextInt() % 20;
                }
                shieldDropX2 = tonksign_sign_x + shieldDropX2;
            }
        }
        if (!bossSign) {
            bossSign = true;
            random = new Random();
            int roll;
            if ((roll = random.nextInt() % 146) < 0) {
                roll = -roll;
            }
            // The third target's point falls in 20..165, rolled the same way as the first plane's.
            bossSign_sign_x = roll + 10 + 10;
            if (bossSign_sign_x > 30 && bossSign_sign_x < 150) {
                random = new Random();
                if (bossSign_sign_x > 30 && bossSign_sign_x < 150) {
                    shieldDropX3 = random.nextInt() % 50;
                } else if (bossSign_sign_x > 60 && bossSign_sign_x < 120) {
                    shieldDropX3 = random.nextInt() % 20;
                }
                shieldDropX3 = bossSign_sign_x + shieldDropX3;
            }
        }
    }

    public final void initNukeSpawn() {
        if (!nuke_spawn) {
            nuke_spawn = true;
            random = new Random();
            int roll;
            if ((roll = random.nextInt() % 146) < 0) {
                roll = -roll;
            }
            // nukeDropX falls in 20..165 and stays fixed until nuke_spawn is cleared.
            nukeDropX = roll + 10 + 10;
        }
    }

    public final int pickPlaneType() {
        // Level 1 gives types 2-3, level 2 types 1-3, level 3 types 0-4, and later levels 0-5.
        if (GameState.playerLevel == 1) {
            return randomRange(2, 0) + 2;
        }
        if (GameState.playerLevel == 2) {
            return randomRange(3, 0) + 1;
        }
        if (GameState.playerLevel == 3) {
            return randomRange(5, 0);
        }
        return randomRange(6, 0);
    }

    /**
     * Boss kills pay by bossStage: 100, 200 or 300 for rows 0..2 and their hit rows 3..5.
     * Regular kills pay 50 for planeType 0..3 and 100 for 4..5.
     */
    public final void addScore() {
        // bossActive is still true when the wreck hold ends, so the hit row set for the wreck (3,
        // 4 or 5) sets the price of a boss kill.
        if (bossActive) {
            if (bossStage == 0 || bossStage == 3) {
                GameState.score += 100;
                return;
            }
            if (bossStage == 1 || bossStage == 4) {
                GameState.score += 200;
                return;
            }
            if (bossStage == 2 || bossStage == 5) {
                GameState.score += 300;
                return;
            }
        } else {
            if (planeType == 0) {
                GameState.score += 50;
                return;
            }
            if (planeType == 1) {
                GameState.score += 50;
                return;
            }
            if (planeType == 2) {
                GameState.score += 50;
                return;
            }
            if (planeType == 3) {
                GameState.score += 50;
                return;
            }
            if (planeType == 4) {
                GameState.score += 100;
                return;
            }
            if (planeType == 5) {
                GameState.score += 100;
            }
        }
    }

    // Player shell, spawned at the turret of the current tank
    final class PlayerBullet {
        /**
         * Top-left corner of the shell in screen pixels. paint raises it 8 px per frame, and y -10
         * marks a shell spent on a hit.
         */
        int x;
        int y;

        /**
         * Reads playerX and tankType when the shell is created, so the shell keeps its column
         * while the tank moves. From playerX 80 it flies at x 105 (106 for tank 3), starting at
         * playerY - 18.
         */
        PlayerBullet() {
            if (tankType == 2) {
                x = playerX + 26;
            } else {
                x = playerX + 25;
            }
            y = playerY - 18;
        }
    }
}
