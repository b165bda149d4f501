/*
 * Drives the game's screens outside play on a 176 by 208 area: a staged loading sequence, a splash
 * image, the main menu and end-of-game menu with their text sub-screens, a volume screen,
 * high-score name entry and an online score fetch. paint draws whatever screenState and subMenu
 * select. It also advances per-frame counters (loading step, panel scroll, multi-tap timer, fetch
 * delay), so those screens only progress while paint keeps being called. handleKeyAction and
 * handlePointerPress turn key codes and touch positions into the same transitions on the shared
 * static fields. They pass requests on by setting GameState.screenState, GameState.resumeState
 * and GameCanvas.mainScreen. Sub-screen text is wrapped once by wrapText during loading and paged by
 * drawScrollableList.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Text box screens 
public final class GameMenuScreen {
	//menus, name entry for a new high score and fetching scores from the server
	int[][] buttonBounds = {{0, 196}, {22, 48, 73, 100, 125, 152}, {16, 15}}; //on-screen keypad: {column x}, {row y}, {size}

	/**
	 * Index of the first of the four main-menu rows on screen. Moving down raises it by one once
	 * the cursor passes index 3, so cursor 7 gives offset 4 and the window shows items 4 to 7.
	 */
	public int scrollOffset; //for main menu
	/**
	 * Holds the last ScoreTask started: mode 0 from the hall-of-fame screen, mode 1 after a
	 * name is confirmed; paint drops the reference once scoreFetched is true.
	 */
	ScoreTask fetchThread; //fetches score data from server

	/**
	 * These images are loaded by paint's loading steps rather than the constructor, so they stay
	 * null until steps 2 and 5 have run; only screens reached after loading should draw them.
	 */
	static Image titleImage, //for all menus
			panelImage, //for all menus
			panelLeftImage, //for main menu(left panal)
			panelLeftFlippedImage, //for main menu(left panal)
			panelMiddleImage, //for main menu(center panal)
	        arrowImage,
	        arrowFocusImage,
	        introImage,
	        loadingImage, //loading screen image
			pressJoystickImage;

	/**
	 * Touch rectangles are read by column: for column k the area is x strictly between row 0 and
	 * row 0 plus row 2, and y strictly between row 1 and row 1 plus row 3. Columns 0 to 6 are
	 * volume down, volume up, up, down, centre, left softkey and right softkey. For example,
	 * column 0 gives x 53..77 and y 217..257.
	 */
	int[][] softkeyBounds = {{52, 143, 81, 81, 81, 4, 178, 1, 49, 16, 62}, //touch buttons: {x}, {y}, {width}, {height}, ...
										   {216, 216, 210, 248, 229, 210, 210, 1, 75, 16, 88}, 
										   {26, 26, 60, 60, 60, 35, 35, 1, 75, 16, 115},
										   {42,42, 13,13, 13,17,17, 198, 128, 212, 166},
										   { 40,54,10,36,50,76,90,116 },
	                                       {80,94},
	                                       {120,134},
	                                       {160,174}
										};

	/**
	 * Only slot 3 is assigned in this class, swapped between the two sound icons on every
	 * main-menu frame.
	 */
	static Image[] menuIcons = new Image[8];
	/**
	 * Loaded in the constructor and drawn at the end of every paint, whatever screenState is.
	 */
	static Image unitImage;
	static Image soundOnIcon; //for Main menu - sound
	static Image soundOffIcon; //for Main menu - sound 

	/**
	 * Multi-tap tables. The first press of a key appends element 0, and further presses of the
	 * same key within the timer step through the array and wrap, so key 7 gives p, q, r, s, 7,
	 * then p again.
	 */
	public static final char[] keyChars0 = {'0'},
							keyChars1 = {'1','.' ,'-'},
							keyChars2 = {'a','b','c','2'},
							keyChars3 = {'d','e','f','3'},
							keyChars4 = {'g','h','i','4'},
							keyChars5 = {'j','k','l','5'},
							keyChars6 = {'m','n','o','6'},
							keyChars7 = {'p','q','r','s','7'},
							keyChars8 = {'t','u','v','8'},
							keyChars9 = {'w','x','y','z','9'};

	/**
	 * nameCursorBlink also serves as the multi-tap timer. Each key press sets it to 20, and paint
	 * lowers it by one per frame; a deletion sets it to 0. A repeat press of the same key
	 * within 20 frames therefore changes the last character instead of adding one.
	 */
	static int nameCursorBlink = 0,//blink counter
			nameState = 0,//0 = entering name, 1 = confirming
			lastKeyGroup,//to detect the current key pressed
			charIndex;//ref to the keyChars array elements for the last key pressed
	
	/**
	 * Moves in steps of 10 between 0 and 100. It sets the level passed to SoundPlayer.setVolume and
	 * the number of filled bars on the sound screen, which is volume / 10.
	 */
	static int volume = 100; //sound volume
	
	/**
	 * In this class it changes from 0 to 1 when loading ends, from 1 to 2 on fire or 5, and from 3
	 * to 2 through MAIN MENU on the end-game menu.
	 */
	static int screenState = 0; //0-loading, 1-splash, 2-menus, 3-end game menu, 4-game over, 5-name entry

	/**
	 * The values equal the indices of mainMenuItems, because selecting an item assigns subMenu =
	 * menuCursor. In screenState 3 the same field holds the chosen index of the continue menu
	 * instead.
	 */
	static int subMenu = 0; //0-main, 1-instruction, 2-controls, 3-sounds, 4-top score, 5-hall of fame, 6-credits, 7-exit

	/**
	 * Shared by the main menu (0..7) and the end-game menu (0..2); MAIN MENU on the end-game menu
	 * resets it to 0 before switching.
	 */
	static int menuCursor = 0; //menu cursor position

	/**
	 * Kept within 0..2 by keys 2 and 8, and set to 0 by resetHelpPage on every back, cancel and
	 * clear.
	 */
	static int helpPage = 0; //page counter changed by keys 2 and 8 on the credits screen
	/**
	 * Never longer than 8 characters, because every append is guarded by length < 8.
	 */
	StringBuffer nameBuffer = new StringBuffer(); //to build the player's name
	/**
	 * Copied from nameBuffer when the name is accepted. HighScores.addScore stores this value
	 * whether the player then answers YES or NO.
	 */
	static String submittedName = ""; //player's name as a string
	/**
	 * introStep counts loading frames from 0 to 20. soundRow selects the sound screen row: 0 for
	 * the volume bars, 1 for the mute toggle.
	 */
	int introStep = 0, soundRow = 0;//introcounter 
	/**
	 * drawMenuItems rewrites element 0 as START or CONTINUE on each draw, so final here fixes only
	 * the array reference, not its contents.
	 */
	final String[] mainMenuItems = {"START", "INSTRUCTIONS", "CONTROLS", "SOUNDS", "TOP SCORE", "HALL OF FAME", "CREDITS", "EXIT"}; //main menu items

	/**
	 * The index order matters: fire on 0, 1 or 2 in screenState 3 is handled as continue, new game
	 * and main menu respectively.
	 */
	final String[] continueMenuItems = {"CONTINUE", "NEW GAME", "MAIN MENU"};//END GAME MENU 

	/**
	 * drawScrollableList writes these on each draw. The down handlers divide by linesPerPage, so a
	 * list must have been drawn before it can be scrolled.
	 */
	static int linesPerPage, listScroll, listY;//lines shown per page, current page, y of the next line

	/**
	 * wrapText fills these at loading step 3, one String per line. Before that they are empty, and
	 * drawScrollableList then draws nothing.
	 */
	Vector helpLines = new Vector(),//introduction wrapped lines
			controlsLines = new Vector(),//controls wrapped lines
			topScoreLines = new Vector(),//top score wrapped lines
			creditsLines = new Vector(),//credits wrapped lines
			submitLines = new Vector();

	/**
	 * fetchingScore and scoreFetched together choose the hall-of-fame view. With neither set it
	 * shows the info text, with only fetchingScore it shows progress and starts the thread, and
	 * with both it shows the fetched list. fetchStarted stops a second thread being created while
	 * waiting.
	 */
	static boolean submitSuccess, //submitSuccess when the data is submitted
			submitPending, //to show an alert
			scoreFetched, //for when the score is not fetched
			nameEntered, //if the name is entered
			fetchingScore, //when getting score from the server
			fetchStarted; 
	
	/**
	 * Counts frames shown with the progress text. Frames one to five raise it to 5, and the thread
	 * is created on the sixth.
	 */
	int fetchWaitTicks = 0;

	/**
	 * menuFont and normalFont are both built by initMenuFonts from the same image and glyph
	 * tables.
	 */
	static BitmapFont menuFont;//highlighted menu text
	static BitmapFont normalFont;//normal menu text

	/**
	 * Loads only the loading and unit images here and ignores any failure; paint's loading steps
	 * load the rest.
	 */
	public GameMenuScreen()
	{
		//load boot up image
		try
		{
			loadingImage = Image.createImage("/intro/loading.png");
			unitImage = Image.createImage("/unit.png");			
		}
		catch (Exception e){}

		// The fonts are created before any paint call, since every menu draw goes through menuFont
		// or normalFont.
		initMenuFonts();
		initTextFont();
	}

	/**
	 * Draws one frame of the current screen and advances that screen's counters. A change to
	 * screenState or subMenu shows from the next call.
	 */
	public final void paint(Graphics g)
	{ 
		
		// Every coordinate below assumes a 176 by 208 area starting 16 pixels right of the origin
		// paint received.
		g.translate(16, 0);//offsets due to mobile screen
		switch(screenState)
		{
			case 0: //loading screen
				// An exception skips the increment below, so the failing step runs again on the
				// next frame.
				try {
					g.drawImage(loadingImage, 0, 0, Graphics.LEFT|Graphics.TOP);

					// Each call runs one loading step and then draws the bar, so loading spans 21
					// frames. Steps 0 to 5 load data, steps 6 to 19 only advance the bar, and step
					// 20 ends loading.
					if(introStep == 0)
						HighScores.load();
					else if(introStep == 1){
						// These are stored on GameState because the static drawScrollableList
						// draws them as the page arrows.
						GameState.arrowUpImage = Image.createImage("/intro/au.png");
						GameState.arrowDownImage = Image.createImage("/intro/ad.png");
                        Image.createImage("/intro/al.png");
                        Image.createImage("/intro/ar.png");
					}
					else if(introStep == 2)
					{
						panelLeftImage = Image.createImage("/menutext/panal01.png");
						panelLeftFlippedImage = Image.createImage("/menutext/panal01_180.png");
						panelMiddleImage = Image.createImage("/menutext/panal02.png");
						panelImage = Image.createImage("/menutext/paning.png");
						titleImage = Image.createImage("/menutext/menu-title.png");
						introImage = Image.createImage("/intro/intro.png");
						pressJoystickImage =  Image.createImage("/menutext/pressjoystick.png");
					}
					else if(introStep == 3){
						// With width 140, wrapText keeps adding to a line only while it measures
						// under 130 pixels, and each '^' forces a new line.
						helpLines = wrapText("Captain Malcolm, "
								+"border posts report that the enemy has launched a full scale attack. As the most skilled Tank Commander in the army, you have been chosen to lead '"
								+"Mission Jaguar' and wipe out the invading enemy air force. "
								+"Destroy all enemy forces!",  140);								
                        // The leading '^' makes an empty first line, so the key list starts one
                        // line down.
                        controlsLines = wrapText("^"
								+"Keys: ^"
								+"4/LEFT - Move back ^"
								+"6/RIGHT - Move forward ^"
								+"2/UP - Shoot ^"									
								+"5/FIRE - Nuke Bomb."
                                , 140);
                        topScoreLines = wrapText("List of"
								+" top 10 players" 
								+" and their score. Downloading data may ^"
								+"take some time. This functionality is available only" 
								+" with compatible"
								+" handsets and operator networks."
							, 140);
						// The two leading '^' give two empty lines at the top of the credits, and
						// each later '^^' inserts a blank line between entries.
						creditsLines = wrapText("^^LOC "

								+"TankAttack ^"

								+"============================== ^"

								+"Support & Information : ^"

								+"games@examplegames.example ^"

								+"www.examplegames.example ^"

								+"\u00a9 Example Games Ltd. ^"

								+"============================== ^"

								+"^"
								+"CREDITS : ^"
								+"^Game Producer : "
								+"^Alex Reed ^"
								+"^Creative Director : "
								+"^Sam Porter ^"
								+"^Concept : "
								+"^Chris Lane ^"
								+"^^Art Director : ^"
                                +"Dana Hill ^"
                                +"^Graphics : ^"
                                +"Jordan Fox ^"
								+"^Team Leader : "
								+"^Morgan Price ^"
								+"^Programming : "
								+"^Taylor Brooks ^"
								+"^Testing : "
								+"^Casey Ward"  , 140);

						// This text is shown on the confirmation page of name entry, above the YES
						// and NO softkeys.
						submitLines=wrapText("Wanna compete with other gamers? ^"
								+"Submit your score now ... ^"
								+"^(Note: This function is available "
								+" only with compatible handsets & operator networks.)"	, 140);
                        
					}
					else if(introStep == 4)
						SoundPlayer.initSounds();
					else if( introStep == 5 ){
						// The arrow images are the last assets loaded; steps 6 to 19 load nothing.
						arrowImage = Image.createImage("/menutext/arrow.png");
						arrowFocusImage = Image.createImage("/menutext/arrow_f.png");
					}
					//Draw loading bar					
					g.setColor(255, 255, 255);
					// The white track is 100 pixels wide and the green fill grows by 5 per step,
					// so introStep 20 fills it exactly (5 * 20 = 100).
					g.fillRect(40, 193, 100, 6);
					g.setColor(0, 255, 0);
					g.fillRect(40, 193, 5 * introStep, 6);

					// Once introStep reaches 20, the frame falls through to the splash switch
					// below; case 0 is not entered again after that.
					if(introStep < 20)
					{
						introStep++;
						break;
					}
					// The loading image is released. SoundPlayer.playSound(1) starts here, and
					// SoundPlayer.stop(1) is called when fire, key 5 or the centre touch region leaves the
					// splash.
					loadingImage = null;
					screenState = 1;
					SoundPlayer.playSound(1);
				} catch(Exception e) {
					System.out.println("intro scene = " + screenState + " Error = " + e);
				} break;
			//Splash screen
			case 1:
				// A red backdrop fills the whole 176 by 208 area behind the intro image, with the
				// prompt image centred at x 88 near the bottom.
				g.setColor(0xD40C00);
				g.fillRect(0, 0, 176, 208);
				g.drawImage(introImage, 0, 0, Graphics.TOP|Graphics.LEFT );
				g.drawImage(pressJoystickImage, 88, 188, Graphics.HCENTER|Graphics.TOP);
			break;

			//menus image update 
			case 2: 
				g.setColor(0x000000);
				g.fillRect(0, 0, 176, 208);
			    g.drawImage(panelImage, 0, backgroundScrollY, Graphics.TOP|Graphics.LEFT);
                g.drawImage(GameState.menuImage, 0, 10, Graphics.TOP| Graphics.LEFT	);
                g.drawImage(titleImage, 0, 0, Graphics.TOP| Graphics.LEFT	);
                // Each menu frame moves the shared panel strip 8 pixels up; drawTitleBackground
                // describes the cycle.
                if(backgroundScrollY > -100)
                    backgroundScrollY -= 8; 
                else 
                    backgroundScrollY = 208;
                switch(subMenu){

				case 0: //main menu
					// Runs on every main-menu frame. With sound off, the icon slot holds
					// soundOnIcon and volume is forced to 0, so the first volume-up after that
					// gives 10.
					if(!GameState.soundOn){
						menuIcons[3] = soundOnIcon;
						volume = 0;
					}
					else
						menuIcons[3] = soundOffIcon;
					drawMenuItems(g, mainMenuItems, 88, 93, menuCursor);
				break; 

				case 1: //introduction screen
					g.setColor(0, 200, 0);
					// Shows 8 lines per page, 15 pixels apart, starting at x 7 and y 63. This call
					// also sets linesPerPage, which the scroll keys use.
					drawScrollableList(g, helpLines, 8, 15, 7, 63, listScroll);
					menuFont.drawString(g, mainMenuItems[1], 88, 47, 33, true);
					g.setFont(GameState.labelFont);
					g.drawString("Back", 174, 206, Graphics.RIGHT|Graphics.BOTTOM);
				break;

				case 2: //controls screen
					g.setColor(0, 200, 0);
					// The controls list shows 10 lines per page from y 63; drawing it sets
					// linesPerPage to 10.
					drawScrollableList(g, controlsLines, 10, 15, 7, 63, listScroll);
					g.setFont(GameState.labelFont);
					menuFont.drawString(g, mainMenuItems[2], 88, 52, 33, true);
					g.drawString("Back", 174, 206, Graphics.RIGHT|Graphics.BOTTOM);
				break;

				case 3:	 //sound screen
					g.setColor(255,255,255);
					// Ten bars rise from left to right. Bar i sits at x = 20 + 12i, is 5i high and
					// has its bottom edge at y 140. Bars up to volume / 10 are filled red, so
					// volume 70 fills bars 1 to 7, and bar 10 spans x 140..150, y 90..140.
					for(int i = 1; i <= 10; i++)
					{
						if(i <= (volume/10))
						{
							g.setColor(255, 0, 0);
							g.fillRect(20+(i*12), 140-i*5,10,i*5);
						}
						g.setColor(255,255,255);
						g.drawRect(20+(i*12), 140-i*5,10,i*5);
						}
					g.setFont(GameState.labelFont);
					g.setColor(0xffffff);
				

					g.setColor(255,255,255);
					// Row 0's box (y 70..160) surrounds the bars, and row 1's box (y 160..190)
					// surrounds the mute label drawn at y 170.
					if(soundRow == 0)//if on the row for volume, draw the border for that row
						g.drawRect(10, 70, 156, 90);
					else if(soundRow == 1)
						g.drawRect(10, 160, 156, 30);
				
					g.setColor(255,255,255);
					// The label shows the opposite of soundOn: with sound on it reads Mute OFF.
					if(GameState.soundOn)
						g.drawString("Mute OFF",88, 170, Graphics.HCENTER|Graphics.TOP);
					else
						g.drawString("Mute ON",  88, 170, Graphics.HCENTER|Graphics.TOP);
					g.setFont(GameState.labelFont);
					g.setColor(0, 200, 0);
					g.drawString("Sound Settings", 88, 50, Graphics.HCENTER|Graphics.TOP);
					g.drawString("Back", 174, 206, Graphics.RIGHT|Graphics.BOTTOM);


				break;

				case 4: //top 10 screen
					g.setColor(255, 255, 0);//yellow
					g.setFont(GameState.textFont);
					g.setColor(0xFFFF00);
					// HighScores draws the top scores; HighScores.load ran at loading step 0.
					HighScores.drawScores(g);
					menuFont.drawString(g, mainMenuItems[4], 88, 50, 33, true);
					g.setColor(0, 200, 0);
					g.setFont(GameState.labelFont);
					g.drawString("Back", 174, 206, Graphics.RIGHT|Graphics.BOTTOM);
				break;

				case 5: //hall of fame screen
					g.setColor(0, 200, 0);
					// The title and the Continue label stay until the fetched list is ready.
					// Continue is the left softkey, which sets fetchingScore.
					if(!scoreFetched)
					{
						g.setFont(GameState.labelFont);
						menuFont.drawString(g, mainMenuItems[5], 88, 50, 33, true);//BOLD TEXT IN MENU
						g.drawString("Continue", 2, 206, Graphics.BOTTOM|Graphics.LEFT);
					}
					// First view: the explanatory text, paged 10 lines at a time, until the left
					// softkey sets fetchingScore.
					if(!fetchingScore && !scoreFetched)
					{
						g.setColor(0, 200, 0);
						drawScrollableList(g, topScoreLines, 10, 15, 7, 65, listScroll);

					}
					else if(fetchingScore && !scoreFetched)
					{
						g.setFont(GameState.textFont);
						g.setColor(0xff0000);
						g.drawString("getting score ...", 88, 104, Graphics.HCENTER|Graphics.TOP);

						// Waits five frames before starting the thread; after that, fetchStarted
						// keeps later frames from starting another.
						if(fetchWaitTicks < 5)
							fetchWaitTicks++;
						else if(!fetchStarted)
						{
							fetchThread = new ScoreTask(0);
							fetchThread.start();
							fetchStarted = true;
						}
					}
					else if(fetchingScore && scoreFetched)
					{
						// Runs on every frame while both flags are set. It calls
						// ScoreTask.closeConnection and drops the reference each time, then draws the
						// fetched scores.
						ScoreTask.closeConnection();
						fetchThread = null;
						g.setFont(GameState.textFont);
						g.setColor(0x000000);
						HighScores.drawOnlineScores(g);
					}
					g.setFont(GameState.labelFont);
					g.setColor(0, 200, 0);
					g.drawString("Back", 174, 206, Graphics.RIGHT|Graphics.BOTTOM);

				break;

				case 6: //game credits screen
					g.setColor(0, 200, 0);
					// The credits page through 8 lines at a time, and the down key stops at page
					// (size - 1) / 8.
					drawScrollableList(g, creditsLines, 8, 15, 7, 64, listScroll);
					g.setFont(GameState.labelFont);
					menuFont.drawString(g, mainMenuItems[6], 88, 50, 33, true);
					g.drawString("Back", 174, 206, Graphics.RIGHT|Graphics.BOTTOM);
				break;

				case 7: // exit
					//title
					g.setFont(GameState.labelFont);
					g.setColor(0, 200, 0);
					// YES is the left softkey, which sets GameState.screenState to 2. NO is the
					// right softkey, which returns to the main menu.
					g.drawString("Do you really want", 88, 94, Graphics.HCENTER | Graphics.TOP);
					g.drawString("to exit?", 88, 114, Graphics.HCENTER | Graphics.TOP);

					g.drawString("YES", 2, 206, Graphics.BOTTOM|Graphics.LEFT);
					g.drawString("NO", 174, 206, Graphics.RIGHT|Graphics.BOTTOM);
				break;

			};
			break;

			case 3: //end game screen
			g.setColor(0x000000);
				g.fillRect(0, 0, 176, 208);
				g.drawImage(panelImage, 0, backgroundScrollY, Graphics.TOP|Graphics.LEFT);
				 g.drawImage(GameState.menuImage, 0, 10, Graphics.TOP| Graphics.LEFT	);
                g.drawImage(titleImage, 0, 0, Graphics.TOP| Graphics.LEFT	);
                // This screen scrolls the same shared strip as the main menu, so the animation
                // continues where it left off.
                if(backgroundScrollY > -100)
                    backgroundScrollY -= 8; 
                else 
                    backgroundScrollY = 208;
				switch(subMenu)
				{
					case 0: //draw end game menu
						// Only subMenu 0 draws items. After a choice, subMenu holds the chosen
						// index and only the background is drawn.
						drawMenuItems(g, continueMenuItems, 88, 93, menuCursor);
					break;

					}
				break;

			case 4: //game over for all
				// Neither input handler has a branch for screenState 4, so this screen only
				// changes when some other code changes screenState.
				g.drawImage(GameState.menuImage, 0, 0, Graphics.TOP| Graphics.LEFT	);
				g.setColor(0xff0000);//red fill
				g.setFont(GameState.labelFont);
				g.drawString("Game Over", 88, 104, Graphics.HCENTER|Graphics.TOP);
				break;
			//name entering & end game upload data loading 
			case 5:
				
				g.setColor(0x000000);
				g.fillRect(0, 0, 176, 208);
				
				// Each call to drawTitleBackground also moves the panel strip by 8 pixels.
				drawTitleBackground(g);

				g.setColor(255, 255, 255);
			
				// Resets the clip to the full area before the text is drawn.
				g.setClip(0, 0, 176, 208);

				// nameState 0 edits the name and 1 asks whether to submit online. Any other value
				// shows the submission result, but only when nameEntered and submitPending are
				// both set.
				if(nameState == 0)//if we are entering
				{
					// The countdown also runs at 8 characters, so once it ends a key press there
					// changes nothing.
						if(nameCursorBlink > 0)
							nameCursorBlink--;
					// The cursor is always drawn, 2 pixels after the name's measured width from x
					// 50; with an empty name it sits at x 52.
					g.drawString("|", 50 + GameState.labelFont.stringWidth(nameBuffer.toString()) + 2,105, Graphics.LEFT | Graphics.TOP);//draw the cursor at end of the buffer's string
					// The entry box spans x 40..145 and y 100..124, around text drawn at x 50, y
					// 105.
					g.drawRect(40, 100, 105, 24);
					g.drawString(nameBuffer.toString(), 50,105, Graphics.LEFT | Graphics.TOP);
					g.setFont(GameState.labelFont);
					g.drawString("You have a new high score ..", 88, 50, Graphics.HCENTER | Graphics.TOP);
					g.setFont(GameState.labelFont);
					g.drawString("Enter your name", 88, 80, Graphics.HCENTER | Graphics.TOP);
					
					g.setColor(0, 200, 0);
					g.setFont(GameState.labelFont);
					g.drawString("Ok", 2,192,Graphics.TOP|Graphics.LEFT);
					// Right-aligns Cancel with a 2-pixel margin: x = 176 - width - 2.
					g.drawString("Cancel", 176 - GameState.labelFont.stringWidth("Cancel") - 2,192,Graphics.TOP|Graphics.LEFT);
				}
				else if(nameState == 1)
				{
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, 176, 208);
					drawTitleBackground(g);
					g.setColor(0, 200, 0);
					// Shows the confirmation text 8 lines per page. Both answers call
					// HighScores.addScore, and YES also starts ScoreTask in mode 1.
					drawScrollableList(g, submitLines, 8, 15, 7, 64, listScroll);
			
					g.drawString("YES", 2, 206, Graphics.BOTTOM|Graphics.LEFT);
					g.drawString("NO", 174, 206, Graphics.RIGHT|Graphics.BOTTOM);
				}
				else if(nameEntered && submitPending)//if the name has been entered, then submit it
				{
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, 176, 208);
					drawTitleBackground(g);
					g.setFont(GameState.textFont);
					g.setColor(0, 250, 0);
					if(submitSuccess)
						g.drawString("Score successfully submitted.", 88, 104, Graphics.HCENTER | Graphics.TOP);
					else
					{
						// On failure a Try Again label is added at the bottom left, above which
						// the Ok label is drawn.
						g.drawString("Score not submitted", 88, 104, Graphics.HCENTER | Graphics.TOP);
						g.setFont(GameState.labelFont);
						g.setColor(0, 0, 0);
						g.drawString("Try Again", 2,206,Graphics.BOTTOM|Graphics.LEFT);
					}
					g.drawString("Ok", 0,192, Graphics.TOP|Graphics.LEFT);//left softkey text
				}
	
			break;
		}
			//to translate back for next frame
			g.translate(-16, 0);
			// After the -16 above, this leaves the origin 14 pixels right of where paint received
			// it. The clip and unitImage are placed from there, so the image's left edge lands at
			// 14 - 16 = -2, and this translation is not undone before paint returns.
			g.translate(14, 0);
			g.setClip(-16, 0, 300, 300);
			g.drawImage(unitImage, -16,-1,Graphics.TOP|Graphics.LEFT);
	}

	/**
	 * Handles one key code. Negative codes are the softkeys and navigation keys named in the case
	 * comments, and digit keys use the Canvas constants. handlePointerPress repeats the same
	 * actions for touch input, so a change here must be copied into the matching touch branch.
	 */
	public final void handleKeyAction(int key)
	{
		switch(key)
		{ 
			case -7: //right softkey
				// Back returns from any menu sub-screen to the main menu at page 0. In the hall of
				// fame it also clears the fetch flags, so the next visit starts at the info view.
				if(screenState == 2)
				{
					if(subMenu == 5)
					{
						fetchWaitTicks = 0;
						scoreFetched = false;
						fetchStarted = false;
						fetchingScore = false;
					}

					// soundRow and listScroll are reset so the next sub-screen opens on its first
					// row and first page.
					soundRow = 0;
					subMenu = 0;
					listScroll = 0;
					resetHelpPage();
				}
				else if(screenState == 5)
				{
					// Works as backspace while the name has characters. With an empty name it
					// cancels entry and returns to the main menu.
					if(screenState == 5 && nameState == 0)
					{
						nameCursorBlink = 0;
						if(nameBuffer.length() > 0)
							nameBuffer.setLength(nameBuffer.length() - 1);
						else
						{
							screenState = 2;
							subMenu = 0;
							GameState.resumeState = 0;
							resetHelpPage();
						}
					}
					else if(nameState == 1)
					{
						// Answering NO still stores the score through HighScores.addScore
						// before returning to the main menu.
						HighScores.addScore(submittedName, GameState.score);
						
						screenState = 2;
						subMenu = 0;
						GameState.resumeState = 0;
						resetHelpPage();
					}
				}
			break;

			case -6: //left softkey
				if(screenState == 2)
				{
					if(subMenu == 5)
					{
						// Only starts the fetch sequence; paint waits five frames and then creates
						// the thread.
						if(!fetchingScore)
							fetchingScore = true;
					}
					else if(subMenu == 7)
					{
						// Confirms exit by setting GameState.screenState to 2.
						GameState.screenState = 2;
					}
				}
				else if(screenState == 3)
				{
					if(subMenu == 7)
					{
						GameState.screenState = 2;
					}
				}
				else if(screenState == 5)
				{
					if(nameState == 0)
					{	
						// An empty name records nothing. Only resumeState and helpPage are reset,
						// and screenState and nameState keep their values.
						if(nameBuffer.length() > 0)	//get the name from the buffer if it has some contents
						{
							submittedName = nameBuffer.toString();
							nameBuffer.setLength(0);
							nameState = 1;//move on to next name state
						}
						else //if buffer is empty (the user presses submit without entering any name), just move on
						{
							GameState.resumeState = 0;
							resetHelpPage();
						}	
					}
					else if(nameState == 1)
					{
						try
						{
							// The score is stored locally before the mode 1 thread starts, so a
							// failure in starting the thread still leaves the local record in
							// place.
							HighScores.addScore(submittedName, GameState.score);

                            fetchThread = new ScoreTask(1);
                            fetchThread.start();

							GameState.resumeState = 0;
							resetHelpPage();
						}
						catch(Exception e)
						{
							System.out.println("Softkey1 error " + e);
						}
					}
				}
				

			break;

			case -5: //game fire key
				// On the splash, fire enters the menus and stops effect 1. On the sound screen's
				// mute row it toggles sound; anywhere else in the menus it opens the sub-screen
				// numbered menuCursor.
				if(screenState == 1)
				{
					screenState = 2;
					SoundPlayer.stop(1);
				}
				else if(screenState == 2)
				{
					if(subMenu == 3 && soundRow == 1)//if we are on the toggle row on sound screen, act accrodingly
					{
									// Muting stops all effects and sets the player volume to 0 but
									// keeps the volume field, so unmuting restores the previous
									// level.
									GameState.soundOn = !GameState.soundOn;
									if(GameState.soundOn)
										SoundPlayer.setVolume(volume);
									else
									{
										SoundPlayer.stopSounds();
										SoundPlayer.setVolume(0);
									}
								
					}
					else
					{
						// Main menu item k opens subMenu k; for example, cursor 3 opens the sound
						// screen and cursor 7 the exit prompt.
						subMenu = menuCursor;
						GameState.paused = false;
						
						// Choosing item 0 keeps subMenu at 0 and hands the start over through
						// GameState.screenState = 1. mainScreen is set only when resumeState is 0, which is
						// when drawMenuItems labels the item START.
						if(subMenu == 0)
						{
							if(GameState.resumeState == 0)
								GameCanvas.mainScreen = true;

							GameState.paused = false;
							GameState.screenState = 1;
						}						
					}
				}
				else if(screenState == 3)
				{
					// Continue and new game both set GameState.screenState to 1; only new game also sets
					// GameCanvas.mainScreen.
					subMenu = menuCursor;
					if(subMenu == 0)
					{
						GameState.paused = false;
						GameState.screenState = 1;
					}
					else if(subMenu == 1)
					{
						GameCanvas.mainScreen = true;
						GameState.paused = false;
						GameState.screenState = 1;
					}
					else if(subMenu == 2)
					{
						// MAIN MENU switches to the menus with the cursor at the top instead of
						// starting play.
						menuCursor = 0;
						subMenu = 0;
						screenState = 2;
					}
				} 
			
			break;        

			case -4: //game right key
				if(screenState == 2 && subMenu == 3 && soundRow == 0)
				{
					if(!GameState.soundOn)
						GameState.soundOn = true;
					if(volume < 100)
						volume += 10;
	
					SoundPlayer.setVolume(volume);
					
				}
				
			break;

			case -3: //game left key
				if(screenState == 2 && subMenu == 3 && soundRow == 0)
				{
					if(!GameState.soundOn)
						GameState.soundOn = true;
					if(volume > 0)
						volume -= 10;
					if(volume <= 0)
					{
						SoundPlayer.stopSounds();
						GameState.soundOn = false;
					}

					SoundPlayer.setVolume(volume);
				}
			break;

			case -2: //game down key
				if(screenState == 2)
				{
					// Down moves the main-menu cursor and keeps the four-row window around it.
					// Going from 3 to 4 raises scrollOffset to 1, and at cursor 7 the offset is 4,
					// showing items 4 to 7.
					if(subMenu == 0)
					{
						if(menuCursor < mainMenuItems.length-1)
						{
							menuCursor++;
						if(menuCursor > 3)
							scrollOffset++;
						}
					}
					else if(subMenu == 1)
					{
						if(listScroll < ((helpLines.size()-1)/linesPerPage))
						{
							listScroll++;
						}
					}
					else if(subMenu == 3)
					{
						// The sound screen has two rows, so down only moves from row 0 to row 1.
						if(soundRow == 0)
							soundRow = 1;
					}
					else if(subMenu == 6)
					{
						if(listScroll < ((creditsLines.size()-1)/linesPerPage))
						{
							listScroll++;
						}
					}
				}
				else if(screenState == 3)
				{

					if(subMenu == 0)
					{
						// The end-game menu has no scrolling window, and the cursor stops at index
						// 2.
						if(menuCursor < continueMenuItems.length-1)
							menuCursor++;
					}
				}
			
			break;

			case -1: //game up key
				if(screenState == 2)
				{
					if(subMenu == 0)
					{
						if(menuCursor > 0)
						menuCursor--;
						// The offset drops only while the cursor is still at 3 or more after
						// moving, which undoes the increases made on the way down: cursor 4 with
						// offset 1 moves to cursor 3 with offset 0.
						if(scrollOffset > 0)
						{
						if(menuCursor >= 3)
							scrollOffset--;
						}
					}
					else if(subMenu == 1 || subMenu == 2 || subMenu == 5 || subMenu == 6)//for the screens with the scrolling list in them
					{
						// The page index stops at 0.
						if(listScroll > 0)
						listScroll--;
					}
					else if(subMenu == 3)
					{
						if(soundRow == 1)
							soundRow = 0;
					}
				}
				else if(screenState == 3)
				{
					if(subMenu == 0)
					{					
						// Up wraps from the first continue item to the last; down does not wrap.
						if(menuCursor > 0)
							menuCursor--;
						else
							menuCursor = continueMenuItems.length - 1;
					}
				}
			
			break;

			case Canvas.KEY_NUM1: //enter 1
				// Multi-tap entry, repeated for every digit key. A new character is appended when
				// this key differs from lastKeyGroup or the timer has run out; otherwise the last
				// character becomes the next entry of this key's table. For key 1, the first press
				// gives '1', and quick repeats give '.', then '-', then '1' again.
				if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 1
					|| (lastKeyGroup == 1 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 1;
						charIndex = 0;
						nameBuffer.append(keyChars1[charIndex]);
					}					
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars1.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars1[charIndex]);
					}
					// Restarting the timer on every press is what lets the next press of the same
					// key cycle instead of append.
					nameCursorBlink = 20;

				}
			break;

			case Canvas.KEY_NUM4:
				// On the sound screen's volume row, 4 lowers the volume with the same steps and
				// mute rule as the left key.
				if(screenState == 2)
				{
					if(subMenu == 3)
					{
						if(soundRow == 0)
						{
							if(!GameState.soundOn)
								GameState.soundOn = true;
							if(volume > 0)
								volume -= 10;
							if(volume <= 0)
							{
								SoundPlayer.stopSounds();
								GameState.soundOn = false;
							}

							SoundPlayer.setVolume(volume);
						}
					}
				}
				else if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 4
					|| (lastKeyGroup == 4 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 4;
						charIndex = 0;
						nameBuffer.append(keyChars4[charIndex]);
					}					
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars4.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars4[charIndex]);
					}
					nameCursorBlink = 20;				
				}
			break;

			case Canvas.KEY_NUM6:
				// On the sound screen's volume row, 6 raises the volume with the same steps as the
				// right key.
				if(screenState == 2)
				{
					if(subMenu == 3)
					{
						if(soundRow == 0)
						{
							if(!GameState.soundOn)
								GameState.soundOn = true;
							if(volume < 100)
								volume += 10;
							SoundPlayer.setVolume(volume);
						}
					}
				}
				else if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 6
					|| (lastKeyGroup == 6 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 6;
						charIndex = 0;
						nameBuffer.append(keyChars6[charIndex]);
					}
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars6.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars6[charIndex]);
					}
					nameCursorBlink = 20;
				}
			break;


			case Canvas.KEY_NUM5: //for menu screen
			{
				// Outside name entry, 5 acts as fire: it leaves the splash, toggles mute on the
				// mute row, or opens the selected item.
				if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 5
					|| (lastKeyGroup == 5 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 5;
						charIndex = 0;
						nameBuffer.append(keyChars5[charIndex]);
					}
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars5.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars5[charIndex]);
					}
					nameCursorBlink = 20;
				}
				else if(screenState == 1)
				{
					screenState = 2;
					SoundPlayer.stop(1);
				}
				else if(screenState == 2)
				{
					if(subMenu == 3 && soundRow == 1)//row - mute
					{
									GameState.soundOn = !GameState.soundOn;
									if(GameState.soundOn)
										SoundPlayer.setVolume(volume);
									else
									{
										SoundPlayer.stopSounds();
										SoundPlayer.setVolume(0);
									}
					}
					else
					{
						subMenu = menuCursor;
						GameState.paused = false;
						if(subMenu == 0)
						{
							if(GameState.resumeState == 0)
								GameCanvas.mainScreen = true;
							GameState.paused = false;
							GameState.screenState = 1;
						}
					}
				}
				else if(screenState == 3)
				{					
					subMenu = menuCursor;
					if(subMenu == 0)
					{
						GameState.paused = false;
						GameState.screenState = 1;
					}
					else if(subMenu == 1)
					{
						GameCanvas.mainScreen = true;
						GameState.paused = false;
						GameState.screenState = 1;
					}
					else if(subMenu == 2)
					{
						menuCursor = 0;
						subMenu = 0;
						screenState = 2;
					}
				
				}
			}
			break;

			case Canvas.KEY_NUM2:
				// 2 moves the main-menu cursor up and its window as up does, lowers helpPage
				// on the credits screen, and types a, b, c or 2 during name entry.
				if(screenState == 2)
				{
					if(subMenu == 0)
					{
						if(menuCursor > 0)
						menuCursor--;					
						if(scrollOffset > 0 && menuCursor >= 3)
							scrollOffset--;
					}

					else if(subMenu == 6)
					{
						if(helpPage > 0)
							helpPage--;
					}
					else if(subMenu == 3)
					{
						if(soundRow == 1)
							soundRow = 0;
					}
				}
				else if(screenState == 3)
				{
					if(subMenu == 0)
					{					
						if(menuCursor > 0)
							menuCursor--;
						else
							menuCursor = continueMenuItems.length - 1;
					}
				}
				else if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 2
					|| (lastKeyGroup == 2 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 2;
						charIndex = 0;
						nameBuffer.append(keyChars2[charIndex]);
					}
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars2.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars2[charIndex]);
					}
					nameCursorBlink = 20;
				}
			break;

			case Canvas.KEY_NUM3:
				if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 3
					|| (lastKeyGroup == 3 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 3;
						charIndex = 0;
						nameBuffer.append(keyChars3[charIndex]);
					}					
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars3.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars3[charIndex]);
					}
					nameCursorBlink = 20;
				}
			break;
			  
  
			case Canvas.KEY_NUM7:
				if(screenState == 5 && nameState == 0)
				{

					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 7
					|| (lastKeyGroup == 7 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 7;
						charIndex = 0;
						nameBuffer.append(keyChars7[charIndex]);
					}
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars7.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars7[charIndex]);
					}							
					nameCursorBlink = 20;
				}
			break;

			case Canvas.KEY_NUM8:
				if(screenState == 2)
				{
					if(subMenu == 0)
					{
						if(menuCursor < mainMenuItems.length-1)
							menuCursor++;
						
					}
					else if(subMenu == 3)
					{
						if(soundRow == 0)
							soundRow = 1;
					}
					else if(subMenu == 6)
					{
						// helpPage is capped at 2.
						if(helpPage < 2)
							helpPage++;
					}
				}
				else if(screenState == 3)
				{
					if(subMenu == 0)
					{
						if(menuCursor < continueMenuItems.length-1)
							menuCursor++;
					}
				}
				else if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 8
					|| (lastKeyGroup == 8 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 8;
						charIndex = 0;
						nameBuffer.append(keyChars8[charIndex]);
					}
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars8.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars8[charIndex]);
					}
					nameCursorBlink = 20;
				}
			break;

			case Canvas.KEY_NUM9:
				if(screenState == 5 && nameState == 0)
				{
					// At 8 characters key 9 cycles the last character within the window, as the
					// other digit keys do.
					if(nameBuffer.length() <= 8)
					{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 9
					|| (lastKeyGroup == 9 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 9;
						charIndex = 0;
						nameBuffer.append(keyChars9[charIndex]);
					}					
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars9.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars9[charIndex]);
					}
					nameCursorBlink = 20;
					}
				}
			break;

			case Canvas.KEY_NUM0:
				if(screenState == 5 && nameState == 0)
				{
					// Key 0's table has one entry, so a repeat press replaces '0' with '0' and
					// charIndex stays 0. lastKeyGroup starts at 0, so a first press of 0 appends
					// only once the timer has reached 0.
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 0
					|| (lastKeyGroup == 0 && nameCursorBlink == 0)))
					{
						lastKeyGroup = 0;
						charIndex = 0;
						nameBuffer.append(keyChars0[charIndex]);
					}
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))//just go through the selection					
					{
						if(charIndex < keyChars0.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars0[charIndex]);
					}
					nameCursorBlink = 20;
				}
			break;

			case -8: //clear key
				// Clear deletes the last name character when there is one; helpPage is reset on
				// every screen.
				if(screenState == 5 && nameState == 0 && nameBuffer.length() > 0)
						nameBuffer.setLength(nameBuffer.length() - 1);
				nameCursorBlink = 0;
				resetHelpPage();
			break;
		}



	}
	
	/**
	 * Maps a touch position to the same actions as handleKeyAction by testing rectangles in a
	 * fixed order, and the first match wins. A point inside no rectangle does nothing. Bounds are
	 * strict on every edge and are compared with x and y exactly as passed, with no translation
	 * applied.
	 */
	public final void handlePointerPress(int x, int y) {

		//volume down
		if(x > softkeyBounds[0][0] && x < softkeyBounds[0][0]+softkeyBounds[2][0] 
		&& y > softkeyBounds[1][0] && y < softkeyBounds[1][0]+softkeyBounds[3][0])
		{
				// Volume-down region, x 53..77 and y 217..257. It acts only on the sound screen's
				// volume row.
				if(screenState == 2 && subMenu == 3 && soundRow == 0)
				{
					if(!GameState.soundOn)
						GameState.soundOn = true;
					if(volume > 0)
						volume -= 10;
					if(volume <= 0)
					{
						SoundPlayer.stopSounds();
						GameState.soundOn = false;
					}

					SoundPlayer.setVolume(volume);
				}
		}

		else if(x > softkeyBounds[0][1] && x < softkeyBounds[0][1]+softkeyBounds[2][1] 
		&& y > softkeyBounds[1][1] && y < softkeyBounds[1][1]+softkeyBounds[3][1])
		{
				// Volume-up region, x 144..168 and y 217..257, again only on the volume row.
				if(screenState == 2 && subMenu == 3 && soundRow == 0)
				{
					if(!GameState.soundOn)
						GameState.soundOn = true;
					if(volume < 100)
						volume += 10;
					SoundPlayer.setVolume(volume);
				}
		}

		else if(x > softkeyBounds[0][2] && x < softkeyBounds[0][2]+softkeyBounds[2][2] 
		&& y > softkeyBounds[1][2] && y < softkeyBounds[1][2]+softkeyBounds[3][2])
		{
			// Up region, x 82..140 and y 211..222, with the same effects as the up key.
			if(screenState == 2)
					{
					if(subMenu == 0)
					{
						if(menuCursor > 0)
						menuCursor--;
						if(scrollOffset > 0)
						{
						if(menuCursor >= 3)
							scrollOffset--;
						}
					}
					else if(subMenu == 1 || subMenu == 2 || subMenu == 5 || subMenu == 6)//for the screens with the scrolling list in them
					{
						if(listScroll > 0)
						listScroll--;
					}
					else if(subMenu == 3)
					{
						if(soundRow == 1)
							soundRow = 0;
					}
				}
				else if(screenState == 3)
				{
					if(subMenu == 0)
					{					
						if(menuCursor > 0)
							menuCursor--;
						else
							menuCursor = continueMenuItems.length - 1;
					}
				}
		}

		else if(x > softkeyBounds[0][3] && x < softkeyBounds[0][3]+softkeyBounds[2][3] 
		&& y > softkeyBounds[1][3] && y < softkeyBounds[1][3]+softkeyBounds[3][3])
		{
				// Down region, x 82..140 and y 249..260, with the same effects as the down key.
				if(screenState == 2)
				{
					if(subMenu == 0)
					{
						if(menuCursor < mainMenuItems.length-1)
						{
							menuCursor++;
						if(menuCursor > 3)
							scrollOffset++;
						}
					}
					else if(subMenu == 1)
					{
						if(listScroll < ((helpLines.size()-1)/linesPerPage))
						{
							listScroll++;
						}
					}
					else if(subMenu == 3)
					{
						if(soundRow == 0)
							soundRow = 1;
					}
					else if(subMenu == 6)
					{
						if(listScroll < ((creditsLines.size()-1)/linesPerPage))
						{
							listScroll++;
						}
					}
				}
				else if(screenState == 3)
				{

					if(subMenu == 0)
					{
						if(menuCursor < continueMenuItems.length-1)
							menuCursor++;
					}
				}
		}
		//Center
		else if(x > softkeyBounds[0][4] && x < softkeyBounds[0][4]+softkeyBounds[2][4] 
		&& y > softkeyBounds[1][4] && y < softkeyBounds[1][4]+softkeyBounds[3][4])
					{
				// Centre region, x 82..140 and y 230..241, which acts as fire.
				if(screenState == 1)
				{
					screenState = 2;
					SoundPlayer.stop( 1);
				}
				else if(screenState == 2)
				{
					if(subMenu == 3 && soundRow == 1)//if we are on the toggle row on sound screen, act accrodingly
					{
									GameState.soundOn = !GameState.soundOn;
									if(GameState.soundOn)
										SoundPlayer.setVolume(volume);
									else
									{
										SoundPlayer.stopSounds();
										SoundPlayer.setVolume(0);
									}
					}
					else
					{
						subMenu = menuCursor;
						GameState.paused = false;
						if(subMenu == 0)
						{
							if(GameState.resumeState == 0)
								GameCanvas.mainScreen = true;
							GameState.paused = false;
							GameState.screenState = 1;
						}
					}
				}
				else if(screenState == 3)
				{					
					subMenu = menuCursor;
					if(subMenu == 0)
					{
						GameState.paused = false;
						GameState.screenState = 1;
					}
					else if(subMenu == 1)
					{
						GameCanvas.mainScreen = true;
						GameState.paused = false;
						GameState.screenState = 1;
					}
					else if(subMenu == 2)
					{
						menuCursor = 0;
						subMenu = 0;
						screenState = 2;
					}
				
				}
		}
		//left softkey
		else if(x > softkeyBounds[0][5] && x < softkeyBounds[0][5]+softkeyBounds[2][5] 
		&& y > softkeyBounds[1][5] && y < softkeyBounds[1][5]+softkeyBounds[3][5])
		{
				// Left-softkey region starting just right of x 4, with the same actions as the -6
				// key.
				if(screenState == 2)
				{
					if(subMenu == 5)
					{
						if(!fetchingScore)
							fetchingScore = true;
					}
					else if(subMenu == 7)
					{
						GameState.screenState = 2;
					}
				}
				else if(screenState == 3)
				{
					if(subMenu == 7)
					{
						GameState.screenState = 2;
					}
				}
				else if(screenState == 5)
				{
					if(nameState == 0)
					{	
						if(nameBuffer.length() > 0)	//get the name from the buffer if it has some contents
						{
							submittedName = nameBuffer.toString();
							nameBuffer.setLength(0);
							nameState = 1;//move on to next name state
						}
						else //if buffer is empty (the user presses submit without entering any name), just move on
						{
							GameState.resumeState = 0;
							resetHelpPage();
						}	
					}
					else if(nameState == 1)
					{
						try
						{
							HighScores.addScore(submittedName, GameState.score);
                                                fetchThread = new ScoreTask(1);
                                                fetchThread.start();
							GameState.resumeState = 0;
							resetHelpPage();
						}
						catch(Exception e)
						{
							System.out.println("Softkey1 error " + e);
						}
					}
				}
		}
		//Right Softkey
		else if(x > softkeyBounds[0][6] && x < softkeyBounds[0][6]+softkeyBounds[2][6] 
		&& y > softkeyBounds[1][6] && y < softkeyBounds[1][6]+softkeyBounds[3][6])
		{
				// Right-softkey region, x 179..212 and y 211..226, which works as back like the -7
				// key.
				if(screenState == 2)
				{
					if(subMenu == 5)
					{
						fetchWaitTicks = 0;
						scoreFetched = false;
						fetchStarted = false;
						fetchingScore = false;
					}

					soundRow = 0;
					subMenu = 0;
					listScroll = 0;
					resetHelpPage();
				}
				else if(screenState == 5)
				{
					if(screenState == 5 && nameState == 0)
					{
						nameCursorBlink = 0;
						if(nameBuffer.length() > 0)
							nameBuffer.setLength(nameBuffer.length() - 1);
						else
						{
							screenState = 2;
							subMenu = 0;
							GameState.resumeState = 0;
							resetHelpPage();
						}
					}
					else if(nameState == 1)
					{
						HighScores.addScore(submittedName, GameState.score);
						
						screenState = 2;
						subMenu = 0;
						GameState.resumeState = 0;
						resetHelpPage();
					}
				}
		}
		//close 
		else if(x > 173 && x < 213 
		&& y > 234 && y < 252)
		{
			// Clear region with fixed bounds x 174..212 and y 235..251.
			if(screenState == 5 && nameState == 0 && nameBuffer.length() > 0)
				nameBuffer.setLength(nameBuffer.length() - 1);
			nameCursorBlink = 0;
			resetHelpPage();
		}
		else 
		{ 	//FIRE
			if(x > buttonBounds[0][0] && x < buttonBounds[2][0] 
			&& y > buttonBounds[1][0] && y < buttonBounds[1][0]+buttonBounds[2][1])
			{

				// On-screen keypad. The left column, x 1..15, holds fire and keys 1 to 5; the
				// right column, x 197..210, holds 6 to 9, 0 and back. Each row covers the 14
				// pixels after its buttonBounds[1] value, so the fire row is y 23..36.
				if(screenState == 2)
				{
					if(subMenu == 5)
					{
						if(!fetchingScore)
						fetchingScore = true;
					}
					else if(subMenu == 7)
					{
						GameState.screenState = 2;
					}
				}
				else if(screenState == 3)
				{
					if(subMenu == 7)
					{
						GameState.screenState = 2;
					}
				}
				else if(screenState == 5)
				{
					if(nameState == 0)
					{	
						if(nameBuffer.length() > 0)	//get the name from the buffer if it has some contents
						{
							submittedName = nameBuffer.toString();
							nameBuffer.setLength(0);
							nameState = 1;//move on to next name state
						}
						else //if buffer is empty (the user presses submit without entering any name), just move on
						{
							GameState.resumeState = 0;
							resetHelpPage();
						}	
					}
					else if(nameState == 1)
					{
						try
						{
							HighScores.addScore(submittedName, GameState.score);
                                                fetchThread = new ScoreTask(1);
                                                fetchThread.start();
							GameState.resumeState = 0;
							resetHelpPage();
						}
						catch(Exception e)
						{
							System.out.println("Softkey1 error " + e);
						}
					}
				}
			}
			//key 1
			else if(x > buttonBounds[0][0] && x < buttonBounds[2][0] 
			&& y > buttonBounds[1][1] && y < buttonBounds[1][1]+buttonBounds[2][1])
			{
				
				// Key 1 row, y 49..62.
				if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 1
					|| (lastKeyGroup == 1 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 1;
						charIndex = 0;
						nameBuffer.append(keyChars1[charIndex]);
					}					
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars1.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars1[charIndex]);
					}
					nameCursorBlink = 20;

				}
			}
			//key 2
			else if(x > buttonBounds[0][0] && x < buttonBounds[2][0] 
			&& y > buttonBounds[1][2] && y < buttonBounds[1][2]+buttonBounds[2][1])
			{
				// Key 2 row, y 74..87.
				if(screenState == 2)
				{
					if(subMenu == 0)
					{
						if(menuCursor > 0)
						menuCursor--;					
						if(scrollOffset > 0 && menuCursor >= 3)
							scrollOffset--;
					}

					else if(subMenu == 6)
					{
						if(helpPage > 0)
							helpPage--;
					}
					else if(subMenu == 3)
					{
						if(soundRow == 1)
							soundRow = 0;
					}
				}
				else if(screenState == 3)
				{
					if(subMenu == 0)
					{					
						if(menuCursor > 0)
							menuCursor--;
						else
							menuCursor = continueMenuItems.length - 1;
					}
				}
				else if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 2
					|| (lastKeyGroup == 2 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 2;
						charIndex = 0;
						nameBuffer.append(keyChars2[charIndex]);
					}
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars2.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars2[charIndex]);
					}
					nameCursorBlink = 20;
				}
			}
			//key 3
			else if(x > buttonBounds[0][0] && x < buttonBounds[2][0] 
			&& y > buttonBounds[1][3] && y < buttonBounds[1][3]+buttonBounds[2][1])
			{
				// Key 3 row, y 101..114.
				if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 3
					|| (lastKeyGroup == 3 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 3;
						charIndex = 0;
						nameBuffer.append(keyChars3[charIndex]);
					}					
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars3.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars3[charIndex]);
					}
					nameCursorBlink = 20;
				}
			}
			//key 4
			else if(x > buttonBounds[0][0] && x < buttonBounds[2][0] 
			&& y > buttonBounds[1][4] && y < buttonBounds[1][4]+buttonBounds[2][1])
			{
				// Key 4 row, y 126..139; on the sound screen's volume row it lowers the volume.
				if(screenState == 2)
				{
					if(subMenu == 3 && soundRow == 0)
					{
					if(!GameState.soundOn)
						GameState.soundOn = true;
					if(volume > 0)
						volume -= 10;
					if(volume <= 0)
					{
						SoundPlayer.stopSounds();
						GameState.soundOn = false;
					}

					SoundPlayer.setVolume(volume);
					}
				}
				else if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 4
					|| (lastKeyGroup == 4 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 4;
						charIndex = 0;
						nameBuffer.append(keyChars4[charIndex]);
					}					
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars4.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars4[charIndex]);
					}
					nameCursorBlink = 20;				
				}
			}
			//key 5
			else if(x > buttonBounds[0][0] && x < buttonBounds[2][0] 
			&& y > buttonBounds[1][5] && y < buttonBounds[1][5]+buttonBounds[2][1])
			{
				// Key 5 row, y 153..166. Its name-entry branch comes after the menu branches, so
				// it only types while screenState is 5.
				if(screenState == 1)
				{
					screenState = 2;
					SoundPlayer.stop(1);
				}
				else if(screenState == 2)
				{
					if(subMenu == 3 && soundRow == 1)//row - mute
					{
									GameState.soundOn = !GameState.soundOn;
									if(GameState.soundOn)
										SoundPlayer.setVolume(volume);
									else
									{
										SoundPlayer.stopSounds();
										SoundPlayer.setVolume(0);
									}
					}
					else
					{
						subMenu = menuCursor;
						GameState.paused = false;
						if(subMenu == 0)
						{
							if(GameState.resumeState == 0)
								GameCanvas.mainScreen = true;
							GameState.paused = false;
							GameState.screenState = 1;
						}
					}
				}
				else if(screenState == 3)
				{					
					subMenu = menuCursor;
					if(subMenu == 0)
					{
						GameState.paused = false;
						GameState.screenState = 1;
					}
					else if(subMenu == 1)
					{
						GameCanvas.mainScreen = true;
						GameState.paused = false;
						GameState.screenState = 1;
					}
					else if(subMenu == 2)
					{
						menuCursor = 0;
						subMenu = 0;
						screenState = 2;
					}
				
				}
				else if(screenState == 5 && nameState == 0)
				{

					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 5
					|| (lastKeyGroup == 5 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 5;
						charIndex = 0;
						nameBuffer.append(keyChars5[charIndex]);
					}
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars5.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars5[charIndex]);
					}
					nameCursorBlink = 20;
				}
			}
			//key 6
			else if(x > buttonBounds[0][1] && x < buttonBounds[2][1] +  buttonBounds[0][1]
			&& y > buttonBounds[1][0] && y < buttonBounds[1][0]+buttonBounds[2][1])
			{
				// Key 6 is the first row of the right column, y 23..36; on the volume row it
				// raises the volume.
				if(screenState == 2)
					{
					if(subMenu == 3 && soundRow == 0)
					{
					if(!GameState.soundOn)
						GameState.soundOn = true;
					if(volume < 100)
						volume += 10;
					SoundPlayer.setVolume(volume);
					}
				}
				else if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 6
					|| (lastKeyGroup == 6 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 6;
						charIndex = 0;
						nameBuffer.append(keyChars6[charIndex]);
					}
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars6.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars6[charIndex]);
					}
					nameCursorBlink = 20;
				}
			}
			//key 7
			else if(x > buttonBounds[0][1] && x < buttonBounds[2][1] +  buttonBounds[0][1]
			&& y > buttonBounds[1][1] && y < buttonBounds[1][1]+buttonBounds[2][1])
			{
				// Key 7 row, y 49..62 in the right column.
				if(screenState == 5 && nameState == 0)
				{

					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 7
					|| (lastKeyGroup == 7 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 7;
						charIndex = 0;
						nameBuffer.append(keyChars7[charIndex]);
					}
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars7.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars7[charIndex]);
					}							
					nameCursorBlink = 20;
				}
			}
			//key 8
			else if(x > buttonBounds[0][1] && x < buttonBounds[2][1] +  buttonBounds[0][1]
			&& y > buttonBounds[1][2] && y < buttonBounds[1][2]+buttonBounds[2][1])
			{
				// Key 8 row, y 74..87 in the right column.
				if(screenState == 2)
				{
					if(subMenu == 0)
					{
						if(menuCursor < mainMenuItems.length-1)
							menuCursor++;
						
					}
					else if(subMenu == 3)
					{
						if(soundRow == 0)
							soundRow = 1;
					}
					else if(subMenu == 6)
					{
						if(helpPage < 2)
							helpPage++;
					}
				}
				else if(screenState == 3)
				{
					if(subMenu == 0)
					{
						if(menuCursor < continueMenuItems.length-1)
							menuCursor++;
					}
				}
				else if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 8
					|| (lastKeyGroup == 8 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 8;
						charIndex = 0;
						nameBuffer.append(keyChars8[charIndex]);
					}
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars8.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars8[charIndex]);
					}
					nameCursorBlink = 20;
				}
			}
			//key 9
			else if(x > buttonBounds[0][1] && x < buttonBounds[2][1] +  buttonBounds[0][1]
			&& y > buttonBounds[1][3] && y < buttonBounds[1][3]+buttonBounds[2][1])
			{
				// Key 9 row, y 101..114, with the same effects as the physical key.
				if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() <= 8)
					{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 9
					|| (lastKeyGroup == 9 && nameCursorBlink == 0)))//just insert in the buffer
					{
						lastKeyGroup = 9;
						charIndex = 0;
						nameBuffer.append(keyChars9[charIndex]);
					}					
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))
					{
						if(charIndex < keyChars9.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars9[charIndex]);
					}
					nameCursorBlink = 20;
					}
				}
			}
			//key 0
			else if(x > buttonBounds[0][1] && x < buttonBounds[2][1] +  buttonBounds[0][1]
			&& y > buttonBounds[1][4] && y < buttonBounds[1][4]+buttonBounds[2][1])
			{
				// Key 0 row, y 126..139 in the right column.
				if(screenState == 5 && nameState == 0)
				{
					if(nameBuffer.length() < 8
					&& (lastKeyGroup != 0
					|| (lastKeyGroup == 0 && nameCursorBlink == 0)))
					{
						lastKeyGroup = 0;
						charIndex = 0;
						nameBuffer.append(keyChars0[charIndex]);
					}
					else if(nameBuffer.length() < 8
					|| (nameBuffer.length() == 8 && nameCursorBlink > 0))//just go through the selection					
					{
						if(charIndex < keyChars0.length - 1)
							charIndex++;
						else
							charIndex = 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyChars0[charIndex]);
					}
					nameCursorBlink = 20;
				}
			}
			//back
			else if(x > buttonBounds[0][1] && x < buttonBounds[2][1] +  buttonBounds[0][1]
			&& y > buttonBounds[1][5] && y < buttonBounds[1][5]+buttonBounds[2][1])
			{
				// Back row, y 153..166 in the right column, with the same effects as the right
				// softkey.
				if(screenState == 2)
				{
					if(subMenu == 5)
					{
						fetchWaitTicks = 0;
						scoreFetched = false;
						fetchStarted = false;
						fetchingScore = false;
					}
					soundRow = 0;
					subMenu = 0;
					listScroll = 0;
					resetHelpPage();
				}
				else if(screenState == 5)
				{
					if(screenState == 5 && nameState == 0)
					{
						nameCursorBlink = 0;
						if(nameBuffer.length() > 0)
							nameBuffer.setLength(nameBuffer.length() - 1);
						else
						{
							screenState = 2;
							subMenu = 0;
							GameState.resumeState = 0;
							resetHelpPage();
						}
					}
					else if(nameState == 1)
					{
						HighScores.addScore(submittedName, GameState.score);
						
						screenState = 2;
						subMenu = 0;
						GameState.resumeState = 0;
						resetHelpPage();
					}
				}
			}
		}

	}

	/**
	 * Draws the menu panels and item labels, with the selected item in menuFont and the others in
	 * normalFont. In screenState 2 it draws only the four items from scrollOffset, 25 pixels
	 * apart; other states draw every item using the same row formula. Item 0's label is written
	 * into the passed array, so the change stays in that array after the call.
	 */
	final void drawMenuItems(Graphics g, String[] items, int x, int y, int selection)
	{
		if(GameState.resumeState == 0)
            items[0] = "START";
		else if(GameState.resumeState == 1)
            items[0] = "CONTINUE";
            
	    g.drawImage(panelLeftImage, 176,70, Graphics.TOP|Graphics.RIGHT); 
	    g.drawImage(panelLeftFlippedImage, 0,190, Graphics.TOP|Graphics.LEFT); 
	    // Four middle panels at y 90, 115, 140 and 165 sit behind the four visible rows.
	    for(int j = 0; j < 4; j ++)
            g.drawImage(panelMiddleImage, 0, 90+j*25, Graphics.TOP|Graphics.LEFT); 
		
		if(screenState == 2) 
		{
			
			// Row y is y + (i - scrollOffset) * 25; with offset 2, item 3 is drawn at 93 + 25 =
			// 118.
			for(int i = scrollOffset; i < 4+scrollOffset; i++)
			{
				if(i == selection)
				{
					menuFont.drawString(g, items[i],   x, y + ((i - scrollOffset) * 25),33, true);
				}
				else
					normalFont.drawString(g, items[i],   x, y + ((i - scrollOffset) * 25),33, true);
			}
		}
		else
		{
		for(int i = 0; i < items.length; i++)
		{
			if(i == selection)
			{
				menuFont.drawString(g, items[i],   x, y + ((i - scrollOffset) * 25),33, true);
			}
			else
				normalFont.drawString(g, items[i],   x, y + ((i - scrollOffset) * 25),33, true);
		}
		}
	}

	/**
	 * Draws page scroll of lines, maxfitY lines per page and gap pixels apart starting at (textX,
	 * textY), then the page arrows. It stores maxfitY in linesPerPage for the scroll handlers and
	 * leaves listY just below the last line drawn.
	 */
	public static final void drawScrollableList(Graphics g, Vector lines, int maxfitY, int gap, int textX, int textY, int scroll)
	{
		// Integer division gives the last page index. An empty list gives (0 - 1) / maxfitY = 0 in
		// Java, so no arrows are drawn and neither loop draws anything.
		int maxScroll = (lines.size()-1)/maxfitY;
		int start = scroll * maxfitY; 
		linesPerPage = maxfitY; 
		listY = textY;

		g.setFont(GameState.textFont);

		if(start + maxfitY < lines.size())
		{
		for(int i = start; i < start+maxfitY; i++)
		{
			g.drawString(lines.elementAt(i).toString(), textX, listY, Graphics.LEFT|Graphics.TOP);
			listY += gap;
		}
		}
		else
		{
			for(int i = start; i < lines.size(); i++)
			{
				g.drawString(lines.elementAt(i).toString(), textX, listY, Graphics.LEFT|Graphics.TOP);
				listY += gap;
			}

		}
		// The down arrow at y 199 shows on every page but the last, and the up arrow at y 191 on
		// every page but the first; a one-page list shows neither.
		if(maxScroll != 0)
		{
			if(scroll < maxScroll && scroll >= 0)
				g.drawImage(GameState.arrowDownImage, 88, 199, Graphics.TOP|Graphics.HCENTER);
			if(scroll <= maxScroll && scroll > 0)
				g.drawImage(GameState.arrowUpImage, 88, 191, Graphics.TOP|Graphics.HCENTER);
		}
	}

	/**
	 * Words collect in buf2 until a space. The word and its space then join the current line in
	 * buf1 if both together measure under width - 10 in GameState.textFont; otherwise buf1 is
	 * emitted and the word starts the next line. Lines keep their trailing spaces, and
	 * GameState.textFont must be set before the first call.
	 */
	public static final Vector wrapText(String text, int width)
	{//splits the text into lines that fit the width, '^' forces a line break
		Vector retLines = new Vector(0);

		int count = text.length();
		int tempI = 0;
		char tempC;
		StringBuffer buf1 = new StringBuffer();
		StringBuffer buf2 = new StringBuffer();
		while(tempI < count)
		{
			tempC = text.charAt(tempI++);

			// '^' emits only buf1, so a word still in buf2 with no space before the '^' moves to
			// the start of the next line. Consecutive '^' produce empty lines.
			if(tempC == '^')
			{
				retLines.addElement(buf1.toString());
				buf1.delete(0, buf1.length());
			}
			else
			{
				if(tempC != ' ')
					buf2.append(tempC);				
				else//if space is encountered
				{
					buf2.append(tempC);
					// With width 140, a line is extended only while its measured width stays below
					// 130 pixels.
					if(GameState.textFont.stringWidth(buf1.toString() + buf2.toString()) < width - 10)
					{				
						buf1.append(buf2);
						buf2.delete(0, buf2.length());
					}
					else
					{
						retLines.addElement(buf1.toString());
						buf1.delete(0, buf1.length());
						buf1.append(buf2);
						buf2.delete(0, buf2.length());
					}
				}
			}
		}
		//for the last line of text
		if(GameState.textFont.stringWidth(buf1.toString() + buf2.toString()) < width - 10)//if the last line can fit in the box
		{

			// buf2 is read at index 0, so the text must end with a character other than a space or
			// '^'. Otherwise buf2 is empty here and charAt throws StringIndexOutOfBoundsException.
			if(buf2.charAt(0) == '^')
				buf2.deleteCharAt(0);
			buf1.append(buf2);
			retLines.addElement(buf1.toString());
		}
		else//if the last line cannot be fit in one line
		{
			// When the tail does not fit, buf1 and the final word become two separate lines.
			if(buf2.charAt(0) == '^')
				buf2.deleteCharAt(0);
			retLines.addElement(buf1.toString());
			retLines.addElement(buf2.toString());
		}

		return retLines;
	}

	/**
	 * Called from every back, cancel and clear path in both input handlers.
	 */
	static final void resetHelpPage()
	{
		helpPage = 0;
	}

	/**
	 * Shared by drawTitleBackground and the two menu cases of paint, each of which moves it once
	 * per call.
	 */
	static int backgroundScrollY = 208;
	/**
	 * Draws the panel strip at backgroundScrollY, then the game background and title, then moves
	 * the strip 8 pixels up, wrapping to 208 after it passes -100. From 208 it takes 39 moves to
	 * reach -104, so one cycle lasts 40 calls.
	 */
	static final void drawTitleBackground(Graphics g)
	{
		// The game releases the menu image while it plays, so it is loaded again here when needed.
		try
		{
			if(GameState.menuImage == null)
				GameState.menuImage = Image.createImage("/intro/menu.png");
		}
		catch (Exception e){}
		g.drawImage(panelImage, 0, backgroundScrollY, Graphics.TOP|Graphics.LEFT);
		 g.drawImage(GameState.menuImage, 0, 10, Graphics.TOP| Graphics.LEFT	);
                g.drawImage(titleImage, 0, 0, Graphics.TOP| Graphics.LEFT	);
                if(backgroundScrollY > -100)
                    backgroundScrollY -= 8; 
                else 
                    backgroundScrollY = 208;
	}

	/**
	 * Builds a BitmapFont from parallel per-glyph arrays, where entry i of each array describes
	 * the same glyph in /menutext/text.png. The loops then overwrite heights and y offsets by index
	 * range: 0..25 get height 11 and y offset 1, 26..51 height 12 and y offset 12, and 52..79 height
	 * 12 and y offset 24. The literal heights in those ranges are therefore replaced.
	 */
	public final void initTextFont()
	{
		byte[] chars = {65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86,87,88,89, //65 = A,..
                90,97,98,99,100,101,102,103,104,105,106,107,108,109,110,111,112,113,114,115,116,117,118,119,
                120,121,122,48,49,50,51,52,53,54,55,56,57,
				124,63,44,46,38,33,47,40,41,42,45,35,37,36,58,59,95,64,126};
		byte[] frameWidth = {7,5,6,6,5,5,7,6,5,7,5,4,9,7,7,4,8,5,6,7,6,5,11,7,6, //7 = width of A, ...
				7,6,5,5,5,5,5,5,5,1,4,5,1,7,5,5,5,5,3,4,3,5,5,
				7,6,6,4,5,3,5,5,6,5,5,6,5,5,1,5,2,1,6,1,5,3,3,5,3,9,9,5,1,2,7,9,9};
		byte[] frameHeight = {8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,10,8,8,8,8,8,8,8,8,8, //10 = height of Q, ...
				6,9,6,9,6,9,9,9,8,11,9,9,6,6,6,9,9,6,6,8,6,6,6,6,9,6,
				8,8,8,8,8,8,8,8,8,8,3,8,2,1,8,9,8,11,11,4,1,8,9,11,5,7,1,9,8};
		int[] offsetX = {0,8,14,21,28,34,40,48,55,61,69,75,80,90,98,106,111,120,126,133,141,148,154,166,174,181,//26 = X offsets for capitals
				0,7,13,19,25,31,37,43,49,51,56,62,64,72,78,84,90,96,100,105,109,115,121,129,136,143,//26 = X offsets for lowercase
				0,6,10,16,22,29,35,41,48,54,60,62,68,71,73,80,82,88,92,96,102,106,//X offsets for numbers and other symbols
				116,126,132,134,137,145,155};

		// Entries from index 80 on keep their default of 0.
		int[] offsetY = new int[chars.length];

		for(int i = 0; i < 26; i++)//caps
		{
			frameHeight[i] = 11;
			frameHeight[i+26] = 12;
			offsetY[i] = 1;
			offsetY[i+26] = 12;
		}
		for(int i = 0; i < 28; i++)
		{
			offsetY[i+52] = 24;
			frameHeight[i+52] = 12;
		}

		new BitmapFont( "/menutext/text.png", (byte)13,
									chars, frameWidth, frameHeight, offsetX, 
									offsetY, (byte)62, (byte)1,
									176, 208);		
	}

	/**
	 * Builds two fonts of 36 glyphs, each 8 by 8, from /menutext/menufont.png. They share every
	 * table except the seventh constructor argument, which is all 0 for menuFont and all 8 for
	 * normalFont.
	 */
	public final void initMenuFonts()
	{
		byte[] chars = {65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86,87,88,89, //65 = A,..
						90,	48,49,50,51,52,53,54,55,56,57};
		byte[] frameWidth = {8,8,8,8,8,8,8,8,8,8,8,8,8,8,
							8,8,8,8,8,8,8,8,8,8,8,8,
							8,8,8,8,8,8,8,8,8,8};
		byte[] frameHeight = {8,8,8,8,8,8,8,8,8,8,8,8,8,8,
										8,8,8,8,8,8,8,8,8,8,
										8,8,8,8,8,8,8,8,8,8, 8, 8};
		int[] offsetX = {80,88,96,104,112,120,128,136,144,152,
							 160,168,176,184,192,200,208,216,224,232,
							 240,248,256,264,
							 272,280,0,8,16,24,32,40,48,56,
							 64,72};
		int[] highlightOffsetY = new int[chars.length],
				normalOffsetY = new int[chars.length];
		
		// 36 matches the length of every table above, so each entry is set.
		for(int i = 0; i < 36; i++)
		{
			highlightOffsetY[i] = 0;
			normalOffsetY[i] = 8;
		}
		menuFont = new BitmapFont("/menutext/menufont.png", (byte)8,
									chars, frameWidth, frameHeight, offsetX, 
									highlightOffsetY, (byte) 62, (byte)0,
									176, 208);
		
		normalFont = new BitmapFont("/menutext/menufont.png", (byte)8,
									chars, frameWidth, frameHeight, offsetX, 
									normalOffsetY, (byte)62, (byte)0,
									176, 208);
	}

}
