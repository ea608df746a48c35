/*
 * Starts the game as a MIDlet: the first startApp builds the ScreenController, attaches it, adds
 * the menu command and listens for commands, and every start then shows that canvas. Pausing and
 * destroying clear the display and request collection.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class SP extends MIDlet implements CommandListener {
    // Main components
    private Command menuCommand;
    private ScreenController gameCanvas;
    
    // Constructor
    public SP() {
        this.menuCommand = new Command("# - Меню", Command.SCREEN, 3);
        this.gameCanvas = null;
    }
    
    // MIDlet lifecycle
    public final void startApp() {
        // The canvas is built once, so resuming after pauseApp shows the same controller again.
        if (this.gameCanvas == null) {
            this.gameCanvas = new ScreenController();
            Display.getDisplay(this).isColor();
            this.gameCanvas.attach(this);
            this.gameCanvas.addCommand(this.menuCommand);
            this.gameCanvas.setCommandListener(this);
        }
        Display.getDisplay(this).setCurrent(this.gameCanvas);
    }
    
    public final void pauseApp() {
        Display.getDisplay(this).setCurrent(null);
        System.gc();
    }
    
    public final void destroyApp(boolean unconditional) {
        Display.getDisplay(this).setCurrent(null);
        System.gc();
    }
    
    public final void commandAction(Command command, Displayable displayable) {
        // Only the menu command is handled, and it makes the canvas run update.
        if (command == this.menuCommand) {
            this.gameCanvas.update();
        }
    }
}
