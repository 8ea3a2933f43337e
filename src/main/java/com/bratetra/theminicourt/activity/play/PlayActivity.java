package com.bratetra.theminicourt.activity.play;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.dialogs.ConfirmationDialog;
import com.bratetra.theminicourt.activity.dialogs.HelpDialog;
import com.bratetra.theminicourt.activity.dialogs.TrumpRevealedDialog;
import com.bratetra.theminicourt.activity.gameover.GameOverActivity;
import com.bratetra.theminicourt.activity.login.LoginActivity;
import com.bratetra.theminicourt.activity.score.ScoreActivity;
import com.bratetra.theminicourt.activity.services.CardComparatorService;
import com.bratetra.theminicourt.activity.services.CompPlayService;
import com.bratetra.theminicourt.activity.services.ShuffleService;
import com.bratetra.theminicourt.activity.services.ViewIDParser;
import com.bratetra.theminicourt.constants.IActivityConstants;
import com.bratetra.theminicourt.constants.IFontStyle;
import com.bratetra.theminicourt.constants.INumericConstants;
import com.bratetra.theminicourt.constants.IStringConstants;
import com.bratetra.theminicourt.decks.Card;
import com.bratetra.theminicourt.services.CardOnTouchListenerService;
import com.bratetra.theminicourt.services.FontStyleService;
import com.bratetra.theminicourt.services.MediaPlayerService;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class PlayActivity extends AppCompatActivity implements CompPlayService.CompPlayServiceNotification, TrumpRevealedDialog.TrumpRevealedDialogOnDismissListener, ConfirmationDialog.ConfirmationDialogOnClickListener {

    /**
     * Integer to denote the sound animation duration
     */
    private final static int SOUND_ICON_VIEW_ANIMATION = 100;

    /**
     * Integer to denote the card to centre animation duration
     */
    private final static int CARD_TO_CENTRE_ANIMATION_DURATION = 500;

    /**
     * Integer to denote the high card scale animation duration
     */
    private final static int HIGH_CARD_SCALE_ANIMATION_DURATION = 1000;

    /**
     * Integer holding the card width
     */
    private int cardWidth;

    /**
     * Integer holding the card height
     */
    private int cardHeight;

    /**
     * Deck of cards always hold the player cards
     */
    private LinkedHashMap<Integer, Vector<Card>> myCardDeck;

    /**
     * Deck of cards always hold the opponent cards
     */
    private LinkedHashMap<Integer, Vector<Card>> opponentCardDeck;

    /**
     * CardOnTouchListenerService instance which manages the card click events for the user
     */
    private CardOnTouchListenerService cardOnTouchListenerService;

    /**
     * CompPlayService instance which manages all the computer play process
     */
    private CompPlayService compPlayService;

    /**
     * Card object holding the current player card
     */
    private Card myCard;

    /**
     * Card instance holding the current opponent card
     */
    private Card opponentCard;

    /*
        Following boolean flags ensures that all the below processes are completed
     */

    /**
     * Flag to indicate whether Player's turn to drawn the card
     */
    private boolean isMyTurnToDrawCard;

    /**
     * Flag to indicate whether trump card has been set
     */
    private boolean isTrumpSet = false;

    /**
     * Integer to denote whether the trump has been set by player or opponent
     */
    private int trumpSetBy;

    /**
     * Flag to denote whether trump has been revealed for current hand
     */
    private boolean isTrumpRevealed = false;

    /**
     * Integer to indicate the trump multiplier during the trump setting
     */
    private int trumpMultiplier;

    /**
     * Flag to indicate whether trump dialog has been dismissed or not
     */
    private boolean isTrumpDialogDismissed = false;

    /**
     * Flag to indicate whether the drawn card has completed his played process - these fields ensure
     * that invoking handCompleted() method is safe and is invoked at right time
     */
    private boolean isMyTurnCompleted;
    private boolean isCompTurnCompleted;

    /**
     * Flag to indicate whether cards have been distributed or not
     */
    private boolean isCardDistributed = false;

    /**
     * Flag to indicate whether the current round is outtake round or not
     */
    private boolean isOuttakeRound;

    /**
     * Flag to indicate whether it is my outtake round or not
     */
    private boolean isMyOuttakeRound;

    /**
     * Integer to keep track of base card
     */
    private int baseCard;

    /**
     * FontStyleService instance to apply font style to the views
     */
    private FontStyleService fontStyleService;

    /**
     * InterstitialAd instance
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        fontStyleService = new FontStyleService(this, IFontStyle.POKER);
        fontStyleService.setFontStyle(R.id.play_activity_scores_static);

        // Decks are shuffled once per activity creation. compPlayService is given the same map
        // objects, but they are passed again before each play because resetGameState and
        // updateDeck can change what the fields hold.
        ShuffleService.getInstance().shuffleAndInitialize(this);
        myCardDeck = ShuffleService.getInstance().getMyCards();
        opponentCardDeck = ShuffleService.getInstance().getOpponentCards();

        compPlayService = new CompPlayService(myCardDeck, opponentCardDeck, this);

        setSoundIcon();
        setScoreBoard();
    }



    /**
     * Method to load the banner ad and set it on activity screen
     */
    private void loadAds() {
        final AdView mAdView = findViewById(R.id.adView_play_activity);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Method to load the interstitial ad when the display counter is greater than or equal to 5
     */
    private void loadInterstitialAd() {
        final SharedPreferences preferences = getSharedPreferences(
                IActivityConstants.SHARED_PREFERENCE_FILE_NAME,
                MODE_PRIVATE
        );
        int interstitialDisplayCounter = preferences
                .getInt(
                        IActivityConstants.INTERSTITIAL_AD_DISPLAY_COUNTER,
                        0
                );

        // The interstitial loads only once the stored counter reaches 5. After it shows, the
        // counter is set to 1, but nothing shown here ever increments it.
        if (interstitialDisplayCounter >= 5) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_play_activity));

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(IActivityConstants.INTERSTITIAL_AD_DISPLAY_COUNTER, 1);
                    editor.apply();

                    if (mInterstitialAd != null) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetGameState();
        mInterstitialAd = null;
        ShuffleService.getInstance().destroy();

        if (compPlayService != null) {
            compPlayService.destroy();
            compPlayService = null;
        }
        if (fontStyleService != null) {
            fontStyleService.destroy();
            fontStyleService = null;
        }
    }

    /**
     * Method to set the sound icon
     */
    private void setSoundIcon() {
        ImageView sound = findViewById(R.id.play_activity_sound_icon);

        SharedPreferences sharedPreferences = getSharedPreferences(
                IActivityConstants.SHARED_PREFERENCE_FILE_NAME,
                MODE_PRIVATE
        );
        boolean isMute = sharedPreferences
                .getBoolean(
                        IActivityConstants.PLAY_MUTE,
                        false
                );

        if (isMute) {
            sound.setBackgroundResource(R.drawable.mute);
        } else {
            sound.setBackgroundResource(R.drawable.sound);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        setCardDimension();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Method to set the dimension for all the cards in UI as card width and height
     */
    private void setCardDimension() {
        ImageView card = findViewById(R.id.play_activity_centre_shuffle_card);

        // cardWidth is 0 only before the first measure. Card sizes are copied from the centre
        // shuffle card once, and only after layout, because getWidth returns 0 before the window
        // has focus.
        if (card.getVisibility() != View.GONE && cardWidth == 0) {
            cardWidth = card.getWidth();
            cardHeight = card.getHeight();

            setDeckCardDimension(myCardDeck);
            setDeckCardDimension(opponentCardDeck);
            // The trump and centre display slots take the same size, so a card placed on them
            // matches the hand cards.
            findViewById(R.id.play_activity_trump_card).getLayoutParams().height = cardHeight;
            findViewById(R.id.play_activity_trump_card).getLayoutParams().width = cardWidth;

            findViewById(R.id.play_activity_centre_display_card_1).getLayoutParams().height = cardHeight;
            findViewById(R.id.play_activity_centre_display_card_1).getLayoutParams().width = cardWidth;
            findViewById(R.id.play_activity_centre_display_card_2).getLayoutParams().height = cardHeight;
            findViewById(R.id.play_activity_centre_display_card_2).getLayoutParams().width = cardWidth;
        }
    }

    /**
     * Method to set the card width and height on every card view of the given deck
     *
     * @param cardDeck LinkedHashMap object
     */
    private void setDeckCardDimension(LinkedHashMap<Integer, Vector<Card>> cardDeck) {
        Set<Integer> keySet = cardDeck.keySet();
        for (int viewID : keySet) {
            findViewById(viewID).getLayoutParams().width = cardWidth;
            findViewById(viewID).getLayoutParams().height = cardHeight;
        }
    }

    /**
     * Method to set the score table - the values will be either 0 and 0 if first hand or from previous values
     */
    private void setScoreBoard() {
        SharedPreferences sharedPreferences = getSharedPreferences(IActivityConstants.SHARED_PREFERENCE_FILE_NAME, MODE_PRIVATE);
        int myScore = sharedPreferences.getInt(IActivityConstants.MY_SCORE_TOTAL, 0);
        int opponentScore = sharedPreferences.getInt(IActivityConstants.OPPONENT_SCORE_TOTAL, 0);

        ((TextView) findViewById(R.id.play_activity_score_yours)).setText(String.format(getString(R.string.play_activity_score_yours), myScore));
        ((TextView) findViewById(R.id.play_activity_score_opponent)).setText(String.format(getString(R.string.play_activity_score_opponent), opponentScore));
    }

    /**
     * Method to initiate the card play
     *
     * @param view View - play image view
     */
    public void onClickPlay(final View view) {
        view.setClickable(false);
        disableClipOnParents(view);
        changeVisibility(R.id.play_activity_play, View.GONE);

        // The two decks are interleaved, one entry from each in turn, so distribution alternates
        // between player and opponent. This assumes both decks have the same number of piles,
        // otherwise opponentCardDeckIterator.next() throws.
        LinkedHashMap<Integer, Vector<Card>> combinedCardMap = new LinkedHashMap<>();
        Set<Map.Entry<Integer, Vector<Card>>> myCardDeckSet = myCardDeck.entrySet();
        Iterator<Map.Entry<Integer, Vector<Card>>> myCardDeckIterator = myCardDeckSet.iterator();
        Set<Map.Entry<Integer, Vector<Card>>> opponentCardDeckSet = opponentCardDeck.entrySet();
        Iterator<Map.Entry<Integer, Vector<Card>>> opponentCardDeckIterator = opponentCardDeckSet.iterator();

        while (myCardDeckIterator.hasNext()) {
            Map.Entry<Integer, Vector<Card>> myCardDeckEntry = myCardDeckIterator.next();
            Map.Entry<Integer, Vector<Card>> opponentCardDeckEntry = opponentCardDeckIterator.next();

            combinedCardMap.put(myCardDeckEntry.getKey(), myCardDeckEntry.getValue());
            combinedCardMap.put(opponentCardDeckEntry.getKey(), opponentCardDeckEntry.getValue());
        }

        MediaPlayerService.playMusic(this, R.raw.card_distribute, true);
        ShuffleService.getInstance().distributeCards(combinedCardMap, view);
    }

    /**
     * Method to invoke after the user pass on card trump select - hides the pass view, lets the opponent set the trump,
     * resets hand scores and sets the isTrumpSet flag to true
     *
     * @param view Trump pass image view
     */
    public void onClickPass(View view) {
        view.setVisibility(View.GONE);
        changeVisibility(R.id.play_activity_centre_trump_points, View.GONE);
        changeVisibility(R.id.play_activity_centre_cards, View.VISIBLE);

        // setTrump(null) makes the computer choose a trump and returns its multiplier; trumpSetBy
        // 2 marks the opponent as the setter, 1 marks the player.
        trumpMultiplier = compPlayService.setTrump(null);
        trumpSetBy = 2;

        Toast
                .makeText(
                        this,
                        String.format(getString(R.string.play_activity_opponent_has_set_the_trump), trumpMultiplier),
                        Toast.LENGTH_SHORT
                )
                .show();

        resetHandScores();
        isTrumpSet = true;
        // After the opponent sets trump, the player leads the first trick.
        isMyTurnToDrawCard = true;

        cardOnTouchListenerService = new CardOnTouchListenerService(this, myCardDeck);
    }

    /**
     * Method invoked on every player card click - this method will handle both
     * setting the trump card and initiating the card play after each trump set and also deletes the selected
     * card immediately after it has been completed in its played process. A myCard attribute will be set
     * which is used for computer service to compare to identify the probable high card.
     *
     * @param view View object - imageview
     */
    public void onClickCard(final View view) {

        if (isCardDistributed && isMyTurnToDrawCard) {
            if (isTrumpSet) {
                isMyTurnToDrawCard = false;
                onMyPlayComplete(view);
            } else {
                changeVisibility(R.id.play_activity_centre_trump_pass, View.INVISIBLE);
                changeVisibility(R.id.play_activity_centre_trump_plus_2, View.VISIBLE);
                changeVisibility(R.id.play_activity_centre_trump_plus_4, View.VISIBLE);
                Card card;

                // A pile of two cards has its visible top card at index 1; a single-card pile uses
                // index 0. Choosing trump does not remove the card.
                Vector<Card> vector = myCardDeck.get(view.getId());
                if (vector.size() == 2) {
                    card = vector.elementAt(1);
                } else {
                    card = vector.elementAt(0);
                }

                String trump = card.getSuit().toString();
                compPlayService.setTrump(card.getSuit());

                int drawableID = ViewIDParser.getDrawableID(trump);
                findViewById(R.id.play_activity_centre_shuffle_card).setBackgroundResource(drawableID);
                changeVisibility(R.id.play_activity_centre_shuffle_card, View.VISIBLE);
            }
        }
    }

    /**
     * Method to process on user card complete play in UI - locks the card, stores the my card
     * and configure the computer play service within
     *
     * @param view View object
     */
    private void onMyPlayComplete(final View view) {
        // The size is restored in case the touch handling resized the card view while it was
        // dragged.
        view.getLayoutParams().height = cardHeight;
        view.getLayoutParams().width = cardWidth;
        isMyTurnCompleted = true;

        // The first card played after trump is set reveals the trump suit, whichever side plays
        // it; isTrumpRevealed keeps this to one dialog per hand.
        if (!isTrumpRevealed) {

            TrumpRevealedDialog dialog = new TrumpRevealedDialog(this, compPlayService.getTrumpCard().toString());
            dialog.show(getFragmentManager(), "Trump revealed");

            isTrumpRevealed = true;
            findViewById(R.id.play_activity_trump_card).setBackgroundResource(ViewIDParser.getDrawableID(compPlayService.getTrumpCard().toString()));
        }

        Card backgroundCard = null;
        Card myCard = null;

        Vector<Card> vector = myCardDeck.get(view.getId());
        if (vector.size() == 2) {
            myCard = vector.elementAt(1);
            vector.removeElementAt(1);
            // vector was mutated in place above, so this put re-stores the same object; the key
            // must stay in myCardDeck because the pile still holds its lower card.
            myCardDeck.put(view.getId(), vector);
            backgroundCard = vector.elementAt(0);
        }

        // In an outtake round updateDeck has already cut every pile to one card, so element 0 is
        // the played card and the whole pile is dropped from the deck.
        if (isMyOuttakeRound) {
            myCard = vector.elementAt(0);
            view.setBackgroundResource(R.drawable.border_white);
            view.setVisibility(View.VISIBLE);
            view.setClickable(false);
            view.setOnTouchListener(null);
            removeBelowCard(view.getId());
            myCardDeck.remove(view.getId());

        } else if (backgroundCard == null) {
            myCard = vector.elementAt(0);
            vector.removeElementAt(0);
            view.setBackgroundResource(R.drawable.border_white);
            view.setVisibility(View.VISIBLE);
            view.setClickable(false);
            view.setOnTouchListener(null);
            myCardDeck.remove(view.getId());
        } else {
            int drawableID = ViewIDParser.getDrawableID(backgroundCard.getRank() + IStringConstants.RANK_SUIT_SEPARATOR + backgroundCard.getSuit());
            view.setBackgroundResource(drawableID);
            view.setVisibility(View.VISIBLE);
            removeBelowCard(view.getId());
        }

        this.myCard = myCard;

        // baseCard records who led the trick: 1 when the player's card arrived first, 2 when the
        // computer's did (see onCompPlayComplete). It is reset to 0 in swipeCardsToScoreArea once
        // the trick is scored.
        if (baseCard == 0) {
            baseCard = 1;
        }

        // Both flags must be true before handCompleted runs. Whichever side finishes second
        // triggers it, so a trick is never scored with a missing card.
        if (isMyTurnCompleted && isCompTurnCompleted) {
            handCompleted();
        } else {
            // While the trump revealed dialog is still open the computer does not play. onDismiss
            // starts its turn instead, so the computer reply is never triggered twice.
            if (isTrumpDialogDismissed) {
                compPlayService.setMyCardDeck(myCardDeck);
                compPlayService.setOpponentCardDeck(opponentCardDeck);
                compPlayService.play(myCard);
            }
        }
    }

    /**
     * Method to remove below card 'INVISIBLE'
     *
     * @param id integer - current ID of the click card
     */
    private void removeBelowCard(int id) {
        int belowCardViewID = ViewIDParser.getBelowViewID(id);
        if (belowCardViewID != INumericConstants.NUMBER_INVALID) {
            findViewById(belowCardViewID).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Method to extract and compute tricks captured from given score string
     *
     * @param score String representing score in format yourscore/opponentscore
     * @return Integer array containing own trick at index 0 and opponent trick at index 1
     */
    private int[] getTricksCaptured(String score) {
        // Expects "a/b" with integer parts; a missing '/' throws NoSuchElementException and a
        // non-number throws NumberFormatException.
        int[] tricksCaptured = new int[2];
        StringTokenizer tokenizer = new StringTokenizer(score, IStringConstants.TRICK_POINT_SEPARATOR);
        tricksCaptured[0] = Integer.parseInt(tokenizer.nextToken().trim());
        tricksCaptured[1] = Integer.parseInt(tokenizer.nextToken().trim());

        return tricksCaptured;
    }

    /**
     * Method to determine the card comparison service and result to play necessary sound affects I win - my_hand and I lose - comp_hand.
     * Only invoked when both comp and me completed turn with updating of play hand score and tricks captured for corresponding hand
     */
    private void handCompleted() {
        isMyTurnToDrawCard = false;
        isMyTurnCompleted = false;
        isCompTurnCompleted = false;

        ImageView centreHighCard;
        final boolean tempIsMyTurnToDrawCard;
        final int[] scoreCardLocation = new int[2];
        // compareCards decides the trick from both cards, the trump suit, who led (baseCard) and
        // whether this is an outtake round; true means the player won the trick.
        boolean isMyHand = CardComparatorService
                .getInstance()
                .compareCards(
                        myCard,
                        opponentCard,
                        compPlayService.getTrumpCard(),
                        baseCard,
                        isOuttakeRound
                );

        if (isMyHand) {
            MediaPlayerService.playMusic(this, R.raw.my_hand);

            TextView scoreCard = findViewById(R.id.play_activity_game_score_yours);
            centreHighCard = findViewById(R.id.play_activity_centre_display_card_1);
            scoreCard.getLocationOnScreen(scoreCardLocation);

            String score = scoreCard.getText().toString();
            int tricksCaptured[] = getTricksCaptured(score);
            // The score text is "captured/target". Only the captured count is incremented, for
            // example "3/8" becomes "4/8".
            scoreCard.setText(String.format("%d%s%d", ++tricksCaptured[0], IStringConstants.TRICK_POINT_SEPARATOR, tricksCaptured[1]));
            tempIsMyTurnToDrawCard = true;
        } else if (isMyOuttakeRound) {
            resetGameState();
            Intent intent = new Intent(this, GameOverActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(IActivityConstants.MY_SCORE_TOTAL, 0);
            intent.putExtra(IActivityConstants.OPPONENT_SCORE_TOTAL, 10);
            intent.putExtra(IActivityConstants.WINNER, IActivityConstants.COMPUTER);
            startActivity(intent);
            return;
        } else {
            MediaPlayerService.playMusic(this, R.raw.comp_hand);

            centreHighCard = findViewById(R.id.play_activity_centre_display_card_2);
            TextView scoreCard = findViewById(R.id.play_activity_game_score_opponent);
            scoreCard.getLocationOnScreen(scoreCardLocation);

            String score = scoreCard.getText().toString();
            int tricksCaptured[] = getTricksCaptured(score);
            scoreCard.setText(String.format("%d%s%d", ++tricksCaptured[0], IStringConstants.TRICK_POINT_SEPARATOR, tricksCaptured[1]));
            tempIsMyTurnToDrawCard = false;
        }

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(HIGH_CARD_SCALE_ANIMATION_DURATION);

        // The swipe is delayed 20 ms past the scale animation's 1000 ms, so the enlarged winning
        // card is fully shown before the cards move.
        new Handler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeCardsToScoreArea(scoreCardLocation, tempIsMyTurnToDrawCard);
                    }
                }, HIGH_CARD_SCALE_ANIMATION_DURATION + 20);

        centreHighCard.startAnimation(scaleAnimation);

    }

    /**
     * Method to swipe all the cards in centre display area to score table based on who comes first.
     *
     * @param scoreCardLocation         Integer array with index 0 - corresponds to x position and index 1 - corresponds to y position
     * @param tempIsMyTurnToDrawCard new flag indicating whether it is your turn to draw card
     */
    private void swipeCardsToScoreArea(final int[] scoreCardLocation, final boolean tempIsMyTurnToDrawCard) {
        RelativeLayout centreDisplayCard = findViewById(R.id.play_activity_centre_cards);

        int[] centreDisplayCardLocation = new int[2];
        centreDisplayCard.getLocationOnScreen(centreDisplayCardLocation);

        // Clearing baseCard here lets the next card played set the leader again.
        baseCard = 0;

        // The translation is the difference between screen positions, so the centre cards slide
        // onto the winner's score text wherever it sits on the screen.
        TranslateAnimation animation = new TranslateAnimation(
                0.0f,
                scoreCardLocation[0] - centreDisplayCardLocation[0],
                0.0f,
                scoreCardLocation[1] - centreDisplayCardLocation[1]);

        animation.setDuration(CARD_TO_CENTRE_ANIMATION_DURATION);

        new Handler()
                .postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The turn is handed over only after the swipe animation ends, so no card
                        // can be played while the previous trick is still moving.
                        isMyTurnToDrawCard = tempIsMyTurnToDrawCard;
                        findViewById(R.id.play_activity_centre_display_card_1).setBackgroundResource(R.drawable.border_white);
                        findViewById(R.id.play_activity_centre_display_card_2).setBackgroundResource(R.drawable.border_white);

                        /*
                            This condition will be true only when the card deck from both players are exhausted.
                            In that time, we are doing 3 checks. If the outtake round is on, immediately it means
                            only one round - if it is me, I score 10 points else the opponent does. If not an outtake round, if all
                            trick points are captured by anyone (indicates DEEWALI score!)
                            else
                                It is normal score table comparison
                         */
                        if (myCardDeck != null && myCardDeck.isEmpty()) {
                            // The deck is cleared here and set to null, which stops this branch
                            // from running again and stops the computer-play branch below.
                            resetGameState();
                            isTrumpRevealed = false;
                            isTrumpDialogDismissed = false;
                            Intent intent;
                            if (isOuttakeRound) {
                                intent = new Intent(getApplicationContext(), GameOverActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                if (isMyOuttakeRound) {
                                    updateStatistics(IActivityConstants.STATISTICS_TOTAL_OUTTAKES);
                                    intent.putExtra(IActivityConstants.MY_SCORE_TOTAL, 10);
                                    intent.putExtra(IActivityConstants.OPPONENT_SCORE_TOTAL, 0);
                                    intent.putExtra(IActivityConstants.WINNER, IActivityConstants.PLAYER);
                                } else {
                                    intent.putExtra(IActivityConstants.MY_SCORE_TOTAL, 0);
                                    intent.putExtra(IActivityConstants.OPPONENT_SCORE_TOTAL, 10);
                                    intent.putExtra(IActivityConstants.WINNER, IActivityConstants.COMPUTER);
                                }
                            } else if (isAllTrickPointsCaptured()) {
                                intent = new Intent(getApplicationContext(), GameOverActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                String[] myHandScore = getTrickPoints(((TextView) findViewById(R.id.play_activity_game_score_yours)).getText().toString());
                                // Trick points are compared as trimmed text, so "16" must match
                                // the exact token before the '/'.
                                if (myHandScore[0].equals(String.valueOf(16))) {
                                    updateStatistics(IActivityConstants.STATISTICS_TOTAL_DEEWALI);
                                    intent.putExtra(IActivityConstants.MY_SCORE_TOTAL, 16);
                                    intent.putExtra(IActivityConstants.OPPONENT_SCORE_TOTAL, 0);
                                    intent.putExtra(IActivityConstants.WINNER, IActivityConstants.PLAYER);
                                } else {
                                    intent.putExtra(IActivityConstants.MY_SCORE_TOTAL, 0);
                                    intent.putExtra(IActivityConstants.OPPONENT_SCORE_TOTAL, 16);
                                    intent.putExtra(IActivityConstants.WINNER, IActivityConstants.COMPUTER);
                                }
                            } else {
                                intent = new Intent(getApplicationContext(), ScoreActivity.class);
                                intent.putExtra(IActivityConstants.MY_SCORE_HAND, ((TextView) findViewById(R.id.play_activity_game_score_yours)).getText().toString());
                                intent.putExtra(IActivityConstants.OPPONENT_SCORE_HAND, ((TextView) findViewById(R.id.play_activity_game_score_opponent)).getText().toString());
                                intent.putExtra(IActivityConstants.TRUMP_MULTIPLIER, trumpMultiplier);
                                intent.putExtra(IActivityConstants.TRUMP_SET_BY, trumpSetBy);
                                MediaPlayerService.playMusic(getApplicationContext(), R.raw.hand_completed);
                            }

                            startActivity(intent);
                        } else if (!isMyTurnToDrawCard && compPlayService != null) {
                            isTrumpSet = true;

                            compPlayService.setMyCardDeck(myCardDeck);
                            compPlayService.setOpponentCardDeck(opponentCardDeck);
                            compPlayService.play(null);
                        }
                    }
                }, CARD_TO_CENTRE_ANIMATION_DURATION);

        centreDisplayCard.startAnimation(animation);
    }

    /**
     * Method to update total statistics
     *
     * @param activityConstant Key which needs to be updated
     */
    private void updateStatistics(String activityConstant) {

        SharedPreferences sharedPreferences = getSharedPreferences(IActivityConstants.SHARED_PREFERENCE_FILE_NAME, MODE_PRIVATE);
        int stats = sharedPreferences.getInt(activityConstant, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(activityConstant, ++stats);
        editor.apply();
    }

    /**
     * Method to check whether all the trick points are captured by any one of the party.
     *
     * @return true or false - tells whether all the tricks points 16 are captured by any of the party
     */
    private boolean isAllTrickPointsCaptured() {
        boolean isAllTrickPointsCaptured = false;

        String[] myHandScore = getTrickPoints(((TextView) findViewById(R.id.play_activity_game_score_yours)).getText().toString());
        String[] opponentHandScore = getTrickPoints(((TextView) findViewById(R.id.play_activity_game_score_opponent)).getText().toString());

        // Capturing all 16 points is the only way this returns true; ties or partial captures
        // return false.
        if (myHandScore[0].equals(String.valueOf(16)) || opponentHandScore[0].equals(String.valueOf(16))) {
            isAllTrickPointsCaptured = true;
        }

        return isAllTrickPointsCaptured;
    }

    /**
     * Method to extract the trick points from given score string
     *
     * @param score String representing score in format yourscore/opponentscore
     * @return String array holding the part before the '/' at index 0 and the part after it at index 1
     */
    private String[] getTrickPoints(String score) {
        String[] trickPoints = new String[2];

        StringTokenizer tokenizer = new StringTokenizer(score, IStringConstants.TRICK_POINT_SEPARATOR);
        trickPoints[0] = tokenizer.nextToken().trim();
        trickPoints[1] = tokenizer.nextToken().trim();

        return trickPoints;
    }

    @Override
    public void onBackPressed() {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
                this,
                null,
                getString(R.string.play_activity_go_back_message),
                R.string.play_activity_go_back_yes_button,
                R.string.play_activity_go_back_no_button,
                IFontStyle.BUBBLEGUM
        );
        confirmationDialog.show(getFragmentManager(), "Forfeit game");
    }

    /**
     * Method to reset the current game state variables - destroys the existing deck, tries to
     * stop the music and reset the flag.
     */
    private void resetGameState() {

        // Calls here can run twice: once when a hand ends and again from onDestroy, so the null
        // checks keep the second call harmless.
        ShuffleService.getInstance().destroy();
        MediaPlayerService.stopMusic();

        if (myCardDeck != null) {
            myCardDeck.clear();
            myCardDeck = null;
        }
        if (opponentCardDeck != null) {
            opponentCardDeck.clear();
            opponentCardDeck = null;
        }
        if (cardOnTouchListenerService != null) {
            cardOnTouchListenerService.destroy();
            cardOnTouchListenerService = null;
        }
        isTrumpSet = false;
        isCardDistributed = false;
        myCard = null;
        opponentCard = null;
        isMyTurnCompleted = false;
        isCompTurnCompleted = false;
    }

    /**
     * Method invoked on + 2 select before the play
     *
     * @param view View object(+2 image view)
     */
    public void onClickPlus2(View view) {
        trumpMultiplier = 2;
        Card.Suit trump = compPlayService.getTrumpCard();

        // If the opponent holds no card of the chosen trump suit, the player is offered an outtake
        // round instead of setting trump.
        if (!isOpponentDeckContainsTrump(trump)) {
            displayOuttakeLayout();
        } else {
            setTrumpCard();
        }
    }

    /**
     * This method will be invoked when the opponent does not have a trump card - displays the outtake layout card
     */
    private void displayOuttakeLayout() {
        changeVisibility(R.id.play_activity_centre_trump_points, View.INVISIBLE);
        changeVisibility(R.id.play_activity_centre_shuffle_card, View.INVISIBLE);

        changeVisibility(R.id.play_activity_centre_no_trump_card_layout, View.VISIBLE);
    }

    /**
     * Method to check if opponent deck contains trump card
     *
     * @param trump Card.Suit - trump card
     * @return boolean based on whether trump card is present
     */
    private boolean isOpponentDeckContainsTrump(Card.Suit trump) {
        boolean isOpponentDeckContainsTrump = false;

        Set<Integer> keySet = opponentCardDeck.keySet();
        for (int key : keySet) {
            Vector<Card> vector = opponentCardDeck.get(key);
            Card card;
            // Only the top card of each pile is checked; covered cards do not count as holding
            // trump.
            if (vector.size() == 2) {
                card = vector.elementAt(1);
            } else {
                card = vector.elementAt(0);
            }

            if (card.getSuit().equals(trump)) {
                isOpponentDeckContainsTrump = true;
                break;
            }
        }

        return isOpponentDeckContainsTrump;
    }

    /**
     * Method to set the trump card and display the card through animation
     */
    private void setTrumpCard() {
        isMyTurnToDrawCard = false;
        cardOnTouchListenerService = new CardOnTouchListenerService(this, myCardDeck);

        changeVisibility(R.id.play_activity_centre_trump_points, View.GONE);
        isTrumpSet = true;
        trumpSetBy = 1;

        ImageView trumpCard = findViewById(R.id.play_activity_trump_card);
        int trumpCardLocation[] = new int[2];
        int tempTrumpCardLocation[] = new int[2];
        trumpCard.getLocationOnScreen(trumpCardLocation);

        ImageView tempTrumpCard = findViewById(R.id.play_activity_centre_shuffle_card);
        tempTrumpCard.getLocationOnScreen(tempTrumpCardLocation);

        TranslateAnimation animation = new TranslateAnimation(
                0.0f,
                trumpCardLocation[0] - tempTrumpCardLocation[0],
                0.0f,
                trumpCardLocation[1] - tempTrumpCardLocation[1]);

        animation.setDuration(HIGH_CARD_SCALE_ANIMATION_DURATION);

        new Handler()
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // onDestroy releases the services if the game is left while the
                                // trump moves.
                                if (compPlayService == null) {
                                    return;
                                }
                                changeVisibility(R.id.play_activity_centre_shuffle_card, View.GONE);
                                changeVisibility(R.id.play_activity_centre_cards, View.VISIBLE);

                                setPointsTable();
                                compPlayService.setMyCardDeck(myCardDeck);
                                compPlayService.setOpponentCardDeck(opponentCardDeck);
                                compPlayService.play(null);
                            }
                        },
                        HIGH_CARD_SCALE_ANIMATION_DURATION
                );

        tempTrumpCard.startAnimation(animation);
    }

    /**
     * Method to set the points table based on current scenario - tell whether it is normal score board
     * or the outtake scenario
     */
    private void setPointsTable() {
        String[] pointsTable = new String[2];
        calculatePointsTable(pointsTable);

        fontStyleService.setFontStyle(R.id.play_activity_game_score_yours);
        fontStyleService.setFontStyle(R.id.play_activity_game_score_opponent);

        ((TextView) findViewById(R.id.play_activity_game_score_yours)).setText(pointsTable[0]);
        ((TextView) findViewById(R.id.play_activity_game_score_opponent)).setText(pointsTable[1]);

        changeVisibility(R.id.play_activity_game_score_yours, View.VISIBLE);
        changeVisibility(R.id.play_activity_game_score_opponent, View.VISIBLE);
    }

    /**
     * Method to determine the points string based on who sets the trump (+2 or +4) or outtake round
     *
     * @param pointsTable String array object
     */
    private void calculatePointsTable(String[] pointsTable) {
        // Each score text starts as "0/target". Outtake targets are 10 for the outtaker and 1 for
        // the other side; a player trump at +2 gives 8 against 6, and at +4 gives 10 against 8.
        if (isOuttakeRound) {
            if (isMyOuttakeRound) {
                pointsTable[0] = String.format(getString(R.string.play_activity_game_score_yours), 0, 10);
                pointsTable[1] = String.format(getString(R.string.play_activity_game_score_opponent), 0, 1);
            } else {
                pointsTable[0] = String.format(getString(R.string.play_activity_game_score_yours), 0, 1);
                pointsTable[1] = String.format(getString(R.string.play_activity_game_score_opponent), 0, 10);
            }
        } else if (trumpMultiplier == 2) {
            pointsTable[0] = String.format(getString(R.string.play_activity_game_score_yours), 0, 8);
            pointsTable[1] = String.format(getString(R.string.play_activity_game_score_opponent), 0, 6);
        } else {
            pointsTable[0] = String.format(getString(R.string.play_activity_game_score_yours), 0, 10);
            pointsTable[1] = String.format(getString(R.string.play_activity_game_score_opponent), 0, 8);
        }
    }

    /**
     * Method invoked on +4 select button before the play
     *
     * @param view View object(+4 image view)
     */
    public void onClickPlus4(View view) {
        trumpMultiplier = 4;
        Card.Suit trump = compPlayService.getTrumpCard();

        if (!isOpponentDeckContainsTrump(trump)) {
            displayOuttakeLayout();
        } else {
            setTrumpCard();
        }
    }

    /**
     * Method to disable all the parent hierarchy of given view to allow child clip out
     *
     * @param view View object containing (imageview or layout)
     */
    private void disableClipOnParents(View view) {

        // Recursion climbs to the root. Clipping is turned off on every ancestor so the
        // distributed cards can animate outside their own containers.
        if (view.getParent() == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipChildren(false);
        }

        if (view.getParent() instanceof View) {
            disableClipOnParents((View) view.getParent());
        }
    }

    public void notifyCardDistribution() {
        MediaPlayerService.stopMusic();

        loadAds();
        loadInterstitialAd();

        findViewById(R.id.play_activity_trump_card).setBackgroundResource(ViewIDParser.getDrawableID(IStringConstants.TRUMP_SUIT_CLOSED_CARD));
        isCardDistributed = true;
        SharedPreferences sharedPreferences = getSharedPreferences(
                IActivityConstants.SHARED_PREFERENCE_FILE_NAME,
                MODE_PRIVATE
        );
        // The stored flag alternates who chooses trump each hand: it is read here and its opposite
        // is written back right away.
        isMyTurnToDrawCard = sharedPreferences
                .getBoolean(
                        IActivityConstants.IS_MY_TURN_TO_DRAW_CARD,
                        true
                );

        changeVisibility(R.id.play_activity_centre_shuffle_card, View.GONE);

        if (isMyTurnToDrawCard) {
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putBoolean(
                    IActivityConstants.IS_MY_TURN_TO_DRAW_CARD,
                    false
            );
            sharedPreferencesEditor.apply();

            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.play_activity_select_trump), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            changeVisibility(R.id.play_activity_centre_trump_pass, View.VISIBLE);
        } else {
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putBoolean(
                    IActivityConstants.IS_MY_TURN_TO_DRAW_CARD,
                    true
            );
            sharedPreferencesEditor.apply();

            changeVisibility(R.id.play_activity_centre_trump_points, View.GONE);
            changeVisibility(R.id.play_activity_centre_cards, View.VISIBLE);

            trumpMultiplier = compPlayService.setTrump(null);
            trumpSetBy = 2;

            resetHandScores();
            isTrumpSet = true;

            Toast
                    .makeText(
                            this,
                            String.format(getString(R.string.play_activity_opponent_has_set_the_trump), trumpMultiplier),
                            Toast.LENGTH_SHORT
                    )
                    .show();

            isMyTurnToDrawCard = true;
            cardOnTouchListenerService = new CardOnTouchListenerService(this, myCardDeck);
        }
    }

    /**
     * Method to reset the hand scores
     */
    private void resetHandScores() {

        fontStyleService.setFontStyle(R.id.play_activity_game_score_yours);
        fontStyleService.setFontStyle(R.id.play_activity_game_score_opponent);

        // When the opponent set trump the targets are swapped from calculatePointsTable: +2 gives
        // 6 against 8, and anything else gives 8 against 10.
        if (trumpMultiplier == 2) {
            ((TextView) findViewById(R.id.play_activity_game_score_yours)).setText(String.format(getString(R.string.play_activity_game_score_yours), 0, 6));
            ((TextView) findViewById(R.id.play_activity_game_score_opponent)).setText(String.format(getString(R.string.play_activity_game_score_opponent), 0, 8));
        } else {
            ((TextView) findViewById(R.id.play_activity_game_score_yours)).setText(String.format(getString(R.string.play_activity_game_score_yours), 0, 8));
            ((TextView) findViewById(R.id.play_activity_game_score_opponent)).setText(String.format(getString(R.string.play_activity_game_score_opponent), 0, 10));
        }

        changeVisibility(R.id.play_activity_game_score_yours, View.VISIBLE);
        changeVisibility(R.id.play_activity_game_score_opponent, View.VISIBLE);
    }

    /**
     * Method to change the visibility of given view
     *
     * @param viewID     Integer value denoting the viewID
     * @param visibility Integer value denoting the visibility
     */
    private void changeVisibility(int viewID, int visibility) {
        findViewById(viewID).setVisibility(visibility);
    }

    ///////////////GETTERS

    public boolean isMyTurnToDrawCard() {
        return isMyTurnToDrawCard;
    }

    public boolean isCompTurnCompleted() {
        return isCompTurnCompleted;
    }

    public Card getOpponentCard() {
        return opponentCard;
    }

    public LinkedHashMap<Integer, Vector<Card>> getMyCardDeck() {
        return myCardDeck;
    }

    public boolean isTrumpSet() {
        return isTrumpSet;
    }

    public boolean isOuttakeRound() {
        return isOuttakeRound;
    }


    /**
     * Method invoked on click of sound icon. This method configure the sound based
     * on maintained properties and perform necessary actions
     *
     * @param view View object
     */
    public void onClickSound(View view) {
        ImageView sound = (ImageView) view;

        ScaleAnimation scaleAnimationOfImageView = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationOfImageView.setDuration(SOUND_ICON_VIEW_ANIMATION);
        sound.startAnimation(scaleAnimationOfImageView);

        SharedPreferences sharedPreferences = getSharedPreferences(
                IActivityConstants.SHARED_PREFERENCE_FILE_NAME,
                MODE_PRIVATE
        );
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The default matches setSoundIcon and MediaPlayerService: with no saved value the sound is
        // on, so the first tap mutes it.
        boolean isMute = sharedPreferences
                .getBoolean(
                        IActivityConstants.PLAY_MUTE,
                        false
                );

        if (!isMute) {
            MediaPlayerService.stopMusic();
            editor.putBoolean(
                    IActivityConstants.PLAY_MUTE,
                    true
            );
            sound.setBackgroundResource(R.drawable.mute);
        } else {
            editor.putBoolean(
                    IActivityConstants.PLAY_MUTE,
                    false
            );
            sound.setBackgroundResource(R.drawable.sound);
        }

        editor.apply();
    }

    /**
     * Method to process on accepting the outtake round. This method will complete current layout
     * operations i.e hiding the outtake layout, setting the trump round complete flag
     * and setting the displaying the trump card in UI
     *
     * @param view View object - yes button
     */
    public void onClickOuttakeYes(View view) {
        isMyOuttakeRound = true;
        isOuttakeRound = true;

        changeVisibility(R.id.play_activity_centre_shuffle_card, View.GONE);
        changeVisibility(R.id.play_activity_centre_cards, View.VISIBLE);
        changeVisibility(R.id.play_activity_centre_trump_points, View.GONE);
        changeVisibility(R.id.play_activity_centre_no_trump_card_layout, View.GONE);

        setPointsTable();
        // In an outtake round only the top card of each pile remains in play, so the decks are
        // trimmed before the player's listener is created.
        updateCardDecks();

        isMyTurnToDrawCard = true;
        isTrumpSet = true;
        // The trump is marked revealed and dismissed so no reveal dialog runs; the player leads at
        // once.
        isTrumpRevealed = true;
        isTrumpDialogDismissed = true;
        cardOnTouchListenerService = new CardOnTouchListenerService(this, myCardDeck);
    }

    /**
     * Method to update both the card deck for the current hand
     */
    private void updateCardDecks() {
        updateDeck(myCardDeck);
        updateDeck(opponentCardDeck);
    }

    /**
     * Method to update individual deck by keeping only the top card of each pile
     *
     * @param cardDeck LinkedHashMap object
     */
    private void updateDeck(LinkedHashMap<Integer, Vector<Card>> cardDeck) {
        Set<Integer> keySet = cardDeck.keySet();
        for (int key : keySet) {
            Vector<Card> vector = cardDeck.get(key);
            // Single-card piles are left as they are. Replacing a value for an existing key does
            // not change the key order of the LinkedHashMap, so changing it inside the loop does
            // not break the iteration.
            if (vector.size() == 2) {
                Card card = vector.elementAt(1);
                Vector<Card> v = new Vector<>();
                v.addElement(card);
                cardDeck.put(key, v);
            }
        }
    }

    /**
     * Method to process on denying the outtake round. This method will complete current layout
     * operations i.e hiding the outtake layout and seeting up the trump round
     *
     * @param view View object - no button
     */
    public void onClickOuttakeNo(View view) {
        changeVisibility(R.id.play_activity_centre_no_trump_card_layout, View.INVISIBLE);
        changeVisibility(R.id.play_activity_centre_trump_points, View.VISIBLE);

        setTrumpCard();
    }

    @Override
    public void onCompPlayComplete(Card card) {
        opponentCard = card;
        isMyTurnToDrawCard = true;

        if (!isTrumpRevealed) {
            TrumpRevealedDialog dialog = new TrumpRevealedDialog(this, compPlayService.getTrumpCard().toString());
            dialog.show(getFragmentManager(), "Trump revealed");

            isTrumpRevealed = true;
            int drawableID = ViewIDParser.getDrawableID(compPlayService.getTrumpCard().toString());
            findViewById(R.id.play_activity_trump_card).setBackgroundResource(drawableID);
        }

        isCompTurnCompleted = true;

        // The computer led this trick if the player has not played yet.
        if (baseCard == 0) {
            baseCard = 2;
        }

        if (isMyTurnCompleted) {
            handCompleted();
        }
    }

    /**
     * Method invoked on click of help icon. It displays the help dialog
     */
    public void onClickHelp(View view) {
        HelpDialog dialog = new HelpDialog(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dialog closed by the screen's end, or restored by the framework into a recreated
        // screen that has revealed no trump, belongs to a game that is gone.
        if (!isTrumpRevealed || compPlayService == null) {
            return;
        }
        isTrumpDialogDismissed = true;

        // If it is the computer's turn, its move waited for this dialog to close; it answers the
        // player's card now.
        if (!isMyTurnToDrawCard) {
            compPlayService.setMyCardDeck(myCardDeck);
            compPlayService.setOpponentCardDeck(opponentCardDeck);
            compPlayService.play(myCard);
        }
    }

    @Override
    public void onClickConfirmationDialogPositiveButton(DialogInterface dialog, int id) {
        MediaPlayerService.stopMusic();

        Intent intent = new Intent(this, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP takes the player back to the login screen and leaves the game.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
