import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Settings menu with five entries, painted and navigated like the main menu but without pointer
 * support. On each repaint, entries 1 to 3 are rebuilt from game.suitCount, game.useCursor and
 * game.simpleStyle. FIRE on entry 1 cycles suitCount, and entries 2 and 3 toggle their flag; each
 * of these calls game.save() at once. Entry 0 sends command 3 and entry 4 sends command 911. Idle
 * ticks past 200 send command 10, just as on the main menu.
 */
public final class SettingsScreen extends Screen {
   /**
    * The starting labels at indices 1 and 2 are in the opposite order to the ones paint writes.
    * reset sets needsRepaint, so paint overwrites them before they are shown, and they then match
    * the FIRE handling: index 1 is the suit count and index 2 the pointer mode.
    */
   private String[] menuItems = new String[]{"\u043d\u0430\u0437\u0430\u0434",
           "\u0443\u043a\u0430\u0437\u0430\u0442\u0435\u043b\u044c: \u043a\u0443\u0440\u0441\u043e\u0440",
           "\u0447\u0438\u0441\u043b\u043e \u043c\u0430\u0441\u0442\u0435\u0439: 1",
           "\u0441\u0442\u0438\u043b\u044c: \u043e\u0431\u044b\u0447\u043d\u044b\u0435",
           "\u0441\u0438\u0441\u0442\u0435\u043c\u0430"};
   private int selected = 0;
   private int idleTicks = 0;

   public final void reset() {
      this.needsRepaint = true;
      this.idleTicks = 0;
   }

   public final void paint(Graphics g) {
      if (this.needsRepaint) {
         this.needsRepaint = false;
         // The label is rebuilt from game.suitCount each time, so it always shows the current
         // value after a change.
         this.menuItems[1] = "\u0447\u0438\u0441\u043b\u043e \u043c\u0430\u0441\u0442\u0435\u0439: " + this.game.suitCount;
         this.menuItems[2] = "\u0443\u043a\u0430\u0437\u0430\u0442\u0435\u043b\u044c: \u0440\u0430\u043c\u043a\u0430";
         if (this.game.useCursor) {
            this.menuItems[2] = "\u0443\u043a\u0430\u0437\u0430\u0442\u0435\u043b\u044c: \u043a\u0443\u0440\u0441\u043e\u0440";
         }

         this.menuItems[3] = "\u0441\u0442\u0438\u043b\u044c: \u043f\u0440\u043e\u0441\u0442\u043e\u0439";
         if (!this.game.simpleStyle) {
            this.menuItems[3] = "\u0441\u0442\u0438\u043b\u044c: \u043e\u0431\u044b\u0447\u043d\u044b\u0439";
         }

         Font f = g.getFont();
         int itemHeight = f.getHeight() + 4;
         int top = 0;
         int totalHeight = this.menuItems.length * itemHeight;
         // The same centring or scrolling rule as the main menu. Nothing records top, because this
         // screen has no pointer handling.
         if (totalHeight < this.height) {
            top = (this.height - totalHeight) / 2;
         } else {
            top = this.height / 2 - this.selected * itemHeight;
         }

         this.drawBackground(g);

         for(int i = 0; i < this.menuItems.length; ++i) {
            g.setColor(0);
            if (this.selected == i) {
               g.setColor(65535);
            }

            g.fillRect(10, top, this.width - 20, itemHeight - 2);
            g.setColor(52428);
            if (this.selected == i) {
               g.setColor(16777215);
            }

            g.drawRect(10, top, this.width - 20, itemHeight - 2);
            g.setColor(16777215);
            if (this.selected == i) {
               g.setColor(0);
            }

            g.drawString(this.menuItems[i], this.width / 2, top + 1, 17);
            top += itemHeight;
         }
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
            switch (this.selected) {
               case 0:
                  this.game.sendCommand(3);
                  break;
               case 1:
                  // Doubling gives the cycle 1, 2, 4, then 8, which is over 4 and wraps back to 1.
                  // This keeps the value a divisor of 8.
                  this.game.suitCount *= 2;
                  if (this.game.suitCount > 4) {
                     this.game.suitCount = 1;
                  }

                  this.game.save();
                  break;
               case 2:
                  this.game.useCursor = !this.game.useCursor;
                  this.game.save();
                  break;
               case 3:
                  this.game.simpleStyle = !this.game.simpleStyle;
                  this.game.save();
                  break;
               case 4:
                  this.game.sendCommand(911);
            }

            break;
      }

      // Any key, even one that does nothing, resets the idle count and forces a repaint.
      this.idleTicks = 0;
      this.needsRepaint = true;
      System.gc();
   }

   public final void update() {
      ++this.idleTicks;
      // The count keeps rising, so command 10 is sent on every tick after the 200th until a key
      // press or reset clears it.
      if (this.idleTicks > 200) {
         this.game.sendCommand(10);
      }

   }
}
