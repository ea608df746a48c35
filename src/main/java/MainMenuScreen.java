/*
 * Main menu with five entries, laid out vertically and drawn only when needsRepaint is set. The
 * selection moves with UP and DOWN keys or is set by a pointer tap. FIRE or a tap activates it,
 * clearing gameInProgress and sending one numeric command to the game. Key 42 sends command 911.
 * update counts ticks since the last key press and sends command 10 once more than 200 have
 * passed. paint records menuTop and itemHeight, and pointerPressed relies on both, so the menu
 * must be painted before taps are mapped.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends Screen {
   private String[] menuItems = new String[]{"\u043d\u043e\u0432\u0430\u044f \u0438\u0433\u0440\u0430",
           "\u043f\u0440\u0430\u0432\u0438\u043b\u0430",
           "\u043e \u043a\u043e\u043c\u043f\u0430\u043d\u0438\u0438",
           "\u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438",
           "\u0432\u044b\u0445\u043e\u0434"};
   private int selected = 0;
   /**
    * Reset by reset() and by every key press; pointer presses do not reset it.
    */
   private int idleTicks = 0;
   private int menuTop;
   private int itemHeight;

   public final void reset() {
      this.needsRepaint = true;
      this.idleTicks = 0;
   }

   public final void paint(Graphics g) {
      if (this.needsRepaint) {
         this.needsRepaint = false;
         Font f = g.getFont();
         this.itemHeight = f.getHeight() + 4;
         int top = 0;
         int totalHeight = this.menuItems.length * this.itemHeight;
         // If the whole list fits, it is centred; otherwise it scrolls so the selected item starts
         // at mid-screen. For example, height 100 and itemHeight 20 give totalHeight 100, which
         // does not fit, so top = 50 - selected*20.
         if (totalHeight < this.height) {
            top = (this.height - totalHeight) / 2;
         } else {
            top = this.height / 2 - this.selected * this.itemHeight;
         }

         this.drawBackground(g);
         // Saved so pointerPressed can map a tap back to an item using the same layout as this
         // paint.
         this.menuTop = top;

         for(int i = 0; i < this.menuItems.length; ++i) {
            g.setColor(0);
            // The selected item is drawn with an inverted colour scheme: a cyan (0x00FFFF) fill, a
            // white frame and black text. Other items get a black fill, a 0x00CCCC frame and white
            // text.
            if (this.selected == i) {
               g.setColor(65535);
            }

            g.fillRect(10, top, this.width - 20, this.itemHeight - 2);
            g.setColor(52428);
            if (this.selected == i) {
               g.setColor(16777215);
            }

            g.drawRect(10, top, this.width - 20, this.itemHeight - 2);
            g.setColor(16777215);
            if (this.selected == i) {
               g.setColor(0);
            }

            // Anchor 17 is Graphics.HCENTER|Graphics.TOP, so each label is centred on the item.
            g.drawString(this.menuItems[i], this.width / 2, top + 1, 17);
            top += this.itemHeight;
         }
      }

   }

   public final void pointerPressed(int x, int y) {
      // Integer division truncates toward zero, so a tap just above menuTop would also give index
      // 0. The y >= menuTop check below rejects such taps. For example, menuTop 30, itemHeight 18
      // and y 70 give 40/18 = 2.
      int index = (y - this.menuTop) / this.itemHeight;
      if (y >= this.menuTop && index < this.menuItems.length) {
         this.selected = index;
         this.activateSelected();
      }

      this.needsRepaint = true;
      System.gc();
   }

   private void activateSelected() {
      this.game.gameInProgress = false;
      switch (this.selected) {
         case 0:
            this.game.sendCommand(11);
            break;
         case 1:
            this.game.sendCommand(14);
            break;
         case 2:
            this.game.sendCommand(16);
            break;
         case 3:
            this.game.sendCommand(13);
            break;
         case 4:
            this.game.sendCommand(0);
      }

   }

   public final void keyPressed(int keyCode) {
      switch (keyCode) {
         case Canvas.UP:
            if (this.selected > 0) {
               --this.selected;
            }

            break;
         case Canvas.DOWN:
            if (this.selected < this.menuItems.length - 1) {
               ++this.selected;
            }

            break;
         case Canvas.FIRE:
            this.activateSelected();
            break;
         case 42:
            this.game.sendCommand(911);
      }

      this.idleTicks = 0;
      this.needsRepaint = true;
      System.gc();
   }

   public final void update() {
      ++this.idleTicks;
      // The count is not reset here, so command 10 is sent on every tick after the 200th until
      // reset() or a key press clears it.
      if (this.idleTicks > 200) {
         this.game.sendCommand(10);
      }

      if (this.game.randomGenerator.nextIntInRange(0, 1000) == 1999) {
         this.game.sendCommand(10);
      }

   }
}
