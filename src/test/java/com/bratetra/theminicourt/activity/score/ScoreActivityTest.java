/*
 * Runs the score screen under Robolectric. Each test seeds the running totals in shared
 * preferences and opens the screen with one hand's result as intent extras, then checks the
 * numbers shown, the totals saved and the screen started by continue or new game. showScore must
 * run first, because text and continueGame read the score field it sets. Hand strings are
 * captured/needed, and every expected value is (captured − needed) times the trump multiplier for
 * the side that set trump, or times half of it for the other side.
 */
package com.bratetra.theminicourt.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.gameover.GameOverActivity;
import com.bratetra.theminicourt.activity.login.LoginActivity;
import com.bratetra.theminicourt.activity.play.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    /**
     * Prefix put before every preference and extra name used here; the names it builds must match
     * the ones the activity reads, or every lookup falls back to its default.
     */
    private static final String KEY = "com.bratetra.theminicourt.constants.IActivityConstants.";

    private ActivityController<ScoreActivity> controller;
    private ScoreActivity score;

    /**
     * The preferences file that holds the running totals; the test seeds it before each screen
     * opens and reads it back afterwards.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(KEY + "SHARED_PREFERRENCE_FILE_NAME.MINICOURT_FILE", Context.MODE_PRIVATE);
    }

    /** Opens the score screen as the game screen does at the end of a hand. */
    private void showScore(int myTotal, int opponentTotal, String mine, String theirs, int setBy, int multiplier) {
        // Totals are stored before the activity is built because the screen adds the hand to them
        // during setup; apply makes the values visible in memory at once.
        prefs().edit().putInt(KEY + "MY_SCORE_TOTAL", myTotal).putInt(KEY + "OPPONENT_SCORE_TOTAL", opponentTotal).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class)
                .putExtra(KEY + "MY_SCORE_HAND", mine).putExtra(KEY + "OPPONENT_SCORE_HAND", theirs)
                .putExtra(KEY + "TRUMP_SET_BY", setBy).putExtra(KEY + "TRUMP_MULTIPLIER", multiplier);
        // setup takes the activity through create, start and resume, and the controller is kept so
        // the last test can recreate the same activity.
        controller = Robolectric.buildActivity(ScoreActivity.class, intent).setup();
        score = controller.get();
        // Focus is given by hand, and idling for two seconds runs main-looper work posted with
        // delays up to that long, such as ad load answers.
        score.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView in the current layout.
        return ((TextView) score.findViewById(id)).getText().toString();
    }

    /**
     * Clicks continue and pops the intent the activity started, which is null when nothing was
     * started.
     */
    private Intent continueGame() {
        score.findViewById(R.id.score_activity_continue).performClick();
        return shadowOf(score).getNextStartedActivity();
    }

    @Test
    public void showsTheHandAndTheNewTotalsThenContinueOpensTheNextHand() {
        // Player set trump at ×2 and got 5 of 8, so (5−8)×2 = −6 and the total is 4−6 = −2; the
        // computer got 11 of 6, so (11−6)×1 = 5 and the total is 2+5 = 7.
        showScore(4, 2, "5/8", "11/6", 1, 2);
        assertEquals("8", text(R.id.score_activity_my_trick_needed));
        assertEquals("11", text(R.id.score_activity_opponent_trick_captured));
        assertEquals("-6", text(R.id.score_activity_my_hand_points));
        assertEquals("5", text(R.id.score_activity_opponent_hand_points));
        assertEquals("-2", text(R.id.score_activity_my_total_points));
        assertEquals("7", text(R.id.score_activity_opponent_total_points));
        // The new totals are also written back to preferences, so the next hand starts from them.
        assertEquals(-2, prefs().getInt(KEY + "MY_SCORE_TOTAL", 0));
        assertEquals(7, prefs().getInt(KEY + "OPPONENT_SCORE_TOTAL", 0));
        assertEquals(View.VISIBLE, score.findViewById(R.id.score_activity_continue).getVisibility());
        assertEquals(View.VISIBLE, score.findViewById(R.id.score_activity_new_game).getVisibility());

        assertEquals(PlayActivity.class.getName(), continueGame().getComponent().getClassName());
    }

    @Test
    public void atPlusFourTheSetterCountsFourTimesAndTheOtherSideTwice() {
        // Computer set trump at ×4 and got 12 of 10, so (12−10)×4 = 8; the player got 6 of 8 at
        // half that multiplier, so (6−8)×2 = −4.
        showScore(0, 0, "6/8", "12/10", 2, 4);
        assertEquals("-4", text(R.id.score_activity_my_hand_points));
        assertEquals("8", text(R.id.score_activity_opponent_hand_points));
    }

    @Test
    public void continueEndsTheGameAtTwentyOrMinusTwentyWithTheWinner() {
        // The player gets 9 of 8 at ×2, so the total is 18+2 = 20, which ends the game.
        showScore(18, 4, "9/8", "7/8", 1, 2);
        Intent gameOver = continueGame();
        assertEquals(GameOverActivity.class.getName(), gameOver.getComponent().getClassName());
        assertEquals(20, gameOver.getIntExtra(KEY + "MY_SCORE_TOTAL", 0));
        // The winner extra holds the key string itself, not a display name.
        assertEquals(KEY + "PLAYER", gameOver.getStringExtra(KEY + "WINNER"));

        // Computer set trump and got 7 of 8, so (7−8)×2 = −2 takes it from −18 to −20; the game
        // also ends in the player's favour.
        showScore(0, -18, "8/8", "7/8", 2, 2);
        assertEquals(KEY + "PLAYER", continueGame().getStringExtra(KEY + "WINNER"));

        // Computer got 10 of 8 at ×2, so 16+4 = 20 and it wins; in that case continue sends no
        // winner extra.
        showScore(2, 16, "6/8", "10/8", 2, 2);
        assertNull(continueGame().getStringExtra(KEY + "WINNER"));
    }

    @Test
    public void newGameAsksFirstEvenAfterATurnOfTheScreenAndYesClearsTheTotals() {
        showScore(4, 2, "5/8", "11/6", 1, 2);
        // The click only queues the confirm dialog, and idle lets it appear before the screen is
        // recreated.
        score.findViewById(R.id.score_activity_new_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a turn of the screen keeps the hand counted once and the question asked
        score = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the totals are still the once-counted −2 and 7, not −8 and 12.
        assertEquals("-2", text(R.id.score_activity_my_total_points));
        assertEquals(-2, prefs().getInt(KEY + "MY_SCORE_TOTAL", 0));
        assertEquals(7, prefs().getInt(KEY + "OPPONENT_SCORE_TOTAL", 0));
        // The interstitial counter read after recreation is 2.
        assertEquals(2, prefs().getInt(KEY + "INTERSTITIAL_AD_DISPLAY_COUNTER", 0));
        // The dialog is a framework DialogFragment, found through the activity's fragment manager
        // by this tag after recreation.
        DialogFragment dialog = (DialogFragment) score.getFragmentManager().findFragmentByTag("Forfeit game-New game");
        assertEquals(score.getString(R.string.play_activity_go_back_message),
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A default of −1 makes a missing key fail the check instead of passing as 0.
        assertEquals(0, prefs().getInt(KEY + "MY_SCORE_TOTAL", -1));
        assertEquals(0, prefs().getInt(KEY + "OPPONENT_SCORE_TOTAL", -1));
        assertEquals(LoginActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
    }
}
