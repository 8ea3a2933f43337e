/*
 * Chooses the computer's card from opponentCardDeck, judging it against myCardDeck, and animates
 * it to the centre of the play screen. play() groups the top card of each pile by suit. It then
 * tries, in turn, a lead, a card following the led suit, the lowest trump, or a low card from a
 * random suit. The chosen card is matched back to its pile's view ID and removed from the shared
 * map, then moved with a TranslateAnimation. A delayed Runnable updates the images and reports the
 * card to the listener. trumpCard, set by setTrump(), steers the trump choices.
 */
package com.bratetra.theminicourt.activity.services;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.play.PlayActivity;
import com.bratetra.theminicourt.constants.INumericConstants;
import com.bratetra.theminicourt.constants.IStringConstants;
import com.bratetra.theminicourt.decks.Card;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

public class CompPlayService {

    /**
     * Milliseconds for the move to the centre. The Runnable waits the same time, so the images
     * change as the card arrives.
     */
    private static final int CARD_TO_CENTRE_ANIMATION_DURATION = 500;

    /**
     * Keyed by a pile's view ID, each vector holds one or two cards with the last on top. The maps
     * are kept by reference, so removals here change the caller's maps.
     */
    private LinkedHashMap<Integer, Vector<Card>> myCardDeck, opponentCardDeck;
    private Card.Suit trumpCard;
    /**
     * Must be a PlayActivity that implements CompPlayServiceNotification, because the animation
     * callback casts it to both.
     */
    private Activity listener;

    public CompPlayService(LinkedHashMap<Integer, Vector<Card>> myCardDeck, LinkedHashMap<Integer, Vector<Card>> opponentCardDeck, Activity listener){
        this.myCardDeck = myCardDeck;
        this.opponentCardDeck = opponentCardDeck;

        this.listener = listener;
    }

    /**
     * cardDrawn is the card just led by the other side, or null when the computer leads.
     */
    public void play(Card cardDrawn){
        Card cardToDraw;
        HashMap<Card.Suit, Vector<Card>> opponentSuitCardMap = getCardSuitMap(opponentCardDeck);
        if(cardDrawn == null){
            cardToDraw = pickCardToDraw(opponentSuitCardMap);
            }else{
                Vector<Card> drawnCardVector = opponentSuitCardMap.get(cardDrawn.getSuit());
                // No top card of the led suit is held, so the lowest trump is taken. That is null
                // if no trump shows on top.
                if(drawnCardVector == null){ //play from trump
                    cardToDraw = playFromTrumpSuit(opponentSuitCardMap);
                }else{
                    cardToDraw = getCardToDraw(cardDrawn, drawnCardVector);
                }
            }

            // Only playFromTrumpSuit() can give null here. In that case a low card from a random
            // suit is played.
            if(cardToDraw == null){
                cardToDraw = getWasteCard(opponentSuitCardMap);
            }

            // The card is looked up again by rank and suit, because the suit map holds cards, not
            // their view IDs.
            int viewID = getViewIDOfCardToDraw(cardToDraw);
            drawCardToCentre(viewID);

    }

    /**
     * Leads the highest card of the first suit, in HashMap order, that checkMaxCardAvailable()
     * reports as unbeatable from myCardDeck. If no suit qualifies, a waste card is led.
     */
    private Card pickCardToDraw(HashMap<Card.Suit, Vector<Card>> opponentSuitCardMap){
        Card card = null;
        Set<Card.Suit> opponentSuitCardKeySet = opponentSuitCardMap.keySet();
        for(Card.Suit suitCard : opponentSuitCardKeySet){
            Vector<Card> opponentCardVector = opponentSuitCardMap.get(suitCard);
            Card maxCard = getMaxCard(opponentCardVector);
            if((card = checkMaxCardAvailable(suitCard, maxCard)) != null){
                break;
            }
        }

        if(card == null){
            card = getWasteCard(opponentSuitCardMap);
        }

        return card;
    }

    private Card getWasteCard(HashMap<Card.Suit, Vector<Card>> opponentSuitCardMap){
        Card.Suit suit = getWasteCardSuit(opponentSuitCardMap);
        Vector<Card> wasteCardVector = opponentSuitCardMap.get(suit);
        return getMinCard(wasteCardVector);
    }

