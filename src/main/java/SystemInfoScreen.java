/*
 * Shows a scrollable list of runtime and platform facts. The constructor gathers them once, so
 * later changes in memory use are not reflected. paint draws lines from scrollOffset downward
 * until the screen height is filled. UP and DOWN move scrollOffset, and FIRE asks the controller
 * for command 3 directly.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SystemInfoScreen extends Screen {
   private String[] lines;
   private int scrollOffset = 0;

   public SystemInfoScreen() {
      this.buildInfoLines();
   }

   private void buildInfoLines() {
      Runtime rt = Runtime.getRuntime();
      Vector v = new Vector();
      // A collection runs first so that the free-memory figure reflects the heap after garbage is
      // removed.
      rt.gc();
      long total = rt.totalMemory();
      v.addElement("MemTotal: " + total);
      long free = rt.freeMemory();
      v.addElement("MemFree: " + free);
      v.addElement("Screen: " + this.width + "x" + this.height);
      // Each property line shows "null" when the platform does not define that property.
      String configuration = System.getProperty("microedition.configuration");
      v.addElement("Sys.config: " + configuration);
      String profiles = System.getProperty("microedition.profiles");
      v.addElement("Sys.profiles: " + profiles);
      String platform = System.getProperty("microedition.platform");
      v.addElement("Sys.platform: " + platform);
      String locale = System.getProperty("microedition.locale");
      v.addElement("Sys.locale: " + locale);
      String encoding = System.getProperty("microedition.encoding");
      v.addElement("Sys.encoding: " + encoding);
      this.lines = new String[v.size()];
      v.copyInto(this.lines);
   }

   public final void paint(Graphics g) {
      if (this.needsRepaint) {
         this.needsRepaint = false;
         Font font = g.getFont();
         this.drawBackground(g);
         g.setColor(16777215);
         int y = 2;
         int i = this.scrollOffset;

         // The do-while draws at least one line, then steps down by the font height plus 2 pixels.
         // Rows past the last entry are drawn as empty strings.
         do {
            String line = "";
            if (i < this.lines.length) {
               line = this.lines[i];
            }

            // Anchor 20 is Graphics.LEFT|Graphics.TOP.
            g.drawString(line, 2, y, 20);
            y += font.getHeight() + 2;
            ++i;
         } while (y < this.height);
      }

   }

   public final void keyPressed(int keyCode) {
      switch (keyCode) {
         case Canvas.UP:
            if (this.scrollOffset > 0) {
               --this.scrollOffset;
            }

            break;
         case Canvas.DOWN:
            // The limit lets the last line scroll up to the top row but no further.
            if (this.scrollOffset < this.lines.length - 1) {
               ++this.scrollOffset;
            }

            break;
         case Canvas.FIRE:
            // Command 3 returns to the main menu; the controller ignores it while the splash or
            // loading screen is current.
            this.game.controller.handleCommand(3);
      }

      this.needsRepaint = true;
      System.gc();
   }
}
