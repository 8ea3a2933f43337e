package com.bratetra.theminicourt.decks;

import java.util.ArrayList;

/**
 * A playing card of the 32-card deck. Rank and suit names joined by an underscore form the key of
 * the card's drawable, for example "QUEEN_HEARTS".
 */
public class Card {

    /**
     * Ranks in rising order, so compareTo tells the higher card.
     */
    public enum Rank {
        SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE
    }

    public enum Suit {
        CLUBS, DIAMONDS, HEARTS, SPADES
    }

    private final Rank rank;
    private final Suit suit;

    private Card(Rank rank, Suit suit) {
        this.rank = rank;
        this.suit = suit;
    }

    public Rank getRank() {
        return rank;
    }

    public Suit getSuit() {
        return suit;
    }

    /**
     * The pip value of the card: seven is 7 and each rank above adds one, up to 14 for the ace.
     */
    public int getCardValue() {
        // Relies on SEVEN staying the first constant: TEN has ordinal 3, giving 10. Inserting or
        // reordering ranks shifts every value.
        return rank.ordinal() + 7;
    }

    /**
     * Returns a new list of the 32 cards, seven to ace in every suit.
     */
    public static ArrayList<Card> newDeck() {
        ArrayList<Card> deck = new ArrayList<>();
        // Suits are the outer loop and ranks the inner one, so a card sits at index suit * 8 +
        // rank. For example, the queen of hearts is at 2 * 8 + 5 = 21. The play tests look cards
        // up by this index.
        for (Suit suit : Suit.values()) {
            for (Rank rank : Rank.values()) {
                deck.add(new Card(rank, suit));
            }
        }
        return deck;
    }
}
