/**
 * Holds a Spider layout: the stock Deck, ten column stacks, eight foundation slots and dealPile,
 * which carries the cards being moved. A move runs pickUp, which copies cards into dealPile, then
 * moveCarried or resetTurn, then commitMove. findNextMovable and findPrevMovable choose cursor
 * targets and write cursorRow into the shared state. findCompletedRun and isCompleteRun find a
 * finished suit for the foundation animation, and canDeal says whether the stock may be dealt.
 */
public final class SpiderBoard extends StateHolder {
   public Deck stock;
   public CardStack columns[];
   public Card foundations[];
   public CardStack dealPile;
   public CardStack selectedPile;
   public CardStack sourcePile;
   /**
    * deal sets this to -1; it is incremented before each run is moved, so it is the slot currently
    * being filled.
    */
   public int foundationIndex;

   public SpiderBoard() {
      stock = new Deck();
      columns = new CardStack[10];

      int i;
      for(i = 0; i < 10; ++i) {
         columns[i] = new CardStack();
      }

      foundations = new Card[8];

      for(i = 0; i < 8; ++i) {
         foundations[i] = new Card();
      }

      dealPile = new CardStack();
   }

   public final void deal() {
      this.foundationIndex = -1;
      int cardsPerCol = 5;

      for(int i = 0; i < 10; ++i) {
         // Columns 0-3 are reset with 5 and columns 4-9 with 4.
         if (i == 4) {
            cardsPerCol = 4;
         }

         this.columns[i].reset(cardsPerCol, i);
      }

      // dealPile gets index 10, which keeps it apart from the columns (indices 0-9) in pickUp's
      // index test.
      this.dealPile.reset(0, 10);
      this.stock.refill();
      this.selectedPile = this.dealPile;
   }

   public final void dealToColumn(int col) {
      Card c = this.stock.draw();
      this.columns[col].push(c);
   }

   public final void moveToFoundation() {
      Card c = this.selectedPile.pop();
      this.foundations[this.foundationIndex].copyFrom(c);
   }

   public final void moveCarried(CardStack col, CardStack dst) {
      // Relies on pickUp having copied exactly the top dealPile.size cards of col. For example, a
      // column of 8 with 3 carried drops to 5, and dst gets the 3 pushed bottom-first. dealPile
      // itself is left full for commitMove or resetTurn to clear.
      col.size -= this.dealPile.size;

      for(int i = 0; i < this.dealPile.size; ++i) {
         dst.push(this.dealPile.cards[i]);
      }

      this.selectedPile = dst;
   }

   /**
    * Copies cards into dealPile without shrinking col. Columns 0-9 give up everything from topRow
    * upward; otherwise only the top card is taken.
    */
   public final void pickUp(CardStack col, int topRow) {
      int start;
      if (col.index < 10) {
         start = topRow;
      } else {
         start = col.size - 1;
      }

      for(int i = start; i < col.size; ++i) {
         Card c = col.cards[i];
         this.dealPile.push(c);
      }

      // Remembered so navigation can offer the source column as a drop target while cards are
      // carried.
      this.sourcePile = col;
   }

   public final void clearDealPile() {
      this.dealPile.size = 0;
   }

   public final int findNextMovable(int col) {
      // A placeholder that is used only when nothing is carried, in which case it is never
      // compared.
      Card firstCard = this.stock.cards[0];
      boolean draggingPile = false;
      // Pass -1 to start the scan at column 0; -1 is returned when no column qualifies.
      if (col >= -1) {
         if (this.dealPile.size > 0) {
            firstCard = this.dealPile.cards[0];
            draggingPile = true;
         }

         for(int i = col + 1; i < 10; ++i) {
            // With nothing carried, the target is the next non-empty column, with the cursor on
            // its top card.
            if (!draggingPile) {
               if (this.columns[i].size > 0) {
                  this.state.cursorRow = this.columns[i].size - 1;
                  return i;
               }
            } else {
               // While carrying, valid targets are the source column, an empty column, or a column
               // above its minSize whose top card accepts the carried bottom card. cursorRow is
               // then the free slot just above the top.
               if (this.columns[i].index == this.sourcePile.index) {
                  this.state.cursorRow = this.columns[i].size;
                  return i;
               }

               if (this.columns[i].size == 0) {
                  this.state.cursorRow = this.columns[i].size;
                  return i;
               }

               if (this.columns[i].size != this.columns[i].minSize && this.columns[i].size != 0 && firstCard.canPlaceOn(this.columns[i].cards[this.columns[i].size - 1])) {
                  this.state.cursorRow = this.columns[i].size;
                  return i;
               }
            }
         }
      }

      return -1;
   }

