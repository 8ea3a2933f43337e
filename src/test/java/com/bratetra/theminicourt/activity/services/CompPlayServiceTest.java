/*
 * Tests the computer's card and trump choices on a live game screen, with every stack holding one
 * card unless a test adds more. The play helper builds a service from the player's and the
 * computer's stacks, sets the trump, lets the computer answer a card or lead, then finds the card
 * it played by checking which given card is gone from its stacks. Trump choice is read from
 * setTrump(null) and getTrumpCard. The last test ends the service before the looper runs, to check
 * that a card still moving is not drawn.
 */
package com.bratetra.theminicourt.activity.services;

import static com.bratetra.theminicourt.activity.services.CardComparatorServiceTest.card;
import static com.bratetra.theminicourt.decks.Card.Rank.ACE;
import static com.bratetra.theminicourt.decks.Card.Rank.EIGHT;
import static com.bratetra.theminicourt.decks.Card.Rank.JACK;
import static com.bratetra.theminicourt.decks.Card.Rank.KING;
import static com.bratetra.theminicourt.decks.Card.Rank.NINE;
import static com.bratetra.theminicourt.decks.Card.Rank.QUEEN;
import static com.bratetra.theminicourt.decks.Card.Rank.SEVEN;
import static com.bratetra.theminicourt.decks.Card.Rank.TEN;
import static com.bratetra.theminicourt.decks.Card.Suit.CLUBS;
import static com.bratetra.theminicourt.decks.Card.Suit.DIAMONDS;
import static com.bratetra.theminicourt.decks.Card.Suit.HEARTS;
import static com.bratetra.theminicourt.decks.Card.Suit.SPADES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.play.PlayActivity;
import com.bratetra.theminicourt.decks.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

/** The computer's choice of card and of trump, on one-card stacks laid on the game screen's views. */
@RunWith(RobolectricTestRunner.class)
public class CompPlayServiceTest {

    /**
     * The player's in-hand views; stacks pairs them in order with the cards a test passes.
     */
    private static final int[] MINE = {R.id.play_activity_bottom_in_hand_card_1,
            R.id.play_activity_bottom_in_hand_card_2, R.id.play_activity_bottom_in_hand_card_3};
    private static final int[] THEIRS = {R.id.play_activity_top_in_hand_card_1, R.id.play_activity_top_in_hand_card_2,
            R.id.play_activity_top_in_hand_card_3, R.id.play_activity_top_in_hand_card_4};

    /**
     * Maps the i-th view to a one-card stack in insertion order; passing more cards than views
     * throws ArrayIndexOutOfBoundsException.
     */
    private static LinkedHashMap<Integer, Vector<Card>> stacks(int[] views, Card... cards) {
        LinkedHashMap<Integer, Vector<Card>> stacks = new LinkedHashMap<>();
        for (int i = 0; i < cards.length; i++) {
            stacks.put(views[i], new Vector<>(List.of(cards[i])));
        }
        return stacks;
    }

