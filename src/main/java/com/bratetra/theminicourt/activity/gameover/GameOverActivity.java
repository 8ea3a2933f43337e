package com.bratetra.theminicourt.activity.gameover;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.play.PlayActivity;
import com.bratetra.theminicourt.activity.statistics.StatisticsActivity;
import com.bratetra.theminicourt.constants.IActivityConstants;
import com.bratetra.theminicourt.constants.IFontStyle;
import com.bratetra.theminicourt.services.FontStyleService;
import com.bratetra.theminicourt.services.MediaPlayerService;

/**
 * Final screen after a match: shows both totals and the result, and records a win or a loss in the
 * shared statistics file when it is first created, not again when it is recreated.
 */
public class GameOverActivity extends AppCompatActivity {
    private FontStyleService fontStyleService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, since window features cannot be
        // requested once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE); //remove title bar
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_over);
        // Keeps the screen open when it is shown as a dialog and the user taps outside it.
        setFinishOnTouchOutside(false);

        //start music
        MediaPlayerService.playMusic(this, R.raw.game_over);

        //set font style
        fontStyleService = new FontStyleService(this, IFontStyle.BUBBLEGUM);
        setFontStyle();

        //set scores
        Intent intent = getIntent();
        setScores(intent, savedInstanceState == null);
    }

    @Override
    protected void onDestroy() {
        // Stops the game over music and releases the font service so neither outlives this screen.
        super.onDestroy();

        //destroy music
        MediaPlayerService.stopMusic();

        //destroy font style service
        if (fontStyleService != null) {
            fontStyleService.destroy();
            fontStyleService = null;
        }
    }

    private void setFontStyle() {
        fontStyleService.setFontStyle(R.id.gameover_activity_gameover);
        fontStyleService.setFontStyle(R.id.gameover_activity_your_score_static);
        fontStyleService.setFontStyle(R.id.gameover_activity_your_score_dynamic);
        fontStyleService.setFontStyle(R.id.gameover_activity_opponent_score_static);
        fontStyleService.setFontStyle(R.id.gameover_activity_opponent_score_dynamic);
        fontStyleService.setFontStyle(R.id.gameover_activity_winner);
    }

    /**
     * Missing score extras show as 0. Any winner other than the player key, including null, counts
     * as a loss. The count is stored only for a new result.
     */
    private void setScores(Intent intent, boolean isNewResult) {
        int myScore = intent.getIntExtra(IActivityConstants.MY_SCORE_TOTAL, 0);
        int opponentScore = intent.getIntExtra(IActivityConstants.OPPONENT_SCORE_TOTAL, 0);

        //set scores
        TextView textViewYourScore = findViewById(R.id.gameover_activity_your_score_dynamic);
        textViewYourScore.setText(String.valueOf(myScore));

        TextView textViewOpponentScore = findViewById(R.id.gameover_activity_opponent_score_dynamic);
        textViewOpponentScore.setText(String.valueOf(opponentScore));

        String winner = intent.getStringExtra(IActivityConstants.WINNER);
        // Every activity uses this same preferences file name; a different name would split the
        // statistics.
        SharedPreferences sharedPrefs = getSharedPreferences(IActivityConstants.SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        int nbWins = sharedPrefs.getInt(IActivityConstants.STATISTICS_TOTAL_WINS, 0);
        int nbLoss = sharedPrefs.getInt(IActivityConstants.STATISTICS_TOTAL_LOSS, 0);
        // One counter goes up; a recreated screen (a turn of the screen) does not store it again.
        if (winner != null && winner.equals(IActivityConstants.PLAYER)) {
            TextView winText = findViewById(R.id.gameover_activity_winner);
            winText.setText(getString(R.string.gameover_activity_you_won));

            //update number of wins
            nbWins++;
            editor.putInt(IActivityConstants.STATISTICS_TOTAL_WINS, nbWins);
        } else {
            TextView lostText = findViewById(R.id.gameover_activity_winner);
            lostText.setText(getString(R.string.gameover_activity_you_lost));

            //update number of loss
            nbLoss++;
            editor.putInt(IActivityConstants.STATISTICS_TOTAL_LOSS, nbLoss);
        }
        // Writes asynchronously; the new counts may not be on disk yet when the statistics screen
        // reads them.
        if (isNewResult) {
            editor.apply();
        }
    }

    /**
     * Back is swallowed so the user must choose a new game or statistics.
     */
    @Override
    public void onBackPressed() {
        //do nothing
        return;
    }

    /**
     * Resets the running totals before the next match starts and counts it as played. This mirrors
     * the play button on the login screen.
     */
    public void onClickNewGame(View view) {
        //update total score in shared pref (clear old values)
        clearTotalScore();

        //update total matches played
        updateTotalMatchesPlayed();

        Intent intent = new Intent(this, PlayActivity.class);
        // Reuses an existing PlayActivity lower in the stack and drops the screens above it,
        // instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void updateTotalMatchesPlayed() {
        SharedPreferences sharedPrefs = getSharedPreferences(IActivityConstants.SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        int matchesPlayed = sharedPrefs.getInt(IActivityConstants.STATISTICS_TOTAL_MATCHES_PLAYED, 0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        matchesPlayed++;
        editor.putInt(IActivityConstants.STATISTICS_TOTAL_MATCHES_PLAYED, matchesPlayed);

        editor.apply();
    }

    public void onClickStatistics(View view) {
        Intent intent = new Intent(this, StatisticsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void clearTotalScore() {
        SharedPreferences sharedPrefs = getSharedPreferences(IActivityConstants.SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(IActivityConstants.MY_SCORE_TOTAL, 0);
        editor.putInt(IActivityConstants.OPPONENT_SCORE_TOTAL, 0);
        // Resets the stored winner to the computer key, so a match with no winner is read as a
        // loss.
        editor.putString(IActivityConstants.WINNER, IActivityConstants.COMPUTER);

        editor.apply();
    }
}
