/*
 * Checks the game over screen, which reads both totals and the winner from its intent extras,
 * shows them, records a win or a loss in the shared preferences file, and offers a new game or the
 * statistics. Each extra and preference key is a fixed prefix plus a constant's name, so the test
 * builds every key from KEY. Preferences are seeded before the screen starts and read back after
 * each action. A recreate then checks that a configuration change shows the same result without
 * counting it again.
 */
package com.bratetra.theminicourt.activity.gameover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.play.PlayActivity;
import com.bratetra.theminicourt.activity.statistics.StatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

    /**
     * Prefix of every intent extra, preference key and winner value used here; each key is this
     * prefix followed by a constant's name.
     */
    private static final String KEY = "com.bratetra.theminicourt.constants.IActivityConstants.";

    @Before
    public void setUp() {
        // Gives every media source an empty MediaInfo, so Robolectric's MediaPlayer shadow accepts
        // any sound the screen loads instead of throwing on an unknown data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private static SharedPreferences prefs() {
        // The file name is built with the same prefix and must match the screen's file exactly, or
        // seeded values go unseen and reads return their defaults.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(KEY + "SHARED_PREFERRENCE_FILE_NAME.MINICOURT_FILE", Context.MODE_PRIVATE);
    }

    private static ActivityController<GameOverActivity> gameOver(int mine, int theirs, String winner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOverActivity.class)
                .putExtra(KEY + "MY_SCORE_TOTAL", mine).putExtra(KEY + "OPPONENT_SCORE_TOTAL", theirs)
                .putExtra(KEY + "WINNER", winner);
        // setup runs create, start, postCreate, resume and visible, so the win or loss is already
        // recorded when this returns.
        return Robolectric.buildActivity(GameOverActivity.class, intent).setup();
    }

    private static String text(GameOverActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The controls the layout binds: new game, then statistics, after the result. */
    private static View control(GameOverActivity activity, int fromEnd) {
        // Controls are found by position from the end of the winner text's parent: fromEnd 1 is
        // the last child, 2 the one before it.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.gameover_activity_winner).getParent();
        return root.getChildAt(root.getChildCount() - fromEnd);
    }

    @Test
    public void showsTheWinCountsItAndNewGameStartsAFreshMatch() {
        // A running score of 22 and a match count of 3 are seeded, so the test can see new game
        // reset the score to 0 and raise the count to 4.
        prefs().edit().putInt(KEY + "MY_SCORE_TOTAL", 22).putInt(KEY + "STATISTICS_TOTAL_MATCHES_PLAYED", 3).apply();
        GameOverActivity activity = gameOver(22, 10, KEY + "PLAYER").get();
        assertEquals("22", text(activity, R.id.gameover_activity_your_score_dynamic));
        assertEquals("10", text(activity, R.id.gameover_activity_opponent_score_dynamic));
        assertEquals("You won", text(activity, R.id.gameover_activity_winner));
        // The win count starts at 0 in a fresh test, so 1 shows exactly one win recorded on
        // creation.
        assertEquals(1, prefs().getInt(KEY + "STATISTICS_TOTAL_WINS", 0));

        // Back is swallowed on this screen: the activity does not finish, so the player must leave
        // through one of the controls.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        control(activity, 2).performClick();
        assertEquals(0, prefs().getInt(KEY + "MY_SCORE_TOTAL", -1));
        assertEquals(4, prefs().getInt(KEY + "STATISTICS_TOTAL_MATCHES_PLAYED", 0));
        assertEquals(PlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        control(activity, 1).performClick();
        assertEquals(StatisticsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anyOtherWinnerIsCountedAsALossAndATurnOfTheScreenDoesNotCountItAgain() {
        // Any winner value other than the player key counts as a loss; here it is the computer
        // key, with totals of 0 and 10.
        ActivityController<GameOverActivity> controller = gameOver(0, 10, KEY + "COMPUTER");
        assertEquals("You lost", text(controller.get(), R.id.gameover_activity_winner));
        assertEquals(1, prefs().getInt(KEY + "STATISTICS_TOTAL_LOSS", 0));
        assertEquals(0, prefs().getInt(KEY + "STATISTICS_TOTAL_WINS", 0));

        // recreate rebuilds the activity as a screen rotation does. The loss count staying at 1
        // shows the new instance shows the result from the same extras without recording it again.
        GameOverActivity turned = controller.recreate().get();
        assertEquals("You lost", text(turned, R.id.gameover_activity_winner));
        assertEquals("10", text(turned, R.id.gameover_activity_opponent_score_dynamic));
        assertEquals(1, prefs().getInt(KEY + "STATISTICS_TOTAL_LOSS", 0));
    }
}
