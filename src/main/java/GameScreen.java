import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Board screen. Pointer and key events change the shared SpiderBoard, then mark the screen dirty.
 */
public final class GameScreen extends Screen {
    // Main objects
    public SpiderBoard table;
    
    // Flag
    public boolean repaintPending;
    
    // Constructor
    public GameScreen() {
        // This refers to the same board object as game.board, so changes through either reference
        // are shared.
        this.table = game.board;
    }
    
    // Initialize on reset
    public final void reset() {
        super.reset();
        // Forces a full board draw on the first paint after activation.
        this.repaintPending = true;
        this.table.commitMove();
    }
    
    // Paint screen
    public final void paint(Graphics g) {
        // Once the game is won, the board is drawn on every paint and the full redraw flag is
        // passed only on the first pass. Otherwise painting happens only when dirty.
        if (game.gameWon) {
            // Paint view
            game.renderer.drawBoard(g, this.table, this.repaintPending);
            // Reset flag
            this.repaintPending = false;
        } else {
            if (!this.needsRepaint) {
                return;
            }
            // Done
            this.needsRepaint = false;
            // Paint view
            game.renderer.drawBackground(g);
            game.renderer.drawStacks(g, this.table);
            game.renderer.drawColumns(g, this.table, this.table.selectedPile.index, game.cursorRow, true);
        }
    }
    
    // Pointer event
    public final void pointerPressed(int x, int y) {
        game.usingKeys = false;
        // Get column and card from coordinates
        int col = game.renderer.columnAt(x);
        int colY = game.renderer.columnYs[col];
        int step = game.renderer.columnSteps[col];
        int r;
        if (y < colY) {
            // Above top card
            r = this.table.columns[col].minSize;
        } else {
            // Below or on top card
            r = (y - colY) / step + this.table.columns[col].minSize;
            if (r >= this.table.columns[col].size) {
                // Beyond bottom card
                r = this.table.columns[col].size - 1;
                if (x >= game.renderer.stackStartX && y >= game.renderer.stackStartY && this.table.stock.count > 0) {
                    // Tap on stock pile
                    col = 100;
                }
            }
        }
        // Is a card already pending?
        if (this.table.dealPile.size > 0 && col != 100) {
            // Yes, get it
            Card card = this.table.dealPile.cards[0];
            // Selected same column again
            if (this.table.selectedPile.index == col) {
                autoMoveToFoundation();
            } else if (this.table.columns[col].size == 0) {
                // This is always good
                game.cursorRow = this.table.columns[col].size;
                this.table.moveCarried(this.table.selectedPile, this.table.columns[col]);
                // Attempt automatic move to foundation
                autoMoveToFoundation();
            } else if (this.table.columns[col].size == this.table.columns[col].minSize) {
                // This is always bad
            } else {
                // A pending card moves only if it can be placed on the target's bottom card.
                if (card.canPlaceOn(this.table.columns[col].cards[this.table.columns[col].size - 1])) {
                    game.cursorRow = this.table.columns[col].size;
                    this.table.moveCarried(this.table.selectedPile, this.table.columns[col]);
                    // Attempt automatic move to foundation
                    autoMoveToFoundation();
                }
            }
        } else {
            // Nothing pending, or the stock tapped: deal from stock? canDeal refuses while cards are carried.
            if (col == 100) {
                pickUpStack();
            } else {
                // Check requested column
                if (this.table.columns[col].size > 0) {
                    this.table.selectedPile = this.table.columns[col];
                    this.table.commitMove();
                    // Prepare requested card from column
                    if (r < game.pickRow) {
                        game.cursorRow = game.pickRow;
                    } else {
                        game.cursorRow = r;
                    }
                    this.table.pickUp(this.table.selectedPile, game.cursorRow);
                }
            }
        }
        // Done
        this.needsRepaint = true;
        // Every pointer event ends with a garbage collection request.
        System.gc();
    }
    
