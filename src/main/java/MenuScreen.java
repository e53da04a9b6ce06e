/*
 * Draws and drives the game's menu-side screens: the logo and loading sequence, the main and
 * in-game menus, help and about text, story pages, the save prompt, pause, ending credits, the
 * death notice and sound settings. The static screenState selects which one is current. paint runs
 * once per frame and switches on screenState, and several branches advance the shared static
 * animTimer as they draw, so frame count paces the logos, loading bar, menu reveal and credits.
 * handleKey moves selectedIndex within a per-state bound and forwards scrolling keys to the
 * MessageDialog. handleAction then acts on selectedIndex for confirm or back, either switching
 * screens or handing control to GameScreen through GameResources flags and initLevel.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuScreen {

	/**
	 * setScreen raises this on every screen change, and handleAction lowers it on several confirms
	 * that hand control back to play or to a loading step, such as in-game resume, new game, death
	 * acknowledgement and the state 12 and 13 confirms.
	 */
	public static boolean inputEnabled;

	private boolean pending;

	public Font smallFont;

	/**
	 * Shared frame counter whose meaning depends on screenState: it counts down from 200 through
	 * logos and loading in state -1, counts up as the reveal size in the main menu, and counts
	 * down as the credit scroll position in state 9.
	 */
	public static int animTimer;

	/**
	 * -1 starts the logo and loading sequence, and paintLoading moves it to 0. The states -2 and
	 * 12 have no drawing branch and are handled only in handleAction.
	 */
	public static int screenState = -1;

	/**
	 * Shared dialog used by the help, about and story screens; handleAction resets it when leaving
	 * them.
	 */
	public MessageDialog textScroller;

	/**
	 * Supplies the images, music control, level start and thread stop that the screens call on.
	 */
	private GameScreen controller;

	public SaveManager saveManager;

	private TileSheet[] sprites ;              //存放图片数组

	/**
	 * handleKey stores every key here before acting on it, whatever the state.
	 */
	public int lastKey;                     //最后一次键码

	public int nextState;

	/**
	 * Index of the highlighted choice. handleKey keeps it between 0 and a per-state maximum, and
	 * handleAction reads it to pick the action. Several branches set it on return so the cursor
	 * lands back on the item that opened a sub-screen.
	 */
	public int selectedIndex;

	public int centerX;

	public int centerY;

	/**
	 * Dialog width passed to showDialog and used to centre the help and about panels; with a
	 * 240-pixel screen, (240 - 210) / 2 = 15 is the left edge.
	 */
	private int panelWidth;

	private int panelHeight;

	/**
	 * 章节名
	 */
	public String[] chapterNames = {
		"第一章",
		"第二章",
		"第三章"
	};

	/**
	 * 章节标题
	 */
	public String[] chapterTitles = {
		"磐河投公孙",
		"长阪坡救主",
		"\u7307亭救主"
	};

	private int[] spacings = {16,17,13};

	private int[] offsets = {0,16,33};
	
	private byte[] offsetBytes = {0,14,44};
	
	public String storyText = "东汉末年，军阀相争。经历官渡之战、赤壁之战等角逐，形成了以曹操、刘备和孙权为首的三大力量，三足鼎立.";

	/**
	 * 菜单选项
	 */
	public String[] menuLabels = {
		"返回游戏", 	//0
		"返回主菜单", //1
		"声音",		//2
		"游戏帮助",	//3
		"退出游戏"	 //4
	};

	private Font titleFont;

	/**
	 * Bob distance of the in-game menu arrows, kept in 0..3 by paint.
	 */
	public int cursorOffset;

	public MenuScreen(MessageDialog textScroller, GameScreen controller) {
		// The arguments are MIDP FACE_SYSTEM, STYLE_PLAIN and SIZE_SMALL; titleFont below uses
		// SIZE_MEDIUM (0).
		this.smallFont = Font.getFont(0, 0, 8);
		this.titleFont = Font.getFont(0,0,0);
		this.sprites = new TileSheet[2];
		this.nextState = 0;
		this.panelWidth = 0;
		this.panelHeight = 0;
		this.pending = false;
		this.lastKey = 0;
		this.selectedIndex = 0;
		this.centerX = 0;
		this.centerY = 0;
		this.cursorOffset = 0;
		this.textScroller = textScroller;
		this.controller = controller;
		// 200 is the start of the logo countdown painted in state -1.
		animTimer = 200;
		inputEnabled = true;
		this.saveManager = new SaveManager();
		// The centre is taken from GameResources at construction, so the screen size must already
		// be set by then.
		this.centerX = GameResources.screenWidth / 2;
		this.centerY = GameResources.screenHeight / 2;
		this.panelWidth = 210;
		this.panelHeight = 11;
	}

	/**初始化菜单精灵
	 * 
	 */
	public void initSprites() {
		// Each sheet is created only once and cuts a menu image into 25x25 tiles. paintLoading
		// calls this after loadMenuImages has run at step 1, and menuImages must be loaded before
		// the first call.
		if (this.sprites[0] == null) {
			this.sprites[0] = new TileSheet(this.controller.gameState.menuImages[0], 25, 25);
		}
		if (this.sprites[1] == null) {
			this.sprites[1] = new TileSheet(this.controller.gameState.menuImages[1], 25, 25);
		}
	}
	/**
	 * 绘制菜单画面
	 * @param graphics
	 */

	public void paint(Graphics graphics) {
		// Both sides are 0 or 1, so the & acts as a logical and. The screen is cleared to black
		// with white text for every state below 12 except 0. That includes -1 and the screens 7, 8
		// and 10, which draw no background of their own.
		if (((screenState >= 12 ? 0 : 1) & (screenState != 0 ? 1 : 0)) != 0) {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			graphics.setFont(this.smallFont);
			graphics.setColor(255, 255, 255);
			graphics.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
		}
		switch (screenState) {
			// Trace of the countdown from 200, one step per frame: 200..170 shows logoImages[0],
			// 169..70 logoImages[1], 69..40 logoImages[2] and 39..26 logoImages[3] full screen. At
			// 25 it holds with a prompt, and from 24 down to 0 it runs the loading bar.
			case -1:
				if (((animTimer > 25 ? 1 : 0) & (animTimer < 40 ? 1 : 0)) != 0) {
					graphics.setColor(255, 255, 255);
					graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
					graphics.drawImage(this.controller.gameState.logoImages[3], 0, 0, 20);
					--animTimer;
				} else if (animTimer >= 170) {
					graphics.setColor(255, 255, 255);
					graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
					graphics.drawImage(this.controller.gameState.logoImages[0],
							GameResources.screenWidth / 2 - this.controller.gameState.logoImages[0].getWidth() / 2,
							GameResources.screenHeight / 2 - this.controller.gameState.logoImages[0].getHeight() / 2, 20);
					--animTimer;
				} else if (animTimer >= 70) {
					graphics.setColor(255, 255, 255);
					graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
					graphics.drawImage(this.controller.gameState.logoImages[1],
							GameResources.screenWidth / 2 - this.controller.gameState.logoImages[1].getWidth() / 2,
							GameResources.screenHeight / 2 - this.controller.gameState.logoImages[1].getHeight() / 2, 20);
					--animTimer;
				} else if (animTimer >= 40) {
					graphics.setColor(255, 255, 255);
					graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
					graphics.drawImage(this.controller.gameState.logoImages[2],
							GameResources.screenWidth / 2 - this.controller.gameState.logoImages[2].getWidth() / 2,
							GameResources.screenHeight / 2 - this.controller.gameState.logoImages[2].getHeight() / 2, 20);
					--animTimer;
				} else if (animTimer == 25) {
					graphics.setColor(255, 255, 255);
					graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
					graphics.drawImage(this.controller.gameState.logoImages[3], 0, 0, 20);
					graphics.setColor(255, 0, 0);
					GameResources.drawOutlinedText(graphics, "按任意键继续", GameResources.screenWidth / 2 - this.smallFont.stringWidth("按任意键继续") / 2, GameResources.screenHeight - this.smallFont.getHeight(), 16711935, 65535, this.smallFont, 0);
				} else {
					// Only reached for values 24 and below. paintLoading reads animTimer before
					// this decrement, so its step 0 leaves the counter at -1 when state 0 takes
					// over.
					this.controller.menu.paintLoading(graphics);
					--animTimer;
				}
				break;
			case 0:
				// inGame selects the in-game menu, which shows only the selected label
				// between bobbing arrows. Otherwise the main menu is drawn, and it has six
				// choices, 0..5.
				if (GameResources.inGame) {
					graphics.setColor(0, 0, 0);
					graphics.setFont(this.smallFont);
					// Music is stopped on every frame the in-game menu is shown.
					this.controller.stopMusic();
					graphics.fillRect(0, 0, GameResources.screenWidth, 50);

					for (int i = 0; i < this.menuLabels.length; ++i) {
						if (i == this.selectedIndex) {
							graphics.setColor(246, 182, 28);
							// gameStep % 6 values 4 and 5 form the falling phase and 0..3 the
							// rising phase. The else-branches clamp cursorOffset into 0..3 and
							// snap 3 back to 2.
							if (GameResources.gameStep % 6 > 3) {
								if (this.cursorOffset > 0) {
									--this.cursorOffset;
								} else {
									this.cursorOffset = 0;
								}
							} else if (this.cursorOffset < 3) {
								++this.cursorOffset;
							} else {
								this.cursorOffset = 2;
							}

							// The down arrow under the label is skipped on the last item, and the
							// up arrow, drawn with transform 3 (TRANS_ROT180), is skipped on the
							// first, since handleKey cannot move past either end.
							if (i < this.menuLabels.length - 1) {
								graphics.drawImage(this.controller.gameState.flashImage, GameResources.screenWidth / 2 - this.controller.gameState.flashImage.getWidth() / 2, this.smallFont.getHeight() + 5 + 10 + this.cursorOffset, 0);
							}

							if (i > 0) {
								graphics.drawRegion(this.controller.gameState.flashImage, 0, 0, this.controller.gameState.flashImage.getWidth(), this.controller.gameState.flashImage.getHeight(), 3, GameResources.screenWidth / 2 - this.controller.gameState.flashImage.getWidth() / 2, 10 - this.cursorOffset, 0);
							}

							// Item 2 shows 开 when GameScreen.soundEnabled is true and 关 when it is
							// false. The case 11 screen sets that flag to true for 是.
							if (i == 2) {
								if (!GameScreen.soundEnabled) {
									graphics.drawString(this.menuLabels[2].concat(":关"), GameResources.screenWidth / 2 - this.smallFont.stringWidth(this.menuLabels[i].concat(":关")) / 2, 15, 20);
								} else {
									graphics.drawString(this.menuLabels[2].concat(":开"), GameResources.screenWidth / 2 - this.smallFont.stringWidth(this.menuLabels[i].concat(":开")) / 2, 15, 20);
								}
							} else {
								graphics.drawString(this.menuLabels[i], GameResources.screenWidth / 2 - this.smallFont.stringWidth(this.menuLabels[i]) / 2, 15, 20);
							}
						}
					}
				} else {
					graphics.setColor(0, 0, 0);
					graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);

					// Each of the 10x15 cells, spaced 25 by 26, clips the background image to an
					// animTimer-sized square at its corner, so the picture grows in as squares. At
					// animTimer 25 each clip is 25 by 26 and the cells cover a 250x390 area.
					for (int col = 0; col < 10; ++col) {
						for (int row = 0; row < 15; ++row) {
							graphics.setClip(25 * col, 26 * row, animTimer, animTimer + 1);
							graphics.drawImage(this.controller.gameState.menuImages[2], 0, 0, 20);
						}
					}

					graphics.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
					if (animTimer > 26) {
						// The cursor and the 确定 label appear only once the reveal is past 26.
						// Cursor rows are 40 pixels apart, so selectedIndex 2 puts it at y = 52 +
						// 80 = 132.
						graphics.drawImage(this.controller.gameState.menuImages[3], 158, 52 + this.selectedIndex * 40, 20);
						GameResources.drawOutlinedTextRgb(graphics, "确定", 2, GameResources.screenHeight - this.smallFont.getHeight(), new int[] { 22, 44, 55 }, new int[] { 0, 255, 255 }, this.smallFont, 0);
					}
				}

				// This runs on every state 0 frame in either mode, so animTimer keeps rising while
				// the menu stays up.
				++animTimer;
				break;
			case 3:
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
				graphics.setFont(this.smallFont);
				// The title x is derived from menuImages[5]'s width, so that image must already be
				// loaded.
				GameResources.drawOutlinedText(graphics, "游戏帮助", GameResources.screenWidth / 2 - this.controller.gameState.menuImages[5].getWidth() / 2 + 17, 5, 1453111, 65535, this.titleFont, 0);
				// The panel is centred with panelWidth, the same width given to showDialog.
				this.textScroller.paintDialog(graphics, (GameResources.screenWidth - this.panelWidth) / 2, 40);
				GameResources.drawOutlinedTextRgb(graphics, "返回", GameResources.screenWidth - this.smallFont.stringWidth("返回"), GameResources.screenHeight - this.smallFont.getHeight(), new int[] { 22, 44, 55 }, new int[] { 0, 255, 255 }, this.smallFont, 0);
				break;
			case 4:
				graphics.setFont(this.smallFont);
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
				GameResources.drawOutlinedText(graphics, "关于游戏", GameResources.screenWidth / 2 - this.controller.gameState.menuImages[5].getWidth() / 2 + 17, 5, 1453111, 65535, this.titleFont, 0);
				this.textScroller.paintDialog(graphics, (GameResources.screenWidth - this.panelWidth) / 2, 40);
				GameResources.drawOutlinedTextRgb(graphics, "返回", GameResources.screenWidth - this.smallFont.stringWidth("返回") - 1, GameResources.screenHeight - this.smallFont.getHeight() - 1, new int[] { 22, 44, 55 }, new int[] { 0, 255, 255 }, this.smallFont, 0);
				break;
			case 6:
				graphics.setColor(255, 0, 0);
				graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
				graphics.drawImage(this.controller.gameState.menuImages[0], 0, 0, 20);
				graphics.drawImage(this.controller.gameState.menuImages[1], 3, 176, 20);
				graphics.setColor(0, 0, 0);
				graphics.drawLine(4, 29, 4, 176);
				graphics.drawLine(167, 29, 167, 176);
				graphics.setFont(this.smallFont);
				// Story pages use their own frame images and dividing lines at x 4 and 167, with
				// the text placed inside them at (7, 30).
				this.textScroller.paintDialog(graphics, 7, 30);
				GameResources.drawOutlinedTextRgb(graphics, "返回", GameResources.screenWidth - this.smallFont.stringWidth("返回"), GameResources.screenHeight - this.smallFont.getHeight(), new int[] { 22, 44, 55 }, new int[] { 0, 255, 255 }, this.smallFont, 0);
				break;
			case 7:
				this.controller.stopMusic();

				graphics.setFont(this.smallFont);
				graphics.setColor(255, 255, 255);
				graphics.drawString("是否要储存游戏?", 30, 10, 20);
				graphics.drawString("是", 75, 50, 20);
				graphics.drawString("否", 110, 50, 20);
				// The clip exposes one 22x34 window beside the chosen answer: x 58 for 是 (index 0)
				// and x 88 for 否 (index 1).
				graphics.setClip(58 + this.selectedIndex * 30, 40, 22, 34);
				// gameStep / 10 % 3 picks one of three 22-pixel frames and changes every 10 steps.
				// Shifting the image left by frame * 22 places that frame inside the clip window.
				graphics.drawImage(this.controller.gameState.bulletImages[1], 58 + this.selectedIndex * 30 - GameResources.gameStep / 10 % 3 * 22, 40, 20);
				GameResources.drawOutlinedTextRgb(graphics, "确定", 2, GameResources.screenHeight - this.smallFont.getHeight(), new int[] { 22, 44, 55 }, new int[] { 0, 255, 255 }, this.smallFont, 0);
				break;
			case 8:
				this.controller.stopMusic();
				graphics.drawString("游戏暂停，按右键继续", 5, 60, 20);
				GameResources.drawOutlinedTextRgb(graphics, "确定", 2, GameResources.screenHeight - this.smallFont.getHeight(), new int[] { 22, 44, 55 }, new int[] { 0, 255, 255 }, this.smallFont, 0);
				break;
			case 9:
				this.controller.stopMusic();
				// Counting down moves each credit line up one pixel per frame. The first line sits
				// at y = 158 + animTimer, so it is at 158 when animTimer is 0, and at -340 the
				// scroll ends and the exit prompt replaces it.
				--animTimer;
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
				GameResources.drawOutlinedText(graphics, "游戏结束", 52, 5, 1453111, 65535, this.titleFont, 0);
				graphics.setFont(this.smallFont);
				if (animTimer <= -340) {
					graphics.drawString("按右键退出", GameResources.screenWidth / 2 - 20, GameResources.screenHeight / 2, 17);
				} else {
					// The clip band runs from y 50 to 30 pixels above the bottom, which keeps the
					// scrolling lines off the title and the bottom edge.
					graphics.setClip(0, 50, GameResources.screenWidth, GameResources.screenHeight - 80);
					graphics.drawString("恭喜通关", GameResources.screenWidth / 2 - 5, 158 + animTimer, 17);
					graphics.drawString("建行七年(229年)，", GameResources.screenWidth / 2, 188 + this.smallFont.getHeight() + animTimer, 17);
					graphics.drawString("赵云于成都去世。", GameResources.screenWidth / 2, 188 + this.smallFont.getHeight() * 2 + animTimer, 17);
					graphics.drawString("后主下诏说：“云", GameResources.screenWidth / 2, 188 + this.smallFont.getHeight() * 3 + animTimer, 17);
					graphics.drawString("昔从先帝，功积既", GameResources.screenWidth / 2, 188 + this.smallFont.getHeight() * 4 + animTimer, 17);
					graphics.drawString("著。朕以幼冲，涉", GameResources.screenWidth / 2, 188 + this.smallFont.getHeight() * 5 + animTimer, 17);
					graphics.drawString("涂艰难,赖恃忠顺,", GameResources.screenWidth / 2, 188 + this.smallFont.getHeight() * 6 + animTimer, 17);
					graphics.drawString("济於危险。夫谥所", GameResources.screenWidth / 2, 188 + this.smallFont.getHeight() * 7 + animTimer, 17);
					graphics.drawString("以叙元勋也，外议云", GameResources.screenWidth / 2, 188 + this.smallFont.getHeight() * 8 + animTimer, 17);
					graphics.drawString("宜谥”赵云之名从此", GameResources.screenWidth / 2, 188 + this.smallFont.getHeight() * 9 + animTimer, 17);
					graphics.drawString("流芳百年，万古长存.", GameResources.screenWidth / 2, 188 + this.smallFont.getHeight() * 10 + animTimer, 17);
				}

				graphics.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
				break;
			case 10:
				this.controller.stopMusic();
				graphics.drawString("你已经死亡了！", 10, 30, 20);
				graphics.drawString("请重新来过！", 10, 50, 20);
				graphics.drawString("按右键继续", 10, GameResources.screenHeight - 20, 20);
				break;
			case 11:
				graphics.setFont(this.smallFont);
				// Arriving from main-menu choice 2 leaves selectedIndex at 2, outside this
				// screen's 0..1 range, so it is mapped to 0 (是).
				if (this.selectedIndex == 2) {
					this.selectedIndex = 0;
				}

				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
				GameResources.drawOutlinedText(graphics, "声音设置", GameResources.screenWidth / 2 - this.controller.gameState.menuImages[5].getWidth() / 2 + 17, 5, 1453111, 65535, this.titleFont, 0);
				GameResources.drawOutlinedText(graphics, "是否开启声音?", GameResources.screenWidth / 2 - this.smallFont.stringWidth("是否开启声音?") / 2, 60, 1453111, 65535, this.smallFont, 0);
				GameResources.drawOutlinedText(graphics, "是", GameResources.screenWidth / 2 - this.smallFont.stringWidth("是") / 2, 60 + this.smallFont.getHeight(), 1453111, 65535, this.smallFont, 0);
				GameResources.drawOutlinedText(graphics, "否", GameResources.screenWidth / 2 - this.smallFont.stringWidth("否") / 2, 60 + this.smallFont.getHeight() * 2, 1453111, 65535, this.smallFont, 0);

				// The chosen answer is drawn again on top with a different fill colour to
				// highlight it.
				if (this.selectedIndex == 1) {
					GameResources.drawOutlinedText(graphics, "否", GameResources.screenWidth / 2 - this.smallFont.stringWidth("否") / 2, 60 + this.smallFont.getHeight() * 2, 65535, 65535, this.smallFont, 0);
				} else if (this.selectedIndex == 0) {
					GameResources.drawOutlinedText(graphics, "是", GameResources.screenWidth / 2 - this.smallFont.stringWidth("是") / 2, 60 + this.smallFont.getHeight(), 65535, 65535, this.smallFont, 0);
				}

				GameResources.drawOutlinedTextRgb(graphics, "确定", 1, GameResources.screenHeight - this.smallFont.getHeight(), new int[] { 22, 44, 55 }, new int[] { 0, 255, 255 }, this.smallFont, 0);
				break;
			case 13:
				this.controller.stopMusic();
				graphics.setFont(this.smallFont);
				graphics.setColor(255, 255, 255);
				break;
			default:
				break;
			}

		}

		/**
		 * 根据方向键移动菜单选项
		 */
		public void handleKey(int key) {
			// States with no case keep maxIndex at 0, so keys there can only lower a nonzero
			// selection.
			int maxIndex = 0;
			this.lastKey = key;

			switch (screenState) {
			case 0:
				if (GameResources.inGame) {
					maxIndex = 4;
				} else {
					maxIndex = 5;
				}
				break;
			case 3:
				// Scrolling keys go to the dialog as well as moving selectedIndex.
				this.textScroller.scrollByKey(key);
				maxIndex = 1;
				break;
			case 4:
				this.textScroller.scrollByKey(key);
				maxIndex = 1;
				break;
			case 6:
				this.textScroller.scrollByKeyCopy(key);
				maxIndex = 1;
				break;
			case 7:
				maxIndex = 1;
				break;
			case 11:
				maxIndex = 1;
				break;
			case 12:
				maxIndex = 1;
				break;
			default:
				break;
			}

			// Keys 1 and 2 step forward and -1 and -2 step back. Each press moves at most one and
			// stays within 0..maxIndex; in the main menu, index 5 plus a forward key stays 5.
			if (((this.selectedIndex < maxIndex ? 1 : 0) & (key == 1 || key == 2 ? 1 : 0)) != 0) {
				++this.selectedIndex;
			}

			if (((this.selectedIndex > 0 ? 1 : 0) & (key == -1 || key == -2 ? 1 : 0)) != 0) {
				--this.selectedIndex;
			}

		}

		/**
		 * 处理确认(true)或返回(false)键
		 */
		public void handleAction(boolean confirm) {
			switch (screenState) {
			case -2:
				// Switches straight to the menu without touching inputEnabled, unlike setScreen.
				this.screenState = 0;
				break;
			case 0:
				if (confirm) {
					if (GameResources.inGame) {
						switch (this.selectedIndex) {
						case 0:
							inputEnabled = false;
							GameResources.inGame = true;
							break;
						case 1:
							inputEnabled = false;
							// Sets the pause flag and loading screen 4; no screen change happens
							// in this class.
							GameResources.paused = true;
							GameResources.loadingScreen = 4;
							break;
						case 2:
							// Flips the flag that paint reads for the 开/关 suffix. Nothing else
							// changes, so the menu stays open.
							if (GameScreen.soundEnabled) {
								GameScreen.soundEnabled = false;
							} else if (!GameScreen.soundEnabled) {
								GameScreen.soundEnabled = true;
							}
							break;
						case 3:
							// showHelp fills the dialog before the state switch, so the first help
							// frame already has text.
							this.showHelp();
							this.setScreen(3);
							break;
						case 4:
							this.controller.stopThread();
							break;
						default:
							break;
						}
					} else {
						switch (this.selectedIndex) {
						case 0:
							// A new game always starts from chapter 1.
							GameResources.chapter = 1;
							GameResources.paused = true;
							GameResources.loadingScreen = 1;
							inputEnabled = false;
							this.controller.initLevel();
							break;
						case 1:
							// When load() returns false the menu stays up with the cursor back on
							// the new game item.
							if (this.saveManager.load()) {
								GameResources.paused = true;
								GameResources.loadingScreen = 1;
								this.controller.initLevel();
							} else {
								this.selectedIndex = 0;
							}
							break;
						case 2:
							this.setScreen(11);
							break;
						case 3:
							this.showHelp();
							this.setScreen(3);
							break;
						case 4:
							this.showAbout();
							this.setScreen(4);
							break;
						case 5:
							this.controller.stopThread();
							break;
						default:
							break;
						}
					}
				}
				break;
			case 3:
				if (!confirm) {
					if (GameResources.inGame) {
						this.textScroller.reset();
						inputEnabled = false;
						GameResources.inGame = true;
					} else {
						// The cursor returns to the help item (3). screenState is assigned
						// directly here, so inputEnabled keeps its value.
						this.selectedIndex = 3;
						this.screenState = 0;
						this.textScroller.reset();
					}
				}
				break;
			case 4:
				if (!confirm) {
					if (GameResources.inGame) {
						this.textScroller.reset();
						inputEnabled = false;
						animTimer = 0;
					} else {
						this.selectedIndex = 4;
						this.screenState = 0;
						this.textScroller.reset();
					}
				}
				break;
			case 6:
				if (confirm) {
					// 已到最后一页则开始关卡，否则翻到下一页
					if (this.textScroller.scrollOffset / this.textScroller.linesPerPage >= (this.textScroller.lines.size() - 1) / this.textScroller.linesPerPage) {
						GameResources.paused = true;
						GameResources.loadingScreen = 1;
						this.controller.initLevel();
						this.textScroller.reset();
					} else {
						// Advancing by a whole page keeps scrollOffset on page boundaries as long
						// as it starts on one.
						this.textScroller.scrollOffset += this.textScroller.linesPerPage;
					}
				}
				break;
			case 7:
				if (confirm) {
					// chapter is raised before save(), so anything save() reads from it already
					// sees the raised value. Both branches then start the level.
					++GameResources.chapter;
					if (this.selectedIndex == 0) {
						this.saveManager.save();
						GameResources.paused = true;
						GameResources.loadingScreen = 1;
						this.controller.initLevel();
					} else {
						GameResources.paused = true;
						GameResources.loadingScreen = 1;
						this.controller.initLevel();
					}
				}
				break;
			case 9:
				if (!confirm) {
					this.textScroller.reset();
					// Zeroing animTimer restarts the main menu's background reveal from empty on
					// the next state 0 frame.
					animTimer = 0;
					this.screenState = 0;
				}
				break;
			case 10:
				if (!confirm) {
					inputEnabled = false;
					GameResources.paused = true;
					// Acknowledging death pauses and requests loading screen 2.
					GameResources.loadingScreen = 2;
				}
				break;
			case 11:
				if (confirm) {
					if (this.selectedIndex == 1) {
						GameScreen.soundEnabled = false;
						this.textScroller.reset();
						this.setScreen(0);
						// Both answers return to the main menu with the cursor on the sound item
						// (2).
						this.selectedIndex = 2;
					} else {
						GameScreen.soundEnabled = true;
						this.textScroller.reset();
						this.setScreen(0);
						this.selectedIndex = 2;
					}
				}
				break;
			case 12:
				if (confirm) {
					if (this.selectedIndex == 0) {
						this.textScroller.reset();
						GameResources.inGame = true;
						inputEnabled = false;
						if (GameScreen.soundEnabled) {
							// Music is reloaded only when sound is on.
							this.controller.loadMusic();
						}
					} else {
						this.textScroller.reset();
						this.setScreen(0);
					}
				}
				break;
			case 13:
				if (confirm) {
					inputEnabled = false;
					GameResources.inGame = true;
					GameScreen.stepCounter--;
					this.textScroller.reset();
				}
				break;
			default:
				break;
			}

		}

		private void paintLoading(Graphics graphics) {
			// The clip starts 10 pixels into the loading image and widens by 6 pixels per
			// countdown step: animTimer 24 shows 6 pixels and 0 shows 150.
			graphics.setClip((GameResources.screenWidth - 150) / 2 + 10, GameResources.screenHeight - 19, 150 - animTimer * 6, 19);
			graphics.drawImage(this.controller.gameState.loadingImage, (GameResources.screenWidth - 150) / 2, GameResources.screenHeight - 19, 20);
			graphics.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			// Loading work is spread over countdown steps. Logos are released at 15, after they
			// are no longer drawn; game images load at 10 and menu images at 1. At 0 the menu
			// becomes current and initSprites runs, which needs the images from step 1.
			switch (animTimer) {
			case 0:
				animTimer = 0;
				this.screenState = 0;
				this.initSprites();
				break;
			case 1:
				this.controller.gameState.loadMenuImages();
				break;
			case 10:
				this.controller.gameState.loadGameImages();
				break;
			case 15:
				this.controller.gameState.releaseLogoImages();
				break;
			default:
				break;
			}

		}

		/**
		 * Both text screens pass panelWidth and panelHeight, so their panel matches the centring
		 * that paint uses.
		 */
		private void showAbout() {
			this.textScroller.showDialog("示例发行商独家发行/n客服电话:/n000-00000000/n客服邮箱：/nsupport@publisher.example/n开发制作:/n示例工作室/n",
					this.panelWidth, this.panelHeight, false, -1, GameResources.chapter + 4, 65535);
		}

		private void showHelp() {
			this.textScroller.showDialog("方向键: 控制人物移动/n左软键: 调出/选择菜单选项/n右软键: 无/n确认键/5键: 普通攻击/n7键:长距离长枪攻击（攻击距离远）/n9键:必杀技/n2,8,4,6键:上,下,左,右移动/n/n游戏中会拣到烤肉,药瓶等一些东西,烤肉 能够增加 生命值,药瓶可以增加魔法值./n普通攻击(枪攻击)杀伤力低,攻击范围小;特 殊攻击:长枪攻击 杀伤力高放必杀时,全屏 幕敌人掉血,玩家不 受伤害.",
					this.panelWidth, this.panelHeight, false, -1, GameResources.chapter + 4, 65535);
		}

		/**
		 * This is the path that re-enables input; direct assignments to screenState elsewhere
		 * leave inputEnabled unchanged.
		 */
		public void setScreen(int state) {
			inputEnabled = true;
			screenState = state;
		}
	}