    /**
     * Picks one of the map's keys at random by copying the keys into an array. The map must be
     * non-empty, since nextInt(0) throws IllegalArgumentException.
     */
    private Card.Suit getWasteCardSuit(HashMap<Card.Suit, Vector<Card>> opponentSuitCardMap){
        Random random = new Random();
        int randomNo = random.nextInt(opponentSuitCardMap.size());
        Card.Suit[] suitArray = new Card.Suit[opponentSuitCardMap.size()];
        Iterator<Card.Suit> iterator = opponentSuitCardMap.keySet().iterator();
        int i = 0;
        while(iterator.hasNext()){
            suitArray[i++] = iterator.next();
        }

        return suitArray[randomNo];
    }

    /**
     * Relies on compareCards() returning false for a null first card. For ranks 5, 3, 7: null
     * becomes 5 through the null check, 5 gives way to 3 because 5 outranks it, and 3 stays
     * against 7. Ties keep the earlier card.
     */
    private Card getMinCard(Vector<Card> cardVector){
        Card minCard = null;
        for(Card card : cardVector){
            if(CardComparatorService.getInstance().compareCards(minCard, card)){
                minCard = card;
            }
            if(minCard == null){
                minCard = card;
            }
        }

        return minCard;
    }

    /**
     * A null maxCard loses every comparison, so the first card starts the scan. Later cards
     * replace it only when strictly higher.
     */
    private Card getMaxCard(Vector<Card> cardVector){
        Card maxCard = null;
        for(Card card : cardVector){
            if(CardComparatorService.getInstance().compareCards(card, maxCard)){
                maxCard = card;
            }
        }

        return maxCard;
    }

    /**
     * Returns opponentCard if none of my cards of its suit beats it;
     * if I hold no card of that suit, returns it only when the suit is trump.
     * Null otherwise.
     */
    private Card checkMaxCardAvailable(Card.Suit opponentCardSuit, Card opponentCard){
        Card maxCard = opponentCard;

        // Rebuilt from myCardDeck on every call, so only the top card of each of my piles counts.
        HashMap<Card.Suit, Vector<Card>> mySuitCardMap = getCardSuitMap(myCardDeck);

        Vector<Card> myCardVector = mySuitCardMap.get(opponentCardSuit);

        if(myCardVector != null){
            for(Card card : myCardVector){
                if(CardComparatorService.getInstance().compareCards(card, opponentCard)){
                    maxCard = null;
                    break;
                }
            }
        }else{
            // A null trumpCard matches no suit, so before setTrump() this branch gives null.
            if(!opponentCardSuit.equals(trumpCard)){
                maxCard = null;
            }
        }

        return maxCard;
    }

    /**
     * The same minimum scan as getMinCard(), restricted to the trump suit.
     */
    private Card playFromTrumpSuit(HashMap<Card.Suit, Vector<Card>> opponentSuitCardMap){
        Vector<Card> trumpCardVector = opponentSuitCardMap.get(trumpCard);
        Card minTrumpCard = null;
        if(trumpCardVector != null){
            for(Card card : trumpCardVector){
                if(CardComparatorService.getInstance().compareCards(minTrumpCard, card)){
                    minTrumpCard = card;
                }
                if(minTrumpCard == null){
                    minTrumpCard = card;
                }
            }
        }

        return minTrumpCard;
    }

