/*
 * Checks the deal: after shuffleAndInitialize, each side holds ten stacks in insertion order. The
 * first six lie on that side's open-card views with two cards each, and the last four hold one
 * card. checkSide asserts that layout and returns the side's sixteen cards. Those lists prove all
 * 32 cards were dealt once and that a second shuffle changes the player's order.
 */
package com.bratetra.theminicourt.activity.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.decks.Card;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ShuffleServiceTest {

    private static final int[] MY_OPEN = {R.id.play_activity_bottom_open_card_1, R.id.play_activity_bottom_open_card_2,
            R.id.play_activity_bottom_open_card_3, R.id.play_activity_bottom_open_card_4,
            R.id.play_activity_bottom_open_card_5, R.id.play_activity_bottom_open_card_6};
    private static final int[] THEIR_OPEN = {R.id.play_activity_top_open_card_1, R.id.play_activity_top_open_card_2,
            R.id.play_activity_top_open_card_3, R.id.play_activity_top_open_card_4,
            R.id.play_activity_top_open_card_5, R.id.play_activity_top_open_card_6};

    /** Each side: six stacks of two on its open-card views, then four single in-hand cards. */
    private static List<Card> checkSide(LinkedHashMap<Integer, Vector<Card>> side, int[] open) {
        List<Card> cards = new ArrayList<>();
        int i = 0;
        for (Map.Entry<Integer, Vector<Card>> stack : side.entrySet()) {
            if (i < 6) {
                assertEquals(open[i], (int) stack.getKey());
            }
            // The post-increment both picks the expected size for this entry and counts entries
            // for the total check below.
            assertEquals(i++ < 6 ? 2 : 1, stack.getValue().size());
            cards.addAll(stack.getValue());
        }
        assertEquals(10, i);
        return cards;
    }

    @Test
    public void dealsTwelveStacksOfTwoAndEightSingleCardsFromTheWholeShuffledDeck() {
        ShuffleService service = ShuffleService.getInstance();
        // The same singleton instance is reused, and the null argument is passed as the test's
        // only input.
        service.shuffleAndInitialize(null);
        Set<Card> dealt = new HashSet<>(checkSide(service.getMyCards(), MY_OPEN));
        dealt.addAll(checkSide(service.getOpponentCards(), THEIR_OPEN));
        // 16 cards per side with 32 distinct cards means no card was dealt twice across the two
        // sides.
        assertEquals(32, dealt.size());

        // The result is a fresh list, so reshuffling the service's stacks cannot change it.
        List<Card> first = checkSide(service.getMyCards(), MY_OPEN);
        service.shuffleAndInitialize(null);
        assertNotEquals(first, checkSide(service.getMyCards(), MY_OPEN));
    }
}
