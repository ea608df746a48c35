/**
 * Fixed pool of 76 reusable Card objects used as a stack: push copies into the next free slot, and
 * pop hands back the top slot object and lowers minSize to the new size when size drops below it.
 */
public final class CardStack extends StateHolder {

	public int size;
	public int minSize;
	public Card[] cards = new Card[76];
	public int index;

    public CardStack() {
        for (int i = 0; i < 76; i++)
			cards[i] = new Card();
    }

	public final void reset(int minSize, int index) {
		this.size = 0;
		this.minSize = minSize;
		this.index = index;
	}

	public final void push(Card card) {
		cards[size].copyFrom(card);
		size += 1;
	}

	public final Card pop() {
		Card card = cards[size - 1];
		size -= 1;
		if (size < minSize)
			minSize = size;
		return card;
	}
}
