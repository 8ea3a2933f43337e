/*
 * Holds string keys for stored values: scores, trump state, the mute flag, match statistics and an
 * ad counter. Each key is prefixed with this interface's qualified name. MediaPlayerService opens
 * the shared preference file named here and reads PLAY_MUTE from it.
 */
package com.bratetra.theminicourt.constants;

public interface IActivityConstants {

    String MY_SCORE_TOTAL = "com.bratetra.theminicourt.constants.IActivityConstants.MY_SCORE_TOTAL";

    // Shared Preference File name
    String SHARED_PREFERENCE_FILE_NAME = "com.bratetra.theminicourt.constants.IActivityConstants.SHARED_PREFERRENCE_FILE_NAME.MINICOURT_FILE";
    /**
     * Changing any of these strings changes the key, so values saved under the old string are no
     * longer found.
     */
    String MY_SCORE_HAND = "com.bratetra.theminicourt.constants.IActivityConstants.MY_SCORE_HAND";
    String OPPONENT_SCORE_TOTAL = "com.bratetra.theminicourt.constants.IActivityConstants.OPPONENT_SCORE_TOTAL";
    String OPPONENT_SCORE_HAND = "com.bratetra.theminicourt.constants.IActivityConstants.OPPONENT_SCORE_HAND";
    String COMPUTER = "com.bratetra.theminicourt.constants.IActivityConstants.COMPUTER";
    String PLAYER = "com.bratetra.theminicourt.constants.IActivityConstants.PLAYER";
    String TRUMP_SET_BY = "com.bratetra.theminicourt.constants.IActivityConstants.TRUMP_SET_BY";
    String TRUMP_MULTIPLIER = "com.bratetra.theminicourt.constants.IActivityConstants.TRUMP_MULTIPLIER";
    /**
     * MediaPlayerService reads this as a boolean that defaults to false when absent; when it is
     * true, playMusic returns without creating a player.
     */
    String PLAY_MUTE = "com.bratetra.theminicourt.constants.IActivityConstants.PLAY_MUTE";
    String IS_MY_TURN_TO_DRAW_CARD = "com.bratetra.theminicourt.constants.IActivityConstants.IS_MY_TURN_TO_DRAW_CARD";
    String WINNER = "com.bratetra.theminicourt.constants.IActivityConstants.WINNER";
    String STATISTICS_TOTAL_MATCHES_PLAYED = "com.bratetra.theminicourt.constants.IActivityConstants.STATISTICS_TOTAL_MATCHES_PLAYED";
    String STATISTICS_TOTAL_WINS = "com.bratetra.theminicourt.constants.IActivityConstants.STATISTICS_TOTAL_WINS";
    String STATISTICS_TOTAL_LOSS = "com.bratetra.theminicourt.constants.IActivityConstants.STATISTICS_TOTAL_LOSS";
    String STATISTICS_TOTAL_OUTTAKES = "com.bratetra.theminicourt.constants.IActivityConstants.STATISTICS_TOTAL_OUTTAKES";
    String STATISTICS_TOTAL_DEEWALI = "com.bratetra.theminicourt.constants.IActivityConstants.STATISTICS_TOTAL_DEEWALI";
    String INTERSTITIAL_AD_DISPLAY_COUNTER = "com.bratetra.theminicourt.constants.IActivityConstants.INTERSTITIAL_AD_DISPLAY_COUNTER";
}
