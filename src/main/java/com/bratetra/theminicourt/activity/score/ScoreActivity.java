/*
 * Reads each player's hand result from the launching intent as a string split on a separator
 * constant, shows it, and turns the difference between tricks captured and tricks needed into hand
 * points weighted by the trump setter and multiplier. Those points are added to running totals
 * kept in shared preferences, but only when the screen is first created. When window focus first
 * changes, a target label scales in, and 520 ms later the continue and new-game buttons are placed
 * from measured view sizes and scaled in. Continue checks the shown totals against ±20 and opens
 * either game over or play. New game asks for confirmation, then zeroes the totals and returns to
 * login.
 */
package com.bratetra.theminicourt.activity.score;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.dialogs.ConfirmationDialog;
import com.bratetra.theminicourt.activity.gameover.GameOverActivity;
import com.bratetra.theminicourt.activity.login.LoginActivity;
import com.bratetra.theminicourt.activity.play.PlayActivity;
import com.bratetra.theminicourt.constants.IActivityConstants;
import com.bratetra.theminicourt.constants.IFontStyle;
import com.bratetra.theminicourt.constants.IStringConstants;
import com.bratetra.theminicourt.services.FontStyleService;

import java.util.StringTokenizer;

/**
 * Shows the hand and total scores after a hand has been played.
 */
public class ScoreActivity extends AppCompatActivity implements ConfirmationDialog.ConfirmationDialogOnClickListener {
	/**
	 * Created in onCreate; onDestroy releases it and sets it to null.
	 */
	private FontStyleService fontStyleService;
    /**
     * Set to true only at the end of setPlayButtons, so focus changes after that do not replay the
     * target and button animations; onDestroy resets it.
     */
    private boolean isButtonsAlreadyDisplayed;
	/**
	 * True when the screen is recreated (a turn of the screen): its hand is already in the totals.
	 */
	private boolean isRecreated;
	/**
	 * Milliseconds for the target scale-in; the buttons are posted 20 ms after it ends.
	 */
	private static final int TARGET_ANIMATE_DURATION = 500;
    private static final int PLAY_BUTTON_ANIMATE_DURATION = 1000;
    private static final int SMALL_BUTTON_ICON_VIEW_ANIMATION = 100;
    /**
     * Pixels added to the continue button's measured width to size the new-game button.
     */
    private static final int NEW_GAME_BUTTON_WIDTH_DELTA = 20;

