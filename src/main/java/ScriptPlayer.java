/*
 * Runs scripted cutscenes as a chain of actions keyed by the static chapter, sceneIndex and
 * sceneStep counters in GameResources. advanceScript picks the step and starts its action: a
 * dialog line, a tile change, a player walk, an NPC walk or timed pose, or a steer of the walker
 * toward a point. Start methods act only while canContinue is true and park their arguments in
 * instance fields that the per-call methods read; all of those but repaintTile end their action
 * through setMode, which frees the next step. target serves both NPC walk and walker steer, and
 * offsetY serves both curtain and shutters.
 */
import javax.microedition.lcdui.Graphics;

/**
 * ScriptPlayer - dispatches per-level cutscene steps and scripted dialog lines.
 */
public class ScriptPlayer {
    /**
     * Receives every dialog started here, through showDialog for named lines and setMessage for
     * plain ones.
     */
    private MessageDialog renderer;
    /**
     * Supplies the dialog tables at construction, and later the hero, heroSlots, walker and
     * background that the per-call methods read and move.
     */
    private GameScreen game;

    /**
     * Indexed by the speaker argument of the showDialog methods; the script passes speakers 0 to
     * 18, so this needs at least 19 entries.
     */
    public String[] names = null;
    /**
     * The script reads only column 0 of each row it uses, and its highest row is 59, so at least
     * 60 rows are needed.
     */
    public String[][] dialogs = null;
    /**
     * Rows of dialogs from which one line is picked at random when chapter is 2 and sceneIndex
     * is 7.
     */
    public byte[] indexMap ={25, 26, 27};
    /**
     * Goal for -MapRenderer.scrollAccum in drawCurtain; that walk ends only when the two are
     * equal.
     */
    public int targetX = 0;
    /**
     * drawCurtain writes this to isPlaying on walking calls and at arrival: true for
     * startPlayerMove(320, true) and startPlayerMove(704, true), false for the other two walks.
     */
    public boolean keepMoving;
    /**
     * npcIndex selects the heroSlots entry for the NPC walk, the timed pose and setMode(1).
     * animTimer counts the ticks left and animState is the value written on each tick;
     * tickAnimation and tickNpcAnimation share both.
     */
    public int npcIndex,animTimer = 0,  animState = 0;
    /**
     * Goal point as {x, y}. moveNpc and setTarget both write it, and steerNpc and chasePlayer read
     * it with different y tolerances.
     */
    public int[] target = new int[2];
    /**
     * startPlayerMove sets this to 208, drawCurtain lowers it by 4 per call to -48, drawShutters
     * raises it by 1 to 40, and setMode(0) zeroes it.
     */
    public int offsetY = 0;
    /**
     * Arguments of the most recent setTile call, kept for repaintTile.
     */
    public int layer = 0;
    public int tileX,  tileY,  tileValue;

    /**
     * The array references are taken once, so dialogLoader must hold its dialogs and titles before
     * this runs; a later reassignment of those loader fields is not seen here.
     */
    public ScriptPlayer(MessageDialog renderer, GameScreen game) {

        this.renderer = renderer;
        this.game = game;
        dialogs = game.dialogLoader.dialogs;
        names = game.dialogLoader.titles;

    }

