import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the screens that the controller shows one at a time.
 */
public abstract class Screen {
    // Shared state
    public GameState game = GameState.create();
    public int width = game.width;
    public int height = game.height;
    // Frames since the screen was shown
    public int tick;
    public boolean needsRepaint = true;

    // Called each time the screen is shown
    public void reset() {
        this.needsRepaint = true;
        this.tick = 0;
    }

    // Called each frame
    public void update() {
        ++this.tick;
    }

    public abstract void paint(Graphics g);

    public void keyPressed(int key) {
    }

    public void pointerPressed(int x, int y) {
    }

    // Table background
    public final void drawBackground(Graphics g) {
        this.game.renderer.drawBackground(g);
    }

    // Logo in the middle, when it loaded
    public final void drawLogo(Graphics g) {
        Image logo = this.game.logoImage;
        if (logo != null) {
            g.drawImage(logo, (this.width - logo.getWidth()) / 2, (this.height - logo.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