	/**
	 * {@inheritDoc}
	 */
	protected void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        setFinishOnTouchOutside(false);
		fontStyleService = new FontStyleService(this, IFontStyle.SNOOPY_WEB);
		setStyle();
		// Must be set before setScores, because setTotalScore reads it to decide whether to add
		// this hand's points.
		isRecreated = savedInstanceState != null;
		Intent myIntent = getIntent();
		setScores(myIntent);
		// The counter is bumped once per hand, not again when the screen is recreated.
		if (!isRecreated) {
			updateInterstitialAdDisplayCounter();
		}
	}

	/**
	 * Updates the interstitial advertisement display counter
	 */
	private void updateInterstitialAdDisplayCounter() {
		final SharedPreferences tricksInfo = this.getSharedPreferences(IActivityConstants.SHARED_PREFERENCE_FILE_NAME,
				MODE_PRIVATE);
		SharedPreferences.Editor tricksInfoEditor = tricksInfo.edit();
        // With nothing stored the default is 1, so the first hand stores 2, the next stores 3, and
        // so on.
        int adDisplayCounter = tricksInfo.getInt(IActivityConstants.INTERSTITIAL_AD_DISPLAY_COUNTER, 1);
        tricksInfoEditor.putInt(IActivityConstants.INTERSTITIAL_AD_DISPLAY_COUNTER, ++adDisplayCounter);
		tricksInfoEditor.apply();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        isButtonsAlreadyDisplayed = false;
		if (fontStyleService != null) {
			fontStyleService.destroy();
			fontStyleService = null;
		}
	}
	
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs when focus is gained and when it is lost; calculateBounds filters repeats.
        calculateBounds();
    }

    /**
     * Runs from the focus callback because by then the layout has been measured, and the button
     * placement below needs non-zero getWidth and getHeight values.
     */
    private void calculateBounds() {
        if (!isButtonsAlreadyDisplayed) {
    		setTarget();
        }
    }

	/**
	 * Sets the target 
	 */
    private void setTarget() {
    	FontStyleService pokerService = new FontStyleService(this, IFontStyle.POKER);
        pokerService.setFontStyle(R.id.score_activity_target);
        // Scales from 0 to full size in both directions around the view's centre.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(TARGET_ANIMATE_DURATION);
        TextView targetView = findViewById(R.id.score_activity_target);
        targetView.setVisibility(View.VISIBLE);
        targetView.startAnimation(animation);
        Handler handler = new Handler();
        // Waits for the 500 ms target animation plus 20 ms, so the buttons appear only after the
        // target has finished growing.
        handler.postDelayed(new Runnable() {
            public void run() {
            	setPlayButtons();
            }
        }, TARGET_ANIMATE_DURATION + 20);
    }
	
    /**
     * Displays the continue and new game buttons
     */
    private void setPlayButtons() {
        int[] locations = new int[2];
        RelativeLayout layout = findViewById(R.id.score_activity_layout);
        layout.getLocationOnScreen(locations);
        // The continue button is placed first because displayNewGameButton takes its size from the
        // continue view.
        ImageView playButtonIconImageView = displayContinueButton(layout);
        Button newGameButtonView = displayNewGameButton(layout);
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(PLAY_BUTTON_ANIMATE_DURATION);
        playButtonIconImageView.startAnimation(animation);
        // The same animation instance drives both views, so the two buttons grow together.
        newGameButtonView.startAnimation(animation);
        isButtonsAlreadyDisplayed = true;
    } 

	private Button displayNewGameButton(RelativeLayout layout) {
		Button newGameButtonView = findViewById(R.id.score_activity_new_game);
		// The new-game button copies the continue button's height and gets its width plus 20.
		int newGameButtonViewHeight = (findViewById(R.id.score_activity_continue)).getHeight();
		int newGameButtonViewWidth = (findViewById(R.id.score_activity_continue)).getWidth();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(newGameButtonViewWidth + NEW_GAME_BUTTON_WIDTH_DELTA,
				newGameButtonViewHeight);
		// Left margin is a quarter of the layout width plus 16, minus the continue width, and the
		// top margin puts the button's middle on the layout's bottom edge. For an 800×600 layout
		// with a 120×80 continue button, that gives left 96 and top 560.
		lp.setMargins(layout.getWidth()/4 + 16 - newGameButtonViewWidth, layout.getHeight() - newGameButtonViewHeight / 2, 0, 0);
		// A black view takes the same size and position as the button and sits under it;
		// bringToFront below keeps the button above it.
		ImageView dummyView = findViewById(R.id.score_activity_new_game_dummy_view);
		dummyView.setBackgroundResource(R.color.black);
		dummyView.setLayoutParams(lp);
		dummyView.getLayoutParams().width = newGameButtonViewWidth + NEW_GAME_BUTTON_WIDTH_DELTA;	
		dummyView.getLayoutParams().height = newGameButtonViewHeight;
		dummyView.setVisibility(View.VISIBLE);
		// Each view gets its own LayoutParams instance instead of sharing the dummy view's
		// instance.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(newGameButtonViewWidth + NEW_GAME_BUTTON_WIDTH_DELTA,
				newGameButtonViewHeight);
		lp1.setMargins(layout.getWidth()/4 + 16 - newGameButtonViewWidth, layout.getHeight() - newGameButtonViewHeight / 2, 0, 0);
		newGameButtonView.setLayoutParams(lp1);
		newGameButtonView.setVisibility(View.VISIBLE);
		newGameButtonView.bringToFront();
		return newGameButtonView;
	}

	private ImageView displayContinueButton(RelativeLayout layout) {
		ImageView playButtonIconImageView = findViewById(R.id.score_activity_continue);
		int playButtonIconViewHeight = playButtonIconImageView.getHeight();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Mirrors the new-game placement across the layout: for a width of 800, left is 800 − 200
		// − 16 = 584, and the top again centres the image on the bottom edge.
		lp.setMargins(layout.getWidth() - layout.getWidth()/4 - 16, layout.getHeight() - playButtonIconViewHeight / 2, 0, 0);
		ImageView dummyView = findViewById(R.id.score_activity_continue_dummy_view);
		dummyView.setBackgroundResource(R.color.black);
		dummyView.setLayoutParams(lp);
		// The dummy's size is copied from the measured image, because the params themselves only
		// say WRAP_CONTENT.
		dummyView.getLayoutParams().width = playButtonIconImageView.getWidth();		
		dummyView.getLayoutParams().height = playButtonIconViewHeight;
		dummyView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.setMargins(layout.getWidth() - layout.getWidth()/4 - 16, layout.getHeight() - playButtonIconViewHeight / 2, 0, 0);
		playButtonIconImageView.setLayoutParams(lp1);
		playButtonIconImageView.setVisibility(View.VISIBLE);
		playButtonIconImageView.bringToFront();
		return playButtonIconImageView;
	}

	/**
	 * Sets the style-related resources
	 */
	private void setStyle() {
		fontStyleService.setFontStyle(R.id.score_activity_my_trick_needed);
		fontStyleService.setFontStyle(R.id.score_activity_my_trick_captured);
		fontStyleService.setFontStyle(R.id.score_activity_opponent_trick_needed);
		fontStyleService.setFontStyle(R.id.score_activity_opponent_trick_captured);
		fontStyleService.setFontStyle(R.id.score_activity_my_hand_points);
		fontStyleService.setFontStyle(R.id.score_activity_opponent_hand_points);
		fontStyleService.setFontStyle(R.id.score_activity_my_total_points);
		fontStyleService.setFontStyle(R.id.score_activity_opponent_total_points);
		fontStyleService.setFontStyle(R.id.score_activity_tricks_needed);
		fontStyleService.setFontStyle(R.id.score_activity_tricks_captured);
		fontStyleService.setFontStyle(R.id.score_activity_points);
		fontStyleService.setFontStyle(R.id.score_activity_total);
	}
	
	/**
	 * Sets the individual scores along with the total scores
	 */
	private void setScores(Intent myIntent) {
		// Both hand strings must be present; a null string makes the StringTokenizer in
		// getTrickPoints throw.
		String myScore = myIntent.getStringExtra(IActivityConstants.MY_SCORE_HAND);
		String opponentScore = myIntent.getStringExtra(IActivityConstants.OPPONENT_SCORE_HAND);
		// When the extras are missing, the defaults are setter 1 and multiplier 2.
		int setter = myIntent.getIntExtra(IActivityConstants.TRUMP_SET_BY, 1);
		int multiplier = myIntent.getIntExtra(IActivityConstants.TRUMP_MULTIPLIER,
				2);
		// Index 0 holds tricks captured and index 1 holds tricks needed, as the assignments below
		// show.
		String[] myHandScore = getTrickPoints(myScore);
		String[] opponentHandScore = getTrickPoints(opponentScore);
		final TextView myTrickCapturedTextView = findViewById(R.id.score_activity_my_trick_captured);
		myTrickCapturedTextView.setText(myHandScore[0]);
		final TextView opponentTrickCapturedTextView = findViewById(R.id.score_activity_opponent_trick_captured);
		opponentTrickCapturedTextView.setText(opponentHandScore[0]);
		final TextView myTrickNeededTextView = findViewById(R.id.score_activity_my_trick_needed);
		myTrickNeededTextView.setText(myHandScore[1]);
		final TextView opponentTrickNeededTextView = findViewById(R.id.score_activity_opponent_trick_needed);
		opponentTrickNeededTextView.setText(opponentHandScore[1]);
		calculateAndSetScore(myHandScore, opponentHandScore, setter, multiplier);
	}

	/**
	 * Calculates the player's scores
	 */
	private void calculateAndSetScore(String[] myHandScore, String[] opponentHandScore, int setter, int multiplier) {
		// parseInt throws NumberFormatException if a token is not an integer.
		int myTrickNeeded = Integer.parseInt(myHandScore[1]);
		int myTrickCaptured = Integer.parseInt(myHandScore[0]);
		int opponentTrickNeeded = Integer.parseInt(opponentHandScore[1]);
		int opponentTrickCaptured = Integer.parseInt(opponentHandScore[0]);
		// A side that falls short goes negative: 3 captured against 5 needed gives −2.
		int myTrickPointDiff = myTrickCaptured - myTrickNeeded;
		int opponentTrickPointDiff = opponentTrickCaptured - opponentTrickNeeded;
		calculateAndSetHandPoints(myTrickPointDiff, opponentTrickPointDiff, setter, multiplier);
	}

	/**
	 * Calculates and sets each player's hand points for the current hand 
	 */
	private void calculateAndSetHandPoints(int myTrickPointDiff, int opponentTrickPointDiff, int setter, int multiplier) {
		// Setter 1 weights my side and any other setter weights the opponent's side. Multiplier 2
		// doubles only the setter's side, and any other multiplier quadruples the setter's side
		// and doubles the other. Example: setter 1, multiplier 3, my diff −1, opponent diff 2
		// gives −4 and 4.
		if (setter == 1) {
			if (multiplier == 2) {
				myTrickPointDiff *= 2;
			} 
			else {
				myTrickPointDiff *= 4;
				opponentTrickPointDiff *= 2;
			}
		}
		else {
			if (multiplier == 2) {
				opponentTrickPointDiff *= 2;
			}
			else {
				opponentTrickPointDiff *= 4;
				myTrickPointDiff *= 2;
			}
		}
		// The shown hand points are the weighted values, and the same values feed the totals.
		setHandPoints(myTrickPointDiff, R.id.score_activity_my_hand_points);
		setHandPoints(opponentTrickPointDiff, R.id.score_activity_opponent_hand_points);
		setTotalScore(myTrickPointDiff, opponentTrickPointDiff);
	}

	/**
	 * Sets the total score for each player
	 */
	private void setTotalScore(int myTrickPointDiff, int opponentTrickPointDiff) {
		final SharedPreferences tricksInfo = this.getSharedPreferences(IActivityConstants.SHARED_PREFERENCE_FILE_NAME,
				MODE_PRIVATE);
		SharedPreferences.Editor tricksInfoEditor = tricksInfo.edit();
		// Totals start at 0 when nothing is stored. This hand's points are added to the stored
		// totals and written back, so the stored value is the running game total; a recreated
		// screen finds them added already.
		int myTotalScore = tricksInfo.getInt(IActivityConstants.MY_SCORE_TOTAL, 0);
		int opponentTotalScore = tricksInfo.getInt(IActivityConstants.OPPONENT_SCORE_TOTAL, 0);
		if (!isRecreated) {
			myTotalScore += myTrickPointDiff;
			opponentTotalScore += opponentTrickPointDiff;
		}
		final TextView myTotalPointsTextView = findViewById(R.id.score_activity_my_total_points);
		myTotalPointsTextView.setText(String.valueOf(myTotalScore));
		final TextView opponentTotalPointsTextView = findViewById(R.id.score_activity_opponent_total_points);
		opponentTotalPointsTextView.setText(String.valueOf(opponentTotalScore));
		// Written back even on recreation; the values are then unchanged, so nothing is counted
		// twice.
		tricksInfoEditor.putInt(IActivityConstants.MY_SCORE_TOTAL, myTotalScore);
		tricksInfoEditor.putInt(IActivityConstants.OPPONENT_SCORE_TOTAL, opponentTotalScore);
		tricksInfoEditor.apply();
	}

	/**
	 * Does nothing and skips super, so the back key is ignored and the screen is left only through
	 * its buttons.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Sets the hand points for the given player
	 */
	private void setHandPoints(int trickPointDiff, int viewID) {
		TextView handPointsTextView = findViewById(viewID);
		handPointsTextView.setText(String.valueOf(trickPointDiff));	
	}

	/**
	 * Returns the tricks captured and needed by the given player
	 */
	private String[] getTrickPoints(String score) {
		String[] trickPoints = new String[2];
		// Splits on any character in the separator string. Fewer than two tokens throws
		// NoSuchElementException, and extra tokens are ignored.
		StringTokenizer st = new StringTokenizer(score, IStringConstants.TRICK_POINT_SEPARATOR);
		trickPoints[0] = st.nextToken().trim();
		trickPoints[1] = st.nextToken().trim();
		return trickPoints;
	}

	/**
	 * Function called when clicking on the "continue" button
	 */
	public void onClickContinueGame(View view) {
		ImageView playButtonIconImageView = findViewById(R.id.score_activity_continue);
		// Press feedback grows the icon from 1.0 to 1.2 over 100 ms; navigation starts right away
		// without waiting for it.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(SMALL_BUTTON_ICON_VIEW_ANIMATION);
		playButtonIconImageView.startAnimation(animation);
		// Reads the totals back from the text set by setTotalScore, so these are the same values
		// just stored.
		int myScore = Integer.parseInt(((TextView) findViewById(R.id.score_activity_my_total_points)).getText().toString());
		int opponentScore = Integer.parseInt(((TextView) findViewById(R.id.score_activity_opponent_total_points)).getText().toString());
		// The game ends once either total reaches 20 or −20 inclusive. For example, my total of 21
		// goes to game over, and 19 against −19 continues.
		if (myScore >= 20 || opponentScore >= 20 || myScore <= -20 || opponentScore <= -20) {
			gameOver(myScore, opponentScore);
			return;
		}
		Intent myIntent = new Intent(this, PlayActivity.class);
		// With CLEAR_TOP, if PlayActivity is already in the task, the activities above it,
		// including this one, are removed.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}

	/**
	 * Takes the user to the game over screen
	 */
	private void gameOver(int myScore, int opponentScore) {
		Intent myIntent = new Intent(this, GameOverActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myIntent.putExtra(IActivityConstants.MY_SCORE_TOTAL, myScore);
		myIntent.putExtra(IActivityConstants.OPPONENT_SCORE_TOTAL, opponentScore);
		// WINNER is set only when my total is at least 20 and above the opponent's, or when the
		// opponent's is at most −20 and below mine. For example, 20 against 22 sets no winner,
		// while −5 against −20 sets PLAYER.
		if (myScore >= 20) {
			if (myScore > opponentScore) {
				myIntent.putExtra(IActivityConstants.WINNER,
						IActivityConstants.PLAYER);
			}
		}
		else if (opponentScore <= -20) {
			if (opponentScore < myScore) {
				myIntent.putExtra(IActivityConstants.WINNER,
						IActivityConstants.PLAYER);
			}
		}
		startActivity(myIntent);
	}

	/**
	 * Function called when clicking on the "new game" button 
	 */
	public void onClickNewGame(View view) {
		Button newGameButton = findViewById(R.id.score_activity_new_game);
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(SMALL_BUTTON_ICON_VIEW_ANIMATION);
		newGameButton.startAnimation(animation);
		// A positive answer reaches onClickConfirmationDialogPositiveButton through the listener
		// this class implements.
		ConfirmationDialog myForfeitGameDialog = new ConfirmationDialog(this, null, getString(R.string.play_activity_go_back_message),
				R.string.play_activity_go_back_yes_button,
				R.string.play_activity_go_back_no_button, IFontStyle.BUBBLEGUM);
		myForfeitGameDialog.show(getFragmentManager(), "Forfeit game-New game");
	}

	/**
	 * Clears the total scores for each player
	 */
    private void clearTotalScore() {
		final SharedPreferences tricksInfo = this.getSharedPreferences(IActivityConstants.SHARED_PREFERENCE_FILE_NAME,
				MODE_PRIVATE);
		SharedPreferences.Editor tricksInfoEditor = tricksInfo.edit();
		// Zeroes match the default that setTotalScore reads, so the next game's totals start at 0.
		tricksInfoEditor.putInt(IActivityConstants.MY_SCORE_TOTAL, 0);
		tricksInfoEditor.putInt(IActivityConstants.OPPONENT_SCORE_TOTAL, 0);
		tricksInfoEditor.apply();
	}

	@Override
	public void onClickConfirmationDialogPositiveButton(final DialogInterface dialog, final int id) {
        // The totals are cleared before leaving; the ad display counter is left as it is.
        clearTotalScore();
		Intent intent = new Intent(ScoreActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
