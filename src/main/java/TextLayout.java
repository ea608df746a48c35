import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Breaks a text into lines no wider than width in font, between words. '^' starts a new line, so
 * "^^" leaves an empty one.
 */
public final class TextLayout {
    public int width;
    public Font font;
    public String[] lines;
    public int lineCount;

    public final void wrap(String text) {
        Vector v = new Vector();
        String line = "";
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : '^';
            if (c != ' ' && c != '^') {
                continue;
            }
            String word = text.substring(start, i);
            String joined = line.length() == 0 ? word : line + " " + word;
            // A word that does not fit goes to the next line
            if (line.length() > 0 && this.font.stringWidth(joined) > this.width) {
                v.addElement(line);
                joined = word;
            }
            line = joined;
            start = i + 1;
            if (c == '^') {
                v.addElement(line);
                line = "";
            }
        }
        this.lines = new String[v.size()];
        v.copyInto(this.lines);
        this.lineCount = this.lines.length;
    }
}
