/*
 * Translates layout entry names, open-card view IDs and card keys into Android resource IDs
 * through three independent static lookups, each a switch with a fallback value. getViewID turns a
 * view's entry name into its R.id, getBelowViewID pairs an open-card view with the view stacked
 * beneath it, and getDrawableID picks the image for a card or trump key. A result of getViewID can
 * be passed to getBelowViewID after unboxing, while getDrawableID stands apart. No state is held,
 * so call order does not matter.
 */
package com.bratetra.theminicourt.activity.services;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.constants.INumericConstants;
import com.bratetra.theminicourt.constants.IStringConstants;

/**
 * Converts resource entry names and card keys to resource IDs.
 */
public class ViewIDParser {

    /**
     * Gets the view ID for the given resource-entry-name, or -1 if unknown.
     */
    public static Integer getViewID(String viewString){
        // Preset to INumericConstants.NUMBER_INVALID so any name not listed below falls through
        // the switch and is returned unchanged as the sentinel; callers must compare against that
        // constant before using the result as a view ID.
        Integer viewID = INumericConstants.NUMBER_INVALID;
        // A String switch matches by exact, case-sensitive equality and throws
        // NullPointerException for a null viewString, so "play_activity_top_open_card_3" matches
        // while "Play_activity_top_open_card_3" or an empty string yields the sentinel.
        switch(viewString){
            // Bottom side: six open-card slots numbered 1 to 6, then four in-hand slots numbered 1
            // to 4; a slot added to the layout needs its own case here or its name resolves to the
            // sentinel.
            case "play_activity_bottom_open_card_1":viewID = R.id.play_activity_bottom_open_card_1;
                break;
            case "play_activity_bottom_open_card_2":viewID = R.id.play_activity_bottom_open_card_2;
                break;
            case "play_activity_bottom_open_card_3":viewID = R.id.play_activity_bottom_open_card_3;
                break;
            case "play_activity_bottom_open_card_4":viewID = R.id.play_activity_bottom_open_card_4;
                break;
            case "play_activity_bottom_open_card_5":viewID = R.id.play_activity_bottom_open_card_5;
                break;
            case "play_activity_bottom_open_card_6":viewID = R.id.play_activity_bottom_open_card_6;
                break;
            case "play_activity_bottom_in_hand_card_1":viewID = R.id.play_activity_bottom_in_hand_card_1;
                break;
            case "play_activity_bottom_in_hand_card_2":viewID = R.id.play_activity_bottom_in_hand_card_2;
                break;
            case "play_activity_bottom_in_hand_card_3":viewID = R.id.play_activity_bottom_in_hand_card_3;
                break;
            case "play_activity_bottom_in_hand_card_4":viewID = R.id.play_activity_bottom_in_hand_card_4;
                break;
            // The top side mirrors the bottom with six open-card slots and four in-hand slots,
            // giving twenty names in all.
            case "play_activity_top_open_card_1":viewID = R.id.play_activity_top_open_card_1;
                break;
            case "play_activity_top_open_card_2":viewID = R.id.play_activity_top_open_card_2;
                break;
            case "play_activity_top_open_card_3":viewID = R.id.play_activity_top_open_card_3;
                break;
            case "play_activity_top_open_card_4":viewID = R.id.play_activity_top_open_card_4;
                break;
            case "play_activity_top_open_card_5":viewID = R.id.play_activity_top_open_card_5;
                break;
            case "play_activity_top_open_card_6":viewID = R.id.play_activity_top_open_card_6;
                break;
            case "play_activity_top_in_hand_card_1":viewID = R.id.play_activity_top_in_hand_card_1;
                break;
            case "play_activity_top_in_hand_card_2":viewID = R.id.play_activity_top_in_hand_card_2;
                break;
            case "play_activity_top_in_hand_card_3":viewID = R.id.play_activity_top_in_hand_card_3;
                break;
            case "play_activity_top_in_hand_card_4":viewID = R.id.play_activity_top_in_hand_card_4;
                break;
        }
        // Returned boxed as Integer, but viewID is never null here, so unboxing it for
        // getBelowViewID cannot throw.
        return viewID;
    }

