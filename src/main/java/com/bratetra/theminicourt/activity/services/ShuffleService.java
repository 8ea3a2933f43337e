/*
 * Shuffles a new deck, deals it into maps keyed by pile view ID, and animates the deal, as one
 * shared instance whose state lasts until destroy(). shuffleAndInitialize() must run first. It
 * keeps the Context and deals 12 closed cards into the open-card piles, 12 cards on top of them,
 * and 8 in-hand cards, alternating bottom (myCards) and top (opponentCards). distributeCards()
 * then chains two Handler-timed animation passes. The first marks the closed cards and the second
 * shows the top cards, ending with notifyCardDistribution() on the PlayActivity.
 */
package com.bratetra.theminicourt.activity.services;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.play.PlayActivity;
import com.bratetra.theminicourt.constants.INumericConstants;
import com.bratetra.theminicourt.constants.IStringConstants;
import com.bratetra.theminicourt.decks.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ShuffleService {

    /**
     * In a two-card pile, index 0 is the closed card and index 1 is on top.
     */
    private LinkedHashMap<Integer, Vector<Card>> myCards, opponentCards;
    private ArrayList<Card> cardDeck;

    private static ShuffleService shuffleService = new ShuffleService();

    /**
     * Each move lasts 100 ms and the next step is posted after 120 ms, so every move finishes
     * before the next one starts.
     */
    private static final int SHUFFLE_ANIMATION_DURATION = 100;
    private static final int SHUFFLE_ANIMATION_NEXT_TASK_DURATION = 120;

    /**
     * Must be the PlayActivity. It is cast to Activity for view lookups and to PlayActivity when
     * the deal ends.
     */
    private Context context;

    private ShuffleService(){

    }

    public static ShuffleService getInstance() {
        return shuffleService;
    }

    public LinkedHashMap<Integer, Vector<Card>> getOpponentCards(){
        return opponentCards;
    }

    public LinkedHashMap<Integer, Vector<Card>> getMyCards(){
        return myCards;
    }

    public void shuffleAndInitialize(Context context){
        this.context = context;
        // Card.newDeck() must supply at least 32 cards, since the deals take 12, 12 and 8 from the
        // front through subList().
        cardDeck = Card.newDeck();
        Collections.shuffle(cardDeck);
        initializeCards();
    }

    private void initializeCards(){
        myCards = new LinkedHashMap<>();
        opponentCards = new LinkedHashMap<>();

        // Order matters here. initializeOpenCards() appends to vectors that initializeCloseCards()
        // created under the same view IDs, and would get null otherwise. The order also fixes the
        // LinkedHashMap order: open-card piles first, then in-hand piles.
        initializeCloseCards();
        initializeOpenCards();
        initializeInHandCards();
    }

    /**
     * Deals the next 8 cards as one-card piles: odd positions to bottom_in_hand_card_1..4 and even
     * positions to top_in_hand_card_1..4.
     */
    private void initializeInHandCards(){
        List<Card> inHandCardDeckList = cardDeck.subList(0, 8);
        List<Card> inHandCardDeck = new ArrayList<>(inHandCardDeckList);
        Iterator<Card> iterator = inHandCardDeck.iterator();
        int i = 1;
        int j = 1, k = 1;

        while(iterator.hasNext()){
            Card card = iterator.next();

            String viewStr;
            // Odd i goes to the bottom player and even i to the top. So the 1st card goes to
            // bottom 1, the 2nd to top 1 and the 3rd to bottom 2.
            if(i % 2 != 0){
                viewStr = "play_activity_bottom_in_hand_card_" + j++;
                Vector<Card> vector = new Vector<>();
                vector.addElement(card);
                myCards.put(ViewIDParser.getViewID(viewStr), vector);
            }else{
                viewStr = "play_activity_top_in_hand_card_" + k++;
                Vector<Card> vector = new Vector<>();
                vector.addElement(card);
                opponentCards.put(ViewIDParser.getViewID(viewStr), vector);
            }

            i++;
        }

        // removes the dealt cards from the deck
        inHandCardDeckList.clear();
    }

    /**
     * Places the next 12 cards on the closed cards already in each open-card pile, so every such
     * pile ends with two cards.
     */
    private void initializeOpenCards(){
        List<Card> openCardDeckList = cardDeck.subList(0, 12);
        List<Card> openCardDeck = new ArrayList<>(openCardDeckList);
        Iterator<Card> iterator = openCardDeck.iterator();
        int i = 1;
        int j = 1, k = 1;

        while(iterator.hasNext()){
            Card card = iterator.next();

            String viewStr;
            if(i % 2 != 0){
                viewStr = "play_activity_bottom_open_card_" + j++;
                int viewID = ViewIDParser.getViewID(viewStr);
                Vector<Card> closedCard = myCards.get(viewID);
                closedCard.addElement(card);
                myCards.put(viewID, closedCard);
            }else{
                viewStr = "play_activity_top_open_card_" + k++;
                int viewID = ViewIDParser.getViewID(viewStr);
                Vector<Card> closedCard = opponentCards.get(viewID);
                closedCard.addElement(card);
                opponentCards.put(viewID, closedCard);
            }

            i++;
        }

        // removes the dealt cards from the deck
        openCardDeckList.clear();
    }

    private void initializeCloseCards(){

        // A view of cardDeck's first 12 cards. The loop reads a copy, and clearing the view
        // afterwards moves the rest of the deck forward for the next deal.
        List<Card> closeCardDeckList = cardDeck.subList(0, 12);
        List<Card> closeCardDeck = new ArrayList<>(closeCardDeckList);
        Iterator<Card> iterator = closeCardDeck.iterator();
        int i = 1;
        int j = 1, k = 1;

        while(iterator.hasNext()){
            Card card = iterator.next();

            String viewStr;
            if(i % 2 != 0){
                viewStr = "play_activity_bottom_open_card_" + j++;
                Vector<Card> vector = new Vector<>();
                vector.addElement(card);
                myCards.put(ViewIDParser.getViewID(viewStr), vector);
            }else{
                viewStr = "play_activity_top_open_card_" + k++;
                Vector<Card> vector = new Vector<>();
                vector.addElement(card);
                opponentCards.put(ViewIDParser.getViewID(viewStr), vector);
            }

            i++;
        }

        // removes the dealt cards from the deck
        closeCardDeckList.clear();
    }

    /**
     * combinedCardMap must be non-empty, and its two-card piles must come before its one-card
     * piles, because the first pass ends at the first one-card pile.
     */
    public void distributeCards(LinkedHashMap<Integer, Vector<Card>> combinedCardMap, View view){
        Set<Map.Entry<Integer, Vector<Card>>> combinedCardSet = combinedCardMap.entrySet();
        distributeCloseCards(combinedCardSet, combinedCardSet.iterator(), view);
    }

    /**
     * The second pass covers every pile. A two-card pile shows its top card. A one-card pile shows
     * its face only if it sits lower on screen than the centre card, and the closed-card image
     * otherwise. Each step slides the centre card to the pile, then sets the image 120 ms later.
     */
    private void distributeOpenCards(final Iterator<Map.Entry<Integer, Vector<Card>>> iterator, final View view){
        Map.Entry<Integer, Vector<Card>> entry = iterator.next();

        final int viewID = entry.getKey();

        if(context != null) {
            final ImageView playerCard = ((Activity) context).findViewById(viewID);
            int[] playerCardLocation = new int[2];
            playerCard.getLocationOnScreen(playerCardLocation);

            final ImageView playerCardBelow = getPlayerCardBelow(viewID);

            final ImageView centreCard = ((Activity) context).findViewById(view.getId());
            int[] centreCardLocation = new int[2];
            centreCard.getLocationOnScreen(centreCardLocation);

            int drawableID;

            Vector<Card> vector = entry.getValue();

            Card card;
            String drawableCard;
            if(vector.size() == 2){
                card = vector.elementAt(1);
                drawableCard = card.getRank() + IStringConstants.RANK_SUIT_SEPARATOR + card.getSuit();
                drawableID = ViewIDParser.getDrawableID(drawableCard);
            }else{
                // A larger y value means the view sits lower on screen.
                if(playerCardLocation[1] > centreCardLocation[1]){
                    card = vector.elementAt(0);
                    drawableCard = card.getRank() + IStringConstants.RANK_SUIT_SEPARATOR + card.getSuit();
                    drawableID = ViewIDParser.getDrawableID(drawableCard);
                }else{
                    drawableID = ViewIDParser.getDrawableID(IStringConstants.CARD_CLOSED_CARD);
                }
            }

            TranslateAnimation animation = new TranslateAnimation(0, playerCardLocation[0] - centreCardLocation[0],
                    0, playerCardLocation[1] - centreCardLocation[1]);
            animation.setDuration(SHUFFLE_ANIMATION_DURATION);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On the last pile, PlayActivity is told the deal is done and the centre card
                    // view is set to GONE.
                    if (iterator.hasNext()) {
                        playerCard.setBackgroundResource(drawableID);

                        distributeOpenCards(iterator, view);
                    } else {
                        ((PlayActivity)context).notifyCardDistribution();

                        playerCard.setBackgroundResource(drawableID);
                        view.setVisibility(View.GONE);
                    }

                    // A pile with a view below it gets the below_card image there.
                    if(playerCardBelow != null){
                        playerCardBelow.setBackgroundResource(R.drawable.below_card);
                    }
                }
            }, SHUFFLE_ANIMATION_NEXT_TASK_DURATION);

            centreCard.startAnimation(animation);
        }
    }

    private ImageView getPlayerCardBelow(int viewID){
        int playerCardBelowViewID = ViewIDParser.getBelowViewID(viewID);
        ImageView playerCardBelow = null;
        if(playerCardBelowViewID != INumericConstants.NUMBER_INVALID){
            playerCardBelow = ((Activity) context).findViewById(playerCardBelowViewID);
        }
        return playerCardBelow;
    }

    /**
     * The first pass slides the centre card to each two-card pile and, 120 ms later, gives that
     * pile the closed-card image. The first one-card pile it meets starts the second pass with a
     * fresh iterator from the start of the set; that pile is not animated in this pass.
     */
    private void distributeCloseCards(final Set<Map.Entry<Integer, Vector<Card>>> combinedCardSet, final Iterator<Map.Entry<Integer, Vector<Card>>> iterator, final View view){
        Map.Entry<Integer, Vector<Card>> entry = iterator.next();

        final int viewID = entry.getKey();

        if(context != null) {
            final ImageView playerCard = ((Activity) context).findViewById(viewID);

            int[] playerCardLocation = new int[2];
            playerCard.getLocationOnScreen(playerCardLocation);

            Vector<Card> vector = entry.getValue();
            final int drawableID = ViewIDParser.getDrawableID(IStringConstants.CARD_CLOSED_CARD);

            if(vector.size() != 2){
                distributeOpenCards(combinedCardSet.iterator(), view);
            }else{
                final ImageView centreCard = ((Activity) context).findViewById(view.getId());
                int[] centreCardLocation = new int[2];
                centreCard.getLocationOnScreen(centreCardLocation);

                TranslateAnimation animation = new TranslateAnimation(0, playerCardLocation[0] - centreCardLocation[0],
                        0, playerCardLocation[1] - centreCardLocation[1]);
                animation.setDuration(SHUFFLE_ANIMATION_DURATION);
                animation.setFillAfter(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The pass stops after the last entry, so the second pass starts only when
                        // a one-card pile is reached.
                        if (iterator.hasNext()) {
                            playerCard.setBackgroundResource(drawableID);
                            distributeCloseCards(combinedCardSet, iterator, view);
                        }
                    }
                }, SHUFFLE_ANIMATION_NEXT_TASK_DURATION);

                centreCard.startAnimation(animation);
            }
        }
    }

    /**
     * clearCardDeckView() needs context, so it must run before context becomes null. The maps are
     * cleared in place, so anyone holding them from the getters sees them empty.
     */
    public void destroy(){

        if(myCards != null){
            clearCardDeckView(myCards);
            myCards.clear();
            myCards = null;
        }
        if(opponentCards != null){
            clearCardDeckView(opponentCards);
            opponentCards.clear();
            opponentCards = null;
        }

        if(cardDeck != null){
            cardDeck.clear();
            cardDeck = null;
        }
        context = null;
    }

    /**
     * Hides the view of every pile key in the map.
     */
    private void clearCardDeckView(LinkedHashMap<Integer, Vector<Card>> cardDeck){
        Set<Integer> myCardKeySet = cardDeck.keySet();
        for(int viewID : myCardKeySet){
            ImageView imageView = ((Activity)context).findViewById(viewID);
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
