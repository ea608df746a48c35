/**
 * One card. value is suit * 13 + rank, rank 0 the ace and 12 the king.
 */
public final class Card {
    public int value;

    public final int rank() {
        return this.value % 13;
    }

    public final int suit() {
        return this.value / 13;
    }

    // 0 black for suits 0 and 2, 1 red for suits 1 and 3
    public final int getColor() {
        return this.suit() % 2;
    }

    // Goes on a card one rank higher, of any suit
    public final boolean canPlaceOn(Card other) {
        return other.rank() == this.rank() + 1;
    }

    public final void copyFrom(Card other) {
        this.value = other.value;
    }
}
