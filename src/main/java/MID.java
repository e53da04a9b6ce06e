/*
 * Starts the game: the constructor gets the Display and shows a GameScreen built with this MIDlet.
 * If MenuScreen input was off, pausing turns it back on and sets screenState to 0; exitApp
 * collects garbage and ends the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MID extends MIDlet{
   
    private Display display;
    private GameScreen canvas;
    
    public MID(){
        if(display==null){
            display = Display.getDisplay(this);
            canvas = new GameScreen(this);
        }
        display.setCurrent(canvas);
    }
    
    public void startApp() {

    }
    public void pauseApp() {
        if (!MenuScreen.inputEnabled) {
            MenuScreen.inputEnabled = true;
            MenuScreen.screenState = 0;
        }
    }
    public void destroyApp(boolean flag) {
        System.out.println("destroyAppdestroyAppdestroyApp");
    }
    public void exitApp() {
        System.out.println("Exit App");
        System.gc();
        notifyDestroyed();
    }
    
}
