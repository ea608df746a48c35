/*
 * Draws the solitaire table on a MIDP Graphics: tiled background and frame, the ten columns, the
 * stock and foundation piles, plus selection markers. The constructor derives the card size from
 * the "back" image and the gap and margins from screen width. drawColumns can record each column's
 * face-up step and top y into columnSteps and columnYs, and drawStacks sets stackStartX. These
 * public fields and columnAt hold the screen layout. All images come from the shared image cache,
 * so it must already hold them when this object is built.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameBoardRenderer extends StateHolder {
	
	private Image backImage;
	private Image faceImage;
	private Image hintImage = super.state.imageCache.getImage("h");
	private Image hintSelectedImage
		= super.state.imageCache.getImage("hs");

	private Image[] suitImages = new Image[4];
	private Image[] redRankImages = new Image[13];
	private Image[] blackRankImages = new Image[13];
	private Image[] blackPictureImages = new Image[13];
	private Image[] redPictureImages = new Image[13];
	private Image backgroundImage = super.state.imageCache.getImage("bg");
	private Image leftBarImage = super.state.imageCache.getImage("bgl");
	
	private int screenWidth;
	private int screenHeight;
	private int cardWidth;
	private int cardHeight;
	private int columnGap;
	private int leftMargin;
	/**
	 * The step used in drawColumns to shift the top dealPile cards when a cursor is shown; the
	 * constructor always replaces this starting value.
	 */
	private int cardOverlap = 3;
	
	public int[] columnSteps = new int[10];
	public int[] columnYs = new int[10];
	public int stackStartX;
	public int stackStartY;

    public GameBoardRenderer() {
		screenWidth = super.state.width;
		screenHeight = super.state.height;

		for (int i = 0; i < 4; i++)
			suitImages[i] = super.state.imageCache.getImage("s" + i);

		for (int i = 0; i < 13; i++)
			redRankImages[i]
				= super.state.imageCache.getImage("r" + i);

		for (int i = 0; i < 13; i++)
			blackRankImages[i]
				= super.state.imageCache.getImage("b" + i);

		for (int i = 0; i < 13; i++) {
			blackPictureImages[i]
				= super.state.imageCache.getImage("pb" + i);
			redPictureImages[i]
				= super.state.imageCache.getImage("pr" + i);
		}

		backImage = super.state.imageCache.getImage("back");
		faceImage = super.state.imageCache.getImage("face");

		cardWidth = backImage.getWidth();
		cardHeight = backImage.getHeight();
		// Splits the width left over by ten cards into eleven gaps, e.g. (176 - 10 * 16) / 11 = 1,
		// then clamps the gap to -1..5; a negative gap makes neighbouring columns overlap by one
		// pixel.
		columnGap = (screenWidth - (cardWidth * 10)) / 11;

		// Adjust for maximum and minimum spacing.
		if (columnGap < -1)
			columnGap = -1;
		if (columnGap > 5)
			columnGap = 5;
		if (screenWidth <= 130)
			columnGap = -1;

		cardOverlap = columnGap - 1;
		if (cardOverlap < 3)
			cardOverlap = 3;

		// Centres the ten cards and nine gaps, e.g. (176 - 160 - 9) / 2 = 3, but keeps at least
		// one pixel of margin.
		leftMargin
			= (screenWidth - (cardWidth * 10)
				- (columnGap * 9)) / 2;
		if (leftMargin < 1)
			leftMargin = 1;

		// Same y that drawStacks uses for the stock, so the stock sits one width/50 margin above
		// the bottom edge.
		stackStartY
			= screenHeight - cardHeight - (screenWidth / 50) - 1;
    }

	/**
	 * Maps a screen x to a column index, offset by half a gap, and clamps the result to 0..9.
	 * Example: width 16, gap 1, margin 3, px 50 gives 47 / 17 = 2.
	 */
	public final int columnAt(int px) {
		int index = (px - leftMargin - (columnGap / 2))
			/ (cardWidth + columnGap);
		if (index < 0)
			index = 0;
		else if (index >= 10)
			index = 9;
		return index;
	}

    /**
     * Repeats the image from the top-left corner until the whole screen is covered; the last row
     * and column may be clipped.
     */
    private void tileImage(Graphics g, Image image) {
		int width = image.getWidth();
		int height = image.getHeight();
		for (int x = 0; x < super.state.width; x += width) {
			for (int y = 0; y < super.state.height; y += height)
				g.drawImage(image, x, y, 20);
		}
    }

	/**
	 * Paints a face-up card from layered images at (px, py). Anchor 20 is TOP | LEFT. The suit
	 * icon sits in the top-right corner, the rank in the top-left, and the picture is centred
	 * horizontally in the space below the rank. The inset is 2 pixels, or 3 on screens at least
	 * 240 wide, and small screens nudge the icons one pixel right. Colour 0 picks the black
	 * images; any other value picks red.
	 */
	private void drawCard(Graphics g, Card card, int px, int py) {
		int shadow = 2;
		if (screenWidth >= 240)
			shadow = 3;
		int rank = card.rank();
		int suit = card.suit();
		int color = card.getColor();

		g.drawImage(faceImage, px, py, 20);

		Image image = suitImages[suit];
		int deltaX = cardWidth - shadow
			- suitImages[suit].getWidth();
		if (screenWidth < 240)
			deltaX += 1;
		int deltaY = shadow;
		g.drawImage(image, px + deltaX, py + deltaY, 20);

		image = (color == 0 ? blackRankImages[rank]
			: redRankImages[rank]);
		g.drawImage(image, px + shadow, py + deltaY, 20);

		image = (color == 0 ? blackPictureImages[rank]
			: redPictureImages[rank]);
		int picWidth = image.getWidth();
		int picHeight = image.getHeight();
		// Vertical room left under the rank image; half of it is added so the picture is centred
		// in that room. The black rank height is used for both colours.
		int offset = (cardHeight
			- shadow
			- blackRankImages[rank].getHeight()
			- picHeight);
		deltaX = (cardWidth - picWidth) / 2;
		deltaY = shadow + blackRankImages[rank].getHeight() + offset / 2;
		if (screenWidth < 240)
			deltaX += 1;
		g.drawImage(image, px + deltaX, py + deltaY, 20);
	}

	/**
	 * Outlines an empty column slot in green. Wide screens get a border with two-pixel cut corners
	 * and a dot in each corner; smaller ones get one-pixel cut corners.
	 */
	private void drawEmptySlot(Graphics g, int px, int py) {
		int endY = py + cardHeight - 1;
		int endX = px + cardWidth - 1;
		g.setColor(0, 0xcc, 0);
		if (screenWidth >= 240) {
			// Corner dots.
			g.drawLine(px + 1, py + 1, px + 1, py + 1);
			g.drawLine(px + 1, endY - 1, px + 1, endY - 1);
			g.drawLine(endX - 1, py + 1, endX - 1, py + 1);
			g.drawLine(endX - 1, endY - 1, endX - 1, endY - 1);
			// Border with cut corners.
		    g.drawLine(px, py + 2, px, endY - 2);
		    g.drawLine(px + 2, py, endX - 2, py);
		    g.drawLine(endX, py + 2, endX, endY - 2);
		    g.drawLine(px + 2, endY, endX - 2, endY);
		}
		else {
			// Simple border.
			g.drawLine(px, py + 1, px, endY - 1);
			g.drawLine(px + 1, py, endX - 1, py);
			g.drawLine(endX, py + 1, endX, endY - 1);
			g.drawLine(px + 1, endY, endX - 1, endY);
		}
	}

    public final void drawBackground(Graphics g) {
		tileImage(g, backgroundImage);
		// One frame per 100 pixels of width, e.g. two at width 240. Each frame is a dark and a
		// light rectangle moved two pixels further in. Their top edge starts at y = -1, so it is
		// drawn off-screen.
		for (int i = 0; i < (super.state.width / 100); ++i) {
			// Draw a dark green frame.
			int deltaX = i * 2;
			g.setColor(0x006600);
			g.drawRect(deltaX, -1,
			    super.state.width - ((deltaX * 2) + 1),
			    super.state.height - ((deltaX * 2) + 1)
				+ deltaX + 1);
			g.setColor(0x009900);
			g.drawRect(deltaX + 1, -1,
			    super.state.width - ((deltaX * 2) + 3),
			    super.state.height - ((deltaX * 2) + 3)
				+ deltaX + 2);
		}
		// Places the left bar image width/16 in from the left and the same distance up from the
		// bottom.
		int borderX = super.state.width / 16;
		g.drawImage(leftBarImage,
			borderX,
			super.state.height - borderX - leftBarImage.getHeight(),
			20);
    }

	/**
	 * Draws the cursor marker beside a selected card. A positive offset is added to py; otherwise
	 * the marker sits half a card down. It is kept at least 6 pixels above the bottom edge. While
	 * dealPile holds cards, the selected hint goes at the card's right edge; otherwise the plain
	 * hint is drawn only when input is by keys.
	 */
	private void drawSelectionMarker(Graphics g, SpiderBoard board, int px, int py, int offset) {
		int actualPy;
		if (offset > 0)
			actualPy = py + offset;
		else
			actualPy = py + (cardHeight / 2);
		if (actualPy > (screenHeight - 6))
			actualPy = screenHeight - 6;
		if (board.dealPile.size > 0)
			g.drawImage(hintSelectedImage,
				px + cardWidth - 4, actualPy, 20);
		else if (super.state.usingKeys) {
			g.drawImage(hintImage, px + ((cardWidth
				- hintImage.getWidth()) / 2) + 3,
				actualPy, 20);
		}
	}

	/**
	 * Double red outline around the selected run, one pixel inside and one pixel outside the given
	 * box. The outline turns cyan while dealPile holds cards.
	 */
	private static void drawHighlight
	(Graphics g, SpiderBoard board, int px, int py, int w, int h) {
		if (board.dealPile.size > 0)
			g.setColor(0, 0xff, 0xff);
		else
			g.setColor(0xff, 0, 0);
		g.drawRect(px, py, w - 1, h - 1);
		g.drawRect(px - 1, py - 1, w + 1, h + 1);
	}

    /**
     * Optionally repaints the background, then draws one random card at a random spot that fits on
     * screen. Over that it draws the fixed text centred in a black-edged yellow box 5 pixels
     * larger on each side. The card value is a random index divided by 8 / suitCount; with 4 suits
     * that is 0..103 / 2, so 0..51.
     */
    public final void drawBoard(Graphics g, SpiderBoard board, boolean force) {
		Font font = g.getFont();
		Card card = new Card();
		String warn = "\u041f\u041e\u0417\u0414\u0420\u0410\u0412\u041b\u042f\u0415\u041c !!!";
		
		if (force)
			drawBackground(g);

		card.value = super.state.randomGenerator.nextIntInRange(0, 103)
			/ (8 / super.state.suitCount);
		drawCard(g, card,
			super.state.randomGenerator.nextIntInRange(0, screenWidth - cardWidth),
			super.state.randomGenerator.nextIntInRange(0, screenHeight - cardHeight)
		);

		int width = font.stringWidth(warn);
		int height = font.getHeight();
		int deltaX = (screenWidth - width) / 2;
		int deltaY = (screenHeight - height) / 2;

		g.setColor(0, 0, 0);
		g.fillRect(deltaX - 7, deltaY - 7, width + 14, height + 14);
		g.setColor(0xffcc33);
		g.fillRect(deltaX - 5, deltaY - 5, width + 10, height + 10);
		g.setColor(0x000000);
		g.drawString(warn, deltaX, deltaY, 20);
    }

    public final void drawStacks(Graphics g, SpiderBoard board) {
		// One drawn back stands for ten stock cards, e.g. 50 cards give five backs. Each back sits
		// a third of a card further left, and stackStartX records the x of the leftmost one.
		int size = board.stock.count;
		int px = screenWidth - cardWidth - (screenWidth / 50) - 1;
		int py = screenHeight - cardHeight - (screenWidth / 50) - 1;
		g.setColor(0xcc0000);
		if (size > 0) {
			int count = size / 10;
			int offsetX = cardWidth / 3;
			stackStartX = px - ((count - 1) * offsetX);
			for (int i = 0; i < count; ++i) {
				// Simple mode swaps each back for a thin red bar along the pile's bottom edge.
				if (super.state.simpleMode) {
					g.fillRect(px + (cardWidth / 2)
						- (i * (offsetX + 1)),
						py + cardHeight - (screenWidth / 50),
						cardWidth / 3,
						screenWidth / 50);
				} else {
					g.drawImage(backImage,
						px - (i * (cardWidth / 3)),
						py, 20);
				}
			}
		}
		px = screenWidth / 50 + 1;
		py = screenHeight - cardHeight - (screenWidth / 50) - 1;
		if (super.state.simpleMode)
			py = screenHeight - suitImages[0].getHeight()
				- (screenWidth / 50) - 1;
		// foundationIndex is inclusive, and foundations fill left to right from the left margin.
		// They are suit icons in simple mode, otherwise cards overlapped by half their width.
		for (int i = 0; i <= board.foundationIndex; ++i) {
			Card card = board.foundations[i];
			if (super.state.simpleMode) {
				g.drawImage(suitImages[card.suit()],
					px + (i * (suitImages[0].getWidth() + 1)),
					py, 20);
			} else {
				drawCard(g, card, px + (i * cardWidth / 2), py);
			}
		}
    }

	public final void drawColumns(Graphics g, SpiderBoard board,
			int selColumn, int selCard, boolean recordLayout) {
		Card card;
		int px, py;
		
		// faceDownSpacing steps the cards below minSize, which are drawn as backs. faceUpSpacing
		// caps the step for the cards above them.
		int faceDownSpacing = 2;
		int faceUpSpacing = 8;
		if (screenWidth >= 176) {
			faceDownSpacing = 2;
			faceUpSpacing = 11;
		}
		if (screenWidth >= 240) {
			faceDownSpacing = 3;
			faceUpSpacing = 12;
		}

		int startY = screenWidth / 100 + 1;
		// Columns are painted from right to left, so with the one-pixel overlap from a gap of -1
		// each column is drawn over its right neighbour.
		for (int i = 9; i >= 0; i--) {
			boolean recordPending = recordLayout;
			int realY = startY;
			px = leftMargin + ((cardWidth + columnGap) * i);
			int spacing = faceUpSpacing;
			// Fits the cards above minSize into the remaining height, 1..faceUpSpacing pixels
			// each. For example, (208 - 2 - 4 * 2) / 6 = 33, which is capped to 11.
			if (board.columns[i].minSize < board.columns[i].size) {
				spacing = (screenHeight - realY
					- (board.columns[i].minSize * faceDownSpacing));
				spacing /= (board.columns[i].size
					- board.columns[i].minSize);
				if (spacing < 1)
					spacing = 1;
				if (spacing > faceUpSpacing)
					spacing = faceUpSpacing;
			}

			drawEmptySlot(g, px, realY);
			// On the selected column, the top dealPile.size cards are held back from the main loop
			// and drawn afterwards by the second loop.
			int skipCount = 0;
			if (selColumn == i)
				skipCount = board.dealPile.size;
			for (int j = 0; j < board.columns[i].size - skipCount;
			        ++j) {
				if (j < board.columns[i].minSize) {
					g.drawImage(backImage, px,
						realY + (j * faceDownSpacing), 20);
				} else {
					// When recordLayout is set, records the step and top y of the first card above
					// minSize, once per column.
					if (recordPending) {
						columnSteps[i] = spacing;
						columnYs[i] = realY
							+ (board.columns[i].minSize
							    * faceDownSpacing);
						recordPending = false;
					}
					card = board.columns[i].cards[j];
					py = (board.columns[i].minSize
						* faceDownSpacing)
						+ (spacing * (j -
						    board.columns[i].minSize));
					// Cards below the selected one are pushed down so that the step right after
					// selCard grows to the full faceUpSpacing.
					if (selColumn == i && j > selCard)
						py += faceUpSpacing - spacing;
					drawCard(g, card, px, realY + py);
				}
			}
			int deltaSh = 0;
			// With a cursor, the held-back cards are drawn shifted right and down by cardOverlap
			// so they look lifted.
			if (super.state.useCursor)
				deltaSh = cardOverlap;
			for (int j = board.columns[i].size - skipCount;
			         j < board.columns[i].size; ++j) {
				card = board.columns[i].cards[j];
				py = (board.columns[i].minSize
					* faceDownSpacing)
					+ (spacing * (j -
					(board.columns[i].minSize)));
				drawCard(g, card, px + deltaSh, realY + py + deltaSh);
			}
			if (selColumn == i) {
				// The marker y is the top of the selected card when it is face up, or the top of
				// the last face-down card otherwise.
				if ((selCard + 1) > board.columns[i].minSize) {
					py = (board.columns[i].minSize
						* faceDownSpacing)
						+ (spacing *
						    (selCard - 
						    board.columns[i].minSize));
				} else {
					py = (board.columns[i].minSize - 1)
						* faceDownSpacing;
				}
				if (super.state.useCursor) {
					deltaSh = 0;
					// Below the top card, the marker moves two thirds of a step down; on the top
					// card, offset 0 lets drawSelectionMarker use half the card height.
					if (selCard != (board.columns[i].size - 1))
						deltaSh = (spacing * 2 / 3);
					drawSelectionMarker(g, board,
						px + cardOverlap, realY + py, deltaSh);
				} else {
					// The highlight covers the selected card plus one step per card above it in
					// the stack.
					drawHighlight(g, board,
						px, realY + py,
						cardWidth,
						cardHeight + ((board.columns[i].size
						    - selCard - 1) * spacing));
				}
			}
		}
	}
}