    /**
     * Steps are keyed by three statics: chapter, then sceneIndex for the scene within
     * it, and sceneStep the step within that scene. Values with no case do nothing. A step that
     * starts an action sets canContinue to false, so repeat calls on the same step do nothing.
     * Only setMode sets canContinue back to true and moves sceneStep on, and clearFlags(0)
     * restarts the step count at 0 for the next scene.
     */
    public void advanceScript() {
        System.out.println(" " + GameResources.sceneIndex);
        switch (GameResources.chapter) {
            case 1:
                switch (GameResources.sceneIndex) {
                    case 0:
                        switch (GameResources.sceneStep) {
                            // Scene 0 of chapters 1 and 2 is a single step. It shows one line,
                            // moves to scene 1 and resets sceneStep and sceneRunning through
                            // clearFlags(0), all in one call and without setting canContinue to
                            // false.
                            case 0:
                                this.showDialog(dialogs[1][0], 0);
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 1:
                        switch (GameResources.sceneStep) {
                            case 0:
                                // Step 0 of every other scene only moves to step 1, so the scene's
                                // first action starts on the following call.
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                // drawCurtain waits for -MapRenderer.scrollAccum to reach 704, and
                                // keepMoving false makes it set isPlaying false on walking calls
                                // and at arrival.
                                this.startPlayerMove(704, false);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                // NPC slot 0 walks until steerNpc finds it within 16 pixels of
                                // (122, 256) on both axes; steps 5 and 8 repeat this with other
                                // goals.
                                this.moveNpc(122, 256, 0);
                                GameResources.canContinue = false;
                                break;
                            case 3:
                                // The same 15-tick pose runs again at step 6.
                                this.startNpcAnimation(15, 2, 0);
                                GameResources.canContinue = false;
                                break;
                            case 4:
                                // Writes tile 0 at column 11, row 53 of mapDetailA and at
                                // layerDetailA[4][11][5], since 53 % 12 is 5. The next call runs
                                // too, because canContinue is cleared only after both, and it
                                // replaces the saved tile fields.
                                this.setTile(4, 11, 53, 0, 0);
                                this.setTile(4, 11, 52, 0, 0);
                                GameResources.canContinue = false;
                                break;
                            case 5:
                                this.moveNpc(122, 304, 0);
                                GameResources.canContinue = false;
                                break;
                            case 6:
                                this.startNpcAnimation(15, 2, 0);
                                GameResources.canContinue = false;
                                break;

                            case 7:
                                this.setTile(4, 13, 52, 0, 0);
                                this.setTile(4, 13, 53, 0, 0);
                                GameResources.canContinue = false;
                                break;
                            case 8:
                                this.moveNpc(166, 304, 0);
                                GameResources.canContinue = false;

                                break;
                            case 9:
                                // Chained lines pass speaker - 1 to the renderer, here 0, where
                                // showDialog passes 6.
                                this.showDialogChained(dialogs[2][0], 1);
                                GameResources.canContinue = false;

                                break;
                            case 10:
                                // Tiles 40 and 41 go to rows 56 and 57 of column 13, which step 18
                                // sets back to 0.
                                this.setTile(4, 13, 56, 40, 0);
                                this.setTile(4, 13, 57, 41, 0);
                                GameResources.canContinue = false;

                                break;
                            case 11:
                                this.showDialogChained(dialogs[3][0], 2);
                                GameResources.canContinue = false;
                                break;

                            case 12:
                                // With keepMoving true, isPlaying stays true while walking and
                                // after arrival.
                                this.startPlayerMove(320, true);
                                GameResources.canContinue = false;
                                break;
                            case 13:
                                // chasePlayer then steers until the walker is within 16 pixels of
                                // x 903 and 64 of y 190.
                                this.setTarget(903, 190);
                                GameResources.canContinue = false;

                                break;
                            case 14:
                                this.showDialog(dialogs[4][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 15:
                                this.showDialogChained(dialogs[5][0], 2);
                                GameResources.canContinue = false;
                                break;
                            case 16:
                                this.showDialog(dialogs[6][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 17:
                                this.showDialogChained(dialogs[7][0], 1);
                                GameResources.canContinue = false;
                                break;

                            case 18:
                                // With canContinue true on entry, all four writes run because
                                // nothing here clears it. Each write replaces the saved tile
                                // fields, so repaintTile is left with row 57, and the scene ends
                                // in the same call.
                                this.setTile(4, 13, 58, 0, 0);
                                this.setTile(4, 13, 59, 0, 0);
                                this.setTile(4, 13, 56, 0, 0);
                                this.setTile(4, 13, 57, 0, 0);
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 2:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;

                            case 1:
                                // Same kind of walk as scene 1 step 1, this time to scroll value
                                // 896.
                                this.startPlayerMove(896, false);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                // Plain line with no speaker name before it, shown through
                                // setMessage.
                                this.showSimpleDialog(dialogs[9][0]);
                                GameResources.canContinue = false;
                                break;
                            case 3:
                                // Speaker 3, so the renderer gets 2.
                                this.showDialogChained(dialogs[12][0], 3);
                                GameResources.canContinue = false;
                                break;
                            case 4:
                                this.startPlayerMove(704, true);
                                GameResources.canContinue = false;
                                break;

                            case 5:
                                // Rows 58 and 59 of column 13 get tiles 38 and 39; in layerDetailA
                                // they land at indexes 10 and 11, since 58 % 12 is 10.
                                this.setTile(4, 13, 58, 38, 0);
                                this.setTile(4, 13, 59, 39, 0);
                                GameResources.canContinue = false;
                                break;
                            case 6:
                                this.showDialogChained(dialogs[10][0], 2);
                                GameResources.canContinue = false;
                                break;

                            case 7:
                                this.showDialog(dialogs[11][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 8:
                                this.showSimpleDialog(dialogs[13][0]);
                                GameResources.canContinue = false;

                                break;

                            case 9:
                                // queueAction moves to the next screen and pauses. sceneIndex is
                                // not advanced here; only sceneStep is reset.
                                this.queueAction(3);
                                this.clearFlags(0);
                                break;

                        }// end inner switch
                        break;
                }// end inner switch
                break;
            case 2:
                switch (GameResources.sceneIndex) {
                    case 0:
                        switch (GameResources.sceneStep) {
                            case 0:
                                this.showDialog(dialogs[15][0], 0);
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 1:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                this.showDialog(dialogs[16][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                // Speaker 4, so the renderer gets 3.
                                this.showDialogChained(dialogs[17][0], 4);
                                GameResources.canContinue = false;
                                break;
                            case 3:
                                // Clears column 9, row 34 on layer 2, which is
                                // layerDetailA[2][9][10]; scene 2 step 1 puts tile 17 back at the
                                // same place.
                                this.setTile(2, 9, 34, 0, 0);
                                GameResources.canContinue = false;
                                break;
                            case 4:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;

                        }// end inner switch
                        break;
                    case 2:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;

                            case 1:
                                this.setTile(2, 9, 34, 17, 0);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                this.showDialog(dialogs[18][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 3:
                                this.showDialogChained(dialogs[19][0], 5);
                                GameResources.canContinue = false;
                                break;
                            case 4:
                                this.showDialog(dialogs[20][0], 0);
                                GameResources.canContinue = false;
                                break;

                            case 5:
                                // Unlike the queueAction(3) endings, this step also moves
                                // sceneIndex on, so scene 3 follows.
                                this.queueAction(0);
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;

                        }// end inner switch
                        break;
                    case 3:
                        switch (GameResources.sceneStep) {

                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                this.showDialogChained(dialogs[21][0], 6);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                this.showDialog(dialogs[22][0], 0);
                                GameResources.canContinue = false;
                                break;

                            case 3:
                                this.showDialogChained(dialogs[23][0], 6);
                                GameResources.canContinue = false;
                                break;

                            case 4:
                                this.queueAction(0);
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;

                        }// end inner switch
                        break;

                    case 4:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                // Scenes 4 and 5 only pass through a screen change: each queues
                                // frame 0 and moves to the next scene.
                                this.queueAction(0);
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 5:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                this.queueAction(0);
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;

                    case 6:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                // Speaker 7, so the renderer gets 6, the same value showDialog
                                // passes.
                                this.showDialogChained(dialogs[24][0], 7);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;

                    case 7:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                // GameScreen.randomInt(3) must give 0, 1 or 2 to index indexMap.
                                // The chosen row is shown with speaker 17 and -1 as the renderer
                                // argument.
                                this.showDialogFinal(dialogs[indexMap[GameScreen.randomInt(3)]][0], 17);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 8:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;

                            case 1:
                                this.showDialog(dialogs[28][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                // Speaker 18 through the final variant, so the renderer gets -1
                                // instead of 17.
                                this.showDialogFinal(dialogs[29][0], 18);
                                GameResources.canContinue = false;
                                break;
                            case 3:
                                // The tile change and the scene end happen in one call, as in
                                // chapter 1 scene 1 step 18; nothing here sets canContinue to
                                // false.
                                this.setTile(2, 10, 33, 0, 0);
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;

                        }// end inner switch
                        break;
                    case 9:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                this.showDialogChained(dialogs[30][0], 8);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                this.showDialog(dialogs[31][0], 0);
                                GameResources.canContinue = false;
                                break;

                            case 3:
                                this.showDialogChained(dialogs[32][0], 8);
                                GameResources.canContinue = false;
                                break;

                            case 4:
                                // tileValue 1 is the last argument repaintTile passes to drawTile.
                                // layerDetailA gets index 5 here, since 41 % 12 is 5, and index 6
                                // for row 42.
                                this.setTile(3, 9, 41, 0, 1);
                                this.setTile(3, 9, 42, 0, 1);
                                GameResources.canContinue = false;
                                break;
                            case 5:
                                // Steers the walker until it is within 16 pixels of x 676 and 64
                                // of y 144.
                                this.setTarget(676, 144);
                                GameResources.canContinue = false;
                                break;

                            case 6:
                                this.showSimpleDialog(dialogs[33][0]);
                                GameResources.canContinue = false;
                                break;
                            case 7:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;

                        }// end inner switch
                        break;
                    case 10:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;

                            case 1:
                                this.showDialogChained(dialogs[34][0], 9);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                this.showDialog(dialogs[35][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 3:
                                this.showDialogChained(dialogs[36][0], 9);
                                GameResources.canContinue = false;
                                break;
                            case 4:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;

                        }// end inner switch
                        break;
                    case 11:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                // Scenes 11 and 13 have no action: two calls take each of them
                                // from step 0 to the next scene.
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 12:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                this.showDialogChained(dialogs[37][0], 10);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                this.showDialog(dialogs[38][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 3:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 13:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;

                    case 14:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                this.showDialogChained(dialogs[39][0], 11);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                this.showDialog(dialogs[40][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 3:
                                this.showDialogChained(dialogs[41][0], 10);
                                GameResources.canContinue = false;
                                break;
                            case 4:
                                this.showSimpleDialog(dialogs[42][0]);
                                GameResources.canContinue = false;
                                break;

                            case 5:
                                // Chapter 2 ends the same way as chapter 1, and sceneIndex remains
                                // 14 after this step.
                                this.queueAction(3);
                                this.clearFlags(0);
                                break;

                        }// end inner switch
                        break;
                }// end inner switch
                break;
            case 3:
                switch (GameResources.sceneIndex) {
                    case 0:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                // Unlike chapters 1 and 2, scene 0 here spends a call at step 0
                                // and shows its line with canContinue cleared, like any later
                                // scene.
                                this.showDialog(dialogs[45][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 1:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                this.showDialog(dialogs[46][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                this.showDialogChained(dialogs[47][0], 12);
                                GameResources.canContinue = false;
                                break;

                            case 3:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;

                        }// end inner switch
                        break;
                    case 2:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 3:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                // Speaker 13, so the renderer gets 12.
                                this.showDialogChained(dialogs[48][0], 13);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 4:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 5:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                this.showDialogChained(dialogs[49][0], 14);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 6:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 7:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                this.showDialog(dialogs[50][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                this.showDialogChained(dialogs[51][0], 15);
                                GameResources.canContinue = false;
                                break;
                            case 3:
                                this.showDialog(dialogs[52][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 4:
                                this.showDialogChained(dialogs[53][0], 15);
                                GameResources.canContinue = false;
                                break;

                            case 5:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;

                        }// end inner switch
                        break;
                    case 8:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;
                    case 9:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                this.showDialog(dialogs[54][0], 0);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                this.showDialogChained(dialogs[55][0], 16);
                                GameResources.canContinue = false;
                                break;
                            case 3:
                                GameResources.sceneIndex++;
                                this.clearFlags(0);
                                break;
                        }// end inner switch
                        break;

                    case 10:
                        switch (GameResources.sceneStep) {
                            case 0:
                                GameResources.sceneStep = 1;
                                break;
                            case 1:
                                this.showDialogChained(dialogs[56][0], 16);
                                GameResources.canContinue = false;
                                break;
                            case 2:
                                // Speaker 3 returns here between lines with speaker 16, so the
                                // renderer gets 2.
                                this.showDialogChained(dialogs[57][0], 3);
                                GameResources.canContinue = false;
                                break;
                            case 3:
                                this.showDialog(dialogs[58][0], 0);
                                GameResources.canContinue = false;
                                break;

                            case 4:
                                this.showSimpleDialog(dialogs[59][0]);
                                GameResources.canContinue = false;
                                break;
                            case 5:
                                // Chapter 3 ends like the other two, with sceneIndex left at 10.
                                this.queueAction(3);
                                this.clearFlags(0);
                                break;

                        }// end inner switch
                        break;
                }// end inner switch
                break;
        }// end outer switch
    }// end advanceScript method

    /**
     * Advances currentScreen by one and pauses with the given frame. sceneStep and sceneIndex are
     * left as they are.
     */
    public void queueAction(int frame) {
        // The script only ever passes 0 or 3, which goes to loadingScreen unchanged.
        GameResources.loadingScreen = frame;
        GameResources.currentScreen++;
        GameResources.paused = true;
    }

    /**
     * With canContinue false the call changes nothing, so a repeated call on the same step does
     * not restart the curtain.
     */
    public void startPlayerMove(int targetX, boolean keepMoving) {

        if (GameResources.canContinue) {
            this.targetX = targetX;
            // Each kind of action writes its own sceneAction value: 6 for the player move, 5 for a
            // tile change, 4 for an NPC move, 3 for the chase and 1 for the animation. setMode
            // puts it back to 0.
            GameResources.sceneAction = 6;
            this.keepMoving = keepMoving;

            // From 208, drawCurtain's 4-per-call drop reaches 100 on the 27th call and -48 on the
            // 64th, where the walk begins.
            offsetY = 208;

            System.out.println("setscece Move OK ");
        }
    }

    /**
     * Draws five 5-pixel black bars 10 pixels apart above a black block whose top is screenHeight
     * - offsetY, so all six move down together as offsetY falls. At -48 the block lies 48 pixels
     * below the screen and only 2 pixels of the top bar remain visible.
     */
    public void drawCurtain(Graphics graphics) {

        graphics.setColor(0, 0, 0);

        graphics.fillRect(0, (-50 - offsetY) + GameResources.screenHeight, GameResources.screenWidth, 5);
        graphics.fillRect(0, (-40 - offsetY) + GameResources.screenHeight, GameResources.screenWidth, 5);
        graphics.fillRect(0, (-30 - offsetY) + GameResources.screenHeight, GameResources.screenWidth, 5);
        graphics.fillRect(0, (-20 - offsetY) + GameResources.screenHeight, GameResources.screenWidth, 5);
        graphics.fillRect(0, (-10 - offsetY) + GameResources.screenHeight, GameResources.screenWidth, 5);
        graphics.fillRect(0, (0 - offsetY) + GameResources.screenHeight, GameResources.screenWidth, GameResources.screenHeight);



        // The test is for equality, so offsetY must start a multiple of 4 above -48, as 208 and 0
        // are; until it gets there, the walk does not start.
        if (offsetY != -48) {
            offsetY -= 4;
            // Reached only when the slide starts above 100, as it does from 208.
            if (offsetY == 100) {
                GameResources.isPlaying = false;
            }
        } else if (-MapRenderer.scrollAccum > this.targetX) {
            game.background.scroll(1);
        } else if (-MapRenderer.scrollAccum < this.targetX) {
            // scroll the map until the hero reaches the screen centre, then walk the hero
            if (game.hero.sprite.getX() <= GameResources.screenWidth / 2) {
                game.background.scroll(2);
            } else {
                // Moves the hero 1 pixel left per call while it is right of centre.
                game.hero.sprite.moveBy(-1, 0);
            }
            // isPlaying is rewritten on every call in this branch, so a change made elsewhere
            // lasts only until the next call.
            if (keepMoving) {
                GameResources.isPlaying = true;
            } else {
                GameResources.isPlaying = false;
            }
        } else {
            // setMode(0) also zeroes offsetY and heroAction and blocks for 400 ms before isPlaying
            // is set below.
            this.setMode(0);
            if (keepMoving) {
                GameResources.isPlaying = true;
            } else {
                GameResources.isPlaying = false;
            }
            System.out.println("drawscenceMove OK");
        }
    }

    /**
     * index must be a valid position in game.heroSlots; steerNpc and setMode(1) use it as given.
     */
    public void moveNpc(int x, int y, int index) {

        if (GameResources.canContinue) {
            GameResources.sceneAction = 4;
            this.npcIndex = index;

            // The NPC walks with aiState 4, step -1 and facing 1. setMode(1) restores aiState to 1
            // when it arrives.
            game.heroSlots[npcIndex].aiState = 4;
            game.heroSlots[npcIndex].step = -1;
            game.heroSlots[npcIndex].facing = 1;


            // Overwrites any goal left by setTarget, because both actions share target.
            target[0] = x;
            target[1] = y;
            System.out.println("MOVENpc OK ");

        }
    }

    /**
     * Sets the NPC's moveState on each call, correcting x first and then y, each with a 16-pixel
     * tolerance. With moveNpc(122, 256, 0), screenX 150 is 28 right of the goal and gives
     * moveState 1. At screenX 135 the gap is 13, so y decides, and screenY 200 gives 4. Within 16
     * on both axes, the walk ends through setMode(1).
     */
    public void steerNpc() {

        if (Math.abs(game.heroSlots[npcIndex].screenX - target[0]) > 16) {
            if (game.heroSlots[npcIndex].screenX > target[0]) {
                game.heroSlots[npcIndex].moveState = 1;
            } else {
                game.heroSlots[npcIndex].moveState = 2;
            }

        } else if (Math.abs(game.heroSlots[npcIndex].screenY - target[1]) > 16) {
            if (game.heroSlots[npcIndex].screenY > target[1]) {
                game.heroSlots[npcIndex].moveState = 3;
            } else {
                game.heroSlots[npcIndex].moveState = 4;
            }

        } else {

            System.out.println("enemy OK");
            // moveState keeps its last value here; setMode(1) resets only aiState and animTimer.
            this.setMode(1);

        }

    }

    /**
     * Copies animState into heroAction for animTimer frames, then ends the action through
     * setMode(0), which zeroes heroAction again.
     */
    public void tickAnimation() {
        // A timer of n writes heroAction for n calls and ends on call n + 1.
        if (animTimer != 0) {
            animTimer--;
            System.out.println("animationTime OK");
            GameResources.heroAction =animState;
        } else {
            this.setMode(0);
        }
        System.out.println("   " + animTimer);
    }

    /**
     * npcIndex chooses the heroSlots entry that tickNpcAnimation and setMode(1) act on.
     */
    public void startNpcAnimation(int timer, int state, int index) {

        if (GameResources.canContinue) {
            GameResources.sceneAction = 1;
            this.npcIndex = index;
            this.animTimer = timer;
             this.animState = state;
            System.out.println("setenemyAnimation OK ");
        }
    }

    /**
     * With startNpcAnimation(15, 2, 0), the first 15 calls hold aiState at 2. The 16th call ends
     * the action, and setMode(1) sets aiState back to 1.
     */
    public void tickNpcAnimation() {

        if (animTimer != 0) {
            animTimer--;
            game.heroSlots[npcIndex].aiState = animState;
            System.out.println("enemyrAnimationg OK");


        } else {
            this.setMode(1);
        }

        System.out.println("   " + animTimer);
    }

    /**
     * Shares target with moveNpc; the steer ends in setMode(0), which zeroes heroAction.
     */
    public void setTarget(int x, int y) {

        if (GameResources.canContinue) {
            GameResources.sceneAction = 3;
            target[0] = x;
            target[1] = y;
        }
    }

    /**
     * x steers first, with a 16-pixel tolerance on either side, and then y with 64. Example with
     * setTarget(903, 190): x 880 gives -23, so heroAction is 2. At x 890 the difference is -13, so
     * y is checked, where y 260 is 70 away and sets heroAction 3.
     */
    public void chasePlayer() {
        System.out.println(" " + game.walker.pixelX + " " + game.walker.pixelY + " " + target[0] + " " + target[1]);
        if (Math.abs(game.walker.pixelX - target[0]) > 16) {
            if (game.walker.pixelX > target[0]) {
                GameResources.heroAction = 1;
            } else {
                GameResources.heroAction = 2;
            }

        } else if (Math.abs(game.walker.pixelY - target[1]) > 64) {
            if (game.walker.pixelY > target[1]) {
                GameResources.heroAction = 3;
            } else {
                GameResources.heroAction = 4;
            }

        } else {
            // Zeroing heroAction in setMode(0) clears the last direction written above.
            this.setMode(0);
        }

    }

    /**
     * Draws one black band from the top edge down to offsetY and another from screenHeight -
     * offsetY to the bottom, so the two close in as offsetY grows. Starting from 0, it takes 40
     * calls to bring each band to 40 pixels.
     */
    public void drawShutters(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, -GameResources.screenHeight + offsetY, GameResources.screenWidth, GameResources.screenHeight);
        graphics.fillRect(0, GameResources.screenHeight - offsetY, GameResources.screenWidth, GameResources.screenHeight);

        // The test is for equality, so growth stops only when offsetY climbs to 40 from below;
        // after that the value holds until another method changes it.
        if (offsetY != 40) {
            offsetY++;
        }
    }

    /**
     * The map arrays change at once, before any repaint. layerDetailA's row index wraps at 12, so
     * row 53 lands at 5. The byte cast keeps tiles from -128 to 127 as given, and the script uses
     * 0 to 41.
     */
    public void setTile(int layer, int tileX, int tileY, int tile, int tileValue) {
        if (GameResources.canContinue) {

            MapRenderer.mapDetailA[tileX][tileY] = tile;
            MapRenderer.layerDetailA[layer][tileX][tileY % 12] = ((byte) tile);


            // Every call overwrites these fields, so when one step makes several calls,
            // repaintTile sees only the last one.
            GameResources.sceneAction = 5;
            this.layer = layer;
            this.tileValue = tileValue;
            this.tileX = tileX;
            this.tileY = tileY;
            System.out.println("setrepaint OK ");
        }
    }

    /**
     * Draws the saved tile on the current screen. It does not call setMode, so sceneAction,
     * sceneStep and canContinue stay as they are.
     */
    public void repaintTile() {
        game.background.drawTile(GameResources.currentScreen, this.tileX, this.tileY, this.layer, this.tileValue);
        System.out.println("Repaint OK");
    }

    /**
     * The three named variants differ only in the fifth renderer argument: 6 here, speaker - 1 in
     * showDialogChained and -1 in showDialogFinal. speaker must index names.
     */
    public void showDialog(String text, int speaker) {
        if (GameResources.canContinue) {
            this.renderer.showDialog(names[speaker] + ":/n" + text, 230, 3,true, 6, GameResources.chapter, 0xffffff);
        }
    }

    /**
     * With speaker 7 the value passed is 6, the same as showDialog uses; speaker 0 would pass -1,
     * the value showDialogFinal uses.
     */
    public void showDialogChained(String text, int speaker) {
        if (GameResources.canContinue) {
            this.renderer.showDialog(names[speaker] + ":/n" + text, 230, 3,true, speaker - 1, GameResources.chapter, 0xffffff);
        }
    }

    public void showDialogFinal(String text, int speaker) {
        if (GameResources.canContinue) {
            this.renderer.showDialog(names[speaker] + ":/n" + text, 230, 3,true, -1, GameResources.chapter, 0xffffff);
        }
    }

    /**
     * Shows the text alone, with no speaker name or prefix.
     */
    public void showSimpleDialog(String text) {
        if (GameResources.canContinue) {
            this.renderer.setMessage(text);
            System.out.println("setsimpleDialog OK");
        }
    }

    // finishes the current scripted action and advances to the next step
    public void setMode(int mode) {
        // Mode 0 ends the player-move, animation and chase actions by zeroing heroAction and
        // offsetY. Mode 1 ends the NPC actions by putting that NPC's aiState back to 1 and zeroing
        // animTimer. Any other value only does the common advance below.
        switch (mode) {
            case 0:
                GameResources.heroAction = 0;
                this.offsetY = 0;
                break;
            case 1:
                // npcIndex still names the slot from the last moveNpc or startNpcAnimation call.
                game.heroSlots[npcIndex].aiState = 1;
                this.animTimer = 0;
                break;
        }// end inner switch
        // Every action ends here. sceneAction goes back to 0, the step index advances and
        // canContinue is restored, which lets the next advanceScript call start the following
        // step. These writes happen before the sleep, so an interrupt only prints a trace and the
        // step still advances. The calling thread is blocked for 400 ms after each finished
        // action.
        GameResources.sceneAction = 0;
        GameResources.sceneStep++;
        GameResources.canContinue = true;
        try {
            System.gc();
            Thread.sleep(400L);


        } catch (final InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both flags restart the step count at 0. Flag 0 also clears sceneRunning, and flag 1 clears
     * drawEnabled. Any other value changes nothing.
     */
    public void clearFlags(int flag) {
        // sceneIndex is not touched here, so the scene-ending steps increment it themselves before
        // calling this.
        switch (flag) {
            case 0:
                GameResources.sceneRunning = false;
                GameResources.sceneStep = 0;
                break;
            case 1:
                GameResources.drawEnabled = false;
                GameResources.sceneStep = 0;
                break;
        }// end inner switch
    }
}// end ScriptPlayer class
