/*
 * Timed splash sequence driven by the inherited tick. The first logo is painted once during ticks
 * below 10. At tick 40 the logo is replaced by a second image and repainting resumes, with a text
 * banner revealed character by character. At tick 100, command 1 is sent to the game.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen {

	private Image logoImage;

	 public SplashScreen() {
		try {
			logoImage = Image.createImage("/in.png");
		} catch (IOException e) {
		}
	}

	    public final void paint
	(Graphics g) {
		if (needsRepaint) {
			// Only this early branch clears needsRepaint, so from tick 10 on every paint redraws
			// while the flag stays set.
			if (tick < 10) 
			{
                  clearAndDrawLogo(g); 
				needsRepaint = false;
			} 
			else 
			{
		        clearAndDrawLogo(g);
				drawLoadingText(g);
			}
		}
	}

	private void drawLoadingText(Graphics g)
	{
		String loadingText = "WAP.EXAMPLE";
		Font font = g.getFont();
        int fontHeight = font.getHeight();
		int midX = width / 2;
		int yPos = height - fontHeight - 5;

		// Reaches 100 twenty ticks after tick 40, e.g. tick 45 gives 500 / 20 * 2 = 50. Before
		// tick 40 the value is negative, so no characters show.
		int percentLoaded = 100 * (tick - 40) / 20 * 2; 
		
		if (percentLoaded > 100) percentLoaded = 100;
		
		// Characters shown grow in proportion, e.g. 50% of an 11-character string shows 5.
		int charsToShow = loadingText.length() * percentLoaded / 100;

		if (charsToShow > 0) {
			String visibleText = loadingText.substring(0, charsToShow);

			g.setColor(0xFF0000); 
			g.fillRect(0, yPos - 2, width, fontHeight + 4);

			g.setColor(0xffff99); 
			g.fillRect(0, yPos - 1, width, fontHeight + 2);
			
			g.setColor(0xFF0000);  
			g.drawString(visibleText, midX, yPos, Graphics.HCENTER | Graphics.TOP);
		}
	}

	private void clearAndDrawLogo(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		drawCenteredImage(g);
	}

	private void drawCenteredImage(Graphics g) {
		if (logoImage != null) {
			int x = (width - logoImage.getWidth()) / 2;
			int y = (height - logoImage.getHeight()) / 2;
			g.drawImage(logoImage, x, y, 20);
		}
	}

	    public final void update() {
		super.update();
		if (tick == 40) {
			// The old logo is dropped before loading the new one, so a failed load leaves no image
			// and drawCenteredImage skips drawing.
			logoImage = null;
			try {
				logoImage = Image.createImage(   "/3dr.png"   );
			} catch (IOException e) {
			}

			needsRepaint = true;
		}
		if (tick == 100)
			game.sendCommand(1);
    }

}
