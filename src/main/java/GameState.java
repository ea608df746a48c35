import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The one shared state of the game: the host and its parts, the saved settings and the play
 * state. The constructor builds no StateHolder, since every StateHolder calls create.
 */
public final class GameState {
    private static GameState instance = null;

    // Host and parts
    public MIDlet midlet;
    public ScreenController controller;
    public int width;
    public int height;
    public ImageCache imageCache;
    public Image logoImage;
    public RandomGenerator randomGenerator;
    public SpiderBoard board;
    public GameBoardRenderer renderer;
    private GameStateStore store;

    // Settings, saved by GameStateStore
    public int suitCount = 1;
    public boolean useCursor = true;
    public boolean simpleStyle = false;

    // Play state
    public boolean gameInProgress;
    public boolean resumeOnStart;
    public boolean gameWon;
    public boolean simpleMode;
    public boolean usingKeys;
    public int animating;
    public int nextCommand;
    public int animIndex;
    public int cursorRow;
    public int cursorColumn;
    public int pickRow;

    // Constructor
    private GameState() {
        this.imageCache = new ImageCache();
        this.imageCache.state = this;
        this.randomGenerator = new RandomGenerator();
    }

    // The single instance
    public static synchronized GameState create() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    // Command 2: runs once every image is loaded, since the renderer takes them
    public final void startGame() {
        this.store = new GameStateStore();
        this.store.loadGame();
        this.board = new SpiderBoard();
        this.renderer = new GameBoardRenderer();
    }

    // Save settings
    public final void save() {
        this.store.saveGame();
    }

    // Run a command at once
    public final void sendCommand(int cmd) {
        this.controller.handleCommand(cmd);
    }

    // The menu command
    public final void update() {
        this.controller.update();
    }
}