    // Auto move card(s) onto foundation
    private void autoMoveToFoundation() {
        // Once won, hand over to the game
        if (game.gameWon) {
            // Once won, the menu command runs and command 11 deals a new game; nothing else
            // happens here.
            game.update();
            game.sendCommand(11);
            return;
        }
        // Don't take empty selection
        if (this.table.dealPile.size == 0 && this.table.selectedPile.size == 0) return;
        // Whole column selected: lower its minimum
        if (this.table.dealPile.size == 0 && this.table.selectedPile.size == this.table.selectedPile.minSize) {
            // Selecting the whole column lowers its minSize by one and returns without picking
            // anything up.
            this.table.selectedPile.minSize--; return;
        }
        // Drop pending cards
        if (this.table.dealPile.size > 0) {
            this.table.clearDealPile();
            this.table.commitMove();
            this.table.resetTurn();
            // Completed run?
            if (this.table.isCompleteRun(this.table.selectedPile)) {
                // A completed run resets animIndex, advances the foundation index, then issues
                // command 24.
                game.animIndex = 0;
                game.board.foundationIndex++;
                game.sendCommand(24);
            }
        } else {
            if (game.cursorRow >= game.pickRow) {
                // Pick up selected cards
                this.table.pickUp(this.table.selectedPile, game.cursorRow);
            }
        }
    }
    
    // Pick up new stack from stock pile
    private void pickUpStack() {
        // Deal new cards
        if (this.table.canDeal()) {
            game.animIndex = 0;
            // The previous column is kept in cursorColumn before the selection switches to dealPile.
            game.cursorColumn = this.table.selectedPile.index;
            this.table.selectedPile = this.table.dealPile;
            game.sendCommand(23);
        }
    }
    
    // Key event
    public final void keyPressed(int key) {
        game.usingKeys = true;
        switch (key) {
            // Values match Canvas game actions UP=1, DOWN=6, LEFT=2, RIGHT=5, FIRE=8. The values
            // 42 and 48 match KEY_STAR and KEY_NUM0.
            case 1: // UP
            case 6: // DOWN
            {
                // Check card selection
                if (this.table.dealPile.size == 0) {
                    // UP first snaps cursorRow to pickRow, then steps up one card per press
                    // without going below the column's minSize. DOWN stops at the last card index,
                    // size - 1.
                    if (key == Canvas.UP) {
                        // Check minimum count
                        if (game.cursorRow > game.pickRow) {
                            game.cursorRow = game.pickRow;
                        } else {
                            // Move selection up
                            if (game.cursorRow > this.table.columns[this.table.selectedPile.index].minSize) {
                                game.cursorRow--;
                            }
                        }
                    } else if (game.cursorRow + 1 < this.table.columns[this.table.selectedPile.index].size) {
                        // Move selection down
                        game.cursorRow++;
                    }
                }
                break;
            }
            case 42: // *
            {
                // Pick up cards from stock pile
                pickUpStack();
                break;
            }
            case 48: // 0
            {
                // Toggle display mode
                game.simpleMode = !game.simpleMode;
                break;
            }
            case 2: // LEFT
            case 5: // RIGHT
            {
                // Get current column
                int col = this.table.selectedPile.index;
                // Only columns 0 to 9 move the selection; the deal pile, index 10, is ignored.
                if (col < 10) {
                    int newCol = -1;
                    boolean found = false;
                    // Left/Right
                    if (key == Canvas.LEFT) {
                        newCol = this.table.findPrevMovable(col);
                        found = newCol >= 0;
                    } else {
                        newCol = this.table.findNextMovable(col);
                        found = newCol >= 0;
                    }
                    // Move card onto new column
                    if (found) {
                        this.table.moveCarried(this.table.selectedPile, this.table.columns[newCol]);
                        this.table.commitMove();
                    }
                }
                break;
            }
            case 8: // FIRE
            {
                // Attempt automatic move to foundation
                autoMoveToFoundation();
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
