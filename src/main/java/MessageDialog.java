/*
 * Shows queued text in a framed, paged box, or as a scrolling one-line ticker, and drives
 * GameResources.dialogState. showDialog appends a message to the dialogs queue, wraps the front
 * message into lines and builds a bordered background; paintDialog draws the current page with an
 * optional head icon and a page indicator. When dialogState is 3, updateChoice advances a page or
 * moves to the next queued message. reset clears everything and, during a running scene, advances
 * sceneStep. setMessage and drawMessage run the ticker, which scrolls one pixel per call and then
 * resets.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageDialog {

    /**
     * Border tiles cut from select.png; createBackground draws frames 0, 2, 5 and 7 at the
     * corners, 1 and 6 along the top and bottom, and 3 and 4 down the sides.
     */
    public TileSheet frameBorder;
    public int tileWidth = 16,
            tileHeight = 15;
    /**
     * Values picked by choiceIndex when dialogState is 1; the picked value lands in selected,
     * which starts at -1.
     */
    public int[] choices;
    public int choiceIndex = 0;
    public boolean active = true;
    public int selected = -1;
    public Image background = null;
    public int wrapWidth = 156; // 自动换行的宽度
    private Font font;
    public int lineHeight;
    public GameScreen screen;
    /**
     * Collects wrapText output when its flag is false; paintList draws only from lines.
     */
    private Vector pendingLines;
    /**
     * lines holds the wrapped lines of the front message; dialogs is the queue of raw messages,
     * with the front at index 0.
     */
    public Vector lines,dialogs;
    /**
     * Progress counter for animateTo, reset to 0 when a new message starts.
     */
    public int moveSteps = 0;
    public int offsetX = 0; //x偏移量
    public int offsetY = 0; //y偏移量
    public int linesPerPage = 0; //每页多少行
    public int scrollOffset = 0; //当前页面起始行行数
    public int iconIndex = 0; //图像索引
    private int textColor = 0x000000;
    public int charIndex = 0;
    public String message;
    /**
     * Box position computed by animateTo on each paint.
     */
    public int drawX,drawY;

    /**
     * screen.gameState must already exist, since the border sheet loads select.png through it;
     * iconIndex -1 means no icon.
     */
    public MessageDialog(GameScreen screen) {
        this.screen = screen;
        this.iconIndex = -1;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        lineHeight = font.getHeight();
        lines = new Vector();
        pendingLines = new Vector();
        frameBorder = new TileSheet(screen.gameState.loadImage("/select.png"),
                tileWidth,
                tileHeight);
        dialogs = new Vector();
    }

    /**
     * With flag false the queue and the shown lines are cleared and no background is built. With
     * flag true the message queues behind earlier ones, and a box 6 + lines*(lineHeight+1) high is
     * built, e.g. 48 for 3 lines of height 13. Only the front message is wrapped here.
     */
    public void showDialog(String message, int width, int lines, boolean flag,
            int icon, int effect, int color) {
        iconIndex = icon;
        textColor = color;
        // Every call starts again at the first page.
        scrollOffset = 0;
        wrapWidth = width;
        linesPerPage = lines;
        if(!flag) { dialogs.removeAllElements(); this.lines.removeAllElements(); }
        if(message!=null){
            dialogs.addElement(message);
            System.out.println("size=="+dialogs.size());
            if (dialogs.size() == 1) {
                // A message that isn't first waits in the queue and is wrapped by updateChoice
                // when it reaches the front. With an icon, 28 pixels are kept for it, so width 220
                // wraps at 192.
                wrapText(message, icon >= 0 ? width - 28 : width, true);
            }
        }
        System.err.println("dialogVector.size())=="+dialogs.size());
        if (flag) {
            createBackground(GameResources.screenWidth, 6 + (lines * (lineHeight + 1)), effect);
        }
        // State 3 marks a paged dialog that updateChoice advances.
        GameResources.dialogState = 3;
    }

    /**
     * Switches to ticker mode (state 4) and starts the scroll at offset 0.
     */
    public void setMessage(String s) {
        GameResources.dialogState = 4;
        message = s;
        charIndex = 0;
        System.out.println("  "+font.charWidth('我'));
        System.out.println("str= "+s.length());
    }
    
    public void drawMessage(Graphics g, int x, int y) {
        // Scrolls one pixel left per call until charIndex reaches the message length times the
        // width of '我'; with 10 characters and a 12-pixel glyph that is 120 calls. It then resets
        // the dialog.
        if (charIndex < message.length() * font.charWidth('我')) {
            g.setColor(255, 255, 255); //颜色
            g.setFont(font);
            g.drawString(message, x - charIndex, y, Graphics.LEFT | Graphics.TOP);
            charIndex++;
        } else {
            charIndex = 0;
            reset();
        }
    }

    /**
     * totalSteps 0 places the box straight at x, y. When MenuScreen input is on and screenState is
     * 3 or 4, a page indicator is drawn along the bottom.
     */
    public void paintDialog(Graphics g, int x, int y) {
        paintList(g, x, y, x, y, 0);
        if(MenuScreen.inputEnabled){
        if(MenuScreen.screenState==3 |
           MenuScreen.screenState==4){	
          // The first page shows only '>>' and the last page only '<<'; middle pages show both.
          // For example, 7 lines at 3 per page with offset 3 leaves 4 lines, so it draws
          // '<<2/3>>'.
          if (scrollOffset / linesPerPage == 0) {
              GameResources.drawOutlinedText(g,
                    ">>" + (scrollOffset / linesPerPage + 1) + "/" + pageCount(lines.size(), linesPerPage),
                    GameResources.screenWidth / 2 - font.stringWidth(">>") / 2 - 1,
                    GameResources.screenHeight -font.getHeight(), 0x162C37, 0xFFFF,
                    font,
                    Graphics.TOP | Graphics.HCENTER);
          }else if (lines.size() - scrollOffset <= linesPerPage) {
              GameResources.drawOutlinedText(g,
                    "<<" + (scrollOffset / linesPerPage + 1) + "/" + pageCount(lines.size(), linesPerPage),
                    GameResources.screenWidth / 2 - font.stringWidth("<<") / 2 - 1,
                    GameResources.screenHeight -font.getHeight(), 0x162C37, 0xFFFF,
                    font,
                    Graphics.TOP | Graphics.HCENTER);
          }else{
              GameResources.drawOutlinedText(g,
                    "<<" + (scrollOffset / linesPerPage + 1) + "/" + pageCount(lines.size(), linesPerPage)+">>",
                    GameResources.screenWidth / 2 - font.stringWidth("<<>>") / 2 - 1,
                    GameResources.screenHeight -font.getHeight(), 0x162C37, 0xFFFF,
                    font,
                    Graphics.TOP | Graphics.HCENTER);
          }
        }else if(MenuScreen.screenState == 6){
            
        } 
        }
    }

    /**
     * Ceiling division: 7 and 3 give 3, and 6 and 3 give 2. num2 must be non-zero. It also counts
     * border tiles in createBackground.
     */
    private int pageCount(int num1, int num2) {
        return num1 % num2 > 0 ? (num1 / num2) + 1 : num1 / num2;
    }

    /**
     * Fills with a colour chosen by index (1 to 4; any other value uses the default), draws the
     * edge tiles between the corners, and draws the corners last. Width 240 with 16-pixel tiles
     * gives 15 tiles: 13 edge tiles at x 16 to 208, plus corners at 0 and 224.
     */
    private void createBackground(int width, int heigth, int index) {
        background = Image.createImage(width, heigth);
        Graphics g = background.getGraphics();
        switch (index) {
            case 1:
                g.setColor(41, 60, 153);
                g.fillRect(0, 0, width, heigth);
                break;
            case 2:
                g.setColor(224, 46, 40);
                g.fillRect(0, 0, width, heigth);
                break;
            case 3:
                g.setColor(194, 174, 53);
                g.fillRect(0, 0, width, heigth);
                break;
            case 4:
                g.setColor(76, 87, 53);
                g.fillRect(0, 0, width, heigth);
                break;
            default:
                g.setColor(248, 20, 53);
                g.fillRect(0, 0, width, heigth);
                break;
        }
        if (pageCount(width, tileWidth) > 2) {
            for (int index1 = 0; index1 < pageCount(width, tileWidth) - 2; index1++) {
                //上下边缘
                frameBorder.drawFrame(g, (index1 + 1) * tileWidth,
                        0, 1); //上边缘
                frameBorder.drawFrame(g, (index1 + 1) * tileWidth,
                        heigth - tileHeight, 6); //下边缘
            }
        }
        if (pageCount(heigth, tileHeight) > 2) {
            for (int index1 = 0; index1 < pageCount(heigth, tileHeight) - 2; index1++) {
                //左右边缘
                frameBorder.drawFrame(g, 0, (index1 + 1) * tileHeight,
                        3); //左边缘
                frameBorder.drawFrame(g, width - tileWidth,
                        (index1 + 1) * tileHeight, 4); //右边缘
            }
        }
        //框四个点
        frameBorder.drawFrame(g, 0, 0, 0);
        frameBorder.drawFrame(g, width - tileWidth, 0, 2);
        frameBorder.drawFrame(g, 0, heigth - tileHeight, 5);
        frameBorder.drawFrame(g, width - tileWidth, heigth - tileHeight, 7);
        g = null;
    }

    /**
     * srcX and srcY stay fixed while the divisor shrinks each call, so the last step lands on the
     * target. For example, 0 to 100 over 4 steps gives 25, 33, 50, then 100. With totalSteps 0 the
     * box is drawn at the target at once.
     */
    private void animateTo(int srcX, int srcY, int desX, int desY, int totalSteps) {
        if (moveSteps < totalSteps) {
            drawX = srcX + (desX - srcX) / (totalSteps - moveSteps); //平移距离
            drawY = srcY + (desY - srcY) / (totalSteps - moveSteps);
        } else {
            drawX = desX;
            drawY = desY;
        }
        if (moveSteps < totalSteps) {
            moveSteps++;
        }
    }

    /**
     * The clip is set to the full screen before drawing, so a clip left by earlier drawing can't
     * cut the box.
     */
    private void paintList(Graphics g, int x, int y, int desX, int desY, int totalSteps) {
        g.setFont(font);
        animateTo(x, y, desX, desY, totalSteps);
        g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
        //画背景
        if (background != null) {
            g.drawImage(background, drawX, drawY, g.TOP | g.LEFT);
        }
        //画文字
        g.setColor(textColor);
        for (int index = scrollOffset; index < (lines.size() - scrollOffset < linesPerPage ? lines.size() : linesPerPage + scrollOffset); index++) {
            g.drawString((String) lines.elementAt(index), 10 + drawX + (iconIndex >= 0 ? 28 : 0),
                    4 + drawY + (lineHeight + 1) * (index - scrollOffset),
                    g.LEFT | g.TOP);
        }
        //画图像
        if (iconIndex >= 0 && iconIndex != 6) {
            g.drawImage(screen.gameState.bossHeadIcons[iconIndex], drawX + 5, drawY + 5,
                    g.LEFT | g.TOP);
        }else if(iconIndex==6){
            g.drawImage(screen.gameState.playerHeadImage, drawX + 5, drawY + 5,
                    g.LEFT | g.TOP);
        }
    }

    private int textWidth(String string) {
        int width = 0;
        width = font.stringWidth(string);
        return width;
    }

    /**
     * Splits at each literal two-character marker "/n" (a slash and n, not a newline), and where
     * the prefix grows wider than wrapWidth, ending that line one character before the overflow.
     * After a split, index becomes 0 and the increment makes it 1 for the remainder; for example,
     * "ab/ncd" yields "ab", then the tail "cd". The tail is added last if it isn't empty.
     */
    public void wrapText(String string, int wrapWidth, boolean flag) {
        int index = 1;
        String str1 = string;
        while (index <= str1.length()) {
            if (index > 1 && str1.substring(index - 2, index).equals("/n")) {
                System.out.println("vector");
                String str2 = str1.substring(0, index - 2);
                if (flag) {
                    lines.addElement(str2);
                } else {
                    pendingLines.addElement(str2);
                }
                str1 = str1.substring(index);
                index = 0;
            }
            // index != 0 skips the width test right after a "/n" split.
            if (index != 0 && textWidth(str1.substring(0, index)) > wrapWidth) {
                System.out.println("vector2");
                String str2 = str1.substring(0, index - 1);
                if (flag) {
                    lines.addElement(str2);
                } else {
                    pendingLines.addElement(str2);
                }
                str1 = str1.substring(index - 1);
                index = 0;
            }
            index++;
        }
        if (str1.length() > 0) {
            if (flag) {
                lines.addElement(str1);
            } else {
                pendingLines.addElement(str1);
            }
        }
    }
    
       /**
        * 1 or 2 moves forward a page while more than a page remains; -1 or -2 moves back a page,
        * clamped at 0. With 7 lines at 3 per page, the offset goes 0, 3, 6 and no further.
        */
       public void scrollByKey(int i) {
        if ((lines.size() - scrollOffset > linesPerPage) && (i == 1 || i == 2)) {
            scrollOffset += linesPerPage;
            System.out.println(scrollOffset);
        }
        if ((scrollOffset > 0) && (i == -1 || i == -2)) {
            scrollOffset -= linesPerPage;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
        }
    }
    
        /**
         * Behaves the same as scrollByKey.
         */
        public void scrollByKeyCopy(int i) {
        if ((lines.size() - scrollOffset > linesPerPage) && (i == 1 || i == 2)) {
            scrollOffset += linesPerPage;
            System.out.println(scrollOffset);
        }
        if ((scrollOffset > 0) && (i == -1 || i == -2)) {
            scrollOffset -= linesPerPage;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
        }
    }

    /**
     * In state 1 the chosen value is stored and the dialog closes. In state 3, if the remaining
     * lines fit on one page, the front message is popped and the next one is wrapped with its
     * animation restarted, or the dialog resets when the queue is empty. Otherwise the shown page
     * is removed from the front of lines. Other states do nothing.
     */
    public void updateChoice() {
        if(GameResources.dialogState>0){
        switch (GameResources.dialogState) {
            case 1:
                selected = choices[choiceIndex];
                choiceIndex = 0;
                reset();
                break;
            case 3:
                if (lines.size() <= linesPerPage) {
                    lines.removeAllElements();
                    if(dialogs.size()>0)
                     dialogs.removeElementAt(0);
                    if(dialogs.size()>0){
                        wrapText((String)dialogs.elementAt(0), iconIndex >= 0 ? this.wrapWidth - 28 : this.wrapWidth, true);
                        moveSteps = 0;
                    }else{
                        reset();
                    }  
                } else {
                    for (int index = 0; index < linesPerPage; index++) {
                        // This branch runs only when more than linesPerPage lines exist, so it
                        // never empties lines.
                        lines.removeElementAt(0);
                    }
                }
                break;
        }
        }
    }

    /**
     * Goes back to state 0 and clears lines, the queue and the background. When in game with a
     * scene running, it also sets canContinue and advances sceneStep by one. Like
     * GameResources.pauseForGc, it blocks 400 ms after requesting a collection.
     */
    public void reset() {
        GameResources.dialogState = 0;
        lines.removeAllElements();
        if (GameResources.inGame && GameResources.sceneRunning) {
            GameResources.canContinue = true;
            GameResources.sceneStep++;
        }
        dialogs.removeAllElements();
        if (background != null) {
            background = null;
        }
        try {
            System.gc();
            Thread.sleep(400);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        moveSteps = 0;
    }
    
}