    private PlayActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
    }

    /**
     * The card that the computer takes from its stacks, answering cardDrawn (null: it leads). The
     * looper is not run after it, so the screen's own game is left alone.
     */
    private Card play(Card.Suit trump, Card[] mine, Card cardDrawn, Card... theirs) {
        LinkedHashMap<Integer, Vector<Card>> theirStacks = stacks(THEIRS, theirs);
        // The computer's stacks are kept in a local variable, because the played card is found by
        // what is missing from them afterwards.
        CompPlayService service = new CompPlayService(stacks(MINE, mine), theirStacks, activity);
        service.setTrump(trump);
        service.play(cardDrawn);
        List<Card> left = new ArrayList<>();
        theirStacks.values().forEach(left::addAll);
        List<Card> played = new ArrayList<>(List.of(theirs));
        // removeAll matches by equality, which holds because both lists come from the shared deck;
        // get(0) throws if the computer played nothing.
        played.removeAll(left);
        return played.get(0);
    }

    @Test
    public void followsWithTheLowestCardThatBeatsTheLedOneElseWithItsLowest() {
        Card[] mine = {card(SEVEN, CLUBS)};
        // Against the jack of spades, the spades held are king, eight and queen, and the queen is
        // the lowest that beats the jack.
        assertEquals(card(QUEEN, SPADES), play(HEARTS, mine, card(JACK, SPADES),
                card(KING, SPADES), card(EIGHT, SPADES), card(QUEEN, SPADES), card(SEVEN, HEARTS)));
        // No spade beats the ace, so the computer plays its lowest spade, the eight, and keeps the
        // seven of trump.
        assertEquals(card(EIGHT, SPADES), play(HEARTS, mine, card(ACE, SPADES),
                card(KING, SPADES), card(EIGHT, SPADES), card(QUEEN, SPADES), card(SEVEN, HEARTS)));
    }

    @Test
    public void withoutTheLedSuitItTrumpsLowElseDiscardsItsLowest() {
        Card[] mine = {card(SEVEN, CLUBS)};
        // Holding no diamonds but holding the king and seven of trump, the computer trumps with
        // the seven.
        assertEquals(card(SEVEN, HEARTS), play(HEARTS, mine, card(NINE, DIAMONDS),
                card(KING, HEARTS), card(EIGHT, SPADES), card(SEVEN, HEARTS)));
        // With neither diamonds nor trump, it discards the eight, the lowest of queen, eight and
        // ten of spades.
        assertEquals(card(EIGHT, SPADES), play(HEARTS, mine, card(NINE, DIAMONDS),
                card(QUEEN, SPADES), card(EIGHT, SPADES), card(TEN, SPADES)));
    }

    @Test
    public void leadsTheHighCardOfASuitThePlayerCannotBeat() {
        Card[] mine = {card(KING, SPADES), card(ACE, HEARTS), card(NINE, DIAMONDS)};
        // The player holds the king of spades, the ace of hearts and the nine of diamonds; only
        // the ace of spades cannot be beaten, since the seven of hearts loses to the ace and the
        // eight of diamonds loses to the nine.
        assertEquals(card(ACE, SPADES), play(CLUBS, mine, null,
                card(SEVEN, HEARTS), card(ACE, SPADES), card(EIGHT, DIAMONDS), card(NINE, SPADES)));
    }

    @Test
    public void choosesTheSuitOfItsHighestTopCardsAndPlusFourFromFifty() {
        LinkedHashMap<Integer, Vector<Card>> theirs = stacks(THEIRS,
                card(ACE, SPADES), card(KING, SPADES), card(QUEEN, SPADES), card(JACK, SPADES));
        // only the top card of a stack counts: the ace of hearts lies under the seven of clubs
        theirs.put(R.id.play_activity_top_open_card_1, new Vector<>(List.of(card(ACE, HEARTS), card(SEVEN, CLUBS))));
        // Only trump choice is exercised, so the player's stacks and the activity are passed as
        // null.
        CompPlayService service = new CompPlayService(null, theirs, null);
        assertEquals(4, service.setTrump(null));
        assertEquals(SPADES, service.getTrumpCard());

        // The jack slot is overwritten in the same map handed to the service, and the expected
        // answer for the same spades drops from 4 to 2.
        theirs.get(THEIRS[3]).set(0, card(TEN, SPADES));
        assertEquals(2, service.setTrump(null));
        assertEquals(SPADES, service.getTrumpCard());
    }

    /** The game screen ends (destroy) while the computer's card, from a stack of two, moves. */
    @Test
    public void aCardStillMovingWhenTheScreenEndsIsNotLaidDown() {
        // A single two-card stack, so the played seven of clubs leaves the ace of hearts behind,
        // still to be laid down.
        LinkedHashMap<Integer, Vector<Card>> theirs = new LinkedHashMap<>();
        theirs.put(R.id.play_activity_top_open_card_1, new Vector<>(List.of(card(ACE, HEARTS), card(SEVEN, CLUBS))));
        CompPlayService service = new CompPlayService(stacks(MINE, card(EIGHT, CLUBS)), theirs, activity);
        service.setTrump(HEARTS);
        service.play(null);
        // destroy comes before the looper runs, so any queued card movement runs only after the
        // service has ended.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.play_activity_top_open_card_1).getBackground());
    }
}