    /**
     * Gets the view that exists below the view passed as param, or -1 if there is none.
     */
    public static int getBelowViewID(int id){
        // Starts as the sentinel, so in-hand card IDs, the _below IDs themselves and any unrelated
        // view ID all come back as INumericConstants.NUMBER_INVALID.
        int viewID = INumericConstants.NUMBER_INVALID;
        // Case labels of an int switch must be compile-time constants, so this depends on the R.id
        // fields being final; each of the twelve open-card views maps one-to-one to its _below
        // view, e.g. R.id.play_activity_top_open_card_2 gives
        // R.id.play_activity_top_open_card_2_below.
        switch(id){
            case R.id.play_activity_top_open_card_1:
                viewID = R.id.play_activity_top_open_card_1_below;
                break;
            case R.id.play_activity_top_open_card_2:
                viewID = R.id.play_activity_top_open_card_2_below;
                break;
            case R.id.play_activity_top_open_card_3:
                viewID = R.id.play_activity_top_open_card_3_below;
                break;
            case R.id.play_activity_top_open_card_4:
                viewID = R.id.play_activity_top_open_card_4_below;
                break;
            case R.id.play_activity_top_open_card_5:
                viewID = R.id.play_activity_top_open_card_5_below;
                break;
            case R.id.play_activity_top_open_card_6:
                viewID = R.id.play_activity_top_open_card_6_below;
                break;
            // Bottom open cards 1 to 6 pair the same way as the top ones; the in-hand slots on
            // either side have no entry, so they never have a view beneath them.
            case R.id.play_activity_bottom_open_card_1:
                viewID = R.id.play_activity_bottom_open_card_1_below;
                break;
            case R.id.play_activity_bottom_open_card_2:
                viewID = R.id.play_activity_bottom_open_card_2_below;
                break;
            case R.id.play_activity_bottom_open_card_3:
                viewID = R.id.play_activity_bottom_open_card_3_below;
                break;
            case R.id.play_activity_bottom_open_card_4:
                viewID = R.id.play_activity_bottom_open_card_4_below;
                break;
            case R.id.play_activity_bottom_open_card_5:
                viewID = R.id.play_activity_bottom_open_card_5_below;
                break;
            case R.id.play_activity_bottom_open_card_6:
                viewID = R.id.play_activity_bottom_open_card_6_below;
                break;
        }
        // Passing a _below ID back in returns the sentinel, so the lookup reaches only one level
        // down.
        return viewID;
    }

