/**
 * Holds the 104 cards of the stock as a fixed array of Card objects whose values are rewritten in
 * place, never replaced. refill assigns values from the shared state's suit count and shuffles;
 * draw takes from the top, index count-1.
 */
public final class Deck extends StateHolder {
   public int count;
   public Card cards[];

   public Deck() {
      this.cards = new Card[104];

      for(int i = 0; i < 104; ++i) {
         this.cards[i] = new Card();
      }

   }

   public final void refill() {
      for(int i = 0; i < 104; ++i) {
         // Each value repeats 8/suitCount times: with suitCount 1, i/8 gives 0..12 eight times
         // each; with 2, i/4 gives 0..25; with 4, i/2 gives 0..51.
         this.cards[i].value = i / (8 / this.state.suitCount);
      }

      this.count = 104;
      this.shuffle();
   }

   private void shuffle() {
      Card t = new Card();

      // Swaps card values through the temporary t rather than swapping references, so every array
      // slot keeps its own Card object.
      for(int i = 0; i < this.count; ++i) {
         int r = this.state.randomGenerator.nextIntInRange(0, this.count - 1);
         t.copyFrom(this.cards[i]);
         this.cards[i].copyFrom(this.cards[r]);
         this.cards[r].copyFrom(t);
      }

   }

   /**
    * Precondition: count is above zero; the returned Card stays in the array and is reused by the
    * next refill.
    */
   public final Card draw() {
      Card c = this.cards[this.count - 1];
      --this.count;
      return c;
   }
}
