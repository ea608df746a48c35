/*
 * Shows scrollable help text in three paint phases: the first paint draws only a wait notice, the
 * next wraps the text into lines using the current Graphics font and screen width, and later
 * paints redraw the visible lines only when needsRepaint is set. The constructor loads the
 * built-in rules through setText, and setText restarts the phases so that new text is wrapped
 * again. UP and DOWN move the first visible line, and FIRE sends command 3.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Screen {
    // Screen text
    private int phase;
    private int scrollOffset;
    private String text;
    /**
     * Filled only in phase 1 of paint from text, so until then it holds whatever the last wrap
     * produced.
     */
    private TextLayout wrappedLines;
    
    // Flag
    private boolean textChanged;
    
    // Constructor
    public HelpScreen() {
        this.phase = 0;
        this.scrollOffset = 0;
        this.text = "NO TEXT";
        this.wrappedLines = new TextLayout();
        this.textChanged = false;
        loadRules();
    }
    
    // Setup new screen text
    public final void setText(String text) {
        this.text = text;
        // Resetting phase to 0 makes the next paint show the wait notice and the one after re-wrap
        // the new text, while scrollOffset returns to the first line.
        this.phase = 0;
        this.scrollOffset = 0;
        this.textChanged = false;
    }
    
    // Load help and rules
    public final void loadRules() {
        String strRules = new StringBuffer().append("Пасьянс ПАУК.^^ПРАВИЛА.^Играют двумя колодами по " +
                "52 карты. 54 карты раздают в 10 столбцов (стол). Остальные составляют прикуп." +
                "^Карту внизу столбца (или нижнюю стопку карт одной масти, лежащих по возрастанию)" +
                " можно переместить в другой столбец на следующую по старшинству карту или в любой" +
                " пустой столбец. " +
                "Когда вы соберете в столбце попорядку карты от туза до короля одной масти, они" +
                " убираются со стола." +
                "^Нажав * можно добавить по одной карте в каждый столбец из прикупа. " +
                "Если хоть один столбец пустой, прикуп использовать нельзя." +
                "^Вы выиграете, когда в столбцах и в прикупе не останется карт.^" +
                "^НАСТРОЙКИ.^ ").append(" Число мастей. Можно играть одной, двумя или четырьмя мастями.^").append(
                "  Стиль. По правилам, если хоть в одном столбце нет карт, то нельзя добавлять карты" +
                " из прикупа. Но может возникнуть ситуация, когда прикуп не пустой, а на столе менее десяти" +
                " карт. Если стиль простой, то можно использовать прикуп, когда в каждом столбце не более" +
                " одной карты. Если - обычный, то начинайте новую игру.^^" +
                "УПРАВЛЕНИЕ.^ * - использовать прикуп.^ 0 - режим отображения прикупа и" +
                " вышедших карт (внизу экрана).").append("^^Другие игры смотрите на сайте:^").append("WAP.GAMESITE.EXAMPLE").toString();        
        setText(strRules);
    }
    
    // Break down text into lines
    private void layoutText(Graphics g) {
        // Two pixels narrower than the screen, matching the one-pixel left margin used when lines
        // are drawn at x = 1.
        this.wrappedLines.width = this.width - 2;
        this.wrappedLines.font = g.getFont();
        this.wrappedLines.wrap(this.text);
    }
    
    // Paint help screen
    public final void paint(Graphics g) {
        // Phase 0 returns before the needsRepaint check, so the wait notice is drawn on the first
        // paint whatever that flag holds.
        if (this.phase == 0) {
            // Show wait notice
            Font font = g.getFont();
            // Clear screen
            drawBackground(g);
            // Show text
            g.setColor(16777215);
            g.drawString("Пожалуйста,", this.width / 2, 20, Graphics.HCENTER|Graphics.TOP);
            g.drawString("подождите...", this.width / 2, 20 + font.getHeight() + 2, Graphics.HCENTER|Graphics.TOP);
            // Next phase
            this.phase = 1;
            return;
        }
        // Phase 1 falls through: after wrapping, the lines are drawn in the same call only if
        // needsRepaint is set.
        if (this.phase == 1) {
            // Layout text
            layoutText(g);
            // Next phase
            this.phase = 2;
        }
        if (!this.needsRepaint) {
            return;
        }
        // Done
        this.needsRepaint = false;
        // Paint view
        Font font = g.getFont();
        drawBackground(g);
        g.setColor(16777215);
        int y = 2;
        // Rows start at y = 2 and step by font height plus one, so with a 12-pixel font they land
        // at 2, 15, 28 and so on until y reaches the screen height. Indexes past lineCount draw
        // empty strings, and at least one row is always drawn.
        for (int i = this.scrollOffset; ; i++) {
            String s = "";
            if (i < this.wrappedLines.lineCount) {
                s = this.wrappedLines.lines[i];
            }
            g.drawString(s, 1, y, Graphics.TOP|Graphics.LEFT);
            y += font.getHeight() + 1;
            if (y >= height) break;
        }
    }
    
    // Key event
    public final void keyPressed(int key) {
        switch (key) {
            case 1: // UP
            {
                // Decrement top line
                if (this.scrollOffset > 0) {
                    this.scrollOffset--;
                }
                break;
            }
            case 6: // DOWN
            {
                // Increment top line
                if (this.scrollOffset < this.wrappedLines.lineCount - 1) {
                    this.scrollOffset++;
                }
                break;
            }
            case 8: // FIRE
            {
                // Leave help screen
                game.sendCommand(3);
                break;
            }
            default:
                break;
        }
        // Done
        this.needsRepaint = true;
        System.gc();
    }
}
