/*
 * Starts the whole game once in MicroEmulator's headless phone and drives it through the
 * controller's keyPressed and pointerPressed, as the phone would. Each step is checked through the
 * shared GameState singleton, the current screen and the live board. Tests run in name order, and
 * each one picks up where the last left off: test09 expects the game screen that test08 leaves,
 * and test10 starts from it. waitFor polls until the wanted screen has been shown and painted.
 * position rebuilds columns under the controller's lock so the frame loop never sees a half-built
 * board. Tests 20 to 26 build their own boards, cards and layouts.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs SP in MicroEmulator's headless phone, once for all tests, in name order: the start comes
 * first and the exit last. Keys are the phone's key codes; the canvas turns them into game actions.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpiderTest {
    /**
     * Negative codes are the emulator's arrow and fire keys, which the canvas maps to game
     * actions. 42, 48 and 35 are the character codes of '*', '0' and '#'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, ZERO = 48, POUND = 35;
    /**
     * The same singleton the app uses, so the test reads and changes live state.
     */
    static final GameState game = GameState.create();
    static SP midlet;

    @BeforeClass
    public static void startPhone() throws Exception {
        // JUnit calls this once per class; the null check also stops a second emulator start.
        if (midlet == null) {
            // Loading the app with the system class loader makes its classes the test's own, so
            // GameState.create returns this same instance to the app.
            Headless.main(new String[] {"--appclassloader", "system", "SP"});
            // The app stores itself in game.midlet when the canvas attaches, so it is read back
            // from there.
            midlet = (SP) game.midlet;
        }
    }

    static ScreenController phone() {
        return game.controller;
    }

    static void waitFor(Class screen) throws InterruptedException {
        // Gives up with a failed assertion after 30 seconds, polling every 10 ms.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Locks the controller so currentScreen and screenChanged are read as one consistent
            // pair.
            synchronized (phone()) {
                // screenChanged must also be false: a new screen counts only after its first
                // paint.
                if (screen.isInstance(phone().currentScreen) && !phone().screenChanged) {
                    return;
                }
            }
            assertTrue("waiting for " + screen.getName(), System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static void key(int code) {
        phone().keyPressed(code);
    }

    static void tap(int x, int y) {
        phone().pointerPressed(x, y);
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void menu(int item) throws Exception {
        waitFor(MainMenuScreen.class);
        MainMenuScreen m = (MainMenuScreen) phone().currentScreen;
        // Taps 2 pixels inside the item's row at x 10. If menuTop were 40 and itemHeight 20, item
        // 3 would give y = 40 + 60 + 2 = 102.
        tap(10, (Integer) field(m, "menuTop") + item * (Integer) field(m, "itemHeight") + 2);
    }

    static Card card(int value) {
        Card c = new Card();
        c.value = value;
        return c;
    }

    /** Fills a column: the first faceDown values lie face down. */
    static void column(SpiderBoard b, int col, int faceDown, int[] values) {
        // Emptying first lets push rebuild the column from the bottom card.
        b.columns[col].size = 0;
        for (int i = 0; i < values.length; i++) {
            b.columns[col].push(card(values[i]));
        }
        // minSize marks the face-up boundary: indexes below it are face down.
        b.columns[col].minSize = faceDown;
    }

    /** A known position on the live board: column 0 holds a back and then the given cards, every
     * other column holds `rest` face up, and column 0 is selected with the cursor on its top card. */
    static void position(int[] col0, int[] col1, int rest) throws Exception {
        waitFor(GameScreen.class);
        synchronized (phone()) {
            SpiderBoard b = game.board;
            int[] zero = new int[col0.length + 1];
            // Value 12 is a suit-0 king, kept face down under the given cards.
            zero[0] = 12;
            System.arraycopy(col0, 0, zero, 1, col0.length);
            column(b, 0, 1, zero);
            column(b, 1, 0, col1);
            for (int i = 2; i < 10; i++) {
                column(b, i, 0, new int[] {rest});
            }
            b.selectedPile = b.columns[0];
            // commitMove with column 0 selected refreshes the board's view of it. cursorRow is
            // then set to the top card: for col0 {6, 5} it is 2.
            b.commitMove();
            game.cursorRow = zero.length - 1;
            phone().currentScreen.needsRepaint = true;
        }
        // Returns only once needsRepaint has gone false again, so later taps and keys act on the
        // drawn board.
        while (phone().currentScreen.needsRepaint) {
            Thread.sleep(10);
        }
    }

    /** A board of its own, dealt, with a face-up 4 in every column. */
    static SpiderBoard boardOfFours() {
        SpiderBoard b = new SpiderBoard();
        b.deal();
        for (int i = 0; i < 10; i++) {
            // Value 3 is rank 3, a 4, face up, since minSize is 0.
            column(b, i, 0, new int[] {3});
        }
        return b;
    }

    static int[] kingDownToTwo() {
        int[] run = new int[12];
        for (int i = 0; i < 12; i++) {
            // Values 12 down to 1: a suit-0 king down to a 2. An ace, value 0, completes it.
            run[i] = 12 - i;
        }
        return run;
    }

    static int columnX(int col) {
        int x = 0;
        // Scans from the left for the first pixel the renderer maps to col or beyond; col must be
        // a real column index or this never ends.
        while (game.renderer.columnAt(x) < col) {
            x++;
        }
        // Two pixels in, so the tap lands inside the column.
        return x + 2;
    }

    static int rowY(int col, int row) {
        // Rows below minSize take no height, so row minSize lands 1 pixel below columnYs. In
        // column 0 with minSize 1, row 12 lies 11 steps lower.
        return game.renderer.columnYs[col] + (row - game.board.columns[col].minSize) * game.renderer.columnSteps[col] + 1;
    }

    static int[] sizes() {
        int[] s = new int[10];
        for (int i = 0; i < 10; i++) {
            s[i] = game.board.columns[i].size;
        }
        return s;
    }

    @Test
    public void test01StartShowsSplashThenLoadsEveryImageThenMenu() throws Exception {
        waitFor(SplashScreen.class);
        waitFor(LoadingScreen.class);
        waitFor(MainMenuScreen.class);
        // 62 = six named images, plus 13 each of r, b, pr and pb (52), plus s0 to s3.
        assertEquals(62, game.imageCache.getCount());
        String[] names = {"back", "face", "h", "hs", "bg", "bgl"};
        for (int i = 0; i < names.length; i++) {
            assertNotNull(names[i], game.imageCache.getImage(names[i]));
        }
        for (int i = 0; i < 13; i++) {
            assertNotNull(game.imageCache.getImage("r" + i));
            assertNotNull(game.imageCache.getImage("b" + i));
            assertNotNull(game.imageCache.getImage("pr" + i));
            assertNotNull(game.imageCache.getImage("pb" + i));
            // i % 4 checks the four suit images s0 to s3 in turn.
            assertNotNull(game.imageCache.getImage("s" + (i % 4)));
        }
        assertSame(phone(), Display.getDisplay(midlet).getCurrent());
    }

    @Test
    public void test02MainMenuKeysAndTapsChooseItems() throws Exception {
        waitFor(MainMenuScreen.class);
        MainMenuScreen m = (MainMenuScreen) phone().currentScreen;
        // One pixel above the first item hits nothing, so the menu stays.
        tap(10, (Integer) field(m, "menuTop") - 1);
        assertSame(m, phone().currentScreen);
        key(DOWN);
        key(DOWN);
        // DOWN, DOWN, UP leaves item 1 chosen, the rules help.
        key(UP);
        key(FIRE);
        waitFor(HelpScreen.class);
        assertTrue(((String) field(phone().currentScreen, "text")).startsWith("Пасьянс"));
        key(FIRE);
        menu(2);
        waitFor(HelpScreen.class);
        assertTrue(((String) field(phone().currentScreen, "text")).startsWith("Разработчик"));
        key(FIRE);
        menu(3);
        waitFor(SettingsScreen.class);
        key(FIRE);
        waitFor(MainMenuScreen.class);
        // '*' on the menu opens the system screen.
        key(STAR);
        waitFor(SystemInfoScreen.class);
        key(FIRE);
        waitFor(MainMenuScreen.class);
    }

    @Test
    public void test03NewGameDealsTheColumnsAndTheStock() throws Exception {
        menu(0);
        waitFor(GameScreen.class);
        // 4 columns of 6 and 6 of 5 deal 54 cards; 50 of the 104 stay in the stock.
        assertArrayEquals(new int[] {6, 6, 6, 6, 5, 5, 5, 5, 5, 5}, sizes());
        for (int i = 0; i < 10; i++) {
            assertEquals(game.board.columns[i].size - 1, game.board.columns[i].minSize);
        }
        assertEquals(50, game.board.stock.count);
        // -1 means no foundation holds a run yet.
        assertEquals(-1, game.board.foundationIndex);
    }

    @Test
    public void test04KeysPickCarryAndDropARun() throws Exception {
        // Column 0: back, 7, 6; column 1: 8; column 5 empty; the rest 2 (ranks 6, 5, 7, 1).
        position(new int[] {6, 5}, new int[] {7}, 1);
        synchronized (phone()) {
            // Column 5 is emptied so the carried run has an empty column to reach.
            game.board.columns[5].size = 0;
        }
        key(DOWN);
        // DOWN on the top card leaves the cursor at row 2.
        assertEquals(2, game.cursorRow);
        key(UP);
        assertEquals(1, game.cursorRow);
        key(FIRE);
        // FIRE on row 1 picks up the 7 and the 6, two cards.
        assertEquals(2, game.board.dealPile.size);
        key(RIGHT);
        assertSame(game.board.columns[1], game.board.selectedPile);
        key(RIGHT);
        // Columns 2 to 4 hold a 2, which takes nothing, so RIGHT skips to empty column 5.
        assertSame(game.board.columns[5], game.board.selectedPile);
        key(LEFT);
        assertSame(game.board.columns[1], game.board.selectedPile);
        key(FIRE);
        assertEquals(0, game.board.dealPile.size);
        // Column 1 now holds 8, 7, 6 and column 0 only its back card.
        assertArrayEquals(new int[] {1, 3, 1, 1, 1, 0, 1, 1, 1, 1}, sizes());
        assertEquals(5, game.board.columns[1].cards[2].rank());
        // Taking the cards turned column 0's back card face up.
        assertEquals(0, game.board.columns[0].minSize);
    }

    @Test
    public void test05TapsPickDropAndDeal() throws Exception {
        position(new int[] {6, 5}, new int[] {7}, 1);
        tap(columnX(0), rowY(0, 1));
        assertEquals(2, game.board.dealPile.size);
        // Column 2 holds a 2, so the carried cards stay in hand.
        tap(columnX(2), rowY(2, 0));
        assertEquals(2, game.board.dealPile.size);
        // The bottom-right corner does not deal while cards are carried.
        tap(game.width - 2, game.height - 2);
        assertEquals(2, game.board.dealPile.size);
        tap(columnX(1), rowY(1, 0));
        assertEquals(0, game.board.dealPile.size);
        assertArrayEquals(new int[] {1, 3, 1, 1, 1, 1, 1, 1, 1, 1}, sizes());
        assertEquals(0, game.board.columns[0].minSize);
        int stock = game.board.stock.count;
        tap(game.width - 2, game.height - 2);
        waitFor(GameScreen.class);
        // The deal adds one card to each column and takes 10 from the stock.
        assertArrayEquals(new int[] {2, 4, 2, 2, 2, 2, 2, 2, 2, 2}, sizes());
        assertEquals(stock - 10, game.board.stock.count);
    }

    @Test
    public void test06StarDealsOnlyWhenTheStyleAllows() throws Exception {
        position(new int[] {}, new int[] {}, 1);
        int stock = game.board.stock.count;
        key(STAR);
        assertSame(GameScreen.class, phone().currentScreen.getClass());
        // With simpleStyle off, '*' neither deals nor leaves the game screen.
        assertEquals(stock, game.board.stock.count);
        game.simpleStyle = true;
        try {
            key(STAR);
            waitFor(GameScreen.class);
            // Empty column 1 got one card; every other column went from 1 to 2.
            assertArrayEquals(new int[] {2, 1, 2, 2, 2, 2, 2, 2, 2, 2}, sizes());
            synchronized (phone()) {
                game.board.columns[1].size = 0;
            }
            key(STAR);
            // Stock is 10 below the start after two presses: with column 1 empty, the second '*'
            // does not deal.
            assertEquals(stock - 10, game.board.stock.count);
        } finally {
            // Restored so later tests see the default style.
            game.simpleStyle = false;
        }
    }

    @Test
    public void test07FullRunGoesToTheNextFoundationAndTurnsTheCardAbove() throws Exception {
        position(kingDownToTwo(), new int[] {0}, 1);
        synchronized (phone()) {
            game.board.selectedPile = game.board.columns[1];
            game.board.commitMove();
            // Column 1 is selected with the cursor on its ace at row 0.
            game.cursorRow = 0;
        }
        key(FIRE);
        key(LEFT);
        // LEFT only moves the selection; column 0 still holds back, king to 2, plus none of the
        // ace yet: 13 cards and 1 more counted at the drop point.
        assertEquals(14, game.board.columns[0].size);
        key(FIRE);
        waitFor(GameScreen.class);
        assertEquals(0, game.board.foundationIndex);
        // Foundation 0 takes the run and shows its king, rank 12.
        assertEquals(12, game.board.foundations[0].rank());
        assertEquals(1, game.board.columns[0].size);
        // Only the back card stays, now face up.
        assertEquals(0, game.board.columns[0].minSize);
        assertFalse(game.gameWon);
    }

    @Test
    public void test08EighthRunWinsAndTheNextFireDealsANewGame() throws Exception {
        position(kingDownToTwo(), new int[] {0}, 1);
        synchronized (phone()) {
            // Seven foundations are full, so the next run is the eighth.
            game.board.foundationIndex = 6;
        }
        tap(columnX(1), rowY(1, 0));
        // Row 12 of column 0 is the 2, the top card; dropping the ace there completes the run.
        tap(columnX(0), rowY(0, 12));
        waitFor(GameScreen.class);
        assertEquals(7, game.board.foundationIndex);
        assertTrue(game.gameWon);
        key(FIRE);
        waitFor(GameScreen.class);
        assertFalse(game.gameWon);
        assertEquals(-1, game.board.foundationIndex);
        // The fresh deal has the same column sizes as test03.
        assertArrayEquals(new int[] {6, 6, 6, 6, 5, 5, 5, 5, 5, 5}, sizes());
    }

    @Test
    public void test09ZeroSwitchesHowStockAndRunsAreDrawn() throws Exception {
        waitFor(GameScreen.class);
        boolean mode = game.simpleMode;
        key(ZERO);
        assertEquals(!mode, game.simpleMode);
        key(ZERO);
        assertEquals(mode, game.simpleMode);
    }

    @Test
    public void test10RulesScreenShowsScrollsAndReturns() throws Exception {
        key(POUND);
        menu(1);
        waitFor(HelpScreen.class);
        HelpScreen help = (HelpScreen) phone().currentScreen;
        TextLayout text = (TextLayout) field(help, "wrappedLines");
        // Waits until phase is no longer 1 and the wrapped lines exist.
        while (field(help, "phase").equals(Integer.valueOf(1)) || text.lineCount == 0) {
            Thread.sleep(10);
        }
        assertEquals("Пасьянс ПАУК.", text.lines[0]);
        key(UP);
        // UP at the top stays at offset 0.
        assertEquals(0, field(help, "scrollOffset"));
        key(DOWN);
        key(DOWN);
        key(UP);
        assertEquals(1, field(help, "scrollOffset"));
        key(FIRE);
        waitFor(MainMenuScreen.class);
    }

    @Test
    public void test11SettingsAreSavedAtOnceAndReadBackAtTheNextStart() throws Exception {
        menu(3);
        waitFor(SettingsScreen.class);
        // Moves to the suit-count row.
        key(DOWN);
        int[] counts = {2, 4, 1};
        for (int i = 0; i < counts.length; i++) {
            key(FIRE);
            // Each FIRE steps 1, 2, 4 and then back to 1.
            assertEquals(counts[i], game.suitCount);
        }
        key(DOWN);
        key(FIRE);
        key(DOWN);
        key(FIRE);
        // The next two rows each toggle once: useCursor to false, simpleStyle to true.
        assertFalse(game.useCursor);
        assertTrue(game.simpleStyle);
        synchronized (phone()) {
            game.useCursor = true;
            game.simpleStyle = false;
            // A fresh store reads the record back, so every change was saved when it was made.
            new GameStateStore().loadGame();
            assertEquals(1, game.suitCount);
            assertFalse(game.useCursor);
            assertTrue(game.simpleStyle);
            // A record of another version leaves the settings as they are.
            new SaveStore().saveGame();
            game.simpleStyle = false;
            new GameStateStore().loadGame();
            // simpleStyle keeps the false set just before, not the record's value.
            assertFalse(game.simpleStyle);
        }
        key(UP);
        // UP returns to the cursor row, and FIRE turns useCursor on again.
        key(FIRE);
        key(UP);
        key(UP);
        // Two more UPs reach the row that leaves, as FIRE did in test02.
        key(FIRE);
        waitFor(MainMenuScreen.class);
        assertTrue(game.useCursor);
        assertFalse(game.simpleStyle);
    }

    @Test
    public void test12SystemScreenShowsMemoryScreenAndProperties() throws Exception {
        key(STAR);
        waitFor(SystemInfoScreen.class);
        String[] lines = (String[]) field(phone().currentScreen, "lines");
        assertTrue(lines[0].startsWith("MemTotal: "));
        // lines[2] is "Screen: " plus width x height.
        assertEquals("Screen: " + game.width + "x" + game.height, lines[2]);
        assertTrue(lines[3].startsWith("Sys.config: "));
        key(FIRE);
        waitFor(MainMenuScreen.class);
    }

    @Test
    public void test13SoftKeyAndPoundBringTheMenuFromAGame() throws Exception {
        menu(0);
        waitFor(GameScreen.class);
        // Simulates the soft key by handing the MIDlet's own menuCommand to commandAction.
        midlet.commandAction((Command) field(midlet, "menuCommand"), phone());
        waitFor(MainMenuScreen.class);
        synchronized (phone()) {
            // Sent under the controller's lock, this command leads back to the game screen, as the
            // next wait requires.
            game.sendCommand(22);
        }
        waitFor(GameScreen.class);
        key(POUND);
        waitFor(MainMenuScreen.class);
    }

    @Test
    public void test14PauseThenStartKeepsTheGame() throws Exception {
        synchronized (phone()) {
            game.sendCommand(22);
        }
        waitFor(GameScreen.class);
        int[] before = sizes();
        ScreenController canvas = phone();
        midlet.pauseApp();
        // A pause and restart keep the same canvas shown and the board unchanged.
        midlet.startApp();
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
        waitFor(GameScreen.class);
        assertArrayEquals(before, sizes());
        key(POUND);
        waitFor(MainMenuScreen.class);
    }

    @Test
    public void test20CardGoesOnOneRankHigherOfAnySuit() {
        // 13 + 4 is a suit-1 5 (rank 4) and goes on card 5, rank 5, whatever the suits.
        assertTrue(card(13 + 4).canPlaceOn(card(5)));
        assertFalse(card(5).canPlaceOn(card(5)));
        assertFalse(card(5).canPlaceOn(card(4)));
        // Card 12 is a king and card 13 a suit-1 ace, rank 0; a king goes on nothing.
        assertFalse(card(12).canPlaceOn(card(13)));
    }

    @Test
    public void test21CompleteRunIsAceToKingOfOneSuitAllFaceUp() {
        SpiderBoard b = new SpiderBoard();
        int[] run = new int[14];
        run[0] = 3;
        for (int i = 1; i < 14; i++) {
            // Values 25 down to 13: a suit-1 king down to ace, above the face-down value 3.
            run[i] = 13 + 13 - i;
        }
        column(b, 0, 1, run);
        assertTrue(b.isCompleteRun(b.columns[0]));
        b.columns[0].minSize = 2;
        // minSize 2 leaves the king face down, so the run is not complete.
        assertFalse(b.isCompleteRun(b.columns[0]));
        b.columns[0].minSize = 0;
        // Value 34 is rank 8 of suit 2: same rank as the card it replaces, other suit.
        b.columns[0].cards[5].value = 13 * 2 + 8;
        assertFalse(b.isCompleteRun(b.columns[0]));
        // Value 20 is rank 7, which breaks the descending order.
        b.columns[0].cards[5].value = 13 + 7;
        assertFalse(b.isCompleteRun(b.columns[0]));
        // Size 13 drops the ace.
        b.columns[0].size = 13;
        assertFalse(b.isCompleteRun(b.columns[0]));
        b.columns[0].size = 0;
        assertFalse(b.isCompleteRun(b.columns[0]));
    }

    @Test
    public void test22CommitMoveFindsTheMovableRunAndTurnsExposedCards() {
        SpiderBoard b = new SpiderBoard();
        b.deal();
        column(b, 0, 1, new int[] {0, 7, 13 + 6, 5, 4});
        column(b, 1, 1, new int[] {6, 5, 4});
        column(b, 2, 1, new int[] {9});
        b.selectedPile = b.columns[0];
        // Cards picked from column 1 are carried, so the commitMove below changes nothing.
        b.pickUp(b.columns[1], 2);
        game.pickRow = -1;
        b.commitMove();
        assertEquals(-1, game.pickRow);
        assertEquals(1, b.columns[2].minSize);
        b.clearDealPile();
        b.commitMove();
        // Column 0's movable run starts at index 3: values 5 and 4 descend in suit 0, and 19, of
        // suit 1, breaks it. Column 2's face-down 9 is turned now.
        assertEquals(3, game.pickRow);
        assertEquals(0, b.columns[2].minSize);
        b.selectedPile = b.columns[1];
        b.commitMove();
        // Column 1's run 6, 5, 4 starts at its first face-up card, index 1.
        assertEquals(1, game.pickRow);
        b.selectedPile = b.columns[3];
        b.columns[3].size = 0;
        b.commitMove();
        // An empty column gives row 0.
        assertEquals(0, game.pickRow);
    }

    @Test
    public void test23CarriedCardsGoOnlyToTheirOwnAnEmptyOrAHigherColumn() {
        SpiderBoard b = boardOfFours();
        column(b, 0, 0, new int[] {7, 6});
        column(b, 2, 1, new int[] {7});
        column(b, 3, 0, new int[] {7});
        b.columns[4].size = 0;
        b.pickUp(b.columns[0], 1);
        // Carrying the rank-6 card: column 1 holds a 4 and column 2 a face-down 8, so the next
        // stop is column 3's face-up 8. cursorRow 1 is that column's size.
        assertEquals(3, b.findNextMovable(0));
        assertEquals(1, game.cursorRow);
        assertEquals(4, b.findNextMovable(3));
        // Only empty column 4 lies beyond, so after it the search gives -1.
        assertEquals(-1, b.findNextMovable(4));
        assertEquals(3, b.findPrevMovable(4));
        // Going back from 3 reaches the column the cards came from, 0.
        assertEquals(0, b.findPrevMovable(3));
        b.clearDealPile();
        assertEquals(1, b.findNextMovable(0));
        // With nothing carried, column 1's 4 is a stop, and the cursor goes to its top card.
        assertEquals(0, game.cursorRow);
        assertEquals(3, b.findPrevMovable(4));
    }

    @Test
    public void test24NoDealWhileCarryingOrFromAnEmptyStock() {
        SpiderBoard b = boardOfFours();
        assertTrue(b.canDeal());
        b.pickUp(b.columns[0], 0);
        // No deal while a card is carried.
        assertFalse(b.canDeal());
        b.clearDealPile();
        b.stock.count = 0;
        assertFalse(b.canDeal());
    }

    @Test
    public void test25TextLayoutBreaksBetweenWordsAndAtCarets() {
        TextLayout t = new TextLayout();
        t.font = Font.getDefaultFont();
        // Width fits "aaa bbb" exactly, so adding " ccc" overflows.
        t.width = t.font.stringWidth("aaa bbb");
        t.wrap("aaa bbb ccc^^dd");
        assertEquals(4, t.lineCount);
        // "ccc" moves to a new line, the first '^' ends it, the second makes the empty line, and
        // "dd" is ended by the text's end.
        assertArrayEquals(new String[] {"aaa bbb", "ccc", "", "dd"}, t.lines);
    }

    @Test
    public void test26RefillHoldsEachValueEightBySuitCountTimesInRandomOrder() {
        Deck d = new Deck();
        int suits = game.suitCount;
        try {
            // Runs s = 1, 2, 4: 13 × s values, each 8 / s times, always 104 cards.
            for (int s = 1; s <= 4; s *= 2) {
                game.suitCount = s;
                d.refill();
                int[] count = new int[13 * s];
                for (int i = 0; i < 104; i++) {
                    count[d.cards[i].value]++;
                }
                for (int v = 0; v < count.length; v++) {
                    assertEquals(8 / s, count[v]);
                }
            }
            int[] first = new int[104];
            for (int i = 0; i < 104; i++) {
                first[i] = d.cards[i].value;
            }
            d.refill();
            boolean same = true;
            for (int i = 0; i < 104; i++) {
                same &= first[i] == d.cards[i].value;
            }
            // Two refills in the same order would fail this check.
            assertFalse(same);
        } finally {
            // Restored so later tests and saves see the old suit count.
            game.suitCount = suits;
        }
    }

    @Test
    public void test99ExitSavesAndEndsTheMidlet() throws Exception {
        // Deletes the record so only the exit's save can bring suitCount back.
        SaveStore.deleteStore();
        int suits = game.suitCount;
        menu(4);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        game.suitCount = suits * 2;
        new GameStateStore().loadGame();
        // Loading undoes the doubling, so exit saved the settings.
        assertEquals(suits, game.suitCount);
    }
}
