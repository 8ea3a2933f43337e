/*
 * Checks compareCards, which reports whether the first card takes the trick against the second
 * given the trump suit, who led, and whether the round is an outtake. The cases cover trump
 * against a non-trump card, two off-suit cards where the led card wins, and two cards of one suit
 * where rank decides. The card helper is also used by the computer-play tests, so both test
 * classes draw equal cards from one deck.
 */
package com.bratetra.theminicourt.activity.services;

import static com.bratetra.theminicourt.decks.Card.Rank.ACE;
import static com.bratetra.theminicourt.decks.Card.Rank.JACK;
import static com.bratetra.theminicourt.decks.Card.Rank.NINE;
import static com.bratetra.theminicourt.decks.Card.Rank.QUEEN;
import static com.bratetra.theminicourt.decks.Card.Rank.SEVEN;
import static com.bratetra.theminicourt.decks.Card.Rank.TEN;
import static com.bratetra.theminicourt.decks.Card.Suit.CLUBS;
import static com.bratetra.theminicourt.decks.Card.Suit.HEARTS;
import static com.bratetra.theminicourt.decks.Card.Suit.SPADES;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratetra.theminicourt.decks.Card;

import org.junit.Test;

import java.util.List;

/** The trick rule: true when the player's card (the first) takes the trick. */
public class CardComparatorServiceTest {

    /**
     * Built once per class, so every card the helper returns is the same object for the same rank
     * and suit.
     */
    private static final List<Card> DECK = Card.newDeck();
    /**
     * Values passed as the lead argument: 1 when the player led, 2 when the computer led.
     */
    private static final int PLAYER_LED = 1, COMPUTER_LED = 2;

    private final CardComparatorService comparator = CardComparatorService.getInstance();

    static Card card(Card.Rank rank, Card.Suit suit) {
        // Assumes newDeck lists eight ranks per suit, suit by suit; a suit with ordinal 1 and a
        // rank with ordinal 2 gives index 1×8+2 = 10.
        return DECK.get(suit.ordinal() * 8 + rank.ordinal());
    }

    @Test
    public void aTrumpBeatsAnyOtherSuitExceptInAnOuttakeRound() {
        Card sevenOfTrump = card(SEVEN, HEARTS), aceOfSpades = card(ACE, SPADES);
        // The seven of trump takes the ace of spades even though the computer led.
        assertTrue(comparator.compareCards(sevenOfTrump, aceOfSpades, HEARTS, COMPUTER_LED, false));
        assertFalse(comparator.compareCards(aceOfSpades, sevenOfTrump, HEARTS, PLAYER_LED, false));
        // With the outtake flag set, the same seven no longer takes the trick.
        assertFalse(comparator.compareCards(sevenOfTrump, aceOfSpades, HEARTS, COMPUTER_LED, true));
    }

    @Test
    public void aCardOfAnotherSuitWithoutTrumpLosesToTheLedCard() {
        // Neither card is trump, so the led card wins: the seven of clubs wins because the player
        // led it.
        assertTrue(comparator.compareCards(card(SEVEN, CLUBS), card(ACE, SPADES), HEARTS, PLAYER_LED, false));
        assertFalse(comparator.compareCards(card(ACE, CLUBS), card(SEVEN, SPADES), HEARTS, COMPUTER_LED, false));
    }

    @Test
    public void withinOneSuitTheHigherRankWinsWhoeverLed() {
        assertTrue(comparator.compareCards(card(TEN, SPADES), card(NINE, SPADES), HEARTS, COMPUTER_LED, false));
        assertFalse(comparator.compareCards(card(JACK, HEARTS), card(QUEEN, HEARTS), HEARTS, PLAYER_LED, false));
    }
}
