/*
 * Runs a 128 by 128 tank shooter screen on MIDP: a level picker, mission text pages, a staged
 * image loader, waves of bombing planes, and a boss vehicle with separate hit zones. paint both
 * advances the game by one frame and draws it, and it picks its phase from the static flags
 * showLevelSelect, showMessage and inGame and from GameState.paused. keyPressed and keyReleased
 * only set flags and counters that the next paint reads. Within a play frame the order is: spawn
 * rolls, firing, background scroll, the tank, then either the boss logic or the wave logic with
 * its bombs and pickups, and last the HUD. Score, level, highest unlocked stage and pause live in
 * GameState and screen routing lives in GameScreen, while lives and the nuke count are static
 * here, so all of them outlast a single instance.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleScreen {
    /** Frame index into the sprite strip tables. */
    public int spriteTurretA = 0;
    /** Frame index into the sprite strip tables. */
    public int spritePlayerTank = 1;
    /** Frame index into the sprite strip tables. */
    public int spriteHudIcon = 2;
    /** Frame index into the sprite strip tables. */
    public int spriteTurretB = 3;
    /** Frame index into the sprite strip tables. */
    public int spriteEnemyPlane = 4;
    /** Frame index into the sprite strip tables. */
    public int spriteEnemyPlaneB = 5;
    /** Frame index into the sprite strip tables. */
    public int spriteHudMeter = 6;
    /** Frame index into the sprite strip tables. */
    public int spriteTurretC = 7;
    /** Frame index into the sprite strip tables. */
    public int spriteTargetTruck = 8;
    /** Frame index into the sprite strip tables. */
    public int spriteBannerA = 9;
    /** Frame index into the sprite strip tables. */
    public int spriteFlyer = 10;
    /**
     * Four parallel tables describe one sprite each on the strip images. For index i the sprite is
     * the spriteWidth[i] by spriteHeight[i] rectangle at (spriteOffsetX[i], spriteOffsetY[i]). To
     * draw it at (x, y) the code clips to that rectangle on screen and draws the whole strip at (x
     * - offsetX, y - offsetY). For example, the tank is index 1; at (80, 103) the clip is 31 by 17
     * and the strip is drawn at (80, 84), so only the strip's rows 19 to 35 show.
     */
    int[] spriteOffsetX = {0, 0, 0, 34, 34, 34, 56, 66, 85, 92, 72};
    int[] spriteOffsetY = {0, 19, 42, 0, 19, 31, 42, 0, 0, 43, 20};
    int[] spriteWidth = {34, 31, 52, 32, 29, 31, 33, 19, 87, 15, 5};
    int[] spriteHeight = {17, 17, 13, 19, 12, 9, 2, 14, 43, 11, 9};
    /**
     * Both strips are created in load stage 1. stripFlipImage draws planes flying rightward, and
     * there the code uses a fixed x shift of 106 instead of the offset table.
     */
    Image stripImage;
    Image stripFlipImage;

    /**
     * Names on the level picker; entry idx - 1 belongs to level idx, from 1 to 6.
     */
    public String[] levelNames = new String[]{"Natvia", "Eithuania", "Zakistan", "Turkistan", "Ginland", "Maltova"};

    /**
     * Entries 1 to 6 are the briefings shown before levels 1 to 6, entry 7 is shown after the last
     * boss falls, and entry 8 is shown when lives run out. Each is wrapped into messageLines by
     * GameScreen.wrapText before drawing.
     */
    public static final String[] missionTexts = new String[]{"Captain Malcolm, border posts report that the enemy has launched a full scale attack. As the most skilled Tank Officer in the army, you have been chosen to lead 'Mission Jaguar' and wipe out the invading enemy air force. Destroy all enemy forces!", "Saddle up and get ready to take on the enemy aircrafts.", "Watch out for the enemy Squadron Leader.", "U have been given control of a T-702 Tank.Collect special Nuke weapon & shellproof shields for safety.", "Beware of their Air Group Commander.", "Use your new T-707 tank to destroy the enemy formations.", "This is the final battle. Take out the enemy Air Marshal.", "Well fought! The nation is grateful for your heroic efforts!", "Mission Jaguar has failed! We are doomed!"};
    /**
     * Movement command set by the keys. 1 moves the tank 6 pixels left per frame, 2 moves it
     * right, and 0 or 3 leave it still. Firing sets 3, which halts the tank until a direction key
     * is pressed again.
     */
    int playerCommand;
    /**
     * Only mode 1 draws the sky, mountains, ground and banner, and keyPressed always leaves it at
     * 1.
     */
    int viewMode = 1;
    /**
     * Frames since the last shot. A shot needs it to be 4 and then restarts it at 0, so shots
     * leave at most once every five frames.
     */
    int fireCooldown = 4;
    /**
     * Live projectiles: player shells, falling bombs, falling shield pickups (held as Missile) and
     * nuke pickups. Loops remove items by index and then step idx back by one, so the element that
     * slides into the gap is not skipped.
     */
    Vector playerShots = new Vector();
    Vector enemyBombs = new Vector();
    Vector enemyMissiles = new Vector();
    Vector nukeList = new Vector();
    Bullet bullet;
    Bomb bomb;
    Missile missile;
    Nuke nuke;
    Image bulletImage;
    /**
     * Each plane has state 0 (flying left, drawn from stripImage) or 1 (flying right, drawn from
     * stripFlipImage), and an x that runs well off screen on both sides. The start values put both
     * planes off the right edge.
     */
    int leftPlaneState;
    int leftPlaneX = 276;
    int leftPlaneY = 40;
    int rightPlaneState;
    int rightPlaneX = 376;
    int rightPlaneY = 75;
    /**
     * Frame counters for the explosion strips. In the boss fight, leftExplosionFrame drives the
     * two explosions and rightExplosionFrame adds a pause before the next screen.
     */
    int leftExplosionFrame;
    int rightExplosionFrame;
    /**
     * Frame of the blink or explosion shown after the tank is hit. keyPressed refuses to queue a
     * shot while it is not 0.
     */
    int hitBlinkFrame;
    boolean leftHit;
    boolean rightHit;
    boolean bothPlanesHit;
    boolean playerHit;
    /**
     * Picks which of three turret sprites rides the foreground; only 0 and 1 have their own
     * branch, and any other value draws the third sprite.
     */
    int bottomTurret;
    int enemyChoice;
    /**
     * Where each plane drops its bomb. bombDropY and rightDropY match the planes' altitude, so a
     * bomb starts at the plane.
     */
    int bombDropX;
    int bombDropY = 40;
    int rightDropX;
    int rightDropY = 75;
    int missileSpawnBase;
    /**
     * False means a new drop point must be rolled. paint calls rollSpawnPositions while any of the
     * three is false, and a plane clears its own flag whenever it respawns.
     */
    boolean leftSpawnRolled;
    boolean rightSpawnRolled;
    boolean missileSpawnRolled;
    /**
     * Set once a plane has released its single bomb for the current pass.
     */
    boolean leftBombDropped;
    boolean rightBombDropped;
    static Image nukeImage;
    static Image missileImage;
    /**
     * These are static, so lives and nukes outlast an instance. resetGame restores lives to 3, but
     * neither reset method touches nukeCount.
     */
    static int lives = 3;
    static int nukeCount = 0;
    int timeBarProgress = 0;
    int randomDelay;
    /**
     * Shared by rollSpawnPositions and rollNukeSpawn, which replace it with a new Random on every
     * roll.
     */
    Random rng;
    int leftSpeed = 3;
    int rightSpeed = 4;
    /**
     * X positions where the left and right plane release a shield pickup; missileX3 is set
     * alongside them from missileSpawnBase.
     */
    int missileX1;
    int missileX2;
    int missileX3;
    boolean firePending;
    /**
     * missileHits counts caught shield pickups and destroyedCount counts destroyed planes; both
     * are static.
     */
    static int missileHits;
    static int destroyedCount;
    int textScroll;
    Vector messageLines = new Vector();
    /**
     * Seconds left in the wave. It drops by 1 whenever frameCounter is a multiple of 40, and at 0
     * the level either ends or turns into a boss fight.
     */
    int timeRemaining = 30;
    /**
     * Phase flags, read by paint in this order: level picker, then message page (briefing, failure
     * or victory), then the loader while inGame is false, then play.
     */
    static boolean showLevelSelect = true;
    static boolean inGame = false;
    static boolean showMessage = true;
    static boolean messageFirstTime = true;
    static boolean missionFailed = false;
    static boolean missionComplete = false;
    /**
     * Counts from 0 to 1000 and wraps, one step per play frame. The modulo checks on it time the
     * seconds, the shield timer, the boss bombs and the boss's moves.
     */
    int frameCounter;
    /**
     * Loading progress from 0 to 20, one step per frame. Images are created at stages 0 to 5, and
     * the remaining stages only fill the bar.
     */
    int loadStage;
    int unloadCounter;
    int loadPhase;
    int cursorRow;
    /**
     * Becomes true once a level 2, 4 or 6 wave runs out of time; paint then replaces the planes
     * with the boss vehicle.
     */
    boolean bossFight = false;
    /**
     * Hits on the boss's three zones, each counting up to 15. truckHits is the centre zone (levels
     * 2 and 6); firstHits and secondHits are the left and right zones (levels 4 and 6).
     */
    int truckHits;
    int firstHits;
    int secondHits;
    Image groundImage;
    Image groundFrontImage;
    Image skyImage1;
    Image skyImage2;
    Image skyImage3;
    Image mountainImage;
    Image mountainBackImage;
    /**
     * Scroll positions for the background layers. Each layer keeps two copies 128 pixels apart,
     * and a copy that passes -128 is moved to 128 past the other copy.
     */
    public int groundX1 = 0;
    public int groundX2 = 128;
    public int mountainX1 = 0;
    public int mountainX2 = 128;
    public int farMountainX1 = 0;
    public int farMountainX2 = 128;
    public int skyX1 = 0;
    public int skyX2 = 128;
    public int cloudX1 = 0;
    public int cloudX2 = 128;
    public int turretX1 = 0;
    public int turretX2 = 128;
    public int shipX1 = 0;
    public int shipX2 = 128;
    Image explosionSmallImage;
    Image enemyBulletImage;
    Image shieldImage;
    Image shieldFlipImage;
    /**
     * heldBombs counts hits taken since the last lost life. The hit that makes it equal
     * maxHeldBombs plays the explosion and costs a life, so with a limit of 3 every third hit is
     * fatal.
     */
    int maxHeldBombs = 3;
    Image explosionImage;
    int heldBombs;
    /**
     * The shield lasts while shieldTimer, stepped every fifth frame, climbs to 30, which is about
     * 150 frames. shieldX and shieldY follow the tank, 6 pixels up and to the left.
     */
    boolean shieldActive = false;
    int shieldTimer;
    int shieldX;
    int shieldY;
    /**
     * Seconds-remaining values at which a shield pickup may be released: targetA 10 to 19, targetB
     * 20 to 29, targetC 30 to 39. All three are rolled in resetLevel.
     */
    int targetA;
    int targetB;
    int targetC;
    /**
     * Set when a plane is chosen to carry a shield pickup, and cleared when that plane releases
     * it.
     */
    boolean leftMissileFlag;
    boolean rightMissileFlag;
    /**
     * Each matching second lasts many frames, so these flags limit it to a single roll.
     */
    boolean trackedTargetHit;
    boolean trackedNukeHit;
    /**
     * nukeActive runs the nuke: ten white frames counted by nukeFlashFrame, then the blast.
     * nukeTimer is the second at which the next nuke pickup may appear.
     */
    int nukeFlashFrame;
    boolean nukeActive;
    int nukeTimer = 25;
    boolean nukeLeft;
    boolean nukeRight;
    boolean nukeSpawnRolled;
    int nukeX;
    public int planeType;
    /**
     * Set by resetLevel from the level and read by addScore for the boss reward.
     */
    public int bonusLevel = 1;
    /**
     * Boss position and movement state. truckPhase counts 30-frame rolls, and the second roll
     * starts a 10-frame vertical move.
     */
    public int truckX = 50;
    public int truckY = 15;
    public int truckDirection = 1;
    public int truckPhase;
    public int truckPhaseCount;
    public int bombTimer;
    boolean truckGoingUp = true;
    /**
     * Set when a shell hits a boss zone. It stops further hit checks and hides the boss for the
     * rest of the frame, and is then cleared.
     */
    boolean targetHitThisFrame;
    public int playerX = 80;
    public int playerY = 103;
    /**
     * Tank x at the first hit. It is set only while it is still -100 or below, so later hits leave
     * it alone.
     */
    public int lockedX = -100;
    public int evasionCount;
    /**
     * Cleared when the scenery copy at shipX1 wraps, so a new banner position is rolled once per
     * wrap.
     */
    boolean enemyChoiceRolled;
    /**
     * Extra background speed: 1 while moving right, -1 while moving left, 0 when still.
     */
    public int scrollSpeed;
    /**
     * Which plane sprite each plane shows: 0 draws the first sprite, and other values draw the
     * second while flying left. resetLevel sets 2 and 3, so both planes start on the second
     * sprite.
     */
    int leftSpawnType;
    int rightSpawnType;

    /** A shell fired upward by the player's tank. */
    final class Bullet {
        /**
         * Top-left corner of the shell. It rises 6 pixels a frame in waves and 5 in the boss
         * fight, and is removed once y is 0 or less.
         */
        int x;
        int y;

        Bullet(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Each call advances the game one frame and redraws it, so it is meant to be called
     * repeatedly. Drawing is clipped to the 128 by 128 play area, and the red line and black band
     * below that area are drawn both before and after.
     */
    public final void paint(Graphics g) {
        g.setColor(255, 0, 0);
        g.fillRect(0, 128, 128, 1);
        g.setColor(0, 0, 0);
        g.fillRect(0, 129, 128, 34);
        // Every sprite draw sets its own clip and restores this one afterwards, so later draws are
        // not cut off.
        g.setClip(0, 0, 128, 128);
        if (showLevelSelect) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 128, 128);
            g.setColor(255, 255, 255);
            // Anchor 17 is TOP|HCENTER. Elsewhere, 20 is TOP|LEFT and 36 is BOTTOM|LEFT.
            g.drawString("Select level ...", 64, 1, 17);
            for (int idx = 1; idx < 7; idx++) {
                // Stages up to GameState.maxStage are unlocked; locked names are drawn green, and
                // a star marks GameState.playerLevel. Rows are 18 pixels apart, so level 3 sits at
                // y 55.
                if (idx <= GameState.maxStage) {
                    g.drawString(levelNames[idx - 1], 43, 1 + 18 * idx, 20);
                } else {
                    g.setColor(0, 200, 0);
                    g.drawString(levelNames[idx - 1], 43, 1 + 18 * idx, 20);
                }
                if (idx == GameState.playerLevel) {
                    g.setColor(255, 255, 255);
                    g.drawString("*", 32, 3 + 18 * idx, 20);
                }
            }
        } else if (showMessage) {
            // The briefing page is drawn only while messageFirstTime is set, and textScroll is
            // forced to 0 so the page starts at the top.
            if (!(missionFailed || missionComplete)) {
                if (messageFirstTime) {
                    textScroll = 0;
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 128, 128);
                    g.setColor(255, 255, 255);
                    g.drawString("Press 5", 64, 110, 17);
                    g.setColor(0, 200, 0);
                    GameScreen.drawTextPage(g, messageLines, 10, 18, 7, 1, textScroll);
                }
            } else if (missionFailed) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(255, 255, 255);
                g.drawString("Press 5", 64, 110, 17);
                g.setColor(0, 200, 0);
                GameScreen.drawTextPage(g, messageLines, 10, 18, 7, 1, textScroll);
                g.setColor(0, 0, 0);
            } else if (missionComplete) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(255, 255, 255);
                g.drawString("Press 5", 64, 110, 17);
                g.setColor(0, 200, 0);
                GameScreen.drawTextPage(g, messageLines, 10, 18, 7, 1, textScroll);
            }
        } else if (!showLevelSelect && !showMessage) {
            // Loader phase: it runs before play and shows the briefing text above a progress bar.
            if (!inGame) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                if (loadPhase == 0) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 128, 128);
                    g.setColor(0, 200, 0);
                    GameScreen.drawTextPage(g, messageLines, 10, 18, 7, 1, textScroll);
                    g.setColor(0, 0, 0);
                }

                if (loadPhase == 0) {
                    // Images are loaded a few per frame while the progress bar fills.
                    try {
                        g.setColor(0, 200, 0);
                        // The bar grows 5 pixels per stage inside a 102-pixel frame, so it is 100
                        // pixels long at stage 20.
                        g.fillRect(14, 119, loadStage * 5, 5);
                        g.setColor(255, 255, 255);
                        g.drawRect(13, 118, 102, 6);
                        switch (loadStage) {
                            case 0:
                                // Each image is created only if it is still null, so a second pass
                                // through the loader reuses what is already loaded.
                                if (groundImage == null) {
                                    groundImage = Image.createImage("/game/bg1/ground.png");
                                }

                                if (groundFrontImage == null) {
                                    groundFrontImage = Image.createImage("/game/bg1/ground_f.png");
                                }

                                if (mountainImage == null) {
                                    mountainImage = Image.createImage("/game/bg1/mountain01.png");
                                }

                                if (mountainBackImage == null) {
                                    mountainBackImage = Image.createImage("/game/bg1/mountain02.png");
                                }

                                if (skyImage1 == null) {
                                    skyImage1 = Image.createImage("/game/bg1/sky01.png");
                                }

                                if (skyImage2 == null) {
                                    skyImage2 = Image.createImage("/game/bg1/sky02.png");
                                }

                                if (skyImage3 == null) {
                                    skyImage3 = Image.createImage("/game/bg1/sky03.png");
                                }
                                break;
                            case 1:
                                if (stripImage == null) {
                                    stripImage = Image.createImage("/game/strip.png");
                                }

                                if (stripFlipImage == null) {
                                    stripFlipImage = Image.createImage("/game/strip_f.png");
                                }
                                break;
                            case 2:
                                if (bulletImage == null) {
                                    bulletImage = Image.createImage("/game/bullet.png");
                                }

                                if (enemyBulletImage == null) {
                                    enemyBulletImage = Image.createImage("/game/enemybullet1.png");
                                }
                                break;
                            case 3:
                                if (explosionSmallImage == null) {
                                    explosionSmallImage = Image.createImage("/game/explosion01.png");
                                }
                                break;
                            case 4:
                                if (explosionImage == null) {
                                    explosionImage = Image.createImage("/game/explosion.png");
                                }
                                break;
                            case 5:
                                if (nukeImage == null) {
                                    nukeImage = Image.createImage("/game/nuke.png");
                                }

                                if (missileImage == null) {
                                    missileImage = Image.createImage("/game/shieldimg.png");
                                }

                                if (shieldImage == null) {
                                    shieldImage = Image.createImage("/game/shield.png");
                                }

                                if (shieldFlipImage == null) {
                                    shieldFlipImage = Image.createImage("/game/shield_f.png");
                                }
                                break;
                            default:
                                break;
                        }

                        // Stages 6 to 19 load nothing and only pace the bar. At 20, play begins
                        // unpaused and the counter resets for the next load.
                        if (loadStage < 20) {
                            ++loadStage;
                        } else if (loadStage == 20) {
                            inGame = true;
                            GameState.paused = false;
                            loadStage = 0;
                        }
                    } catch (Exception e) {
                        System.out.println("Error in canvaschange=0, creating = " + loadStage);
                    }
                } else if (loadPhase == 1) {
                    try {
                        if (unloadCounter < 10) {
                            ++unloadCounter;
                        } else if (unloadCounter == 10) {
                            unloadCounter = 0;
                        }
                    } catch (Exception e) {
                        System.out.println("Error in canvaschange=1, nulling = " + unloadCounter);
                    }
                }
            } else if (inGame) {
                if (!GameState.paused) {
                    // While a nuke is going off, the whole simulation stops; only the flash and
                    // blast in the other branch run.
                    if (!nukeActive) {
                        // Rolling comes first so that this frame's drop checks use current drop
                        // points.
                        if (!leftSpawnRolled || !rightSpawnRolled || !missileSpawnRolled) {
                            this.rollSpawnPositions();
                        }

                        if (!nukeSpawnRolled) {
                            this.rollNukeSpawn();
                        }

                        // A pending shot fires only with a full cooldown and no hit in progress;
                        // the shell starts 16 pixels right of the tank's left edge and 5 above it.
                        // Example: after a shot at frame F the counter reads 1, 2, 3 and 4 over
                        // the next four frames, and the next shot can leave at F + 5.
                        if (firePending && fireCooldown == 4 && !playerHit) {
                            playerShots.addElement(new Bullet(playerX + 16, playerY - 5));
                            playerCommand = 3;
                            firePending = false;
                            fireCooldown = 0;
                        } else if (fireCooldown < 4) {
                            ++fireCooldown;
                        }

                        if (frameCounter < 1000) {
                            ++frameCounter;
                        } else {
                            frameCounter = 0;
                        }

                        // Set to 1 on every play frame; keyPressed sets it back to 0 when a
                        // finished game returns to screen 2.
                        GameState.resumeState = 1;
                        g.setColor(255, 255, 255);
                        g.fillRect(0, 0, 128, 128);
                        // Planes speed up from level 4. At level 6 neither branch runs, so the
                        // speeds keep their last values.
                        if (GameState.playerLevel <= 3) {
                            leftSpeed = 5;
                            rightSpeed = 6;
                        } else if (GameState.playerLevel < 6) {
                            leftSpeed = 6;
                            rightSpeed = 7;
                        }

                        // Parallax scrolling; each layer wraps around in two halves.
                        groundX1 -= 6 + scrollSpeed;
                        groundX2 -= 6 + scrollSpeed;
                        farMountainX1 -= 3 + scrollSpeed;
                        farMountainX2 -= 3 + scrollSpeed;
                        mountainX1 -= 2 + scrollSpeed;
                        mountainX2 -= 2 + scrollSpeed;
                        cloudX1 -= 4 + scrollSpeed;
                        cloudX2 -= 4 + scrollSpeed;
                        turretX1 -= 7 + scrollSpeed;
                        turretX2 -= 7 + scrollSpeed;
                        shipX1 -= 5 + scrollSpeed;
                        shipX2 -= 5 + scrollSpeed;
                        // The sky ignores scrollSpeed and always drifts one pixel a frame.
                        --skyX1;
                        --skyX2;
                        // Wrap check, shown for the ground. Starting from 0 and 128 at speed 6,
                        // after 22 frames groundX1 is -132 and groundX2 is -4, so groundX1 becomes
                        // 124 and the 128-pixel gap holds. X1 is tested before X2, so X2 wraps
                        // against X1's new value.
                        if (groundX1 < -128) {
                            groundX1 = groundX2 + 128;
                        }

                        if (groundX2 < -128) {
                            groundX2 = groundX1 + 128;
                        }

                        if (farMountainX1 < -128) {
                            farMountainX1 = farMountainX2 + 128;
                        }

                        if (farMountainX2 < -128) {
                            farMountainX2 = farMountainX1 + 128;
                        }

                        if (mountainX1 < -128) {
                            mountainX1 = mountainX2 + 128;
                        }

                        if (mountainX2 < -128) {
                            mountainX2 = mountainX1 + 128;
                        }

                        if (skyX1 < -128) {
                            skyX1 = skyX2 + 128;
                        }

                        if (skyX2 < -128) {
                            skyX2 = skyX1 + 128;
                        }

                        if (cloudX1 < -128) {
                            cloudX1 = cloudX2 + 128;
                        }

                        if (cloudX2 < -128) {
                            cloudX2 = cloudX1 + 128;
                        }

                        if (turretX1 < -128) {
                            turretX1 = turretX2 + 128;
                        }

                        if (turretX2 < -128) {
                            turretX2 = turretX1 + 128;
                        }

                        // Only the shipX1 copy triggers a new banner roll.
                        if (shipX1 < -128) {
                            shipX1 = shipX2 + 128;
                            enemyChoiceRolled = false;
                        }

                        if (shipX2 < -128) {
                            shipX2 = shipX1 + 128;
                        }
                        // enemyChoice from 0 to 2 places the banner sprite at shipX1 plus 80, 20
                        // or 50. evasionCount counts how many rolls in a row came out 1.
                        if (!enemyChoiceRolled) {
                            enemyChoice = randomInRange(3, 0);
                            if (enemyChoice == 1) {
                                ++evasionCount;
                            } else {
                                evasionCount = 0;
                            }

                            enemyChoiceRolled = true;
                        }
                        // Sky strips are stacked at y 0, 52 and 69. The mountains are
                        // bottom-anchored on the ground line at y 103, and both ground images
                        // start there.
                        if (viewMode == 1) {
                            g.drawImage(skyImage1, skyX1, 0, 20);
                            g.drawImage(skyImage1, skyX2, 0, 20);
                            g.drawImage(skyImage2, skyX1, 52, 20);
                            g.drawImage(skyImage2, skyX2, 52, 20);
                            g.drawImage(skyImage3, skyX1, 69, 20);
                            g.drawImage(skyImage3, skyX2, 69, 20);
                            g.drawImage(mountainImage, mountainX1, 103, 36);
                            g.drawImage(mountainImage, mountainX2, 103, 36);
                            g.drawImage(mountainBackImage, farMountainX1, 103, 36);
                            g.drawImage(mountainBackImage, farMountainX2, 103, 36);
                            g.drawImage(groundImage, groundX1, 103, 20);
                            g.drawImage(groundFrontImage, groundX2, 103, 20);
                            if (enemyChoice == 0) {
                                g.setClip(shipX1 + 80, 104, spriteWidth[spriteBannerA], spriteHeight[spriteBannerA]);
                                g.drawImage(stripImage, shipX1 + 80 - spriteOffsetX[spriteBannerA], 104 - spriteOffsetY[spriteBannerA], 20);
                                g.setClip(0, 0, 128, 128);
                            }

                            if (enemyChoice == 1) {
                                g.setClip(shipX1 + 20, 104, spriteWidth[spriteBannerA], spriteHeight[spriteBannerA]);
                                g.drawImage(stripImage, shipX1 + 20 - spriteOffsetX[spriteBannerA], 104 - spriteOffsetY[spriteBannerA], 20);
                                g.setClip(0, 0, 128, 128);
                            }

                            if (enemyChoice == 2) {
                                g.setClip(shipX1 + 50, 104, spriteWidth[spriteBannerA], spriteHeight[spriteBannerA]);
                                g.drawImage(stripImage, shipX1 + 50 - spriteOffsetX[spriteBannerA], 104 - spriteOffsetY[spriteBannerA], 20);
                                g.setClip(0, 0, 128, 128);
                            }
                        }
                        // The tank moves left only from an x above 0, and right only while its
                        // 31-pixel width ends before 128. Starting at 80 in 6-pixel steps, the
                        // last step left ends at -4.
                        if (playerX > 0 && playerCommand == 1) {
                            playerX -= 6;
                        } else if (playerX + spriteWidth[spritePlayerTank] < 128 && playerCommand == 2) {
                            playerX += 6;
                        }
                        if (!shieldActive) {
                            if (!playerHit) {
                                g.setClip(playerX, playerY, spriteWidth[spritePlayerTank], spriteHeight[spritePlayerTank]);
                                g.drawImage(stripImage, playerX - spriteOffsetX[spritePlayerTank], playerY - spriteOffsetY[spritePlayerTank], 20);
                                g.setClip(0, 0, 128, 128);
                            } else if (playerHit) {
                                // Hits that leave heldBombs under the limit only blink the tank:
                                // it shows on frames 0, 2 and 4, and the hit ends when the count
                                // reaches 5, clearing playerCommand so the tank stops.
                                if (heldBombs < maxHeldBombs) {
                                    // Blink the tank after a hit.
                                    if (hitBlinkFrame % 2 == 0) {
                                        g.setClip(playerX, playerY, spriteWidth[spritePlayerTank], spriteHeight[spritePlayerTank]);
                                        g.drawImage(stripImage, playerX - spriteOffsetX[spritePlayerTank], playerY - spriteOffsetY[spritePlayerTank], 20);
                                        g.setClip(0, 0, 128, 128);
                                    }

                                    if (hitBlinkFrame < 5) {
                                        ++hitBlinkFrame;
                                    } else {
                                        playerHit = false;
                                        hitBlinkFrame = 0;
                                        playerCommand = 0;
                                    }
                                } else if (heldBombs == maxHeldBombs) {
                                    if (hitBlinkFrame < 5) {
                                        g.setClip(playerX, playerY - 15, 24, 29);
                                        g.drawImage(explosionSmallImage, playerX - 24 * hitBlinkFrame, playerY - 15, 20);
                                        g.setClip(0, 0, 128, 128);
                                        ++hitBlinkFrame;
                                    } else {
                                        g.setClip(playerX, playerY - 15, 24, 29);
                                        g.drawImage(explosionSmallImage, playerX - 24 * hitBlinkFrame, playerY - 15, 20);
                                        g.setClip(0, 0, 128, 128);
                                        hitBlinkFrame = 0;
                                        playerHit = false;
                                        playerCommand = 0;
                                        --lives;
                                    }
                                }
                            }
                        } else if (shieldActive) {
                            // The shield is drawn as two 23 by 27 halves, and swapping which image
                            // fills each half on odd and even frames makes it shimmer. The tank is
                            // drawn on top.
                            shieldX = playerX - 6;
                            shieldY = playerY - 6;
                            if (frameCounter % 2 == 0) {
                                g.setClip(shieldX, shieldY, 23, 27);
                                g.drawImage(shieldImage, shieldX, shieldY, 20);
                                g.setClip(0, 0, 128, 128);
                                g.setClip(shieldX + 23, shieldY, 23, 27);
                                g.drawImage(shieldFlipImage, shieldX, shieldY, 20);
                                g.setClip(0, 0, 128, 128);
                            } else {
                                g.setClip(shieldX, shieldY, 23, 27);
                                g.drawImage(shieldFlipImage, shieldX, shieldY, 20);
                                g.setClip(0, 0, 128, 128);
                                g.setClip(shieldX + 23, shieldY, 23, 27);
                                g.drawImage(shieldImage, shieldX, shieldY, 20);
                                g.setClip(0, 0, 128, 128);
                            }

                            g.setClip(playerX, playerY, spriteWidth[spritePlayerTank], spriteHeight[spritePlayerTank]);
                            g.drawImage(stripImage, playerX - spriteOffsetX[spritePlayerTank], playerY - spriteOffsetY[spritePlayerTank], 20);
                            g.setClip(0, 0, 128, 128);
                        }

                        // Boss fight, in order: test shells against the active hit zones, move the
                        // shells, move the boss, drop bombs, move the bombs, draw the boss, then
                        // check for a win or loss.
                        if (bossFight) {
                            for (int idx = 0; idx < playerShots.size(); ++idx) {
                                bullet = (Bullet) playerShots.elementAt(idx);
                                // After a hit this frame, setting idx past the end ends the loop,
                                // so at most one shell counts per frame.
                                if (!targetHitThisFrame) {
                                    // The centre zone is 10 pixels wide in the middle of the
                                    // 87-pixel boss, starting at truckX + 43 - 5 = truckX + 38. A
                                    // hit parks the shell at y -10, so the move loop below removes
                                    // it.
                                    if ((GameState.playerLevel == 2 || GameState.playerLevel == 6) && truckHits < 15 && this.hitTest(bullet.x, bullet.y, 4, 4, truckX + spriteWidth[spriteTargetTruck] / 2 - 5, truckY, 10, spriteHeight[spriteTargetTruck])) {
                                        targetHitThisFrame = true;
                                        bullet.y = -10;
                                        ++truckHits;
                                    }

                                    if (GameState.playerLevel == 4 || GameState.playerLevel == 6) {
                                        // The side zones are 10 pixels wide, at truckX + 10 and
                                        // truckX + 57. Once a zone has 15 hits it no longer takes
                                        // shells.
                                        if (firstHits < 15 && this.hitTest(bullet.x, bullet.y, 4, 4, truckX + 10, truckY, 10, spriteHeight[spriteTargetTruck])) {
                                            targetHitThisFrame = true;
                                            bullet.y = -10;
                                            ++firstHits;
                                        }

                                        if (secondHits < 15 && this.hitTest(bullet.x, bullet.y, 4, 4, truckX + spriteWidth[spriteTargetTruck] - 30, truckY, 10, spriteHeight[spriteTargetTruck])) {
                                            targetHitThisFrame = true;
                                            bullet.y = -10;
                                            ++secondHits;
                                        }
                                    }
                                } else {
                                    idx = playerShots.size() + 1;
                                }
                            }

                            // Shells rise 5 pixels a frame here.
                            for (int idx = 0; idx < playerShots.size(); ++idx) {
                                bullet = (Bullet) playerShots.elementAt(idx);
                                if (bullet.y > 0) {
                                    bullet.y -= 5;
                                    g.drawImage(bulletImage, bullet.x, bullet.y, 20);
                                } else {
                                    playerShots.removeElementAt(idx);
                                    --idx;
                                }
                            }

                            // Every 30 frames the boss picks direction 1 (left) or 2 (right) and
                            // counts a phase. When the count reaches 2, it bobs vertically for the
                            // next frames instead of moving sideways.
                            if (frameCounter % 30 == 0) {
                                truckDirection = randomInRange(2, 1);
                                ++truckPhase;
                            }

                            if (truckPhase == 2) {
                                if (truckGoingUp) {
                                    ++truckY;
                                } else if (!truckGoingUp) {
                                    --truckY;
                                }

                                // The bob lasts 10 frames at 1 pixel each. Then both counters
                                // restart and the next bob goes the other way.
                                ++truckPhaseCount;
                                if (truckPhaseCount == 10) {
                                    truckPhase = 0;
                                    truckPhaseCount = 0;
                                    truckGoingUp = !truckGoingUp;
                                }
                            } else if (truckDirection == 1 && truckX > 0) {
                                --truckX;
                            } else if (truckDirection == 2 && truckX + spriteWidth[spriteTargetTruck] <= 128) {
                                ++truckX;
                            } else if (truckDirection == 1) {
                                truckDirection = 2;
                            } else {
                                truckDirection = 1;
                            }

                            // Every 20 frames the boss drops a pair of bombs 60 pixels apart. The
                            // tenth count drops nothing and restarts, so nine pairs fall per ten
                            // counts.
                            if (frameCounter % 20 == 0) {
                                ++bombTimer;
                                if (bombTimer != 10) {
                                    enemyBombs.addElement(new Bomb(this, truckX + 10, truckY + 30));
                                    enemyBombs.addElement(new Bomb(this, truckX + 60 + 10, truckY + 30));
                                } else {
                                    bombTimer = 0;
                                }
                            }

                            for (int idx = 0; idx < enemyBombs.size(); ++idx) {
                                bomb = (Bomb) enemyBombs.elementAt(idx);
                                // With the shield up, a bomb inside the wide shield zone (shieldX
                                // - 10 to shieldX + 65) that is low enough bursts and is removed.
                                // Without the shield, a bomb over the tank's 30 pixels starts a
                                // hit.
                                if (shieldActive) {
                                    if (bomb.x >= shieldX - 10 && bomb.x < shieldX + 65 && bomb.y > shieldY - 5) {
                                        g.setClip(bomb.x - 6, bomb.y - 8, 16, 16);
                                        g.drawImage(explosionImage, bomb.x - 16 - 6, bomb.y - 12 - 8, 20);
                                        g.setClip(0, 0, 128, 128);
                                        enemyBombs.removeElementAt(idx);
                                        --idx;
                                    }
                                } else if (!playerHit && bomb.x >= playerX && bomb.x < playerX + 30 && bomb.y > playerY - 10) {
                                    // heldBombs climbs to maxHeldBombs and then starts again at 1.
                                    // For example, hits one and two blink, hit three explodes and
                                    // costs a life, and hit four sets it back to 1.
                                    playerHit = true;
                                    if (heldBombs < maxHeldBombs) {
                                        ++heldBombs;
                                    } else {
                                        heldBombs = 1;
                                    }

                                    if (lockedX <= -100) {
                                        lockedX = playerX;
                                    }

                                    // Moving the bomb to y 200 makes the fall loop drop it this
                                    // frame, and since playerHit is now true, no ground burst is
                                    // drawn for it.
                                    bomb.y = 200;
                                }
                            }

                            for (int idx = 0; idx < enemyBombs.size(); ++idx) {
                                bomb = (Bomb) enemyBombs.elementAt(idx);
                                // Bombs fall 4 pixels a frame below level 3 and 5 pixels from
                                // level 3 on. At y 118 they burst on the ground and are removed.
                                if (bomb.y < 118) {
                                    if (GameState.playerLevel < 3) {
                                        bomb.y += 4;
                                    } else if (GameState.playerLevel <= 6) {
                                        bomb.y += 5;
                                    }

                                    g.setClip(bomb.x, bomb.y, spriteWidth[spriteFlyer], spriteHeight[spriteFlyer]);
                                    g.drawImage(stripImage, bomb.x - spriteOffsetX[spriteFlyer], bomb.y - spriteOffsetY[spriteFlyer], 20);
                                    g.setClip(0, 0, 128, 128);
                                } else {
                                    if (!playerHit) {
                                        g.setClip(bomb.x, bomb.y, 10, 10);
                                        g.drawImage(explosionImage, bomb.x - 10, bomb.y - 10, 20);
                                        g.setClip(0, 0, 128, 128);
                                    }

                                    enemyBombs.removeElementAt(idx);
                                    --idx;
                                }
                            }

                            // The boss is hidden on any frame when a shell hits it, which makes it
                            // flicker, and permanently once the explosion reaches frame 6.
                            if (!targetHitThisFrame && leftExplosionFrame < 6) {
                                g.setClip(truckX, truckY, spriteWidth[spriteTargetTruck] - 1, spriteHeight[spriteTargetTruck] - 1);
                                g.drawImage(stripImage, truckX - spriteOffsetX[spriteTargetTruck], truckY - spriteOffsetY[spriteTargetTruck], 20);
                                g.setClip(0, 0, 128, 128);
                            }

                            if (targetHitThisFrame) {
                                targetHitThisFrame = false;
                            }

                            // Running out of lives switches to the failure page, entry 8.
                            if (lives <= 0) {
                                showMessage = true;
                                missionFailed = true;
                                messageLines.setSize(0);
                                messageLines = GameScreen.wrapText(missionTexts[8], 128);
                            } else if (GameState.playerLevel == 2) {
                                // Level 2 is won when the centre zone reaches 15 hits. That gives
                                // six frames of two explosions 40 pixels apart, six more frames of
                                // waiting, and then the score, the next level and its briefing.
                                if (truckHits == 15) {
                                    if (leftExplosionFrame < 6) {
                                        g.setClip(truckX + 10, truckY + 10, 30, 25);
                                        // Frames in the explosion strip are 30 pixels apart, so
                                        // frame n is drawn with the strip shifted left by 30 * n,
                                        // plus 5 more.
                                        g.drawImage(explosionImage, truckX + 10 - leftExplosionFrame * 30 - 5, truckY + 10, 20);
                                        g.setClip(0, 0, 128, 128);
                                        g.setClip(truckX + 50, truckY + 5, 30, 25);
                                        g.drawImage(explosionImage, truckX + 50 - leftExplosionFrame * 30 - 5, truckY + 10, 20);
                                        g.setClip(0, 0, 128, 128);
                                        ++leftExplosionFrame;
                                    } else if (rightExplosionFrame < 6) {
                                        ++rightExplosionFrame;
                                    } else {
                                        // The level advances here while bossFight is still true,
                                        // so addScore pays the boss reward; the next briefing is
                                        // then wrapped into messageLines.
                                        showMessage = true;
                                        messageFirstTime = true;
                                        ++GameState.playerLevel;
                                        addScore();
                                        messageLines.setSize(0);
                                        messageLines = GameScreen.wrapText(missionTexts[GameState.playerLevel], 128);
                                        leftExplosionFrame = 0;
                                        rightExplosionFrame = 0;
                                    }
                                }
                            } else if (GameState.playerLevel == 4) {
                                // Level 4 needs both side zones at 15 hits.
                                if (firstHits == 15 && secondHits == 15) {
                                    if (leftExplosionFrame < 6) {
                                        g.setClip(truckX + 10, truckY + 10, 30, 25);
                                        g.drawImage(explosionImage, truckX + 10 - leftExplosionFrame * 30 - 5, truckY + 10, 20);
                                        g.setClip(0, 0, 128, 128);
                                        g.setClip(truckX + 50, truckY + 10, 30, 25);
                                        g.drawImage(explosionImage, truckX + 50 - leftExplosionFrame * 30 - 5, truckY + 10, 20);
                                        g.setClip(0, 0, 128, 128);
                                        ++leftExplosionFrame;
                                    } else if (rightExplosionFrame < 6) {
                                        ++rightExplosionFrame;
                                    } else {
                                        showMessage = true;
                                        messageFirstTime = true;
                                        ++GameState.playerLevel;
                                        addScore();
                                        messageLines.setSize(0);
                                        messageLines = GameScreen.wrapText(missionTexts[GameState.playerLevel], 128);
                                        leftExplosionFrame = 0;
                                        rightExplosionFrame = 0;
                                    }
                                }
                            } else if (GameState.playerLevel == 6 && truckHits == 15 && firstHits == 15 && secondHits == 15) {
                                if (leftExplosionFrame < 6) {
                                    g.setClip(truckX + 10, truckY + 5, 30, 25);
                                    g.drawImage(explosionImage, truckX + 10 - leftExplosionFrame * 30 - 5, truckY + 10, 20);
                                    g.setClip(0, 0, 128, 128);
                                    g.setClip(truckX + 50, truckY + 5, 30, 25);
                                    g.drawImage(explosionImage, truckX + 50 - leftExplosionFrame * 30 - 5, truckY + 10, 20);
                                    g.setClip(0, 0, 128, 128);
                                    ++leftExplosionFrame;
                                } else if (rightExplosionFrame < 6) {
                                    ++rightExplosionFrame;
                                } else {
                                    missionComplete = true;
                                    showMessage = true;
                                    addScore();
                                    messageLines.setSize(0);
                                    messageLines = GameScreen.wrapText(missionTexts[7], 128);
                                    leftExplosionFrame = 0;
                                    rightExplosionFrame = 0;
                                }
                            }

                            // Each zone still in play has a 15 by 5 red outline near the top of
                            // the screen whose middle line shrinks one pixel per hit: centre at x
                            // 54, left at 5, right at 98. With 4 hits the line is 11 pixels long.
                            if ((GameState.playerLevel == 2 || GameState.playerLevel == 6) && truckHits < 15) {
                                g.setColor(255, 0, 0);
                                g.fillRect(54, 20, 15, 1);
                                g.fillRect(54, 24, 15, 1);
                                g.fillRect(54, 20, 1, 4);
                                g.fillRect(69, 20, 1, 4);
                                g.fillRect(54, 22, 15 - truckHits, 1);
                            }

                            if (GameState.playerLevel == 4 || GameState.playerLevel == 6) {
                                if (firstHits < 15) {
                                    g.setColor(255, 0, 0);
                                    g.fillRect(5, 20, 15, 1);
                                    g.fillRect(5, 24, 15, 1);
                                    g.fillRect(5, 20, 1, 4);
                                    g.fillRect(20, 20, 1, 4);
                                    g.fillRect(5, 22, 15 - firstHits, 1);
                                }

                                if (secondHits < 15) {
                                    g.setColor(255, 0, 0);
                                    g.fillRect(98, 20, 15, 1);
                                    g.fillRect(98, 24, 15, 1);
                                    g.fillRect(98, 20, 1, 4);
                                    g.fillRect(113, 20, 1, 4);
                                    g.fillRect(98, 22, 15 - secondHits, 1);
                                }
                            }
                        } else {
                            for (int idx = 0; idx < playerShots.size(); ++idx) {
                                bullet = (Bullet) playerShots.elementAt(idx);
                                if (leftHit && rightHit && bothPlanesHit) {
                                    idx = playerShots.size() + 1;
                                } else {
                                    // Each shell is tested as a 4 by 4 box against each plane's 30
                                    // by 12 box. A plane already hit takes no more shells, and the
                                    // shell that hit is parked at y -10 for removal.
                                    if (this.hitTest(bullet.x, bullet.y, 4, 4, leftPlaneX, leftPlaneY, 30, 12) && !leftHit) {
                                        leftHit = true;
                                        bullet.y = -10;
                                    }

                                    if (this.hitTest(bullet.x, bullet.y, 4, 4, rightPlaneX, rightPlaneY, 30, 12) && !rightHit) {
                                        rightHit = true;
                                        rightExplosionFrame = 0;
                                        bullet.y = -10;
                                    }
                                }
                            }

                            // Wave shells rise 6 pixels a frame.
                            for (int idx = 0; idx < playerShots.size(); ++idx) {
                                bullet = (Bullet) playerShots.elementAt(idx);
                                if (bullet.y > 0) {
                                    bullet.y -= 6;
                                    g.drawImage(bulletImage, bullet.x, bullet.y, 20);
                                } else {
                                    playerShots.removeElementAt(idx);
                                    --idx;
                                }
                            }

                            // In state 0 the left plane flies left, and at -100 a new sprite is
                            // rolled. Below level 3 it returns at x 220, still flying left; from
                            // level 3 on it turns and flies right from -100. Either way its bomb
                            // and drop point are reset for the new pass.
                            if (leftPlaneState == 0) {
                                if (!leftHit) {
                                    if (leftPlaneX > -100) {
                                        leftPlaneX -= leftSpeed;
                                    } else {
                                        leftSpawnType = randomSide();
                                        if (GameState.playerLevel < 3) {
                                            leftPlaneX = 220;
                                            leftPlaneState = 0;
                                            leftBombDropped = false;
                                            leftSpawnRolled = false;
                                        } else {
                                            leftPlaneX = -100;
                                            leftPlaneState = 1;
                                            leftBombDropped = false;
                                            leftSpawnRolled = false;
                                        }
                                    }

                                    if (leftSpawnType == 0) {
                                        g.setClip(leftPlaneX, leftPlaneY, spriteWidth[spriteEnemyPlane], spriteHeight[spriteEnemyPlane]);
                                        g.drawImage(stripImage, leftPlaneX - spriteOffsetX[spriteEnemyPlane], leftPlaneY - spriteOffsetY[spriteEnemyPlane], 20);
                                        g.setClip(0, 0, 128, 128);
                                    } else {
                                        g.setClip(leftPlaneX, leftPlaneY, spriteWidth[spriteEnemyPlaneB], spriteHeight[spriteEnemyPlaneB]);
                                        g.drawImage(stripImage, leftPlaneX - spriteOffsetX[spriteEnemyPlaneB], leftPlaneY - spriteOffsetY[spriteEnemyPlaneB], 20);
                                        g.setClip(0, 0, 128, 128);
                                    }
                                } else if (leftExplosionFrame < 5) {
                                    g.setClip(leftPlaneX, leftPlaneY - 10, 30, 25);
                                    g.drawImage(explosionImage, leftPlaneX - leftExplosionFrame * 30, leftPlaneY - 10, 20);
                                    g.setClip(0, 0, 128, 128);
                                    ++leftExplosionFrame;
                                } else {
                                    g.setClip(leftPlaneX, leftPlaneY - 10, 30, 25);
                                    g.drawImage(explosionImage, leftPlaneX - leftExplosionFrame * 30, leftPlaneY - 10, 20);
                                    g.setClip(0, 0, 128, 128);
                                    leftExplosionFrame = 0;
                                    leftHit = false;
                                    this.addScore();
                                    if (GameState.playerLevel < 3) {
                                        leftPlaneX = 228;
                                        leftPlaneState = 0;
                                        leftBombDropped = false;
                                        leftSpawnRolled = false;
                                    } else {
                                        leftPlaneX = -100;
                                        leftPlaneState = 1;
                                        leftBombDropped = false;
                                        leftSpawnRolled = false;
                                    }

                                    leftSpawnType = this.randomSide();
                                    ++destroyedCount;
                                }
                            } else if (leftPlaneState == 1) {
                                if (!leftHit) {
                                    if (leftPlaneX < 276) {
                                        leftPlaneX += leftSpeed;
                                    } else {
                                        leftSpawnType = this.randomSide();
                                        leftPlaneX = 276;
                                        leftPlaneState = 0;
                                        leftBombDropped = false;
                                        leftSpawnRolled = false;
                                    }

                                    if (leftSpawnType == 0) {
                                        g.setClip(leftPlaneX, leftPlaneY, spriteWidth[spriteEnemyPlane], spriteHeight[spriteEnemyPlane]);
                                        // The flipped strip uses a fixed shift of 106 rather than
                                        // spriteOffsetX.
                                        g.drawImage(stripFlipImage, leftPlaneX - 106, leftPlaneY - spriteOffsetY[spriteEnemyPlane], 20);
                                        g.setClip(0, 0, 128, 128);
                                    } else if (leftSpawnType == 1) {
                                        g.setClip(leftPlaneX, leftPlaneY, spriteWidth[spriteEnemyPlaneB], spriteHeight[spriteEnemyPlaneB]);
                                        g.drawImage(stripFlipImage, leftPlaneX - 106, leftPlaneY - spriteOffsetY[spriteEnemyPlaneB], 20);
                                        g.setClip(0, 0, 128, 128);
                                    }
                                } else if (leftExplosionFrame < 5) {
                                    g.setClip(leftPlaneX, leftPlaneY - 10, 30, 25);
                                    g.drawImage(explosionImage, leftPlaneX - leftExplosionFrame * 30, leftPlaneY - 10, 20);
                                    g.setClip(0, 0, 128, 128);
                                    ++leftExplosionFrame;
                                } else {
                                    g.setClip(leftPlaneX, leftPlaneY - 10, 30, 25);
                                    g.drawImage(explosionImage, leftPlaneX - leftExplosionFrame * 30, leftPlaneY - 10, 20);
                                    g.setClip(0, 0, 128, 128);
                                    leftExplosionFrame = 0;
                                    leftHit = false;
                                    this.addScore();
                                    leftPlaneX = 276;
                                    leftPlaneState = 0;
                                    leftBombDropped = false;
                                    leftSpawnRolled = false;
                                    ++destroyedCount;
                                    leftSpawnType = this.randomSide();
                                }
                            }

                            // The right plane follows the same rules with its own speed. Below
                            // level 3 it respawns at 328 after leaving the screen, or at 248 after
                            // being destroyed. From level 3 on it turns at -120, or at -100 after
                            // being destroyed, and flies back to 376.
                            if (rightPlaneState == 0) {
                                if (!rightHit) {
                                    if (rightPlaneX > -100) {
                                        rightPlaneX -= rightSpeed;
                                    } else {
                                        rightSpawnType = this.randomSide();
                                        if (GameState.playerLevel < 3) {
                                            rightPlaneX = 328;
                                            rightPlaneState = 0;
                                            rightBombDropped = false;
                                            rightSpawnRolled = false;
                                        } else {
                                            rightPlaneX = -120;
                                            rightPlaneState = 1;
                                            rightBombDropped = false;
                                            rightSpawnRolled = false;
                                        }
                                    }

                                    if (rightSpawnType == 0) {
                                        g.setClip(rightPlaneX, rightPlaneY, spriteWidth[spriteEnemyPlane], spriteHeight[spriteEnemyPlane]);
                                        g.drawImage(stripImage, rightPlaneX - spriteOffsetX[spriteEnemyPlane], rightPlaneY - spriteOffsetY[spriteEnemyPlane], 20);
                                        g.setClip(0, 0, 128, 128);
                                    } else {
                                        g.setClip(rightPlaneX, rightPlaneY, spriteWidth[spriteEnemyPlaneB], spriteHeight[spriteEnemyPlaneB]);
                                        g.drawImage(stripImage, rightPlaneX - spriteOffsetX[spriteEnemyPlaneB], rightPlaneY - spriteOffsetY[spriteEnemyPlaneB], 20);
                                        g.setClip(0, 0, 128, 128);
                                    }
                                } else if (rightExplosionFrame < 5) {
                                    g.setClip(rightPlaneX, rightPlaneY - 10, 30, 25);
                                    g.drawImage(explosionImage, rightPlaneX - rightExplosionFrame * 30, rightPlaneY - 10, 20);
                                    g.setClip(0, 0, 128, 128);
                                    ++rightExplosionFrame;
                                } else {
                                    g.setClip(rightPlaneX, rightPlaneY - 10, 30, 25);
                                    g.drawImage(explosionImage, rightPlaneX - rightExplosionFrame * 30, rightPlaneY - 10, 20);
                                    g.setClip(0, 0, 128, 128);
                                    rightExplosionFrame = 0;
                                    rightHit = false;
                                    this.addScore();
                                    if (GameState.playerLevel < 3) {
                                        rightPlaneX = 248;
                                        rightPlaneState = 0;
                                        rightBombDropped = false;
                                        rightSpawnRolled = false;
                                    } else {
                                        rightPlaneX = -100;
                                        rightPlaneState = 1;
                                        rightBombDropped = false;
                                        rightSpawnRolled = false;
                                    }

                                    rightSpawnType = this.randomSide();
                                    ++destroyedCount;
                                }
                            } else if (rightPlaneState == 1) {
                                if (!rightHit) {
                                    if (rightPlaneX < 376) {
                                        rightPlaneX += rightSpeed;
                                    } else {
                                        rightSpawnType = this.randomSide();
                                        rightPlaneX = 376;
                                        rightPlaneState = 0;
                                        rightBombDropped = false;
                                        rightSpawnRolled = false;
                                    }

                                    if (rightSpawnType == 0) {
                                        g.setClip(rightPlaneX, rightPlaneY, spriteWidth[spriteEnemyPlane], spriteHeight[spriteEnemyPlane]);
                                        g.drawImage(stripFlipImage, rightPlaneX - 106, rightPlaneY - spriteOffsetY[spriteEnemyPlane], 20);
                                        g.setClip(0, 0, 128, 128);
                                    } else {
                                        g.setClip(rightPlaneX, rightPlaneY, spriteWidth[spriteEnemyPlaneB], spriteHeight[spriteEnemyPlaneB]);
                                        g.drawImage(stripFlipImage, rightPlaneX - 106, rightPlaneY - spriteOffsetY[spriteEnemyPlaneB], 20);
                                        g.setClip(0, 0, 128, 128);
                                    }
                                } else if (rightExplosionFrame < 5) {
                                    g.setClip(rightPlaneX, rightPlaneY - 10, 30, 25);
                                    g.drawImage(explosionImage, rightPlaneX - rightExplosionFrame * 30, rightPlaneY - 10, 20);
                                    g.setClip(0, 0, 128, 128);
                                    ++rightExplosionFrame;
                                } else {
                                    g.setClip(rightPlaneX, rightPlaneY - 10, 30, 25);
                                    g.drawImage(explosionImage, rightPlaneX - rightExplosionFrame * 30, rightPlaneY - 10, 20);
                                    g.setClip(0, 0, 128, 128);
                                    rightExplosionFrame = 0;
                                    rightHit = false;
                                    this.addScore();
                                    rightPlaneX = 376;
                                    rightPlaneState = 0;
                                    rightBombDropped = false;
                                    rightSpawnRolled = false;
                                    ++destroyedCount;
                                    rightSpawnType = this.randomSide();
                                }
                            }

                            // A plane drops its bomb when its left edge is between 14 and 5 pixels
                            // left of the drop point. That window covers 10 pixels and planes move
                            // at most 7 per frame, so a passing plane cannot step over it.
                            if (!leftBombDropped && leftPlaneX + 5 <= bombDropX && leftPlaneX + 15 > bombDropX) {
                                enemyBombs.addElement(new Bomb(this, bombDropX, bombDropY));
                                leftBombDropped = true;
                            }

                            if (!rightBombDropped && rightPlaneX + 5 <= rightDropX && rightPlaneX + 15 > rightDropX) {
                                enemyBombs.addElement(new Bomb(this, rightDropX, rightDropY));
                                rightBombDropped = true;
                            }

                            // These are the same shield and tank checks as in the boss fight, but
                            // here the shield covers only shieldX to shieldX + 30.
                            for (int idx = 0; idx < enemyBombs.size(); ++idx) {
                                bomb = (Bomb) enemyBombs.elementAt(idx);
                                if (shieldActive) {
                                    if (bomb.x >= shieldX && bomb.x < shieldX + 30 && bomb.y > shieldY - 8) {
                                        g.setClip(bomb.x, bomb.y, 10, 10);
                                        g.drawImage(explosionImage, bomb.x - 10, bomb.y - 10, 20);
                                        g.setClip(0, 0, 128, 128);
                                        enemyBombs.removeElementAt(idx);
                                        --idx;
                                    }
                                } else if (!playerHit && bomb.x >= playerX && bomb.x < playerX + 30 && bomb.y > playerY - 10) {
                                    playerHit = true;
                                    if (heldBombs < maxHeldBombs) {
                                        ++heldBombs;
                                    } else {
                                        heldBombs = 1;
                                    }

                                    if (lockedX <= -100) {
                                        lockedX = playerX;
                                    }

                                    bomb.y = 200;
                                }
                            }

                            for (int idx = 0; idx < enemyBombs.size(); ++idx) {
                                bomb = (Bomb) enemyBombs.elementAt(idx);
                                // Wave bombs burst at y 113 instead of 118.
                                if (bomb.y < 113) {
                                    if (GameState.playerLevel < 3) {
                                        bomb.y += 4;
                                    } else if (GameState.playerLevel <= 6) {
                                        bomb.y += 5;
                                    }

                                    g.setClip(bomb.x, bomb.y, spriteWidth[spriteFlyer], spriteHeight[spriteFlyer]);
                                    g.drawImage(stripImage, bomb.x - spriteOffsetX[spriteFlyer], bomb.y - spriteOffsetY[spriteFlyer], 20);
                                    g.setClip(0, 0, 128, 128);
                                } else {
                                    if (!playerHit) {
                                        g.setClip(bomb.x, bomb.y, 10, 10);
                                        g.drawImage(explosionImage, bomb.x - 10, bomb.y - 10, 20);
                                        g.setClip(0, 0, 128, 128);
                                    }

                                    enemyBombs.removeElementAt(idx);
                                    --idx;
                                }
                            }

                            // Shield pickups appear from level 3 on at preset times.
                            if (GameState.playerLevel >= 3) {
                                // When the seconds counter reaches targetA, targetB or targetC,
                                // one roll from 0 to 2 chooses the left plane, the right plane, or
                                // no drop. trackedTargetHit holds off further rolls until the
                                // counter moves on.
                                if (targetC != timeRemaining && targetB != timeRemaining && targetA != timeRemaining) {
                                    trackedTargetHit = false;
                                }

                                if (((targetC == timeRemaining ? 1 : 0) | (targetB == timeRemaining ? 1 : 0) | (targetA == timeRemaining ? 1 : 0)) != 0 && !trackedTargetHit) {
                                    trackedTargetHit = true;
                                    switch (randomInRange(3, 0)) {
                                        case 0:
                                            leftMissileFlag = true;
                                            break;
                                        case 1:
                                            rightMissileFlag = true;
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                // The chosen plane releases the pickup at its altitude when its
                                // left edge is within 10 pixels left of missileX1 or missileX2.
                                // The right plane is checked only while the left flag is clear.
                                if (leftMissileFlag) {
                                    if (leftPlaneX <= missileX1 && leftPlaneX + 10 > missileX1) {
                                        enemyMissiles.addElement(new Missile(this, missileX1, bombDropY));
                                        leftMissileFlag = false;
                                    }
                                } else if (rightMissileFlag && rightPlaneX <= missileX2 && rightPlaneX + 10 > missileX2) {
                                    enemyMissiles.addElement(new Missile(this, missileX2, rightDropY));
                                    rightMissileFlag = false;
                                }

                                for (int idx = 0; idx < enemyMissiles.size(); ++idx) {
                                    missile = (Missile) enemyMissiles.elementAt(idx);
                                    // Catching a pickup turns on the shield and is counted.
                                    // Setting y to 138 makes the next loop remove it.
                                    if (!playerHit && missile.x >= playerX && missile.x < playerX + 30 && missile.y > playerY - 10) {
                                        missile.y = 138;
                                        ++missileHits;
                                        shieldActive = true;
                                    }
                                }

                                for (int idx = 0; idx < enemyMissiles.size(); ++idx) {
                                    missile = (Missile) enemyMissiles.elementAt(idx);
                                    // Pickups fall 3 pixels a frame up to level 3 and 4 pixels
                                    // after that, and are removed at y 118.
                                    if (missile.y < 118) {
                                        if (GameState.playerLevel <= 3) {
                                            missile.y += 3;
                                        } else {
                                            missile.y += 4;
                                        }

                                        g.drawImage(missileImage, missile.x, missile.y, 20);
                                        if (missile.count < 4) {
                                            ++missile.count;
                                        } else {
                                            missile.count = 0;
                                        }
                                    } else {
                                        enemyMissiles.removeElementAt(idx);
                                        --idx;
                                    }
                                }
                            }

                            // Nuke pickups appear from level 3 on.
                            if (GameState.playerLevel >= 3) {
                                // The nuke pickup works the same way on nukeTimer, which starts at
                                // 25. After each drop nukeTimer goes down by 0 to 14, so the next
                                // chance comes at a later second; for example, 25 and then 18.
                                if (nukeTimer != timeRemaining) {
                                    trackedNukeHit = false;
                                }

                                if (nukeTimer == timeRemaining && !trackedNukeHit) {
                                    switch (randomInRange(3, 0)) {
                                        case 0:
                                            nukeLeft = true;
                                            break;
                                        case 1:
                                            nukeRight = true;
                                            break;
                                        default:
                                            break;
                                    }

                                    trackedNukeHit = true;
                                }

                                if (nukeLeft && leftPlaneX + 5 <= nukeX && leftPlaneX + 15 > nukeX) {
                                    nukeList.addElement(new Nuke(this, nukeX, bombDropY));
                                    nukeLeft = false;
                                    nukeTimer -= randomInRange(15, 0);
                                }

                                if (nukeRight && rightPlaneX + 5 <= nukeX && rightPlaneX + 15 > nukeX) {
                                    nukeList.addElement(new Nuke(this, nukeX, rightDropY));
                                    nukeRight = false;
                                    nukeTimer -= randomInRange(15, 0);
                                }

                                for (int idx = 0; idx < nukeList.size(); ++idx) {
                                    nuke = (Nuke) nukeList.elementAt(idx);
                                    // Catching a nuke adds one for the 5 key and clears
                                    // nukeSpawnRolled so rollNukeSpawn picks a new drop x next
                                    // frame. A missed nuke that reaches y 118 also clears it.
                                    if (!playerHit && nuke.x >= playerX && nuke.x < playerX + 30 && nuke.y > playerY - 10) {
                                        ++nukeCount;
                                        nuke.y = 138;
                                        nukeSpawnRolled = false;
                                    }
                                }

                                for (int idx = 0; idx < nukeList.size(); ++idx) {
                                    nuke = (Nuke) nukeList.elementAt(idx);
                                    if (nuke.y < 118) {
                                        nuke.y += 4;
                                        // Nukes fall 4 pixels a frame at every level.
                                        g.drawImage(nukeImage, nuke.x, nuke.y, 20);
                                    } else {
                                        nukeList.removeElementAt(idx);
                                        --idx;
                                        nukeSpawnRolled = false;
                                    }
                                }
                            }

                            // On every fifth frame the shield timer steps while the shield is up
                            // and below 30; otherwise it resets and the shield goes down. This
                            // runs only in wave mode.
                            if (timeRemaining > 0) {
                                if (frameCounter % 5 == 0) {
                                    if (shieldTimer < 30 && shieldActive) {
                                        ++shieldTimer;
                                    } else {
                                        shieldTimer = 0;
                                        shieldActive = false;
                                    }
                                }

                                // Every 40th frame a second passes and the HUD time marker moves 1
                                // pixel right. Because frameCounter wraps after 1000, ticks fall
                                // at 1000 and again on the very next frame at 0.
                                if (frameCounter % 40 == 0) {
                                    --timeRemaining;
                                    ++timeBarProgress;
                                }

                                if (lives <= 0) {
                                    showMessage = true;
                                    missionFailed = true;
                                    messageLines.setSize(0);
                                    // This is the same switch to the failure page as in the boss
                                    // fight.
                                    messageLines = GameScreen.wrapText(missionTexts[8], 128);
                                }
                            } else if (timeRemaining <= 0) {
                                // Levels 1, 3 and 5 end at zero time with the next briefing,
                                // wrapped to 95 pixels here. Levels 2, 4 and 6 continue as a boss
                                // fight, and the timer stays at 0.
                                if (GameState.playerLevel != 2 && GameState.playerLevel != 4 && GameState.playerLevel != 6) {
                                    showMessage = true;
                                    messageFirstTime = true;
                                    ++GameState.playerLevel;
                                    messageLines.setSize(0);
                                    messageLines = GameScreen.wrapText(missionTexts[GameState.playerLevel], 95);
                                } else {
                                    bossFight = true;
                                }
                            }
                        }

                        // bottomTurret picks the turret sprite drawn at turretX2 plus 40, 70 or
                        // 10.
                        if (viewMode == 1 || viewMode == 2) {
                            if (bottomTurret == 0) {
                                g.setClip(turretX2 + 40, 112, spriteWidth[spriteTurretA], spriteHeight[spriteTurretA]);
                                g.drawImage(stripImage, turretX2 + 40 - spriteOffsetX[spriteTurretA], 112 - spriteOffsetY[spriteTurretA], 20);
                                g.setClip(0, 0, 128, 128);
                            } else if (bottomTurret == 1) {
                                g.setClip(turretX2 + 70, 114, spriteWidth[spriteTurretC], spriteHeight[spriteTurretC]);
                                g.drawImage(stripImage, turretX2 + 70 - spriteOffsetX[spriteTurretC], 114 - spriteOffsetY[spriteTurretC], 20);
                                g.setClip(0, 0, 128, 128);
                            } else {
                                g.setClip(turretX2 + 10, 114, spriteWidth[spriteTurretB], spriteHeight[spriteTurretB]);
                                g.drawImage(stripImage, turretX2 + 10 - spriteOffsetX[spriteTurretB], 114 - spriteOffsetY[spriteTurretB], 20);
                                g.setClip(0, 0, 128, 128);
                            }
                        }
                    } else if (nukeActive) {
                        // White flash, then every plane on screen and high bombs are destroyed.
                        if (nukeFlashFrame < 10) {
                            g.setColor(255, 255, 255);
                            g.fillRect(0, 0, 128, 128);
                            ++nukeFlashFrame;
                        } else {
                            // The blast marks a plane hit if its x or x + 20 lies strictly inside
                            // the screen, so its usual explosion and score follow.
                            if (leftPlaneX + 20 > 0 && leftPlaneX + 20 < 128 || leftPlaneX > 0 && leftPlaneX < 128) {
                                leftHit = true;
                            }

                            if (rightPlaneX + 20 > 0 && rightPlaneX + 20 < 128 || rightPlaneX > 0 && rightPlaneX < 128) {
                                rightHit = true;
                            }

                            // Clearing nukeActive lets play resume next frame.
                            nukeActive = false;
                            nukeFlashFrame = 0;

                            for (int idx = 0; idx < enemyBombs.size(); ++idx) {
                                bomb = (Bomb) enemyBombs.elementAt(idx);
                                // Only bombs above y 98 burst; lower ones keep falling.
                                if (bomb.y < 98) {
                                    g.setClip(bomb.x, bomb.y, 10, 10);
                                    g.drawImage(explosionImage, bomb.x - 10, bomb.y - 10, 20);
                                    g.setClip(0, 0, 128, 128);
                                    enemyBombs.removeElementAt(idx);
                                    --idx;
                                }
                            }
                        }
                    }

                    // HUD icon in the top right. The meter's clip starts 11 pixels further right
                    // per lost life and is 11 pixels narrower: 3 lives gives x 81 and width 33, 2
                    // lives gives x 92 and width 22, and 0 lives gives width 0.
                    g.setClip(128 - spriteWidth[spriteHudIcon], 0, spriteWidth[spriteHudIcon], spriteHeight[spriteHudIcon]);
                    g.drawImage(stripImage, 128 - spriteWidth[spriteHudIcon] - spriteOffsetX[spriteHudIcon], 0 - spriteOffsetY[spriteHudIcon], 20);
                    g.setClip(0, 0, 128, 128);
                    g.setClip(128 - spriteWidth[spriteHudIcon] + 5 + 11 * (3 - lives), 5, spriteWidth[spriteHudMeter] - 11 * (3 - lives), spriteHeight[spriteHudMeter]);
                    g.drawImage(stripImage, 128 - spriteWidth[spriteHudIcon] + 5 - spriteOffsetX[spriteHudMeter], 5 - spriteOffsetY[spriteHudMeter], 20);
                    g.setClip(0, 0, 128, 128);
                    if (shieldActive) {
                        g.setColor(255, 255, 255);
                        g.fillRect(2, 1, 31, 1);
                        g.fillRect(2, 5, 31, 1);
                        g.fillRect(2, 1, 1, 4);
                        g.fillRect(32, 1, 1, 4);
                        // The shield bar sits inside a 31 by 5 outline and is 30 - shieldTimer
                        // pixels long.
                        g.fillRect(2, 3, 30 - shieldTimer, 1);
                    }

                    g.setColor(0, 255, 0);
                    // The time marker is 2 pixels wide at x 85 plus the seconds passed, so it
                    // reaches x 115 after 30 seconds.
                    g.fillRect(85 + timeBarProgress, 10, 2, 4);
                    if (!bossFight) {
                        g.setColor(255, 255, 255);
                        g.drawString("score: " + GameState.score, 2, 7, 20);
                    } else {
                        g.setColor(255, 255, 255);
                        g.drawString("score: " + GameState.score, 2, 7, 20);
                    }

                    g.setColor(255, 0, 0);
                    // Nuke icon and stock count in the bottom left.
                    g.drawImage(nukeImage, 0, 113, 20);
                    g.drawString("" + nukeCount, 30, 110, 20);
                } else if (GameState.paused) {
                    // The pause overlay is a black band with the prompt, drawn over whatever the
                    // last frame left.
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 54, 128, 20);
                    g.setColor(255, 255, 255);
                    g.drawString("PAUSED(Press #)", 64, 57, 17);
                }
            }
        }

        // Reopens the clip to 170 rows so the band below the play area can be redrawn.
        g.setClip(0, 0, 128, 170);
        g.setColor(255, 0, 0);
        g.fillRect(0, 128, 128, 1);
        g.setColor(0, 0, 0);
        g.fillRect(0, 129, 128, 34);
    }

    /**
     * Maps a key code to an action. Codes 53, 35, 42, 50, 52, 54 and 56 are the keypad keys 5, #,
     * *, 2, 4, 6 and 8, each grouped with other codes for the same action. What a key does depends
     * on the phase flags: picker, message page or play.
     */
    public final void keyPressed(int kc) {
        switch (kc) {
            case -22:
            case 22:
            case 35:
                // On the picker, # leaves to GameScreen screen 2; during play it toggles pause.
                if (showLevelSelect) {
                    viewMode = randomInRange(3, 1);
                    viewMode = 1;
                    GameScreen.screen = 2;
                    GameScreen.subScreen = 0;
                    GameScreen.cursorIndex = 0;
                    GameState.screenState = 0;
                    return;
                }
                if (!showLevelSelect && inGame) {
                    GameState.paused = !GameState.paused;
                    return;
                }
                break;
            case -21:
            case 21:
            case 42:
                // Outside the picker, * pauses the game and opens GameScreen screen 3.
                if (!showLevelSelect) {
                    GameState.paused = true;
                    GameScreen.screen = 3;
                    GameScreen.subScreen = 0;
                    GameScreen.cursorIndex = 0;
                    GameState.screenState = 0;
                    return;
                }
                break;
            case -20:
            case 20:
            case 53:
                if (showLevelSelect) {
                    // Confirm works on the picker only for an unlocked level. It resets score and
                    // lives and shows that level's briefing.
                    if (GameState.playerLevel <= GameState.maxStage) {
                        viewMode = randomInRange(2, 1);
                        viewMode = 1;
                        // With inGame false, paint runs the loader once the briefing is dismissed.
                        inGame = false;
                        showLevelSelect = false;
                        messageLines.setSize(0);
                        messageLines = GameScreen.wrapText(missionTexts[GameState.playerLevel], 128);
                        showMessage = true;
                        messageFirstTime = true;
                        resetGame();
                        return;
                    }
                    break;
                }
                if (showMessage) {
                    if (!missionFailed && !missionComplete) {
                        viewMode = randomInRange(2, 1);
                        viewMode = 1;
                        // Every level below 10 gets a 30-second wave. randomDelay is 0 to 29, and
                        // a value under 5 is raised by 10.
                        if (GameState.playerLevel < 10) {
                            timeRemaining = 30;
                            randomDelay = randomInRange(timeRemaining, 0);
                            if (randomDelay < 5) {
                                randomDelay = 10 + randomDelay;
                            }
                        }
                        // Only a fresh briefing unlocks the level and resets the wave. Clearing
                        // showMessage sends paint to the loader, or straight to play when inGame
                        // is still true from the previous level.
                        if (messageFirstTime) {
                            if (GameState.maxStage <= GameState.playerLevel) {
                                GameState.maxStage = GameState.playerLevel;
                            }
                            resetLevel();
                        }
                        showMessage = false;
                        messageFirstTime = false;
                        // Cleared so the next level starts as a wave.
                        bossFight = false;
                        return;
                    }
                    if (missionFailed) {
                        missionFailed = false;
                        showMessage = false;
                        messageFirstTime = false;
                        GameState.screenState = 0;
                        // A score of at least SettingsStore.scores[4] goes to GameScreen screen 5
                        // for name entry; otherwise the game returns to screen 2.
                        if (GameState.score >= SettingsStore.scores[4]) {
                            GameScreen.nameStage = 0;
                            GameScreen.screen = 5;
                            return;
                        }
                        GameScreen.screen = 2;
                        GameState.resumeState = 0;
                        return;
                    }
                    if (missionComplete) {
                        missionComplete = false;
                        showMessage = false;
                        messageFirstTime = false;
                        GameState.screenState = 0;
                        if (GameState.score >= SettingsStore.scores[4]) {
                            GameScreen.nameStage = 0;
                            GameScreen.screen = 5;
                            return;
                        }
                        GameScreen.screen = 2;
                        GameState.resumeState = 0;
                        return;
                    }
                    break;
                }
                // During play, 5 sets off a stored nuke unless one is already running.
                if (nukeCount > 0 && inGame && !nukeActive) {
                    nukeActive = true;
                    --nukeCount;
                }
                break;
            case -8:
                return;
            case -6:
            case 6:
            case 56:
                // On the picker, 8 moves to the next level but not past maxStage.
                if (showLevelSelect && GameState.playerLevel < GameState.maxStage) {
                    ++GameState.playerLevel;
                    return;
                }
                break;
            case -5:
            case 5:
            case 54:
                // Movement keys act only during play and while unpaused. 6 moves the tank right
                // and speeds up the scroll; 4 moves it left and slows the scroll.
                if (inGame && !GameState.paused) {
                    if (showLevelSelect) {
                        if (cursorRow < 1) {
                            ++cursorRow;
                            return;
                        }
                        break;
                    }
                    if (!showLevelSelect) {
                        playerCommand = 2;
                        scrollSpeed = 1;
                        return;
                    }
                }
                break;
            case -2:
            case 2:
            case 52:
                if (inGame && !GameState.paused) {
                    if (showLevelSelect) {
                        if (cursorRow > 0) {
                            --cursorRow;
                            return;
                        }
                        break;
                    }
                    if (!showLevelSelect) {
                        playerCommand = 1;
                        scrollSpeed = -1;
                        return;
                    }
                }
                break;
            case -1:
            case 1:
            case 50:
                // On the picker, 2 moves back a level but not below 1.
                if (showLevelSelect) {
                    if (GameState.playerLevel > 1) {
                        --GameState.playerLevel;
                        return;
                    }
                    break;
                }
                // During play, 2 queues a shot unless a hit animation is running; paint fires it
                // when the cooldown allows.
                if (inGame && !GameState.paused && hitBlinkFrame == 0) {
                    firePending = true;
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releasing 6 or 4 stops the tank and the extra scroll, except during a hit, whose end clears
     * playerCommand itself.
     */
    public final void keyReleased(int kc) {
        switch (kc) {
            case -5:
            case 5:
            case 54:
                if (!playerHit) {
                    playerCommand = 0;
                    scrollSpeed = 0;
                    return;
                }
                break;
            case -2:
            case 2:
            case 52:
                if (!playerHit) {
                    playerCommand = 0;
                    scrollSpeed = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tests two boxes for overlap with inclusive edges, so boxes that only touch count as a hit.
     * Example: shell (50, 40, 4, 4) and plane (30, 40, 30, 12) give 54 >= 30, 50 <= 60, 44 >= 40
     * and 40 <= 52, so they hit.
     */
    public final boolean hitTest(int bx, int by, int bw, int bh, int tx, int ty, int tw, int th) {
        boolean hit = false;
        if (bx + bw >= tx && bx <= tx + tw && by + bh >= ty && by <= ty + th) {
            hit = true;
        }
        return hit;
    }

    /**
     * Returns a value from min to min + max - 1. The remainder of nextInt by max lies between
     * -(max - 1) and max - 1, and its absolute value is added to min. randomInRange(3, 0) gives 0
     * to 2 and randomInRange(2, 1) gives 1 or 2; a max of 0 throws ArithmeticException.
     */
    public static final int randomInRange(int max, int min) {
        Random rng;
        return Math.abs((rng = new Random()).nextInt() % max) + min;
    }

    /**
     * Starts a new game from the picker: score 0, lives 3 and a fresh timer. Level state is reset
     * separately by resetLevel.
     */
    public final void resetGame() {
        GameState.score = 0;
        missionFailed = false;
        missionComplete = false;
        timeRemaining = 30;
        lives = 3;
    }

    /**
     * Clears a level: empties all four projectile lists, puts the planes, scenery and boss
     * counters back, and rolls new shield times. Drop points are left to be rolled on the next
     * frame. bonusLevel becomes 0 at level 2, 1 at level 4 and 2 otherwise.
     */
    public final void resetLevel() {
        missionFailed = false;
        missionComplete = false;
        timeRemaining = 30;
        playerShots.removeAllElements();
        enemyBombs.removeAllElements();
        enemyMissiles.removeAllElements();
        nukeList.removeAllElements();
        leftPlaneState = 0;
        leftPlaneX = 190;
        leftPlaneY = 20;
        rightPlaneState = 0;
        rightPlaneX = 220;
        rightPlaneY = 40;
        leftExplosionFrame = 0;
        rightExplosionFrame = 0;
        hitBlinkFrame = 0;
        leftHit = false;
        rightHit = false;
        playerHit = false;
        enemyChoiceRolled = false;
        bombDropX = 0;
        bombDropY = 20;
        rightDropX = 0;
        rightDropY = 40;
        leftSpawnRolled = false;
        rightSpawnRolled = false;
        leftBombDropped = false;
        rightBombDropped = false;
        timeBarProgress = 0;
        // 200 lies off the right edge, so no shield drop happens until a roll sets a new x.
        missileX1 = 200;
        missileX2 = 200;
        leftSpawnType = 2;
        rightSpawnType = 3;
        groundX1 = 0;
        groundX2 = 128;
        mountainX1 = 0;
        mountainX2 = 128;
        farMountainX1 = 0;
        farMountainX2 = 128;
        skyX1 = 0;
        skyX2 = 128;
        cloudX1 = 0;
        cloudX2 = 128;
        turretX1 = 0;
        turretX2 = 128;
        shipX1 = 0;
        shipX2 = 128;
        shieldActive = false;
        nukeTimer = 25;
        targetA = 10 + randomInRange(10, 0);
        targetB = 20 + randomInRange(10, 0);
        targetC = 30 + randomInRange(10, 0);
        leftMissileFlag = false;
        rightMissileFlag = false;
        bossFight = false;
        truckHits = 0;
        firstHits = 0;
        secondHits = 0;
        if (GameState.playerLevel == 2) {
            bonusLevel = 0;
            return;
        }
        if (GameState.playerLevel == 4) {
            bonusLevel = 1;
            return;
        }
        bonusLevel = 2;
    }

    /** Picks new bomb drop points (and shield drop points) for the planes that need one. */
    public final void rollSpawnPositions() {
        // firstX stays 0 unless the left plane is rolled in the same call, so the clash check
        // below applies only when both planes roll together.
        int firstX = 0;
        if (!leftSpawnRolled) {
            leftSpawnRolled = true;
            rng = new Random();
            int roll;
            // The remainder of nextInt by 98 is made non-negative, giving 0 to 97, so firstX is 10
            // to 107 and bombDropX is 20 to 117.
            if ((roll = rng.nextInt() % 98) < 0) {
                roll = -roll;
            }
            firstX = roll + 10;
            bombDropX = firstX + 10;
            // Only drop points from 31 to 119 move missileX1, which becomes bombDropX plus a
            // remainder from -49 to 49; otherwise missileX1 keeps its old value.
            if (bombDropX > 30 && bombDropX < 120) {
                rng = new Random();
                if (bombDropX > 30 && bombDropX < 120) {
                    missileX1 = rng.nextInt() % 50;
                } else if (bombDropX > 60 && bombDropX < 120) {
                    missileX1 = rng.nextInt() % 20;
                }
                missileX1 = bombDropX + missileX1;
            }
        }
        if (!rightSpawnRolled) {
            rightSpawnRolled = true;
            rng = new Random();
            int roll;
            if ((roll = rng.nextInt() % 98) < 0) {
                roll = -roll;
            }
            int secondX;
            // If the right plane rolls the same base as the left one, it moves 10 to the left, and
            // a result under 5 is moved 20 to the right. rightDropX ends 10 past that base.
            if ((secondX = roll + 10) == firstX) {
                secondX -= 10;
            }
            if (secondX < 5) {
                secondX += 20;
            }
            rightDropX = secondX + 10;
            // Right drop points from 61 to 119 get a shield offset from -49 to 49, and those from
            // 31 to 60 get one from -19 to 19.
            if (rightDropX > 30 && rightDropX < 120) {
                rng = new Random();
                if (rightDropX > 60 && rightDropX < 120) {
                    missileX2 = rng.nextInt() % 50;
                } else {
                    missileX2 = rng.nextInt() % 20;
                }
                missileX2 = rightDropX + missileX2;
            }
        }
        if (!missileSpawnRolled) {
            missileSpawnRolled = true;
            rng = new Random();
            int roll;
            if ((roll = rng.nextInt() % 98) < 0) {
                roll = -roll;
            }
            // missileSpawnBase is 20 to 117 and sets missileX3 the same way bombDropX sets
            // missileX1.
            missileSpawnBase = roll + 10 + 10;
            if (missileSpawnBase > 30 && missileSpawnBase < 120) {
                rng = new Random();
                if (missileSpawnBase > 30 && missileSpawnBase < 120) {
                    missileX3 = rng.nextInt() % 50;
                } else if (missileSpawnBase > 60 && missileSpawnBase < 120) {
                    missileX3 = rng.nextInt() % 20;
                }
                missileX3 = missileSpawnBase + missileX3;
            }
        }
    }

    /** Picks the x position where the next nuke pickup is dropped. */
    public final void rollNukeSpawn() {
        // nukeX lands between 20 and 117.
        if (!nukeSpawnRolled) {
            nukeSpawnRolled = true;
            rng = new Random();
            int roll;
            if ((roll = rng.nextInt() % 98) < 0) {
                roll = -roll;
            }
            nukeX = roll + 10 + 10;
        }
    }

    /**
     * Returns 0 or 1.
     */
    public final int randomSide() {
        return randomInRange(2, 0);
    }

    /**
     * Boss kills pay 100, 200 or 300 according to bonusLevel. Plane kills pay 50 for planeType 0
     * to 3 and 100 for 4 or 5, and any other value pays nothing.
     */
    public final void addScore() {
        if (bossFight) {
            if (bonusLevel == 0) {
                GameState.score += 100;
                return;
            }
            if (bonusLevel == 1) {
                GameState.score += 200;
                return;
            }
            if (bonusLevel == 2) {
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
}
