/*
 * Runs the game on a canvas whose thread, started from the constructor, repaints every frameDelay
 * ms, so all game logic runs inside paint through renderFrame. renderFrame picks the menu while
 * MenuScreen.inputEnabled is set, the staged loading screen while GameResources.paused is set, and
 * live play otherwise. Live play draws the map, orders the player, the CharacterSprite list and
 * the hazards by screen Y, ticks scripted scene actions, dialogs, death and music, and prunes the
 * sprite, hazard, pickup and projectile Vectors. Key events only write static fields in
 * GameResources and MenuScreen, which the next frame reads. The static stepCounter is the shared
 * countdown for the transitions and the loading screens, and initLevel creates the player and
 * lists that initScene and the loading steps use.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class GameScreen extends Canvas implements Runnable {
	/**
	 * Painted by renderFrame while MenuScreen.inputEnabled is set; it also supplies the story text
	 * and chapter names drawn during transitions and loading.
	 */
	public MenuScreen menu;

	/**
	 * Holds the image sets that the loading screens load and release one step at a time.
	 */
	public GameResources gameState;

	/**
	 * Created in initScene; drawMenu state 0 and releaseResources set it to null, so it must be
	 * rebuilt before live play paints again.
	 */
	public MapRenderer background;

	/**
	 * CharacterSprite objects run by their own controllers. Entries whose stats[0] falls to 0 or
	 * below are removed in updateHeroes. heroSlots mirrors this list by index, so it can hold at
	 * most six entries.
	 */
	public Vector heroes;

	/**
	 * Pickup objects, drawn and applied to the player each frame and removed once not visible.
	 */
	public Vector effects;

	/**
	 * EnemySprite objects, removed once invisible or outside the x range -12..170.
	 */
	public Vector projectiles;

	/**
	 * Hazard objects, mirrored by index in obstacleSlots, so at most six fit.
	 */
	public Vector obstacles;

	/**
	 * Death animations of removed sprites; all are dropped together when animTimer reaches 0.
	 */
	private Vector animations;

	/**
	 * The player; built by initLevel and set to null by releaseResources.
	 */
	public Player2 hero;

	public MessageDialog messages;

	public MapWalker walker;

	public boolean paused = false;

	public boolean gameOver = false;

	public boolean waiting = true;

	/**
	 * Frames left before sceneRunning is raised after a bossMode sprite dies; rearmed to 50 each
	 * time it fires.
	 */
	public static int resetCountdown;

	/**
	 * Set when a bossMode sprite's stats[0] drops to 0; renderGame then runs resetCountdown down.
	 */
	public boolean pendingReset = false;

	/**
	 * While true, renderGame calls startMusic on every live frame.
	 */
	public static boolean soundEnabled = false;

	/**
	 * While true, renderGame draws only the map and the opening bars; drawTransition clears it
	 * when stepCounter reaches 0.
	 */
	public static boolean opening = true;

	public Spawner spawner;

	/**
	 * randomInt reads this, so it needs a GameScreen to have been constructed first.
	 */
	public static Random random;

	/**
	 * Its methods are dispatched by renderGame according to GameResources.sceneAction.
	 */
	public ScriptPlayer actions;

	public int[] nextTileId = new int[2];

	public int[] nextDetailA = new int[2];

	public int[] nextDetailB = new int[2];

	public int[] nextFlag = new int[2];

	public static boolean ready = true;

	/**
	 * Scratch array filled by index from heroes. Slot 0 keeps its last sprite after the list
	 * empties, and updateHeroes reads it for the pickup drop.
	 */
	public CharacterSprite[] heroSlots = new CharacterSprite[6];

	/**
	 * Filled by updateObstacles; renderHeroes reads slots 0 and 1 for depth ordering.
	 */
	public Hazard[] obstacleSlots = new Hazard[6];

	public DialogLoader dialogLoader;

	/**
	 * Most recent death animation, also kept in animations.
	 */
	public TileSheet newAnimation;

	public boolean soundOn = false;

	/**
	 * Frames until every death animation is cleared. Each new death resets it to 16, so a later
	 * death also extends the earlier animations.
	 */
	private int animTimer = 16;

	/**
	 * Counts down from 26. drawMenu lowers it once per frame and drawTransition on some frames,
	 * and whichever reaches 0 sets it back to 26. The loading bar width is 150 - stepCounter * 6,
	 * so it is 0 px at 25 and 150 px at 0.
	 */
	public static int stepCounter = 26;

	/**
	 * Last element of heroes as of the most recent renderHeroes pass; used for depth order and for
	 * canScroll.
	 */
	public CharacterSprite lastEnemy;

	public int menuIndex = 0;

	/**
	 * Raised by every randomInt call; drawHeroes passes it to render when two or three sprites are
	 * drawn.
	 */
	public static int callCount = 0;

	/**
	 * keyPressed ignores every key until this latch is set, which happens when
	 * MenuScreen.screenState is -1 and MenuScreen.animTimer is 25.
	 */
	private boolean keyEnabled = false;

	/**
	 * frameStart, frameEnd and frameTime measure one tick so the sleep can make up the rest of
	 * frameDelay.
	 */
	private long frameStart = 0L;

	private long frameEnd = 0L;

	private long frameTime = 0L;

	/**
	 * Loop flag for run; once cleared, run closes the music and exits the MIDlet.
	 */
	public boolean running;

	/**
	 * Target length of one frame in milliseconds.
	 */
	public int frameDelay = 25;

	public Thread thread;

	public MID midlet;
	
	//声音
	public Player music = null;

	public GameScreen(MID midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		// Starts the render thread.
		resetState();
		gameState = new GameResources();
		// Only the logo images are loaded here; the other sets are loaded in stages by drawMenu.
		gameState.loadLogoImages();
		messages = new MessageDialog(this);
		menu = new MenuScreen(messages, this);
		random = new Random();
		dialogLoader = new DialogLoader();
		actions = new ScriptPlayer(messages, this);
	}

	/**
	 * Sets up a new run. opening true makes renderGame play the opening transition first, and
	 * inputEnabled false hands the keys from the menu to the game.
	 */
	public void initLevel() {
		hero = new Player2(this);
		hero.init();
		// Arms the boss reset countdown at its full 50 frames for the new run.
		resetCountdown = 50;

		// Fresh Vectors for each run, so nothing from an earlier run is kept.
		heroes = new Vector();
		effects = new Vector();
		projectiles = new Vector();
		obstacles = new Vector();
		animations = new Vector();
		spawner = new Spawner(hero, this);
		MenuScreen.inputEnabled = false;

		GameResources.inGame = true;
		gameState.resetGame();
		opening = true;
	}

	/**
	 * walker and background must exist before loadStage, which uses both.
	 */
	public void initScene() {
		// Rearms the countdown for the opening transition. gameStep restarts from 0, and the
		// chapter-1 story scroll depends on it.
		stepCounter = 26;
		GameResources.gameStep = 0;
		// Clearing paused ends the loading screen, so the next renderFrame goes to live play.
		GameResources.paused = false;
		walker = new MapWalker(hero, this);
		background = new MapRenderer(GameResources.currentScreen, this);

		nextDetailA = new int[] { 0, 0 };
		nextDetailB = new int[] { 0, 0 };
		// Start tile, which loadStage passes to walker.moveToward.
		GameResources.heroCol = 2;
		GameResources.heroRow = 10;
		loadStage(GameResources.currentScreen);
		CharacterSprite.bossMode = false;
		System.out.println("scenceInit OK");
		// loadMusic builds the player only when music is still null, so repeated scene starts
		// reuse it.
		loadMusic();
	}

	public void renderFrame(Graphics g) {
		// Counts every frame, menu frames included; the every-15th and every-3rd frame checks use
		// it.
		GameResources.gameStep++;
		if (MenuScreen.inputEnabled) {
			menu.paint(g);
		} else if (GameResources.paused) {
			drawMenu(g, GameResources.loadingScreen);
		} else {

			renderGame(g);
		}
	}

	private void renderGame(Graphics g) {
		// The map is painted first so everything after it draws on top.
		background.paint(g);
		if (opening) {
			drawTransition(g, false);
		} else {

			renderHeroes(g);
			drawHud(g);
			if (GameResources.sceneRunning) {
				hero.hasShield = false;
				actions.advanceScript();
				// Script actions only tick while no dialog is open.
				if (GameResources.dialogState == 0) {
					switch (GameResources.sceneAction) {
					case 1:
						actions.tickNpcAnimation();
						break;
					case 2:
						actions.tickAnimation();
						break;
					case 3:
						actions.chasePlayer();
						actions.drawShutters(g);
						break;
					case 4:
						actions.steerNpc();
						break;
					case 5:
						actions.repaintTile();
						actions.setMode(0);
						break;
					case 6:
						actions.drawCurtain(g);
						break;
					default:
						break;
					}
				}
			}
			if ((GameResources.dialogState == 3) & GameResources.inGame & !MenuScreen.inputEnabled) {
				try {
					messages.paintDialog(g, 0, 0);
				} catch (Exception e) {
					// A failing dialog paint is dropped so the rest of the frame still draws.
					e.getMessage();
				}
			}

			if ((GameResources.dialogState == 4) & GameResources.inGame & !MenuScreen.inputEnabled) {
				messages.drawMessage(g, 50, GameResources.screenHeight / 2);
			}
			
			//背景音乐
			if (GameResources.inGame & !MenuScreen.inputEnabled & GameScreen.soundEnabled) {
				// startMusic returns at once while playback is already STARTED.
				startMusic();
			}
			
			// Only health below 0 counts, not 0 itself. The game-over bars then run each frame
			// until stepCounter reaches 0, which hands control to menu screen 10.
			if ((Player2.health < 0) && (GameResources.inGame)) {
				hero.active = false;
				drawTransition(g, true);

			}
		}
		// Counts down 50 frames after pendingReset is set, then raises sceneRunning and rearms the
		// count. At the 25 ms frame delay that is at least 1.25 s.
		if (pendingReset) {
			if (resetCountdown == 0) {
				GameResources.sceneRunning = true;
				pendingReset = false;
				resetCountdown = 50;
			} else {
				resetCountdown--;
			}
		}
	}

	/**
	 * Draws two black bars of half the screen height that move 6 px per step. In the opening they
	 * start over the screen and leave it as stepCounter falls: at 0 the top bar sits at -H/2 and
	 * the bottom bar at H. For game over they close in: at 10 the top bar spans -60 to H/2 - 60,
	 * and at 0 both halves are covered.
	 */
	public void drawTransition(Graphics g, boolean isGameOver) {

		if (isGameOver) {
			g.setColor(0, 0, 0);
			g.fillRect(0, -stepCounter * 6, GameResources.screenWidth, GameResources.screenHeight / 2);
			g.fillRect(0, GameResources.screenHeight / 2 + stepCounter * 6, GameResources.screenWidth,
					GameResources.screenHeight / 2);
		} else {
			g.setColor(0, 0, 0);
			g.fillRect(0, stepCounter * 6 - GameResources.screenHeight / 2, GameResources.screenWidth,
					GameResources.screenHeight / 2);
			g.fillRect(0, -stepCounter * 6 + GameResources.screenHeight, GameResources.screenWidth,
					GameResources.screenHeight / 2);
		}

		// Step 0 finishes the transition and step 24 lifts the hero sprite 20 px once during the
		// opening.
		switch (stepCounter) {
		case 0:
			if (isGameOver) {
				MenuScreen.inputEnabled = true;
				MenuScreen.screenState = 10;
				GameResources.inGame = false;
				opening = false;
			} else {
				GameResources.inGame = true;
				// On screen 0 the map and stage are reloaded at the start tile before play begins.
				if (GameResources.currentScreen == 0) {
					background.reset();
					GameResources.heroCol = 2;
					GameResources.heroRow = 10;
					walker.tileCounter = 0;
					loadStage(GameResources.currentScreen);
					GameResources.heroAction = 0;
				}
				opening = false;
			}
			// Rearms the countdown for the next transition or loading screen.
			stepCounter = 26;
			break;
		case 10:
			if (!isGameOver) {
				if (GameResources.chapter == 1) {
					// On chapter 1 the opening holds at step 10 while the cycle is even,
					// showing the hero and the story text. In other chapters, or when the
					// cycle is odd, the counter moves on.
					int cycle = GameResources.gameStep / (-walker.getOffsetX() - 384 - 32);
					if (cycle % 2 == 0) {
						GameResources.heroAction = 2;
						hero.render(g, GameResources.heroAction);
						walker.render(g);
					} else {
						stepCounter--;
					}
					int count = 0;
					// Lays the story text out one character per cell, eight rows 23 px apart per
					// column, with columns drifting right by gameStep % 360. Character 9 lands in
					// column 1 at x = -23 + gameStep % 360 and y = 93.
					for (int i = 0; i < menu.storyText.length(); i++) {
						g.drawString(menu.storyText.substring(i, 1 + i), 0 - 23 * (i / 8) + GameResources.gameStep % 360,
								70 + i % 8 * 23, 20);
					}
				} else
					stepCounter--;
			}

			break;
		case 24:
			if (!isGameOver) {
				hero.sprite.setPosition(hero.sprite.getX(), hero.sprite.getY() - 20);
			}
			break;
		default:
			break;
		}

		if ((GameResources.gameStep % 3 == 0) && isGameOver ? stepCounter == 10 : stepCounter != 10) {
			stepCounter--;
		}

	}

	/**
	 * Loading screen. Each state draws the progress bar and runs one loading step at certain
	 * stepCounter values, one per frame, in descending order 20, 15, 10, 5, 0. Because 15 and 20
	 * come before 10, background is released before releaseResources or state 0 sets it to null.
	 * States 0 and 1 end in initScene, which rearms the counter, so the final decrement leaves it
	 * at 25 for the opening.
	 */
	public void drawMenu(Graphics g, int state) {
		switch (state) {
		case 0:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			// The bar image starts at (W - 150) / 2, but the clip starts 10 px further right, so
			// the visible bar grows from there.
			g.setClip((GameResources.screenWidth - 150) / 2 + 10, GameResources.screenHeight - 19, 150 - stepCounter * 6,
					19);
			g.drawImage(gameState.loadingImage, (GameResources.screenWidth - 150) / 2,
					GameResources.screenHeight - 19, 20);
			g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			switch (stepCounter) {
			case 0:
				// initScene clears GameResources.paused, so this is the last frame of the loading
				// screen.
				initScene();
				break;
			case 5:
				gameState.loadEnemyImages();
				break;
			case 10:
				if (background != null) {
					background = null;
				}
				// Pickups and hazards from the finished stage are dropped before the next one
				// loads.
				obstacles.removeAllElements();
				effects.removeAllElements();

				GameResources.pauseForGc();
				break;

			case 15:
				gameState.releaseEnemyImages();
				break;
			case 20:
				background.release();
				break;
			default:
				;
			}
			break;

		case 1:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			g.setClip((GameResources.screenWidth - 150) / 2 + 10, GameResources.screenHeight - 19, 150 - stepCounter * 6,
					19);
			g.drawImage(gameState.loadingImage, (GameResources.screenWidth - 150) / 2,
					GameResources.screenHeight - 19, 20);
			g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			g.setColor(255, 255, 0);
			// chapter must be at least 1 here, since chapter - 1 indexes both arrays.
			g.drawString(menu.chapterNames[GameResources.chapter - 1], GameResources.screenWidth / 2, 67, 17);
			g.drawString(menu.chapterTitles[GameResources.chapter - 1], GameResources.screenWidth / 2 - 5, 92,
					17);
			switch (stepCounter) {
			case 1:
				initScene();
				break;
			case 5:
				gameState.loadEnemyImages();
				break;
			case 20:
				gameState.releaseMenuImages();
				break;
			default:
				;
			}
			break;

		case 2:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			g.setClip((GameResources.screenWidth - 150) / 2 + 10, GameResources.screenHeight - 19, 150 - stepCounter * 6,
					19);
			g.drawImage(gameState.loadingImage, (GameResources.screenWidth - 150) / 2,
					GameResources.screenHeight - 19, 20);
			g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			switch (stepCounter) {
			// States 2, 3 and 4 lead back to the menu; at 0 they rearm the counter and hand input
			// to MenuScreen.
			case 0:
				stepCounter = 26;
				GameResources.gameStep = 0;
				GameResources.paused = false;
				MenuScreen.inputEnabled = true;
				MenuScreen.screenState = 0;
				break;
			case 5:
				gameState.loadMenuImages();
				break;
			case 10:
				releaseResources();
				break;
			case 15:
				background.release();
				break;
			case 20:
				gameState.releaseEnemyImages();
				break;
			default:
				;
			}
			break;

		case 3:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			g.setClip((GameResources.screenWidth - 150) / 2 + 10, GameResources.screenHeight - 19, 150 - stepCounter * 6,
					19);
			g.drawImage(gameState.loadingImage, (GameResources.screenWidth - 150) / 2,
					GameResources.screenHeight - 19, 20);
			g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			switch (stepCounter) {
			case 0:
				// After chapter 3 the menu opens screen 9; otherwise it opens screen 7 with the
				// first entry selected.
				if (GameResources.chapter == 3) {
					menu.animTimer = 0;
					GameResources.inGame = false;
					MenuScreen.inputEnabled = true;
					MenuScreen.screenState = 9;
					pendingReset = false;
					stepCounter = 26;
				} else {
					stepCounter = 26;
					GameResources.gameStep = 0;
					GameResources.paused = false;
					GameResources.inGame = false;
					menu.selectedIndex = 0;
					MenuScreen.inputEnabled = true;
					MenuScreen.screenState = 7;
				}
				break;
			case 5:
				gameState.loadMenuImages();
				break;
			case 10:
				releaseResources();
				break;
			case 15:
				background.release();
				break;
			case 20:
				gameState.releaseEnemyImages();
				break;
			default:
				;
			}
			break;

		case 4:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			g.setClip((GameResources.screenWidth - 150) / 2 + 10, GameResources.screenHeight - 19, 150 - stepCounter * 6,
					19);
			g.drawImage(gameState.loadingImage, (GameResources.screenWidth - 150) / 2,
					GameResources.screenHeight - 19, 20);
			g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			switch (stepCounter) {
			case 0:
				stepCounter = 26;
				GameResources.gameStep = 0;
				GameResources.paused = false;

				MenuScreen.inputEnabled = true;
				GameResources.inGame = false;
				MenuScreen.screenState = 0;
				break;
			case 5:
				gameState.loadMenuImages();
				break;
			case 10:
				releaseResources();
				break;
			case 15:
				gameState.releaseEnemyImages();
				break;
			case 20:
				background.release();
				break;
			default:
				;
			}
			break;

		default:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			g.setClip((GameResources.screenWidth - 150) / 2 + 10, GameResources.screenHeight - 19, 150 - stepCounter * 6,
					19);
			g.drawImage(gameState.loadingImage, (GameResources.screenWidth - 150) / 2,
					GameResources.screenHeight - 19, 20);
			g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			break;
		}

		// One step per frame, so a full loading screen lasts about 26 frames.
		stepCounter--;
	}

	/**
	 * Updates effects, sprites and hazards, then draws in depth order so that whatever is lower on
	 * screen is drawn later. The player's split line is 96 + (H - 96) / 2, for example 152 when H
	 * is 208. Only hazard slots 0 and 1 are drawn when two or more exist.
	 */
	private void renderHeroes(Graphics g) {
		updateEffects(g);
		updateHeroes(g);
		updateObstacles(g);
		// Leaves lastEnemy as the last element; with an empty list it keeps its earlier value.
		for (int i = 0; i < heroes.size(); i++) {
			lastEnemy = (CharacterSprite) heroes.elementAt(i);
		}
		// Two or more hazards: the higher of slots 0 and 1 is drawn first, and the player and
		// sprites are placed around them by their Y.
		if (obstacles.size() > 1) {
			if (obstacleSlots[0].screenY > obstacleSlots[1].screenY) {
				if ((hero.screenY - 40) > obstacleSlots[0].screenY) {
					if ((hero.screenY + hero.offsetY) >= 96 + (GameResources.screenHeight - 96) / 2) {
						obstacleSlots[1].render(g);
						drawHeroes(g);
						obstacleSlots[0].render(g);
						drawPlayer(g);
					} else {
						obstacleSlots[1].render(g);
						drawPlayer(g);
						obstacleSlots[0].render(g);
						drawHeroes(g);
					}
				} else {
					if ((hero.screenY + hero.offsetY) >= 96 + (GameResources.screenHeight - 96) / 2) {
						obstacleSlots[1].render(g);
						drawHeroes(g);
						drawPlayer(g);
						obstacleSlots[0].render(g);
					} else {
						obstacleSlots[1].render(g);
						drawPlayer(g);
						drawHeroes(g);
						obstacleSlots[0].render(g);
					}
				}
			} else {
				if (hero.screenY < obstacleSlots[1].screenY) {
					if ((hero.screenY + hero.offsetY) >= 96 + (GameResources.screenHeight - 96) / 2) {
						obstacleSlots[0].render(g);
						drawHeroes(g);
						drawPlayer(g);
						obstacleSlots[1].render(g);
					} else {
						obstacleSlots[0].render(g);
						drawPlayer(g);
						drawHeroes(g);
						obstacleSlots[1].render(g);
					}
				} else {
					if ((hero.screenY + hero.offsetY) >= 96 + (GameResources.screenHeight - 96) / 2) {
						obstacleSlots[0].render(g);
						obstacleSlots[1].render(g);
						drawHeroes(g);
						drawPlayer(g);
					} else {
						obstacleSlots[0].render(g);
						obstacleSlots[1].render(g);
						drawPlayer(g);
						drawHeroes(g);
					}
				}
			}
		} else {
			// With at most one hazard, the player's foot line (screenY + offsetY) is compared with
			// lastEnemy to decide who draws on top.
			if (lastEnemy != null) {
				if ((hero.screenY + hero.offsetY) >= lastEnemy.screenY) {
					drawHeroes(g);
					drawLoneObstacle(g);
					drawPlayer(g);
				} else {
					drawPlayer(g);
					drawLoneObstacle(g);
					drawHeroes(g);
				}
			} else {
				drawLoneObstacle(g);
				drawPlayer(g);
			}
		}
		// Boss bars and projectiles are drawn after all sprites so they stay on top.
		drawBossBars(g);
		updateProjectiles(g);
	}

	public void drawPlayer(Graphics g) {
		if (hero.active) {
			hero.render(g, GameResources.heroAction);
			walker.render(g);
		}
	}

	public void drawBossBars(Graphics g) {
		for (int i = 0; i < heroes.size(); i++) {
			heroSlots[i] = (CharacterSprite) heroes.elementAt(i);
			// Boss bars are hidden while a full dialog is open or a scene runs.
			if (heroSlots[i].bossMode && (GameResources.dialogState != 3) && GameResources.sceneRunning != true) {
				drawBossBar(g, heroSlots[i]);
			}
		}
	}

	private void updateObstacles(Graphics g) {
		// The i-- after each removal keeps the index on the element that shifted into that place.
		for (int i = 0; i < obstacles.size(); i++) {
			obstacleSlots[i] = (Hazard) obstacles.elementAt(i);
			obstacleSlots[i].collideWithPlayer(hero);
			if (!obstacleSlots[i].visible) {
				// Hidden hazards of type 4 or 5 leave a Pickup of kind 0 or 1 in their place.
				if (obstacleSlots[i].type == 4) {
					effects.addElement(new Pickup(obstacleSlots[i], 0, this));
				}
				if (obstacleSlots[i].type == 5) {
					effects.addElement(new Pickup(obstacleSlots[i], 1, this));
				}
				obstacles.removeElement(obstacleSlots[i]);
				i--;
			} else if (obstacleSlots[i].screenX < -204) {
				obstacles.removeElement(obstacleSlots[i]);
				i--;
			}
		}
	}

	public void drawLoneObstacle(Graphics g) {
		// draws the obstacle only when exactly one is present
		if (obstacles.size() == 1) {
			obstacleSlots[0].render(g);
		}
	}

	private void updateProjectiles(Graphics g) {

		for (int i = 0; i < projectiles.size(); i++) {
			EnemySprite projectile = (EnemySprite) projectiles.elementAt(i);
			projectile.drawEnemy(g);
			// Contact damage is checked only every 15th frame, which is at least 375 ms apart at
			// the 25 ms frame delay.
			if (GameResources.gameStep % 15 == 0) {
				projectile.onPlayerContact(hero);
			}
			// Projectiles outside x -12..170 or no longer visible are removed.
			if (projectile.visible && projectile.screenX >= -12 && projectile.screenX <= 170) {

			} else {
				projectiles.removeElement(projectile);
				i--;
			}
		}
	}

	private void updateEffects(Graphics g) {

		for (int i = 0; i < effects.size(); i++) {
			Pickup effect = (Pickup) effects.elementAt(i);
			effect.draw(g);
			// Applied every frame while the pickup is still in the list.
			effect.applyEffect(hero);
			if (!effect.visible) {
				effects.removeElement(effect);
				i--;
			}
		}

	}

	/**
	 * Painter's order by bottom edge (screenY + frameHeight), smallest first. With bottoms 100 and
	 * 120, element 0 is drawn before element 1. For three sprites each of the six orderings is
	 * tried in turn, and ties fall into the first matching branch. Any other count draws in
	 * reverse index order and passes the index to render.
	 */
	public void drawHeroes(Graphics g) {
		switch (heroes.size()) {
		case 2:
			if (((CharacterSprite) heroes.elementAt(0)).screenY
					+ ((CharacterSprite) heroes.elementAt(0)).frameHeight >= ((CharacterSprite) heroes.elementAt(1)).screenY
							+ ((CharacterSprite) heroes.elementAt(1)).frameHeight) {
				((CharacterSprite) heroes.elementAt(1)).render(g, callCount);
				((CharacterSprite) heroes.elementAt(0)).render(g, callCount);
			} else {
				((CharacterSprite) heroes.elementAt(0)).render(g, callCount);
				((CharacterSprite) heroes.elementAt(1)).render(g, callCount);
			}
			break;
		case 3:
			if ((((CharacterSprite) heroes.elementAt(0)).screenY
					+ ((CharacterSprite) heroes.elementAt(0)).frameHeight >= ((CharacterSprite) heroes.elementAt(1)).screenY
							+ ((CharacterSprite) heroes.elementAt(1)).frameHeight)
					&& (((CharacterSprite) heroes.elementAt(1)).screenY
							+ ((CharacterSprite) heroes.elementAt(1)).frameHeight >= ((CharacterSprite) heroes
									.elementAt(2)).screenY + ((CharacterSprite) heroes.elementAt(2)).frameHeight)) {
				((CharacterSprite) heroes.elementAt(2)).render(g, callCount);
				((CharacterSprite) heroes.elementAt(1)).render(g, callCount);
				((CharacterSprite) heroes.elementAt(0)).render(g, callCount);
			} else {
				if ((((CharacterSprite) heroes.elementAt(0)).screenY
						+ ((CharacterSprite) heroes.elementAt(0)).frameHeight >= ((CharacterSprite) heroes
								.elementAt(2)).screenY + ((CharacterSprite) heroes.elementAt(2)).frameHeight)
						&& (((CharacterSprite) heroes.elementAt(2)).screenY
								+ ((CharacterSprite) heroes.elementAt(2)).frameHeight >= ((CharacterSprite) heroes
										.elementAt(1)).screenY + ((CharacterSprite) heroes.elementAt(1)).frameHeight)) {
					((CharacterSprite) heroes.elementAt(1)).render(g, callCount);
					((CharacterSprite) heroes.elementAt(2)).render(g, callCount);
					((CharacterSprite) heroes.elementAt(0)).render(g, callCount);
				} else {
					if ((((CharacterSprite) heroes.elementAt(1)).screenY
							+ ((CharacterSprite) heroes.elementAt(1)).frameHeight >= ((CharacterSprite) heroes
									.elementAt(0)).screenY + ((CharacterSprite) heroes.elementAt(0)).frameHeight)
							&& (((CharacterSprite) heroes.elementAt(0)).screenY
									+ ((CharacterSprite) heroes.elementAt(0)).frameHeight >= ((CharacterSprite) heroes
											.elementAt(2)).screenY + ((CharacterSprite) heroes.elementAt(2)).frameHeight)) {
						((CharacterSprite) heroes.elementAt(2)).render(g, callCount);
						((CharacterSprite) heroes.elementAt(0)).render(g, callCount);
						((CharacterSprite) heroes.elementAt(1)).render(g, callCount);
					} else {
						if ((((CharacterSprite) heroes.elementAt(1)).screenY
								+ ((CharacterSprite) heroes.elementAt(1)).frameHeight >= ((CharacterSprite) heroes
										.elementAt(2)).screenY + ((CharacterSprite) heroes.elementAt(2)).frameHeight)
								&& (((CharacterSprite) heroes.elementAt(2)).screenY
										+ ((CharacterSprite) heroes.elementAt(2)).frameHeight >= ((CharacterSprite) heroes
												.elementAt(0)).screenY + ((CharacterSprite) heroes.elementAt(0)).frameHeight)) {
							((CharacterSprite) heroes.elementAt(0)).render(g, callCount);
							((CharacterSprite) heroes.elementAt(2)).render(g, callCount);
							((CharacterSprite) heroes.elementAt(1)).render(g, callCount);
						} else {
							if ((((CharacterSprite) heroes.elementAt(2)).screenY
									+ ((CharacterSprite) heroes.elementAt(2)).frameHeight >= ((CharacterSprite) heroes
											.elementAt(0)).screenY + ((CharacterSprite) heroes.elementAt(0)).frameHeight)
									&& (((CharacterSprite) heroes.elementAt(0)).screenY
											+ ((CharacterSprite) heroes.elementAt(0)).frameHeight >= ((CharacterSprite) heroes
													.elementAt(1)).screenY + ((CharacterSprite) heroes.elementAt(1)).frameHeight)) {
								((CharacterSprite) heroes.elementAt(1)).render(g, callCount);
								((CharacterSprite) heroes.elementAt(0)).render(g, callCount);
								((CharacterSprite) heroes.elementAt(2)).render(g, callCount);
							} else {
								if ((((CharacterSprite) heroes.elementAt(2)).screenY
										+ ((CharacterSprite) heroes.elementAt(2)).frameHeight >= ((CharacterSprite) heroes
												.elementAt(1)).screenY + ((CharacterSprite) heroes.elementAt(1)).frameHeight)
										&& (((CharacterSprite) heroes.elementAt(1)).screenY
												+ ((CharacterSprite) heroes.elementAt(1)).frameHeight >= ((CharacterSprite) heroes
														.elementAt(0)).screenY + ((CharacterSprite) heroes.elementAt(0)).frameHeight)) {
									((CharacterSprite) heroes.elementAt(0)).render(g, callCount);
									((CharacterSprite) heroes.elementAt(1)).render(g, callCount);
									((CharacterSprite) heroes.elementAt(2)).render(g, callCount);
								}
							}
						}
					}
				}
			}
			break;
		default:
			for (int i = heroes.size() - 1; i >= 0; i--) {
				heroSlots[i] = (CharacterSprite) heroes.elementAt(i);
				heroSlots[i].render(g, i);
			}
			break;
		}

	}

	private void updateHeroes(Graphics g) {
		// Runs backwards so removeHero(i) cannot skip the next sprite.
		for (int i = heroes.size() - 1; i >= 0; i--) {
			heroSlots[i] = (CharacterSprite) heroes.elementAt(i);
			GameResources.isNight = true;
			// A full dialog or a boss level freezes every sprite in aiState 5 without calling its
			// controller.
			if (GameResources.dialogState == 3 || GameResources.isBossLevel) {
				heroSlots[i].aiState = 5;
			} else {
				if (hero.active) {
					if (!GameResources.sceneRunning) {
						heroSlots[i].controller.update();
						heroSlots[i].controller.think();

					} else {
						if (GameResources.sceneAction == 4 && GameResources.dialogState == 0) {
							actions.steerNpc();
						}
					}
				} else {
					heroSlots[i].aiState = 5;
					heroSlots[i].controller.update();
				}
			}

			// A sprite whose stats[0] has dropped to 0 or below leaves the list. A bossMode
			// sprite starts the 50-frame reset countdown instead of the death animation.
			if (heroSlots[i].stats[0] <= 0) {

				heroSlots[i].showingHit = false;

				if (heroSlots[i].bossMode) {
					pendingReset = true;
					heroSlots[i].bossMode = false;

				} else {
					if (GameResources.currentScreen == 3 || GameResources.currentScreen == 4) {
						System.out.println(" 3,4 OK");
						// Marks slot 0, which the drop check below reads once the list is empty.
						heroSlots[0].lastFacing = 3;
					}

					// Three frames from enemyDeadImage, each 51 px high, played once and anchored
					// 49 px above the dead sprite.
					newAnimation = new TileSheet(gameState.enemyDeadImage, new int[][] { { 0, 0, 37, 51, 0, 0 },
							{ 37, 0, 42, 51, 0, 0 }, { 79, 0, 43, 51, 0, 0 } });
					newAnimation.setAnchor(heroSlots[i].sprite.getX2(),
							heroSlots[i].sprite.getY() - 49);
					newAnimation.addSequence(new int[] { 0, 1, 2 }, 3, 1);
					newAnimation.setCurrentSequence(0);
					animTimer = 16;
					animations.addElement(newAnimation);

				}

				removeHero(i);
				// heroSlots[i] still refers to the sprite just removed; a nonzero baseY2 clears
				// every projectile.
				if (heroSlots[i].baseY2 != 0) {
					projectiles.removeAllElements();
				}
			}
		}
		for (int i = 0; i < animations.size(); i++) {
			TileSheet animation = (TileSheet) animations.elementAt(i);
			// Animations follow the map by adding the background scroll offsets, with 48 px more
			// on the vertical.
			animation.drawCurrentFrame(g, animation.getX2() + background.scrollAccum,
					animation.getY2() + background.cursorX + 48, 0);
			animation.advanceCurrent();
		}

		if (animTimer == 0) {
			animations.removeAllElements();
		} else {
			animTimer--;
		}

		if (heroes.isEmpty()) {
			// dropArmed works as a latch here. The pickup is added once after the list empties,
			// and again only after a sprite has been present, which sets the flag back to true.
			if ((GameResources.currentScreen == 3 || GameResources.currentScreen == 4)
					&& heroSlots[0].lastFacing != -1 && heroSlots[0].lastFacing != 1 && heroSlots[0].lastFacing != 2
					&& GameResources.dropArmed)
			{
				addEffect(new Pickup(heroSlots[0], heroSlots[0].lastFacing, this));
				GameResources.dropArmed = false;
			}

			GameResources.canScroll = true;
		} else {
			// lastEnemy comes from the previous renderHeroes pass, since this method runs before
			// that loop. A boss still allows scrolling, while other sprites block it.
			if (lastEnemy.bossMode) {
				GameResources.canScroll = true;
			} else {
				GameResources.canScroll = false;
			}
			GameResources.dropArmed = true;
		}
	}

	/**
	 * Bars are clipped to 69 * value / 200 px, so a health of 100 shows 34 px and 200 shows the
	 * full 69 px. The second bar shows maxHealth, which GAME_B spends.
	 */
	private void drawHud(Graphics g) {
		g.drawImage(gameState.playerHeadImage, 6, 5, 20);
		g.setClip(45, 9, 69 * hero.health / 200, 3);
		g.drawImage(gameState.statusImages[3], 45, 9, 20);
		g.setClip(45, 16, 69 * hero.maxHealth / 200, 3);
		g.drawImage(gameState.statusImages[2], 45, 16, 20);
		g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
		g.drawImage(gameState.statusImages[1], 35, 8, 20);
		g.drawImage(gameState.statusImages[0], 3, 3, 20);
	}

	public void drawBossBar(Graphics g, CharacterSprite boss) {
		g.drawImage(gameState.bossStatusImages[1], 32, GameResources.screenHeight - 12, 20);
		g.drawImage(gameState.bossHeadImages[boss.kind - 1], 4, GameResources.screenHeight - 30, 20);
		// The bar reaches its full 142 px at 200 + chapter*10 + kind*50. For chapter 2 and
		// kind 1 that total is 270, so stats[0] = 135 gives 71 px. kind must be at least 1,
		// as kind - 1 indexes bossHeadImages.
		g.setClip(32, GameResources.screenHeight - 12,
				142 * boss.stats[0] / (200 + GameResources.chapter * 10 + boss.kind * 50), 7);
		g.drawImage(gameState.bossStatusImages[0], 32, GameResources.screenHeight - 12, 20);
		g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
	}

	/**
	 * addHero, addObstacle and addEffect append, so the new item is drawn and updated from the
	 * next pass on.
	 */
	public void addHero(CharacterSprite hero) {
		heroes.addElement(hero);
	}

	public void addObstacle(Hazard obstacle) {
		obstacles.addElement(obstacle);
	}

	public void addEffect(Pickup effect) {
		effects.addElement(effect);
	}

	public void removeHero(int heroIndex) {
		heroes.removeElementAt(heroIndex);
	}

	/**
	 * The map must be loaded before it is rendered; the walker then moves to the stored tile, row
	 * first.
	 */
	public void loadStage(int level) {
		background.loadMap(level);
		background.renderLevel(level);
		walker.moveToward(GameResources.heroRow, GameResources.heroCol);
	}

	/**
	 * effects and projectiles stay null until initLevel builds new lists, while obstacles is only
	 * emptied and heroes is kept.
	 */
	public void releaseResources() {
		if (background != null) {
			background = null;
		}
		if (effects != null) {
			effects = null;
		}
		if (projectiles != null) {
			projectiles = null;
		}

		obstacles.removeAllElements();
		hero = null;
		walker = null;
		GameResources.pauseForGc();
	}

	/**
	 * Returns 0..limit-1, for example 0..5 for limit 6, and 0 when limit is 0 or below; callCount
	 * rises on every call either way.
	 */
	public static int randomInt(int limit) {
		callCount++;
		int rand = 0;
		if (limit <= 0) {
			rand = 0;
		} else {
			rand = Math.abs(random.nextInt()) % limit;
		}
		return rand;
	}

	@Override
	public void hideNotify() {
		// Leaving the canvas during play switches to menu screen 0, so returning shows the menu.
		if (MenuScreen.inputEnabled == false) {
			MenuScreen.inputEnabled = true;
			MenuScreen.screenState = 0;
		}
	}

	@Override
	public void showNotify() {
	}

	@Override
	public void paint(Graphics g) {

		paintGame(g);
	}

	public void resetState() {
		thread = null;
		running = false;
		startThread();
	}

	/**
	 * Exceptions from a frame are dropped so the loop keeps running.
	 */
	public void run() {
		System.out.println("GameCanvas run start");
		while (running) {
			try {
				tick(frameDelay);
			} catch (Exception e) {
			}
		}
		// The player is closed before exitApp once running goes false.
		closeMusic();//midlet一退出就关闭声音
		midlet.exitApp();
	}

	/**
	 * Sleeps for what is left of the frame: a 10 ms frame with ms 25 sleeps 15 ms, and longer
	 * frames do not sleep.
	 */
	public void tick(int ms) {
		frameStart = System.currentTimeMillis();
		repaint();
		serviceRepaints();
		frameEnd = System.currentTimeMillis();
		frameTime = frameEnd - frameStart;
		if (frameTime < ms) {
			try {
				Thread.sleep((long) ms - frameTime);
			} catch (InterruptedException ex) {
			}
		}
	}

	public void startThread() {
		// The guard keeps a second thread from starting while one runs.
		if (!running) {
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	public void stopThread() {
		if (running) {
			// Only clears the flag; the loop ends after the current tick.
			running = false;
		}
	}

	public void paintGame(Graphics g) {
		renderFrame(g);
	}

	public void keyPressed(int key) {
		System.out.println("keyCode=" + key);
		if (keyEnabled) {
			// Key code -6 in live play with no dialog opens menu screen 0, and with a dialog open
			// it resets the dialog; in the menu it confirms.
			if (key == -6) {
				if ((MenuScreen.inputEnabled == false) && (GameResources.paused == false) && (opening == false)
						&& (GameResources.inGame)) {
					if (GameResources.dialogState == 0) {
						menu.setScreen(0);
					} else {
						messages.reset();
					}
				} else {
					if (MenuScreen.inputEnabled) {
						menu.handleAction(true);
					}
				}
			}
			if (key == -7) {
				// Key code -7 during the opening takes the transition one step further, then
				// always goes to the menu as a back action.
				if (GameResources.inGame && opening == true) {
					stepCounter--;
				}
				menu.handleAction(false);
			}
			if (MenuScreen.inputEnabled == true) {
				// In the menu, UP, LEFT, RIGHT and DOWN set heldDirection 3, 1, 2 and 4 and move
				// the menu; FIRE confirms.
				switch (getGameAction(key)) {
				case 1:
					GameResources.heldDirection = 3;
					menu.handleKey(-2);
					break;
				case 2:
					GameResources.heldDirection = 1;
					menu.handleKey(-1);
					break;
				case 5:
					GameResources.heldDirection = 2;
					menu.handleKey(1);
					break;
				case 6:
					GameResources.heldDirection = 4;
					menu.handleKey(2);
					break;
				case 8:
					menu.handleAction(true);
					break;

				}
			} else {
				// While a dialog is open, FIRE only resets the dialog.
				if (GameResources.dialogState != 0) {
					if (getGameAction(key) == 8) {
						messages.reset();
					}
				} else {
					// Direction and fire keys set heroAction only in live play: dialog closed, not
					// a boss level, not game over and sceneRunning false. Whenever the second group
					// holds, the first is already met.
					if ((!GameResources.sceneRunning || !GameResources.inGame || GameResources.sceneAction != 0 || opening)
							&& (GameResources.inGame && GameResources.dialogState == 0
									&& GameResources.isBossLevel == false && GameResources.gameOver == false && GameResources.sceneRunning == false)) {
						switch (getGameAction(key)) {
						case 1:
							GameResources.heroAction = 3;
							break;
						case 2:
							GameResources.heroAction = 1;
							break;
						case 5:
							GameResources.heroAction = 2;
							break;
						case 6:
							GameResources.heroAction = 4;
							break;
						case 8:
							GameResources.heroAction = 5;
							break;
						case 9:
							GameResources.heroAction = 6;
							break;
						case 10:
							// GAME_B costs 30 maxHealth. With less than 30, nothing changes and
							// heroAction keeps its value.
							if (hero.maxHealth < 30) {
								hero.maxHealth = hero.maxHealth;
							} else {
								hero.maxHealth = hero.maxHealth - 30;
								GameResources.heroAction = 7;
							}
							break;
						}
					}
				}
			}
		}
		// Opens the key latch once, and lowering animTimer keeps the condition from matching
		// again.
		if (MenuScreen.screenState == -1 && MenuScreen.animTimer == 25) {
			keyEnabled = true;
			MenuScreen.animTimer--;
		}
	}

	public void keyReleased(int key) {
		// In game, releasing any listed game action, GAME_D included, stops the hero; outside the
		// game it clears the held menu direction.
		if (GameResources.inGame) {
			switch (getGameAction(key)) {
			case 1:
				GameResources.heroAction = 0;
				break;
			case 2:
				GameResources.heroAction = 0;
				break;
			case 5:
				GameResources.heroAction = 0;
				break;
			case 6:
				GameResources.heroAction = 0;
				break;
			case 8:
				GameResources.heroAction = 0;
				break;
			case 9:
				GameResources.heroAction = 0;
				break;
			case 10:
				GameResources.heroAction = 0;
				break;
			case 12:
				GameResources.heroAction = 0;
				break;
			}
		} else {
			switch (getGameAction(key)) {
			case 1:
				GameResources.heldDirection = 0;
				break;
			case 2:
				GameResources.heldDirection = 0;
				break;
			case 5:
				GameResources.heldDirection = 0;
				break;
			case 6:
				GameResources.heldDirection = 0;
				break;
			case 8:
				GameResources.heldDirection = 0;
				break;
			case 9:
				GameResources.heldDirection = 0;
				break;
			case 10:
				GameResources.heldDirection = 0;
				break;
			case 12:
				GameResources.heldDirection = 0;
				break;
			}
		}
	}

	/**
	 * Holding FIRE, GAME_A or GAME_B clears heroAction on repeat, so these act once per press.
	 */
	public void keyRepeated(int key) {
		switch (getGameAction(key)) {
		case 8:
			GameResources.heroAction = 0;
			break;
		case 9:
			GameResources.heroAction = 0;
			break;
		case 10:
			GameResources.heroAction = 0;
			break;
		}
	}
	
	/**
	 * 开始播放背景音乐
	 */
	public void startMusic() {
		// Called every frame while soundEnabled is set; returning on STARTED keeps playback from
		// being restarted, and with no player (the music failed to load) there is nothing to start.
		if (music == null) {
			return;
		}
		int state = music.getState();
		if (state == Player.STARTED) {
			return;
		}
		try {
			music.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 加载音乐
	 */
	public void loadMusic(){
		// The resource is opened on every call, but a new player is created only when music is
		// null.
		System.out.println("PlyerMID");
		InputStream is = null;
		try {
			if (is == null) {
				//检测有无读入
				is = getClass().getResourceAsStream("/music.mid");
			}
			if (music == null) {
				music = Manager.createPlayer(is, "audio/midi");
				music.prefetch();
				music.realize();   
				// A loop count of -1 repeats the MIDI until the player is stopped.
				music.setLoopCount(-1);
			}
		} catch (Exception e) {
			String message= "不能够播放 WAV 文件!...";
			String title = "错误";
			Alert alert = new Alert(title, message, null, AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(midlet).setCurrent(alert, this);
		} finally {
			// The stream is closed in finally whether or not the player was built.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 暂停音乐
	 */
	public void stopMusic() {
		if(null!=music) {
			int state = music.getState();
			// A PREFETCHED player is already stopped, so there is nothing to do.
			if (state == Player.PREFETCHED) {
				return;
			}
			try {
				music.stop();
			} catch (MediaException e) {
				System.out.println("Close Error" + e + getClass());
			}
		}

	}
	/**
	 * 退出程序时候关闭音乐 midlet
	 */
	public void closeMusic() {
		// Setting music to null makes startMusic and stopMusic skip, and lets a later loadMusic
		// build a new player.
		if (music!=null) {
			music.close();
			music = null;
			System.out.println("Close Media");
			GameResources.pauseForGc();
		}
	}

}
