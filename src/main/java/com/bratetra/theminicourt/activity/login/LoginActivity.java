/*
 * Main menu screen: on creation it zeroes both players' stored running totals and styles its
 * labels, and each tap leads to play, statistics, help, about, share or the store page. The play
 * button also increments the stored match count and an ad display counter in the same preferences
 * file that the game over screen writes to. Button widths are copied from the about button
 * whenever window focus changes, because a view's width is only known after layout. To leave the
 * screen, back must be pressed twice within two seconds.
 */
package com.bratetra.theminicourt.activity.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.AboutUs.AboutUsActivity;
import com.bratetra.theminicourt.activity.dialogs.HelpDialog;
import com.bratetra.theminicourt.activity.play.PlayActivity;
import com.bratetra.theminicourt.activity.statistics.StatisticsActivity;
import com.bratetra.theminicourt.constants.IActivityConstants;
import com.bratetra.theminicourt.constants.IFontStyle;
import com.bratetra.theminicourt.services.FontStyleService;

public class LoginActivity extends AppCompatActivity {

    /**
     * Time of the last back press that only showed the exit toast. It starts at 0, so the first
     * press never exits.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    private static final int TIME_INTERVAL = 2000;

    private FontStyleService fontStyleService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //erase current total score from shared preferences
        clearTotalScore();

        //instantiate fontStyle service
        fontStyleService = new FontStyleService(this, IFontStyle.BUBBLEGUM);

        //set font style of the TextViews
        fontStyleService.setFontStyle(R.id.login_activity_app_name);
        fontStyleService.setFontStyle(R.id.login_activity_play_button);
        fontStyleService.setFontStyle(R.id.login_activity_help_button);
        fontStyleService.setFontStyle(R.id.login_activity_statistics_button);
        fontStyleService.setFontStyle(R.id.login_activity_about_us_button);
    }

    /**
     * Copies the about button's current width to the other three buttons and makes all four
     * visible. getWidth returns 0 before the view is laid out, so this must run after layout.
     */
    private void setButtons() {
        TextView buttonPlay = findViewById(R.id.login_activity_play_button);
        TextView buttonHelp = findViewById(R.id.login_activity_help_button);
        TextView buttonStatistics = findViewById(R.id.login_activity_statistics_button);

        //get about us button
        TextView aboutUsButton = findViewById(R.id.login_activity_about_us_button);
        int widthAboutButton = aboutUsButton.getWidth();
        buttonPlay.setWidth(widthAboutButton);
        buttonHelp.setWidth(widthAboutButton);
        buttonStatistics.setWidth(widthAboutButton);

        buttonPlay.setVisibility(View.VISIBLE);
        buttonHelp.setVisibility(View.VISIBLE);
        buttonStatistics.setVisibility(View.VISIBLE);
        aboutUsButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // Example: a first press at time t stores t. A second press at t+1500 passes, since t+2000
        // > t+1500, and exits. One at t+2500 only shows the toast again and restarts the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(),R.string.login_activity_exit, Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // This runs both when focus is gained and when it is lost, so the widths are reapplied
        // each time.
        calculateBounds();
    }

    /**
     * This methods is used to calculate width of the buttons
     */
    private void calculateBounds() {
        setButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the font service and drops the reference.
        if (fontStyleService != null) {
            fontStyleService.destroy();
            fontStyleService = null;
        }
    }

    /**
     * Only the two totals are reset here. Unlike the game over screen's reset, the stored winner
     * is left as it is.
     */
    private void clearTotalScore() {
        SharedPreferences sharedPrefs = getSharedPreferences(IActivityConstants.SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(IActivityConstants.MY_SCORE_TOTAL, 0);
        editor.putInt(IActivityConstants.OPPONENT_SCORE_TOTAL, 0);

        editor.apply();
    }

    /**
     * A match is counted as played when it starts, before the play screen opens. The game over
     * screen's new game button increments the same counter.
     */
    public void onClickPlayGame(View playGame) {
        //update the total matches played
        updateTotalMatchesPlayed();

        updateInterstitialAdDisplayCounter();
        //go to play activity
        Intent intent = new Intent(this, PlayActivity.class);
        startActivity(intent);
    }

    private void updateInterstitialAdDisplayCounter() {
        SharedPreferences sharedPrefs = getSharedPreferences(IActivityConstants.SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The counter defaults to 1 when absent, so the first stored value is 2.
        int adCounter = sharedPrefs.getInt(IActivityConstants.INTERSTITIAL_AD_DISPLAY_COUNTER, 1);
        adCounter++;
        editor.putInt(IActivityConstants.INTERSTITIAL_AD_DISPLAY_COUNTER, adCounter);

        editor.apply();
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
        //go to statistics activity
        Intent intent = new Intent(this, StatisticsActivity.class);
        startActivity(intent);
    }

    public void onClickHelp(View view) {
        //create dialog box
        HelpDialog helpDialog = new HelpDialog(this);
        helpDialog.show();
    }

    public void onClickAboutUs(View view) {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    /**
     * The text is the share message followed directly by the app link, with no separator added. A
     * chooser lets the user pick the target app.
     */
    public void onClickShareUs(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        //set message
        String message = getResources().getString(R.string.login_activity_share_app_message);
        message = message + getResources().getString(R.string.my_app_link);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            // If no app can handle the send, a toast reports it instead of crashing.
            startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.login_activity_share_app)));
        } catch (ActivityNotFoundException ex) {
            //display error message to user
            Toast.makeText(this, getString(R.string.share_app_link_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the app link with any app that can view it, and shows a toast when none can.
     */
    public void onClickLikeUs(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.my_app_link)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            //display error message to user
            Toast.makeText(this, getString(R.string.rate_us_error), Toast.LENGTH_SHORT).show();
        }
    }
}
