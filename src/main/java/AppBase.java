import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The canvas that the phone shows. A thread runs the frame loop; the loop's update and the key,
 * pointer and paint calls take turns on this object.
 */
public abstract class AppBase extends Canvas implements Runnable {
    // Shared state
    public GameState game = GameState.create();
    public Screen currentScreen;
    // Set when a new screen is shown: it is painted once before its first update
    public boolean screenChanged;

    public abstract void start();

    // The menu command
    public abstract void update();

    // Start on the MIDlet
    public final void attach(MIDlet midlet) {
        this.game.midlet = midlet;
        this.game.width = getWidth();
        this.game.height = getHeight();
        start();
        new Thread(this).start();
    }

    // Frame loop, about every 50 ms
    public final void run() {
        while (true) {
            synchronized (this) {
                if (!this.screenChanged) {
                    this.currentScreen.update();
                }
            }
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    protected final synchronized void paint(Graphics g) {
        this.screenChanged = false;
        this.currentScreen.paint(g);
    }

    // Screens take game actions, else the raw key code; # is the menu command
    protected final synchronized void keyPressed(int keyCode) {
        if (keyCode == KEY_POUND) {
            update();
            return;
        }
        int action = getGameAction(keyCode);
        this.currentScreen.keyPressed(action != 0 ? action : keyCode);
    }

    protected final synchronized void pointerPressed(int x, int y) {
        this.currentScreen.pointerPressed(x, y);
    }
}