   public final int findPrevMovable(int col) {
      Card firstCard = this.stock.cards[0];
      boolean draggingPile = false;
      // Mirrors findNextMovable scanning downward; pass 10 to start at column 9.
      if (col <= 10) {
         if (this.dealPile.size > 0) {
            firstCard = this.dealPile.cards[0];
            draggingPile = true;
         }

         for(int i = col - 1; i >= 0; --i) {
            if (!draggingPile) {
               if (this.columns[i].size > 0) {
                  this.state.cursorRow = this.columns[i].size - 1;
                  return i;
               }
            } else {
               if (this.columns[i].index == this.sourcePile.index) {
                  this.state.cursorRow = this.columns[i].size;
                  return i;
               }

               if (this.columns[i].size == 0) {
                  this.state.cursorRow = this.columns[i].size;
                  return i;
               }

               if (this.columns[i].size != this.columns[i].minSize && firstCard.canPlaceOn(this.columns[i].cards[this.columns[i].size - 1])) {
                  this.state.cursorRow = this.columns[i].size;
                  return i;
               }
            }
         }
      }

      return -1;
   }

   public final void commitMove() {
      CardStack col = this.selectedPile;
      // Nothing is committed while cards are still carried.
      if (this.dealPile.size > 0) {
         return;
      }

      if (col.size == 0) {
         this.state.pickRow = 0;
      } else if (col.size == col.minSize) {
         this.state.pickRow = col.size - 1;
      } else {
         this.state.pickRow = col.size - 1;

         // extend the pick upward while the cards form a same-suit sequence
         for(int i = col.size - 2; i >= 0 && i >= col.minSize && col.cards[this.state.pickRow].suit() == col.cards[i].suit() && col.cards[this.state.pickRow].rank() - col.cards[i].rank() == -1; --i) {
            this.state.pickRow = i;
         }
      }

      this.clearDealPile();

      for(int i = 0; i < 10; ++i) {
         // A non-empty column whose size has come down to minSize has its minSize lowered by one.
         if (this.columns[i].size == this.columns[i].minSize && this.columns[i].size > 0) {
            --this.columns[i].minSize;
         }
      }

   }

   public final void resetTurn() {
      this.clearDealPile();

      for(int i = 0; i < 10; ++i) {
         if (this.columns[i].size == this.columns[i].minSize && this.columns[i].size > 0) {
            --this.columns[i].minSize;
         }
      }

   }

   public final boolean findCompletedRun() {
      for(int i = 0; i < 10; ++i) {
         if (this.isCompleteRun(this.columns[i])) {
            this.selectedPile = this.columns[i];
            return true;
         }
      }

      return false;
   }

   public final boolean isCompleteRun(CardStack st) {
      // A run needs a rank-0 card on top and at least 13 cards above minSize. Counting down from
      // the top, the ranks must be 0, 1, ..., 12, all in one suit.
      if (st.size == 0) {
         return false;
      } else if (st.cards[st.size - 1].rank() != 0) {
         return false;
      } else if (st.size - st.minSize < 13) {
         return false;
      } else {
         int suit = st.cards[st.size - 1].suit();

         for(int i = 0; i < 13; ++i) {
            if (st.cards[st.size - 1 - i].rank() != i) {
               return false;
            }

            if (st.cards[st.size - 1 - i].suit() != suit) {
               return false;
            }
         }

         return true;
      }
   }

   public final boolean canDeal() {
      int ones = 0;
      int big = 0;
      // Dealing needs cards left in the stock and nothing carried.
      if (this.stock.count > 0 && this.dealPile.size == 0) {
         // In simple style, dealing is refused only when an empty column exists together with a
         // column holding more than one card. Otherwise any empty column blocks the deal.
         if (this.state.simpleStyle) {
            for(int i = 0; i < 10; ++i) {
               if (this.columns[i].size == 0) {
                  ones = 1;
               } else if (this.columns[i].size > 1) {
                  big = 1;
               }
            }

            if (ones != 0 && big != 0) {
               return false;
            }
         } else {
            for(int i = 0; i < 10; ++i) {
               if (this.columns[i].size == 0) {
                  return false;
               }
            }
         }

         return true;
      } else {
         return false;
      }
   }
}
