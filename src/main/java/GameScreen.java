/*
 * Drives the screens around the game itself on a 128x128 area with a red line and a black strip
 * beneath it: loading, the intro picture, the main menu and its text pages, the pause popup, game
 * over, and high-score name entry and submission. renderScreen treats each call as one frame and
 * draws whatever the static screen and subScreen values select, advancing frame-counted state
 * (loading steps, the name-entry timer, the score-fetch wait) as it goes. handleKey changes those
 * same fields, so the two methods talk only through shared state. drawTextPage and drawPagedList
 * store pageSize, which handleKey then uses to bound paging, and wrapText builds the line vectors
 * they page through.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen
{
	/**
	 * Multi-tap tables for keys 0 to 9: the first press of a key gives the first entry, and each
	 * quick repeat moves to the next, ending on the digit itself before wrapping.
	 */
	public static final char zeroChars[] = {'0'};
	public static final char oneChars[] = {'1', '.', '-'};
	public static final char twoChars[] = {'a', 'b', 'c', '2'};
	public static final char threeChars[] = {'d', 'e', 'f', '3'};
	public static final char fourChars[] = {'g', 'h', 'i', '4'};
	public static final char fiveChars[] = {'j', 'k', 'l', '5'};
	public static final char sixChars[] = {'m', 'n', 'o', '6'};
	public static final char sevenChars[] = {'p', 'q', 'r', 's', '7'};
	public static final char eightChars[] = {'t', 'u', 'v', '8'};
	public static final char nineChars[] = {'w', 'x', 'y', 'z', '9'};

	/**
	 * Background score thread, created with argument 0 when the Hall Of Fame list is fetched and
	 * with 1 when a new score is submitted.
	 */
	ScoreTask worker;

	static Image introImage; //intro image
	/**
	 * nameBlinkTimer is set to 20 on every letter key and counts down once per rendered name-entry
	 * frame; while it is above zero, pressing lastNameKey again cycles the last letter instead of
	 * appending, and charIndex is the position in that key's table.
	 */
	static int nameBlinkTimer , nameStage = 0, lastNameKey, charIndex = 0; //name entry state

 	/**
 	 * screen values drawn by renderScreen: 0 loading, 1 intro picture, 2 main menu and its pages,
 	 * 3 pause popup, 4 game over, 5 high-score entry and submission.
 	 */
 	static int progress = 100, screen = 0, subScreen = 0; //variable for loading and user interface screens
 
 	/**
 	 * Shared by the main and pause menus; the fire key copies it into subScreen, so a menu item's
 	 * index is also the subScreen number that shows it.
 	 */
 	static int cursorIndex = 0; //cursor index of menus
	/**
	 * Name typed on screen 5, never longer than eight characters.
	 */
	StringBuffer nameBuffer = new StringBuffer();
	static String playerName = "";
	/**
	 * Counts loading frames from 0 to 20; steps 0 to 4 each do one piece of loading work, and the
	 * rest only advance the bar.
	 */
	int introStep = 0;

	/**
	 * Order matters: index 1 opens subScreen 1 (Instructions), 4 opens the Hall Of Fame fetch, 6
	 * the exit prompt; drawMenu overwrites entry 0 according to GameState.resumeState.
	 */
	final String mainMenuItems[] = {"Start", "Instructions", "Controls", "Top Score", "Hall Of Fame", "Credits", "Exit"};
	final String pauseMenuItems[] = {"Continue", "New Game", "Main Menu"};
	//variables used for text screens
	static int pageSize, pageIndex, drawY; //pageSize used for paging in text screens

	/**
	 * Filled by wrapText during loading step 3 and paged by drawTextPage or drawPagedList.
	 */
	Vector scoreTexts = new Vector();
	Vector controlsTexts = new Vector();
	Vector helpTexts = new Vector();
	Vector creditsTexts = new Vector();
	Vector submitTexts = new Vector();

	/**
	 * Hall Of Fame fetch progress: scoreRequested is set by the star key, scoreThreadStarted
	 * guards against starting a second thread, and scoreFetched selects the result view; the
	 * submit flags choose what name stage 2 shows.
	 */
	static boolean scoreRequested = false, scoreThreadStarted = false, scoreFetched = false, submitResultShown = false, submitDone = false, submitSuccess = false;
	/**
	 * Frames spent on "getting score ..." before the fetch thread is started.
	 */
	int waitCounter = 0;

	//draws the current screen
	public final void renderScreen(Graphics g)
	{
		//bottom bar
		g.setColor(255, 0, 0);
		g.fillRect(0, 128, 128, 1);

		g.setColor(0, 0, 0);
		g.fillRect(0, 129, 128, 34);
		// Clipping to the 128x128 area keeps the screen drawing below off the bottom strip, which
		// is redrawn after the switch.
		g.setClip(0, 0, 128, 128);

		switch(screen)
		{
			case 0://loading
				try{
					// One loading task per frame, so each step gets a drawn frame with the bar
					// updated between tasks.
					if(introStep == 0)
					{
						//loading settings
						SettingsStore.loadSettings();
					}else if(introStep == 1)
					{
						//loading paging images
						if(GameState.arrowUpImage == null)
							GameState.arrowUpImage = Image.createImage("/intro/au.png");
						if(GameState.arrowDownImage == null)
							GameState.arrowDownImage = Image.createImage("/intro/ad.png");
					}else if(introStep == 2)
					{
						if(introImage == null)
							introImage = Image.createImage("/intro/intro.png");
					}else if(introStep == 3)
					{
						//instructions
						scoreTexts = wrapText("Captain Malcolm, border posts report that the enemy has launched a full scale attack. As the most skilled Tank Commander in the army, you have been chosen to lead 'Mission Jaguar' and wipe out the invading enemy air force. Destroy all enemy forces!", 128);

						//controls
						controlsTexts = wrapText("Keys: ^4/LEFT - Move back ^6/RIGHT - Move forward ^2/UP - Shoot ^5/FIRE - Nuke Bomb.", 128);

						//help
						helpTexts = wrapText("List of top 10 players and their score. Downloading data may ^take some time. This functionality is available only with compatible handsets and operator networks.", 128);

						//credits
						creditsTexts = wrapText("LOC TankAttack ============================== ^Support & Information : games@ examplesoft.example ^www.examplesoft ^.example ^© Examplesoft Ltd. ^============================== ^^CREDITS : ^^Game Producer : ^Alex Carter ^Creative Director: ^Sam Reed ^^^Concept : ^Jordan Blake ^^Art Director : ^Casey Morgan ^^^Graphics : ^Riley Quinn ^^^Team Leader : ^Taylor Brooks ^^^Programming : ^Morgan Hale ^^^Testing : ^Drew Parker", 128);

						// Shown in name stage 1 as the submit prompt; wrapText measures with
						// GameState.textFont, so that font must exist by step 3.
						submitTexts = wrapText("Wanna compete with other gamers? ^Submit your score now ... ^^(Note: This function is available  only with compatible handsets & operator networks.)", 128);
					}else if(introStep == 4)
					{
						SoundPlayer.initSounds();
					}

					//drawing background
					g.setColor(255,0,0);
					g.fillRect(0, 0, 128, 128);
					g.setColor(16777215);
					g.drawString("Brought to you by", 64, 27, Graphics.HCENTER | Graphics.TOP);
					g.drawString("Examplesoft", 64, 27+20, Graphics.HCENTER | Graphics.TOP);

					//drawing loading progrss bar
					g.setColor(0, 200, 0);
					// Each step adds 5 pixels, so step 20 fills 100 pixels inside the 102-pixel
					// frame drawn at x 13.
					g.fillRect(14, 110, introStep * 5, 5);
					g.setColor(255,255,255);
					g.drawRect(13, 109, 102, 6);

					//changing intro steps
					if(introStep < 20)
						introStep++;
					else
					{
						// Reached on the 21st frame, when introStep is already 20 and the bar is
						// full.
						screen = 1;
						SoundPlayer.playSound(0);
					}
				}catch(Exception e)
				{
					// An exception skips the increment above, so the same loading step is retried
					// on the next frame.
					System.out.println("intro scene = "+screen+" Error = "+e);
				}
				break;

			case 1:
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 128, 128);
				g.drawImage(introImage, 0, 0, Graphics.LEFT|Graphics.TOP);
				g.setColor(255, 255, 255);
				g.drawString("Press 5", 64, 124, Graphics.HCENTER|Graphics.BOTTOM);
				break;

			case 2://user interafce
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 128, 128);
				switch(subScreen)
				{
					case 0:
						g.setColor(0, 0, 0);
						g.fillRect(0, 0, 128, 128);
						// Menu starts at y 1 with 18-pixel spacing, so seven items end at y 109.
						this.drawMenu(g, mainMenuItems, 64, 1, cursorIndex);
						break;
					case 1:
						g.setColor(0, 200, 0);
						// Four 20-pixel lines from y 22; this call also sets pageSize, which the
						// down keys divide by.
						drawTextPage(g, scoreTexts, 4, 20, 7, 22, pageIndex);
						g.setColor(255, 255, 255);
						g.drawString("Instructions", 64, 1, Graphics.HCENTER | Graphics.TOP);
						g.drawString("Back(#)", 127, 128, Graphics.BOTTOM | Graphics.RIGHT);
						break;
					case 2:
						g.setColor(0, 200, 0);
						drawTextPage(g, controlsTexts, 4, 20, 7, 22, pageIndex);
						g.setColor(255, 255, 255);
						g.drawString("Controls", 64, 1, Graphics.HCENTER | Graphics.TOP);
						g.drawString("Back(#)", 127, 128, Graphics.BOTTOM | Graphics.RIGHT);
						break;
					case 3:
						g.setColor(0, 0, 0);
						SettingsStore.drawHighScores(g);
						g.setColor(255, 255, 255);
						g.drawString("Back(#)", 127, 110, Graphics.TOP | Graphics.RIGHT);
						break;
					case 4:
						g.setColor(0, 200, 0);
						// Three states: before the star key the explanation text is shown, after
						// it a wait message appears until the fetch completes, then the downloaded
						// table is drawn.
						if(scoreRequested == false && scoreFetched == false)
						{
							drawPagedList(g, helpTexts, 3, 20, 3, 22, pageIndex);
						}
						else if(scoreRequested == true && scoreFetched == false)
						{
							g.setColor(0, 200, 0);
							g.drawString("getting score ...", 64, 64, Graphics.HCENTER|Graphics.TOP);
							// The message is drawn for five frames before the thread is started.
							if(waitCounter < 5)
								waitCounter++;
							else
							{
								// scoreThreadStarted keeps later frames from starting another
								// thread while the fetch is running.
								if(scoreThreadStarted == false)
								{
									worker = new ScoreTask(0);
									worker.start();
									scoreThreadStarted = true;
								}
							}
						}else if(scoreRequested == true && scoreFetched == true)
						{
							// Runs on every frame while the result is shown, closing the
							// connection and dropping the thread before drawing the table.
							ScoreTask.closeConnection();
							worker = null;
							g.setColor(0,0,0);
							SettingsStore.drawTopScores(g);
						}
						g.setColor(0, 200, 0);
						// The title and Continue label are drawn only until the result arrives,
						// since the table takes over the screen.
						if(scoreFetched == false)
						{
							g.setColor(255, 255, 255);
							g.drawString("Hall Of Fame", 64, 1, Graphics.HCENTER | Graphics.TOP);
							g.drawString("Continue(*)", 1, 128, Graphics.BOTTOM | Graphics.LEFT);
						}
						g.setColor(255, 255, 255);
						g.drawString("Back(#)", 127, 128, Graphics.BOTTOM | Graphics.RIGHT);
						break;
					case 5:
						g.setColor(0, 200, 0);
						drawTextPage(g, creditsTexts, 4, 20, 7, 22, pageIndex);
						g.setColor(255, 255, 255);
						g.drawString("Credits", 64, 1, Graphics.HCENTER | Graphics.TOP);
						g.drawString("Back(#)", 127, 128, Graphics.BOTTOM | Graphics.RIGHT);
						break;
					case 6:
						g.setColor(0,0,0);
						g.fillRect(0, 0, 128, 128);
						g.setColor(0, 200, 0);
						g.drawString("Do you really", 64, 54, Graphics.HCENTER | Graphics.TOP);
						g.drawString("want to exit?", 64, 74, Graphics.HCENTER | Graphics.TOP);
						g.drawString("YES(*)", 1, 128, Graphics.BOTTOM | Graphics.LEFT);
						g.drawString("NO(#)", 127, 128, Graphics.BOTTOM | Graphics.RIGHT);

						break;
				}
				break;
			case 3:
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 128, 128);
				switch(subScreen)
				{
					case 0:
						this.drawMenu(g, pauseMenuItems, 64, 15, cursorIndex);
						break;
				}
				break;
			case 4://game over
				g.drawImage(introImage, 0, 0, Graphics.TOP|Graphics.LEFT);
				g.setColor(255, 0 , 0);
				g.drawString("Game Over", 64, 64, Graphics.HCENTER | Graphics.TOP);
				break;
			case 5://high score information
				g.setColor(212,12,0);
				g.fillRect(0, 0, 128, 128);
				g.setColor(212,12,0);
				g.setClip(0,0,128, 128);

				g.setColor(255, 255, 255);
				// Name entry: each frame lowers the multi-tap timer by one, so a pause of 20
				// frames ends cycling on the current key.
				if(nameStage == 0)
				{
					//name entry
					if(nameBlinkTimer > 0)
						nameBlinkTimer--;

					g.drawString("You have a new ", 64, 1, Graphics.HCENTER | Graphics.TOP);
					g.drawString("high score ...", 64, 20, Graphics.HCENTER | Graphics.TOP);
					g.drawString("Enter your name", 64, 39, Graphics.HCENTER | Graphics.TOP);
					g.drawRect(20, 61, 88, 21);

					g.drawString(nameBuffer.toString(), 35, 63, Graphics.TOP | Graphics.LEFT);
					g.setColor(255,255,255);
					// The bar cursor sits 2 pixels after the typed text, measured in
					// GameState.labelFont.
					g.drawString("|", 35 + GameState.labelFont.stringWidth(nameBuffer.toString()) + 2 , 63, Graphics.TOP | Graphics.LEFT);
					
					g.drawString("Ok(*)", 1, 110, Graphics.TOP | Graphics.LEFT);
					g.drawString("Cancel(#)", 127, 110, Graphics.TOP | Graphics.RIGHT);
				}else if(nameStage == 1)
				{
					g.setColor(0,0,0);
					g.fillRect(0, 0, 128, 128);

					// Five 20-pixel lines from y 1; sets pageSize to 5 for the screen-5 paging
					// keys.
					drawTextPage(g, submitTexts, 5, 20, 7, 1, pageIndex);

					g.drawString("Yes(*)", 1, 110, Graphics.TOP | Graphics.LEFT);
					g.drawString("No(#)", 127, 110, Graphics.TOP | Graphics.RIGHT);
				}else if(submitResultShown == true && submitDone == true)
				{
					// Drawn only once both submitSuccess's companions are set; with success false
					// a retry label is drawn in black.
					g.setColor(212,12,0);
					g.fillRect(0, 0, 128, 128);
					g.setColor(255,0,0);
					
					if(submitSuccess == true)
					{
						g.drawString("Score successfully", 64, 49, Graphics.HCENTER | Graphics.TOP);
						g.drawString("submitted.", 64, 69, Graphics.HCENTER | Graphics.TOP);
					}else
					{
						g.drawString("Score not submitted", 64, 64, Graphics.HCENTER | Graphics.TOP);
						g.setColor(0, 0, 0);
						g.drawString("Try Again(*)", 2, 128, Graphics.BOTTOM | Graphics.LEFT);
					}
					
					g.drawString("Ok(*)", 0, 110, Graphics.TOP | Graphics.LEFT);
				}
				break;
		}
		// Widens the clip to 170 pixels high so the red line and the 34-pixel black strip under
		// the play area are painted again.
		g.setClip(0, 0, 128, 128+42);
		g.setColor(255, 0, 0);

		g.fillRect(0, 128, 128, 1);
		g.setColor(0, 0, 0);
		g.fillRect(0, 129, 128, 34);
	}
	
	//handles a key press
	public final void handleKey(int keyCode)
	{
		// Several codes share one action; for example -22, 35 and 22 all act as the back key, and
		// -21, 21 and 42 as the star key.
		switch(keyCode)
		{
			case -22:
			case 35://pound
			case 22:
				if(screen == 2)
				{
					if(subScreen == 4)
					{
						// Leaving the Hall Of Fame clears all fetch flags so the next visit shows
						// the explanation again and starts a fresh fetch.
						waitCounter = 0;
						scoreFetched = false;
						scoreThreadStarted = false;
						scoreRequested = false;
					}
					subScreen = 0;
					// Resets paging so the next text page opens at its first page.
					pageIndex = 0;
				}else if(screen == 5)
				{
					if(screen == 5 && nameStage == 0)
					{
						nameBlinkTimer = 0;
						// Back works as backspace while the name has letters; on an empty name it
						// abandons entry and returns to the main menu with resumeState 0.
						if(nameBuffer.length() > 0)
							nameBuffer.setLength(nameBuffer.length() - 1);
						else
						{
							screen = 2;
							subScreen = 0;
							GameState.resumeState = 0;
						}
					}else if(nameStage == 1)
					{
						// Declining submission still stores the score locally under the entered
						// name.
						SettingsStore.insertScore(playerName, GameState.score);
						screen = 2;
						subScreen = 0;
						GameState.resumeState = 0;
					}
				}
				break;
			case -21:
			case 21:
			case 42://star
				if(screen == 2)
				{
					if(subScreen == 4)
					{
						if(scoreRequested == false)
						{
							// Only sets the request; renderScreen notices it and starts the fetch
							// after its wait.
							scoreRequested = true;
						}
					}else if(subScreen == 6)
					{
						// Star confirms the exit prompt by setting GameState.screenState to 2.
						GameState.screenState = 2;
					}
				}else if(screen == 3)
				{
					if(subScreen == 6)
					{
						GameState.screenState = 2;
					}
				}else if(screen == 5)
				{
					//soft key
					if(nameStage == 0)
					{
						// Accepts a non-empty name, moves it to playerName and clears the buffer
						// for next time; with an empty name only resumeState is reset.
						if(nameBuffer.length() > 0)
						{
							playerName = nameBuffer.toString();
							nameBuffer.setLength(0);
							nameStage = 1;
						}else
							GameState.resumeState = 0;
					}else if(nameStage == 1)
					{
						try{
							// Stores the score locally first, then starts the thread with argument
							// 1; an exception here is printed and the screen stays as it is.
							SettingsStore.insertScore(playerName, GameState.score);
							worker = new ScoreTask(1);
							worker.start();
							GameState.resumeState = 0;
						}catch(Exception e)
						{
							System.out.println("Softkey1 error "+e);
						}
					}
				}
				break;
			case -20:
			case 20:
				//fire
				if(screen == 1)
				{
					// Leaves the intro picture for the main menu; the stop call is made twice.
					screen = 2;
					SoundPlayer.stopSounds();
					SoundPlayer.stopSounds();
				}else if(screen == 2)//user interface mode
				{
					introImage = null;
					// The highlighted item becomes the subScreen, so Start (index 0) is handled
					// below while the others are picked up by renderScreen.
					subScreen = cursorIndex;
					GameState.paused = false;
					switch(subScreen)
					{
						case 0:
							// With resumeState 0 a new game opens the level selection; otherwise
							// screenState 1 resumes without it.
							if(GameState.resumeState == 0)
							BattleScreen.showLevelSelect = true;

							GameState.paused = false;
							GameState.screenState = 1;
							break;
					}
				}else if(screen == 3)//game popup
				{
					// Pause menu items 0 and 1 both set screenState 1, item 1 also turning on
					// level selection; item 2 goes back to the main menu.
					subScreen = cursorIndex;
					switch(subScreen)
					{
						case 0:

							GameState.paused = false;
							GameState.screenState = 1;
							break;
						case 1:
							BattleScreen.showLevelSelect = true;
							GameState.paused = false;
							GameState.screenState = 1;
							break;
						case 2:
							// Cursor is reset so the main menu opens on its first item.
							cursorIndex = 0;
							subScreen = 0;
							screen = 2;
							break;
					}
				}
				break;
			case -6:
			case 6:
				//down
				if(screen == 2)
				{
					if(subScreen == 0)
					{
						// The menu wraps: down on the last item returns to the first.
						if(cursorIndex < mainMenuItems.length -1)//main menu user interface
							cursorIndex++;
						else
							cursorIndex = 0;
					}else if(subScreen == 1)
					{
						// Paging stops at the last page index (size-1)/pageSize; for 10 lines and
						// pageSize 4 that is 9/4 = 2, so pages 0, 1 and 2 are reachable.
						if(pageIndex < (scoreTexts.size()-1)/pageSize)
							pageIndex++;
					}else if(subScreen == 2)
					{
						if(pageIndex < (controlsTexts.size()-1)/pageSize)
							pageIndex++;
					}else if(subScreen == 4)
					{
						if(pageIndex < (helpTexts.size()-1)/pageSize)
							pageIndex++;
					}
					else if(subScreen == 5)
					{
						if(pageIndex < (creditsTexts.size()-1)/pageSize)
							pageIndex++;
					}
				}else if(screen == 3)
				{
					if(subScreen == 0)
					{
						if(cursorIndex < pauseMenuItems.length -1)//pause menu user interface
							cursorIndex++;
						else
							cursorIndex = 0;
					}
				}else if(screen == 5)
				{
					// Screen 5 pages submitTexts with the pageSize of 5 stored when the prompt was
					// drawn.
					if(pageIndex < (submitTexts.size()-1)/pageSize)
						pageIndex++;
				}
				break;

			case -5:
			case 5:
				if(screen == 2)
				{
				}
				break;
			case -2:
			case 2:
				if(screen == 2)
				{
				}
				break;
			case -1:
			case 1:
				//up
				if(screen == 2)
				{
					if(subScreen == 0)
					{
						if(cursorIndex > 0)//main menu user interface
							cursorIndex--;
						else
							cursorIndex = mainMenuItems.length - 1;
					}else if(subScreen == 1 || subScreen == 2 || subScreen == 5 || subScreen == 4)
					{
						// Paging up stops at page 0; the menu branch above wraps from the first
						// item to the last.
						if(pageIndex != 0)
							pageIndex--;
					}
				}else if(screen == 3)
				{
					if(subScreen == 0)
					{
						if(cursorIndex > 0)//pause menu user interface
							cursorIndex--;
						else
							cursorIndex = pauseMenuItems.length - 1;
					}
				}else if(screen == 5)
				{
					if(pageIndex != 0)
						pageIndex--;
				}
				break;
			case -8: //delete
				// Removes the last letter and clears the timer so the next key press appends
				// rather than cycles.
				if(screen == 5 && nameStage == 0 && nameBuffer.length() > 0)
					nameBuffer.setLength(nameBuffer.length() - 1);
				nameBlinkTimer = 0;
				break;
			case 48: //0
				if(screen == 5 && nameStage == 0)
				{
					// Appends when there is room and the key differs from the last one or the
					// timer has run out; otherwise cycles the last letter.
					if(nameBuffer.length() < 8 && (lastNameKey != 0 || (lastNameKey == 0 && nameBlinkTimer == 0)))
					{
						lastNameKey = 0;
						charIndex = 0;
						nameBuffer.append(zeroChars[charIndex]);
					}
					else if(nameBuffer.length() < 8 || (nameBuffer.length() == 8 && nameBlinkTimer > 0))
					{
						// For the one-entry zero table charIndex stays 0, so a repeat rewrites the
						// same '0'.
						if(charIndex < zeroChars.length - 1)
							charIndex++;
						else
							charIndex = 0;

						nameBuffer.setCharAt(nameBuffer.length() - 1, zeroChars[charIndex]);
					}

					// Every press restarts the 20-frame window in which repeating this key cycles
					// the letter.
					nameBlinkTimer = 20;
				}
				break;
			case 49: //1
				if(screen == 5 && nameStage == 0)
				{
					if(nameBuffer.length() < 8 && (lastNameKey != 1 || (lastNameKey == 1 && nameBlinkTimer == 0)))
					{
						lastNameKey = 1;
						charIndex = 0;
						nameBuffer.append(oneChars[charIndex]);
					}
					else if(nameBuffer.length() < 8 || (nameBuffer.length() == 8 && nameBlinkTimer > 0))
					{
						if(charIndex < oneChars.length - 1)
							charIndex++;
						else
							charIndex = 0;

						nameBuffer.setCharAt(nameBuffer.length() - 1, oneChars[charIndex]);
					}

					nameBlinkTimer = 20;
				}
				break;
			case 50: //2
				// Key 2 doubles as up in the menus and pages and as a letter key during name
				// entry.
				if(screen == 2)//up main screen
				{
					if(subScreen == 0)
					{
						if(cursorIndex > 0)//main menu user interface
							cursorIndex--;
						else
							cursorIndex = mainMenuItems.length - 1;
					}else if(subScreen == 1 || subScreen == 2 || subScreen == 5 || subScreen == 4)
					{
						if(pageIndex != 0)
							pageIndex--;
					}
				}else if(screen == 3)
				{
					if(subScreen == 0)
					{
						if(cursorIndex > 0)//pause menu user interface
							cursorIndex--;
						else
							cursorIndex = pauseMenuItems.length - 1;
					}
				}
				else if(screen == 5 && nameStage == 0 )//name entry
				{
					if(nameBuffer.length() < 8 && (lastNameKey != 2 || (lastNameKey == 2 && nameBlinkTimer == 0)))
					{
						lastNameKey = 2;
						charIndex = 0;
						nameBuffer.append(twoChars[charIndex]);
					}
					else if(nameBuffer.length() < 8 || (nameBuffer.length() == 8 && nameBlinkTimer > 0))
					{
						if(charIndex < twoChars.length - 1)
							charIndex++;
						else
							charIndex = 0;

						nameBuffer.setCharAt(nameBuffer.length() - 1, twoChars[charIndex]);
					}

					nameBlinkTimer = 20;
				}
				break;
			case 51: //3
				if(screen == 5 && nameStage == 0)
				{
					if(nameBuffer.length() < 8 && (lastNameKey != 3 || (lastNameKey == 3 && nameBlinkTimer == 0)))
					{
						lastNameKey = 3;
						charIndex = 0;
						nameBuffer.append(threeChars[charIndex]);
					}
					else if(nameBuffer.length() < 8 || (nameBuffer.length() == 8 && nameBlinkTimer > 0))
					{
						if(charIndex < threeChars.length - 1)
							charIndex++;
						else
							charIndex = 0;

						nameBuffer.setCharAt(nameBuffer.length() - 1, threeChars[charIndex]);
					}

					nameBlinkTimer = 20;
				}
				break;
			case 52: //4
				if(screen == 2)
				{
				}
				else if(screen == 5 && nameStage == 0)
				{
					if(nameBuffer.length() < 8 && (lastNameKey != 4 || (lastNameKey == 4 && nameBlinkTimer == 0)))
					{
						lastNameKey = 4;
						charIndex = 0;
						nameBuffer.append(fourChars[charIndex]);
					}
					else if(nameBuffer.length() < 8 || (nameBuffer.length() == 8 && nameBlinkTimer > 0))
					{
						if(charIndex < fourChars.length - 1)
							charIndex++;
						else
							charIndex = 0;

						nameBuffer.setCharAt(nameBuffer.length() - 1, fourChars[charIndex]);
					}

					nameBlinkTimer = 20;
				}
				break;
			case 53: //5
				//fire
				if(screen == 1)
				{
					// Key 5 repeats the fire handling of codes -20 and 20 and is also the jkl
					// letter key during name entry.
					screen = 2;
					SoundPlayer.stopSounds();
					SoundPlayer.stopSounds();
				}else if(screen == 2)//user interface mode
				{
					introImage = null;
					subScreen = cursorIndex;
					GameState.paused = false;
					switch(subScreen)
					{
						case 0:
							if(GameState.resumeState == 0)
							BattleScreen.showLevelSelect = true;
							
							GameState.paused = false;
							GameState.screenState = 1;
							break;
					}
				}else if(screen == 3)//game popup
				{
					subScreen = cursorIndex;
					switch(subScreen)
					{
						case 0:

							GameState.paused = false;
							GameState.screenState = 1;
							break;
						case 1:
							BattleScreen.showLevelSelect = true;
							
							GameState.paused = false;
							GameState.screenState = 1;
							break;
						case 2:
							cursorIndex = 0;
							subScreen = 0;
							screen = 2;
							break;
					}
				}else if(screen == 5 && nameStage == 0)
				{
					// Example: pressing 5 twice within 20 frames appends 'j' and then changes it
					// to 'k'; a third press gives 'l', a fourth '5', a fifth wraps to 'j'.
					if(nameBuffer.length() < 8 && (lastNameKey != 5 || (lastNameKey == 5 && nameBlinkTimer == 0)))
					{
						lastNameKey = 5;
						charIndex = 0;
						nameBuffer.append(fiveChars[charIndex]);
					}
					else if(nameBuffer.length() < 8 || (nameBuffer.length() == 8 && nameBlinkTimer > 0))
					{
						if(charIndex < fiveChars.length - 1)
							charIndex++;
						else
							charIndex = 0;

						nameBuffer.setCharAt(nameBuffer.length() - 1, fiveChars[charIndex]);
					}

					nameBlinkTimer = 20;
				}
				break;
			case 54: //6
				if(screen == 2)
				{
				}
				else if(screen == 5 && nameStage == 0 )
				{
					if(nameBuffer.length() < 8 && (lastNameKey != 6 || (lastNameKey == 6 && nameBlinkTimer == 0)))
					{
						lastNameKey = 6;
						charIndex = 0;
						nameBuffer.append(sixChars[charIndex]);
					}
					else if(nameBuffer.length() < 8 || (nameBuffer.length() == 8 && nameBlinkTimer > 0))
					{
						if(charIndex < sixChars.length - 1)
							charIndex++;
						else
							charIndex = 0;

						nameBuffer.setCharAt(nameBuffer.length() - 1, sixChars[charIndex]);
					}

					nameBlinkTimer = 20;
				}
				break;
			case 55: //7
				if(screen == 5 && nameStage == 0)
				{
					if(nameBuffer.length() < 8 && (lastNameKey != 7 || (lastNameKey == 7 && nameBlinkTimer == 0)))
					{
						lastNameKey = 7;
						charIndex = 0;
						nameBuffer.append(sevenChars[charIndex]);
					}
					else if(nameBuffer.length() < 8 || (nameBuffer.length() == 8 && nameBlinkTimer > 0))
					{
						if(charIndex < sevenChars.length - 1)
							charIndex++;
						else
							charIndex = 0;

						nameBuffer.setCharAt(nameBuffer.length() - 1, sevenChars[charIndex]);
					}

					nameBlinkTimer = 20;
				}
				break;
			case 56: //8
				// Key 8 doubles as down in the menus and pages and as a letter key during name
				// entry.
				if(screen == 2)//down
				{
					if(subScreen == 0)
					{
						if(cursorIndex < mainMenuItems.length -1)//main menu user interface
							cursorIndex++;
						else
							cursorIndex = 0;
					}else if(subScreen == 1)
					{
						if(pageIndex < (scoreTexts.size()-1)/pageSize)
							pageIndex++;
					}else if(subScreen == 2)
					{
						if(pageIndex < (controlsTexts.size()-1)/pageSize)
							pageIndex++;
					}else if(subScreen == 4)
					{
						if(pageIndex < (helpTexts.size()-1)/pageSize)
							pageIndex++;
					}
					else if(subScreen == 5)
					{
						if(pageIndex < (creditsTexts.size()-1)/pageSize)
							pageIndex++;
					}
				}else if(screen == 3)
				{
					if(subScreen == 0)
					{
						if(cursorIndex < pauseMenuItems.length -1)//pause menu user interface
							cursorIndex++;
						else
							cursorIndex = 0;

					}
				}else if(screen == 5 && nameStage == 0)
				{
					if(nameBuffer.length() < 8 && (lastNameKey != 8 || (lastNameKey == 8 && nameBlinkTimer == 0)))
					{
						lastNameKey = 8;
						charIndex = 0;
						nameBuffer.append(eightChars[charIndex]);
					}
					else if(nameBuffer.length() < 8 || (nameBuffer.length() == 8 && nameBlinkTimer > 0))
					{
						if(charIndex < eightChars.length - 1)
							charIndex++;
						else
							charIndex = 0;

						nameBuffer.setCharAt(nameBuffer.length() - 1, eightChars[charIndex]);
					}

					nameBlinkTimer = 20;
				}
				break;
			case 57: //9
				if(screen == 5 && nameStage == 0)
				{
					// Same multi-tap rule as the other letter keys, inside an extra length check.
					if(nameBuffer.length() <= 8)
					{
						if(nameBuffer.length() < 8 && (lastNameKey != 9 || (lastNameKey == 9 && nameBlinkTimer == 0)))
						{
							lastNameKey = 9;
							charIndex = 0;
							nameBuffer.append(nineChars[charIndex]);
						}
						else if(nameBuffer.length() < 8 || (nameBuffer.length() == 8 && nameBlinkTimer > 0))
						{
							if(charIndex < nineChars.length - 1)
								charIndex++;
							else
								charIndex = 0;

							nameBuffer.setCharAt(nameBuffer.length() - 1, nineChars[charIndex]);
						}

						nameBlinkTimer = 20;
					}
				}
				break;
		}
	}
	
	/**
	 * Draws each item centred at x, 18 pixels apart, the item at cursor in green and the rest in
	 * white.
	 */
	final void drawMenu(Graphics g, String items[], int x, int y, int cursor)
	{
		// Writes into the caller's array, so the pause menu's first entry is rewritten too; for
		// resumeState values other than 0 or 1 it is left unchanged.
		if(GameState.resumeState == 0)
			items[0] = "Start";
		else
			if(GameState.resumeState == 1)
				items[0] = "Continue";

		for(int i = 0; i < items.length; i++)
		{
			if(i == cursor)
			{
				g.setColor(0, 200, 0);
				g.drawString(items[i], x, y + i * 18, Graphics.HCENTER | Graphics.TOP);
			}else
			{
				g.setColor(255, 255, 255);
				g.drawString(items[i], x, y + i * 18, Graphics.HCENTER | Graphics.TOP);
			}
		}
	}

	/**
	 * Draws one page of list lines from y, lineHeight apart, and arrow images showing whether
	 * pages lie below or above; it stores pageSize and the running drawY in the static fields.
	 */
	public static final void drawTextPage(Graphics g, Vector list, int pageSize, int lineHeight, int x, int y, int pageIndex)
	{
		// Last page index, not a count; an empty list gives (0-1)/pageSize = 0 in integer
		// division, so nothing is drawn and no arrows appear.
		int numPages = (list.size()-1)/pageSize;

		int start = pageIndex*pageSize;
		GameScreen.pageSize = pageSize;

		GameScreen.drawY = y;

		g.setColor(0, 200, 0);
		// A full page is drawn when more lines follow it; otherwise the loop stops at the list
		// end, so the last page may be short.
		if(start + pageSize < list.size() )
		{
			for(int i= start; i < start + pageSize ; i++)
			{
				g.drawString(list.elementAt(i).toString(), x, drawY , Graphics.LEFT | Graphics.TOP);
				drawY += lineHeight;
			}
		}else
		{
			for(int i = start; i < list.size() ; i++)
			{
				g.drawString(list.elementAt(i).toString(), x, drawY , Graphics.LEFT | Graphics.TOP);
				drawY += lineHeight;
			}
		}

		//paging
		if(numPages != 0)
		{
			if(pageIndex >= 0 && pageIndex < numPages) //first and middle pages
			{
				g.drawImage(GameState.arrowDownImage, 64, 118, Graphics.TOP | Graphics.HCENTER);
			}
			if(pageIndex > 0 && pageIndex <= numPages) //middle and last pages
			{
				g.drawImage(GameState.arrowUpImage, 64, 110, Graphics.TOP | Graphics.HCENTER);
			}
		}
	
	}

	/**
	 * Same paging as drawTextPage, but the arrows sit 19 pixels higher, clearing the Hall Of Fame
	 * labels at the bottom.
	 */
	public static final void drawPagedList(Graphics g, Vector list, int pageSize, int lineHeight, int x, int y, int pageIndex)
	{
		int numPages = (list.size()-1)/pageSize;

		int start = pageIndex*pageSize;
		GameScreen.pageSize = pageSize;

		GameScreen.drawY = y;

		g.setColor(0, 200, 0);
		if(start + pageSize < list.size() )
		{
			for(int i= start; i < start + pageSize ; i++)
			{
				g.drawString(list.elementAt(i).toString(), x, drawY , Graphics.LEFT | Graphics.TOP);
				drawY += lineHeight;
			}
		}else
		{
			for(int i = start; i < list.size() ; i++)
			{
				g.drawString(list.elementAt(i).toString(), x, drawY , Graphics.LEFT | Graphics.TOP);
				drawY += lineHeight;
			}
		}

		//paging
		if(numPages != 0)
		{
			if(pageIndex >= 0 && pageIndex < numPages) //first and middle pages
			{
				g.drawImage(GameState.arrowDownImage, 64, 99, Graphics.TOP | Graphics.HCENTER);
			}
			if(pageIndex > 0 && pageIndex <= numPages) //middle and last pages
			{
				g.drawImage(GameState.arrowUpImage, 64, 91, Graphics.TOP | Graphics.HCENTER);
			}
		}

	}

	/**
	 * Splits text into lines narrower than w minus 10 pixels in GameState.textFont, breaking only
	 * at spaces; '^' forces a line break.
	 */
	public static final Vector wrapText(String text, int w)
	{
		Vector lines = new Vector(0);
		// With w 128 a line plus the next word must measure under 118 pixels to stay on the same
		// line.
		int fitTo = w - 10;

		int size = text.length();
		int charCount = 0;

		StringBuffer line = new StringBuffer();
		StringBuffer remain = new StringBuffer();

		while(charCount < size)
		{
			char temp = text.charAt(charCount);
			charCount++;

			//identify the new line
			if(temp == '^')
			{
				// A forced break emits the current line as it is, so two '^' in a row give an
				// empty line.
				lines.addElement(line.toString());
				//reset the linebuffer
				line.delete(0, line.length());
				continue;
			}else if(temp == ' ')
			{
				// The space ends a word: the word plus its trailing space joins the line if the
				// combined width still fits.
				remain.append(temp);
				if(GameState.textFont.stringWidth(line.toString() + remain.toString()) < fitTo)
				{
					line.append(remain);
					remain.delete(0, remain.length());
					continue;
				}else
				{
					// When the word does not fit, the finished line is emitted and the word with
					// its space starts the next one, so kept lines end in a space.
					lines.addElement(line.toString());
					line.delete(0, line.length());
					line.append(remain);
					remain.delete(0, remain.length());

					continue;
				}
			}else
			{
				// Letters collect in remain until the next space or the end of the text decides
				// which line the word belongs to.
				remain.append(temp);
				continue;
			}
		}

		// The last word has no space after it, so it is placed here: joined to the current line if
		// it fits, otherwise emitted as its own line after it.
		if(GameState.textFont.stringWidth(line.toString() + remain.toString()) < fitTo)
		{
			if(remain.charAt(0) == '^')
				remain.deleteCharAt(0);
			line.append(remain);
			lines.addElement(line.toString());
		}else
		{
			if(remain.charAt(0) == '^')
				remain.deleteCharAt(0);
			lines.addElement(line.toString());
			lines.addElement(remain.toString());
		}

		return lines;
	}

}