    /**
     * Gets the drawable ID for the given card key; unknown keys give the closed card.
     */
    public static int getDrawableID(String drawableString){
        // Defaults to the face-down card image, so an empty, misspelled or unlisted key silently
        // renders a closed card instead of failing; a null key still throws NullPointerException
        // at the switch.
        int drawableID = R.drawable.close_card;
        // The labels must be compile-time String constants from IStringConstants, and the compiler
        // rejects the switch if two of them share a value, so every card and trump key must be
        // distinct.
        switch (drawableString){
            // Thirty-two card faces follow, ranks seven, eight, nine, ten, jack, queen, king, ace,
            // each in suit order clubs, spades, hearts, diamonds; for example
            // IStringConstants.CARD_ACE_HEARTS resolves to R.drawable.ace_hearts.
            case IStringConstants.CARD_SEVEN_CLUBS:
                drawableID = R.drawable.seven_clubs;
                break;
            case IStringConstants.CARD_SEVEN_SPADES:
                drawableID = R.drawable.seven_spades;
                break;
            case IStringConstants.CARD_SEVEN_HEARTS:
                drawableID = R.drawable.seven_hearts;
                break;
            case IStringConstants.CARD_SEVEN_DIAMONDS:
                drawableID = R.drawable.seven_diamonds;
                break;
            case IStringConstants.CARD_EIGHT_CLUBS:
                drawableID = R.drawable.eight_clubs;
                break;
            case IStringConstants.CARD_EIGHT_SPADES:
                drawableID = R.drawable.eight_spades;
                break;
            case IStringConstants.CARD_EIGHT_HEARTS:
                drawableID = R.drawable.eight_hearts;
                break;
            case IStringConstants.CARD_EIGHT_DIAMONDS:
                drawableID = R.drawable.eight_diamonds;
                break;
            case IStringConstants.CARD_NINE_CLUBS:
                drawableID = R.drawable.nine_clubs;
                break;
            case IStringConstants.CARD_NINE_SPADES:
                drawableID = R.drawable.nine_spades;
                break;
            case IStringConstants.CARD_NINE_HEARTS:
                drawableID = R.drawable.nine_hearts;
                break;
            case IStringConstants.CARD_NINE_DIAMONDS:
                drawableID = R.drawable.nine_diamonds;
                break;
            case IStringConstants.CARD_TEN_CLUBS:
                drawableID = R.drawable.ten_clubs;
                break;
            case IStringConstants.CARD_TEN_SPADES:
                drawableID = R.drawable.ten_spades;
                break;
            case IStringConstants.CARD_TEN_HEARTS:
                drawableID = R.drawable.ten_hearts;
                break;
            case IStringConstants.CARD_TEN_DIAMONDS:
                drawableID = R.drawable.ten_diamonds;
                break;
            case IStringConstants.CARD_JACK_CLUBS:
                drawableID = R.drawable.jack_clubs;
                break;
            case IStringConstants.CARD_JACK_SPADES:
                drawableID = R.drawable.jack_spades;
                break;
            case IStringConstants.CARD_JACK_HEARTS:
                drawableID = R.drawable.jack_hearts;
                break;
            case IStringConstants.CARD_JACK_DIAMONDS:
                drawableID = R.drawable.jack_diamonds;
                break;
            case IStringConstants.CARD_QUEEN_CLUBS:
                drawableID = R.drawable.queen_clubs;
                break;
            case IStringConstants.CARD_QUEEN_SPADES:
                drawableID = R.drawable.queen_spades;
                break;
            case IStringConstants.CARD_QUEEN_HEARTS:
                drawableID = R.drawable.queen_hearts;
                break;
            case IStringConstants.CARD_QUEEN_DIAMONDS:
                drawableID = R.drawable.queen_diamonds;
                break;
            case IStringConstants.CARD_KING_CLUBS:
                drawableID = R.drawable.king_clubs;
                break;
            case IStringConstants.CARD_KING_SPADES:
                drawableID = R.drawable.king_spades;
                break;
            case IStringConstants.CARD_KING_HEARTS:
                drawableID = R.drawable.king_hearts;
                break;
            case IStringConstants.CARD_KING_DIAMONDS:
                drawableID = R.drawable.king_diamonds;
                break;
            case IStringConstants.CARD_ACE_CLUBS:
                drawableID = R.drawable.ace_clubs;
                break;
            case IStringConstants.CARD_ACE_SPADES:
                drawableID = R.drawable.ace_spades;
                break;
            case IStringConstants.CARD_ACE_HEARTS:
                drawableID = R.drawable.ace_hearts;
                break;
            case IStringConstants.CARD_ACE_DIAMONDS:
                drawableID = R.drawable.ace_diamonds;
                break;
            // Trump keys are separate from card keys: each of the four suit keys selects a
            // trump-suit image rather than a card face.
            case IStringConstants.TRUMP_SUIT_CLUBS:
                drawableID = R.drawable.trump_clubs;
                break;
            case IStringConstants.TRUMP_SUIT_SPADES:
                drawableID = R.drawable.trump_spades;
                break;
            case IStringConstants.TRUMP_SUIT_HEARTS:
                drawableID = R.drawable.trump_hearts;
                break;
            case IStringConstants.TRUMP_SUIT_DIAMONDS:
                drawableID = R.drawable.trump_diamonds;
                break;
            // The closed trump key maps to R.drawable.trump, a different image from the close_card
            // default used for unknown keys.
            case IStringConstants.TRUMP_SUIT_CLOSED_CARD:
                drawableID = R.drawable.trump;
                break;

        }

        // Unlike the other two lookups this never returns the sentinel; every path yields a
        // drawable resource ID.
        return drawableID;
    }
}
