/*
 * Decides whether one card beats another, through one shared instance. The two-argument form
 * compares ranks only. The five-argument form applies suit and trump rules first and falls back to
 * ranks.
 */
package com.bratetra.theminicourt.activity.services;

import com.bratetra.theminicourt.decks.Card;

public class CardComparatorService {

    private static CardComparatorService _Instance = new CardComparatorService();

    public static CardComparatorService getInstance(){
        return _Instance;
    }

    private CardComparatorService(){

    }

    /**
     * A null myCard loses and a null opponentCard wins, so callers can start min/max scans from
     * null. Equal ranks return false.
     */
    public boolean compareCards(Card myCard, Card opponentCard){
        boolean isMyCardGreater = false;
        if(myCard == null){
            isMyCardGreater = false;
        }else if(opponentCard == null){
            isMyCardGreater = true;
        }else if(myCard.getRank().compareTo(opponentCard.getRank()) > 0){
            isMyCardGreater = true;
        }

        return isMyCardGreater;
    }

    /**
     * Both cards must be non-null. Outside an outtake round, a single trump decides the result.
     * Otherwise, different suits lose unless baseSuit is 1, which leaves the initial true.
     */
    public boolean compareCards(Card myCard, Card opponentCard, Card.Suit trumpCard, int baseSuit, boolean isOuttakeRound){
        boolean isMyCardGreater = true;
        if( !isOuttakeRound && myCard.getSuit().equals(trumpCard) && !opponentCard.getSuit().equals(trumpCard) ){
            isMyCardGreater = true;
        }else if( !isOuttakeRound && !myCard.getSuit().equals(trumpCard) && opponentCard.getSuit().equals(trumpCard) ){
            isMyCardGreater = false;
        }else if(!myCard.getSuit().equals(opponentCard.getSuit())){
            if( baseSuit != 1 )
                isMyCardGreater = false;
        }else{
            isMyCardGreater = compareCards(myCard, opponentCard);
        }

        return isMyCardGreater;
    }
}
