/*
 * Play screen: paints background, stacks and columns only after a repaint has been requested,
 * clearing the request first. It switches to the game's nextCommand either on FIRE or when the
 * inherited tick reaches game.animating.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PlayScreen extends Screen {
	
	    public final void paint
    (Graphics g) {
		SpiderBoard board = game.board;
		if (!needsRepaint)
			return;
		needsRepaint = false;
		game.renderer.drawBackground(g);
		game.renderer.drawStacks(g, board);
		// Passes the selected pile index and cursor row as the selection; recordLayout false
		// leaves columnSteps and columnYs unchanged.
		game.renderer.drawColumns(g, board,
			board.selectedPile.index,
			game.cursorRow, false);
    }

	 public final void keyPressed(int key) {
		switch (key) {
		case Canvas.FIRE:
			// FIRE switches only while no screen is pending.
			if (game.animating < 0)
				game.sendCommand(game.nextCommand);
			break;
		}
	}

    public final void update() {
		super.update();
		// Switches once tick reaches animating.
		if (tick == game.animating)
			game.sendCommand(game.nextCommand);
    }

}
