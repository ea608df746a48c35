/*
 * Loading stage: tries to load the logo image into the game, has the image cache register its
 * resources, then loads one cached image per update call. The progress bar is drawn from the
 * loaded percentage. When the last image has loaded, it sends command 2 to the game.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends Screen 
{
	private int  frameCounter   = 0;
    private int  progressCount  = 0;

    public LoadingScreen() 
    {
        // If the logo fails to load, the exception is ignored and loading goes on.
        try 
        {
            game.logoImage = Image.createImage("/logo.png");
        } 
        catch (IOException e) 
        {
        }

        game.imageCache.registerResources();
    }

    public final void paint (Graphics g) 
    {
        g.setColor(0x008000);
        g.fillRect(0, 0, width, height);
        drawLogo(g);
        drawProgressBar(g);
    }

    private void drawProgressBar(Graphics g) 
    {
        // barCount is how many 6-pixel bars fit, so width 176 gives 27 bars and 50% draws 13.
        int barCount    = (width - 10) / 6, 
            barsToDraw  = (barCount * progressCount) / 100;

        for (int i = 0; i < barsToDraw; ++i) 
        {
            int x = 5 + i * 6, 
                y = height - 14 - 6;

            // Every odd bar is raised 3 pixels, so the bars zigzag.
            if ((i % 2) == 1) 
            {
                y -= 3;
            }

            g.setColor(0xffff99);
            g.fillRect(x, y, 8, 14);
            g.setColor(0);
            g.drawRect(x, y, 8, 14);
        }
    }

	public final void update() 
    {
		int total = game.imageCache.getCount();
        // Images load one per update in index order. Progress is the loaded share as a percentage,
        // e.g. 10 of 40 gives 25. Command 2 is sent just as the last image finishes.
        game.imageCache.loadImage(frameCounter);
        ++frameCounter;
        if (frameCounter == total)
		{
            game.sendCommand(2);
		}
        progressCount = (frameCounter * 100) / total;
    }

}