    /**
     * The deck map changes before the animation starts. A two-card pile loses its top card and
     * keeps the one beneath. A one-card pile is removed from the map.
     */
    private void drawCardToCentre(final int viewID){
        Vector<Card> vector = opponentCardDeck.get(viewID);

        Card card, backgroundCard;
        if(vector.size() == 2){
            card = vector.elementAt(1); //second card is on top
            vector.removeElementAt(1);
            opponentCardDeck.put(viewID, vector);
            backgroundCard = vector.elementAt(0);
        }else{
            card = vector.elementAt(0); //first card is on top
            vector.removeElementAt(0);
            opponentCardDeck.remove(viewID);
            backgroundCard = null;
        }

        final ImageView imageView = listener.findViewById(viewID);

        int[] imageViewLocation = new int[2];
        imageView.getLocationOnScreen(imageViewLocation);

        disableClipOnParents(imageView);

        final ImageView centreDisplayCard = listener.findViewById(R.id.play_activity_centre_display_card_2);
        int[] centreDisplayCardLocation = new int[2];
        centreDisplayCard.getLocationOnScreen(centreDisplayCardLocation);

        // The deltas are the screen offset from the pile to centre_display_card_2, so the view
        // slides onto that card.
        TranslateAnimation animation = new TranslateAnimation(0, centreDisplayCardLocation[0] - imageViewLocation[0],
                0, centreDisplayCardLocation[1] - imageViewLocation[1]);
        animation.setDuration(CARD_TO_CENTRE_ANIMATION_DURATION);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // destroy() clears the listener when the screen ends while the card moves.
                if(listener == null) return;
                // For an emptied pile, the view shows a white border, and in an outtake round the
                // view below is also hidden. Otherwise the view shows the card now on top and the
                // view below is hidden.
                if(backgroundCard == null){
                    if(((PlayActivity)listener).isOuttakeRound()){
                        removeBelowCard(viewID);
                    }

                    imageView.setBackgroundResource(R.drawable.border_white);
                }else{
                    imageView.setBackgroundResource(ViewIDParser.getDrawableID(backgroundCard.getRank() + IStringConstants.RANK_SUIT_SEPARATOR +backgroundCard.getSuit()));
                    removeBelowCard(viewID);
                }

                // The centre view takes the played card's image before the listener is told which
                // card was played.
                centreDisplayCard.setBackgroundResource(ViewIDParser.getDrawableID(card.getRank() + IStringConstants.RANK_SUIT_SEPARATOR + card.getSuit()));

                ((CompPlayServiceNotification)listener).onCompPlayComplete(card);
            }
        }, CARD_TO_CENTRE_ANIMATION_DURATION);

        imageView.startAnimation(animation);
    }

    private void removeBelowCard(int id){
        int belowCardViewID = ViewIDParser.getBelowViewID(id);
        // NUMBER_INVALID marks a pile with no view below it to hide.
        if(belowCardViewID != INumericConstants.NUMBER_INVALID){
            ImageView belowCardImage = listener.findViewById(belowCardViewID);
            belowCardImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scans each pile's top card for the same rank and suit. cardToDraw comes from a suit map
     * built from these same top cards, so a match exists and the loop stops on its key.
     */
    private Integer getViewIDOfCardToDraw(Card cardToDraw){

        Card card;
        Integer viewID = null;
        Set<Integer> keySet = opponentCardDeck.keySet();
        for(int viewId : keySet){
            viewID = viewId;
            Vector<Card> vector = opponentCardDeck.get(viewID);

            if(vector.size() == 2){
                card = vector.elementAt(1); //second card is on top
            }else{
                card = vector.elementAt(0); //first card is on top
            }

            if(card.getRank() == cardToDraw.getRank() && card.getSuit() == cardToDraw.getSuit()){
                break;
            }
        }

        return viewID;
    }

    /**
     * Returns the lowest card that beats cardDrawn, or else the lowest card of the suit. If 8 is
     * led while holding 5, 9 and Q, both 9 and Q beat it, so 9 is played. If K is led while
     * holding 5 and 9, 5 is played.
     */
    private Card getCardToDraw(Card cardDrawn, Vector<Card> drawnCardVector){
        Iterator<Card> iterator = drawnCardVector.iterator();
        CardComparatorService cardComparatorService = CardComparatorService.getInstance();
        Card immediateMaxCard = null, minCard = null;

        while(iterator.hasNext()){
            Card card = iterator.next();

            if(cardComparatorService.compareCards(card, cardDrawn)){
                // compareCards(a, b) is true when a outranks b. So a current pick that outranks
                // card is replaced by the lower card.
                if(cardComparatorService.compareCards(immediateMaxCard, card)){
                    immediateMaxCard = card;
                }else if(immediateMaxCard == null){
                    immediateMaxCard = card;
                }
            }else{
                if(cardComparatorService.compareCards(minCard, card)){
                    minCard = card;
                }else if(minCard == null){
                    minCard = card;
                }
            }
        }

        if(immediateMaxCard == null){
            immediateMaxCard = minCard;
        }

        return immediateMaxCard;
    }

    /**
     * Groups only the top card of each pile by suit. Every vector in the result holds at least one
     * card.
     */
    private HashMap<Card.Suit, Vector<Card>> getCardSuitMap(LinkedHashMap<Integer, Vector<Card>> cardDeck){
        HashMap<Card.Suit, Vector<Card>> suitCardMap = new HashMap<>();

        Set<Integer> keySet = cardDeck.keySet();
        Card card;
        for(int viewId : keySet){
            Vector<Card> vector = cardDeck.get(viewId);

            if(vector.size() == 2){
                card = vector.elementAt(1); //second card is on top
            }else{
                card = vector.elementAt(0); //first card is on top
            }

            Vector<Card> cardsStored = suitCardMap.get(card.getSuit());

            if(cardsStored == null){
                Vector<Card> newCardsStored = new Vector<>();
                newCardsStored.addElement(card);
                suitCardMap.put(card.getSuit(), newCardsStored);
            }else{
                cardsStored.addElement(card);
                suitCardMap.put(card.getSuit(), cardsStored);
            }
        }

        return suitCardMap;
    }

    /**
     *
     * @param trump pass null if this player is to determine the trump
     * @return the trump multiplier, 4 when the chosen suit is worth at least 50, 2 otherwise
     */
    public int setTrump(Card.Suit trump){
        // When an explicit trump is passed, the multiplier stays 2.
        int trumpMultiplier = 2;
        if(trump == null){
            HashMap<Card.Suit, Integer> suitCardCountMap = new HashMap<>();

            Set<Integer> keySet = opponentCardDeck.keySet();
            Card card;
            for(int viewId : keySet){
                Vector<Card> vector = opponentCardDeck.get(viewId);

                if(vector.size() == 2){
                    card = vector.elementAt(1); //second card is on top
                }else{
                    card = vector.elementAt(0); //first card is on top
                }

                // Sums getCardValue() of the top cards per suit. For example, tops worth 30 and 25
                // in one suit give 55; if that is the largest sum, the suit becomes trump with
                // multiplier 4.
                Integer cardValue = suitCardCountMap.get(card.getSuit());
                if(cardValue == null){
                    suitCardCountMap.put(card.getSuit(), card.getCardValue());
                }else{
                    suitCardCountMap.put(card.getSuit(), cardValue + card.getCardValue());
                }
            }

            Set<Card.Suit> suits = suitCardCountMap.keySet();
            Iterator<Card.Suit> suitIterator = suits.iterator();
            int maxCardValue = 0;
            while(suitIterator.hasNext()){
                Card.Suit cardSuitKey = suitIterator.next();
                Integer cardSuitValue = suitCardCountMap.get(cardSuitKey);
                // The comparison is strict, so ties keep the suit met first in HashMap order. If
                // no sum exceeds 0, trumpCard keeps its previous value.
                if(maxCardValue < cardSuitValue){
                    maxCardValue = cardSuitValue;
                    trumpCard = cardSuitKey;
                }
            }

            if(maxCardValue >= 50){
                trumpMultiplier = 4;
            }
        }else{
            trumpCard = trump;
        }

        return trumpMultiplier;
    }

    public void setMyCardDeck(LinkedHashMap<Integer, Vector<Card>> myCardDeck) {
        this.myCardDeck = myCardDeck;
    }

    public void setOpponentCardDeck(LinkedHashMap<Integer, Vector<Card>> opponentCardDeck) {
        this.opponentCardDeck = opponentCardDeck;
    }

    /**
     * clear() empties the map objects themselves, so any other holder of the same maps sees them
     * empty.
     */
    public void destroy(){
        if(myCardDeck != null){
            myCardDeck.clear();
            myCardDeck = null;
        }
        if(opponentCardDeck != null){
            opponentCardDeck.clear();
            opponentCardDeck = null;
        }

        this.listener = null;
        trumpCard = null;
    }

    /**
     * Walks up from v and turns off child clipping on each ViewGroup, so the moving card can be
     * drawn beyond its parents. It stops when a parent is null or is not a View.
     */
    private void disableClipOnParents(View v) {

        if (v.getParent() == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            ((ViewGroup) v).setClipChildren(false);
        }

        if (v.getParent() instanceof View) {
            disableClipOnParents((View) v.getParent());
        }
    }

    public Card.Suit getTrumpCard() {
        return trumpCard;
    }

    /**
     * Implemented by the listener activity. It receives the played card once the move to the
     * centre has finished.
     */
    public interface CompPlayServiceNotification{
        void onCompPlayComplete(Card card);

    }
}
