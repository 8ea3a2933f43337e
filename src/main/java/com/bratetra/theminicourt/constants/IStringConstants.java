/*
 * Names each card of a 32-card deck as RANK_SUIT, with ranks seven through ace in four suits, plus
 * closed-card names, separators and suit names.
 */
package com.bratetra.theminicourt.constants;

public interface IStringConstants {

    // Card names
    String CARD_TEN_SPADES = "TEN_SPADES";
    String CARD_ACE_SPADES = "ACE_SPADES";
    String CARD_KING_SPADES = "KING_SPADES";
    String CARD_QUEEN_SPADES = "QUEEN_SPADES";
    String CARD_JACK_SPADES = "JACK_SPADES";
    String CARD_NINE_SPADES = "NINE_SPADES";
    String CARD_EIGHT_SPADES = "EIGHT_SPADES";
    String CARD_SEVEN_SPADES = "SEVEN_SPADES";

    String CARD_TEN_CLUBS = "TEN_CLUBS";
    String CARD_ACE_CLUBS = "ACE_CLUBS";
    String CARD_KING_CLUBS = "KING_CLUBS";
    String CARD_QUEEN_CLUBS = "QUEEN_CLUBS";
    String CARD_JACK_CLUBS = "JACK_CLUBS";
    String CARD_NINE_CLUBS = "NINE_CLUBS";
    String CARD_EIGHT_CLUBS = "EIGHT_CLUBS";
    String CARD_SEVEN_CLUBS = "SEVEN_CLUBS";

    String CARD_TEN_DIAMONDS = "TEN_DIAMONDS";
    String CARD_ACE_DIAMONDS = "ACE_DIAMONDS";
    String CARD_KING_DIAMONDS = "KING_DIAMONDS";
    String CARD_QUEEN_DIAMONDS = "QUEEN_DIAMONDS";
    String CARD_JACK_DIAMONDS = "JACK_DIAMONDS";
    String CARD_NINE_DIAMONDS = "NINE_DIAMONDS";
    String CARD_EIGHT_DIAMONDS = "EIGHT_DIAMONDS";
    String CARD_SEVEN_DIAMONDS = "SEVEN_DIAMONDS";

    String CARD_TEN_HEARTS = "TEN_HEARTS";
    String CARD_ACE_HEARTS = "ACE_HEARTS";
    String CARD_KING_HEARTS = "KING_HEARTS";
    String CARD_QUEEN_HEARTS = "QUEEN_HEARTS";
    String CARD_JACK_HEARTS = "JACK_HEARTS";
    String CARD_NINE_HEARTS = "NINE_HEARTS";
    String CARD_EIGHT_HEARTS = "EIGHT_HEARTS";
    String CARD_SEVEN_HEARTS = "SEVEN_HEARTS";

    /**
     * Neither closed-card name follows the RANK_SUIT form of the names above.
     */
    String CARD_CLOSED_CARD = "CLOSED_CARD";
    String TRUMP_SUIT_CLOSED_CARD = "TRUMP_CLOSED";

    // Separators
    String RANK_SUIT_SEPARATOR = "_";
    String TRICK_POINT_SEPARATOR = "/";

    /**
     * These are the same words that follow the separator in each card name, e.g. SPADES in
     * TEN_SPADES.
     */
    String TRUMP_SUIT_SPADES = "SPADES";
    String TRUMP_SUIT_CLUBS = "CLUBS";
    String TRUMP_SUIT_DIAMONDS = "DIAMONDS";
    String TRUMP_SUIT_HEARTS = "HEARTS";
}
