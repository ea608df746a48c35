import javax.microedition.lcdui.Graphics;

public final class PlayScreen extends Screen {
	
	    public final void paint
    (Graphics g) {
		SpiderBoard board = game.board;
		// Clears the flag before drawing, so one request gives one full redraw.
		if (!repaintNeeded)
			return;
		repaintNeeded = false;
		game.renderer.drawBackground(g);
		game.renderer.drawStacks(g, board);
		game.renderer.drawColumns(g, board,
			board.selectedPile.column,
			game.selectedIndex, false);
    }

	 public final void keyPressed(int key) {
		switch (key) {
		case 8:
			// Key 8 switches only while no screen is pending.
			if (game.pendingScreen < 0)
				game.setScreen(game.playScreen);
			break;
		}
	}

    public final void update() {
		super.update();
		// Switches once tick reaches pendingScreen.
		if (tick == game.pendingScreen)
			game.setScreen(game.playScreen);
    }

}
