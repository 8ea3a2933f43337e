/*
 * Drives the game screen end to end under Robolectric: dealing, choosing or passing the trump,
 * playing tricks by touch or drag, the outtake offer, the hand's end on the score or game over
 * screen, leaving mid-animation, and the sound control. Tests reach a deal through the start
 * menu's play button. They may rewrite both sides' cards through arrange before the deck is
 * tapped, so that tricks are predictable, and then advance the main looper by fixed spans so that
 * animations and the computer's delayed moves complete. State is read back through the activity's
 * getters, the shuffle service singleton, view backgrounds and the shared preferences file.
 */
package com.bratetra.theminicourt.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.gameover.GameOverActivity;
import com.bratetra.theminicourt.activity.login.LoginActivity;
import com.bratetra.theminicourt.activity.score.ScoreActivity;
import com.bratetra.theminicourt.activity.services.ShuffleService;
import com.bratetra.theminicourt.activity.services.ViewIDParser;
import com.bratetra.theminicourt.decks.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * Same prefix that the game screen uses for its preference keys, extras and winner values.
     */
    private static final String KEY = "com.bratetra.theminicourt.constants.IActivityConstants.";

    /**
     * Kept so tests can recreate the game screen, or pause, stop and destroy it, after startGame.
     */
    private ActivityController<PlayActivity> game;
    private PlayActivity play;

    @Before
    public void setUp() {
        // Every sound source gets an empty MediaInfo, so Robolectric's MediaPlayer shadow does not
        // throw on the game's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Starts the game from the start menu's play button, as the player does. */
    private void startGame() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_activity_play_button).performClick();
        // The intent that the play button started is reused, so the game screen gets the same
        // extras the menu sends.
        Intent intent = shadowOf(login).getNextStartedActivity();
        game = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        play = game.get();
        // Focus is delivered explicitly before any deal, so anything the screen does on gaining
        // focus has run.
        play.onWindowFocusChanged(true);
    }

    private static void idle(long millis) {
        // idleFor advances the looper's clock by the span and runs every task due in it;
        // animations and the computer's delayed moves only finish through calls like this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lays out the deal before the deck is tapped. Each side's codes ("AH", "TC" ...) name first its
     * ten top cards, in the order of its views (open cards 1 to 6, then in-hand 1 to 4), then,
     * optionally, the six cards under its stacks; the rest of the deck fills what is not named.
     */
    private void arrange(String mine, String theirs) {
        List<Card> deck = Card.newDeck();
        List<Card> myCards = cards(deck, mine), theirCards = cards(deck, theirs);
        // The deck without any named card, so filler cards never repeat a named one; place
        // consumes it from the front.
        List<Card> rest = new ArrayList<>(deck);
        rest.removeAll(myCards);
        rest.removeAll(theirCards);
        // Both maps are changed in place, so the screen and the shuffle service see the new cards
        // with no other call; this must come after startGame has dealt the maps and before deal
        // taps the deck.
        place(play.getMyCardDeck(), myCards, rest);
        place(ShuffleService.getInstance().getOpponentCards(), theirCards, rest);
    }

    private static List<Card> cards(List<Card> deck, String codes) {
        List<Card> cards = new ArrayList<>();
        for (String code : codes.split(" ")) {
            // Indexes newDeck's order, suit first with eight ranks per suit: "TH" gives suit index
            // 2 times 8 plus rank index 3, which is 19, the ten of hearts. An unknown letter makes
            // indexOf return -1, so the index lands on another card or out of range.
            cards.add(deck.get("CDHS".indexOf(code.charAt(1)) * 8 + "789TJQKA".indexOf(code.charAt(0))));
        }
        return cards;
    }

    private static void place(Map<Integer, Vector<Card>> stacks, List<Card> cards, List<Card> rest) {
        // top walks the first ten codes, one per stack; under starts at index 10 and supplies the
        // card beneath each two-card stack.
        int top = 0, under = 10;
        // Stacks are visited in the map's iteration order, which must match the view order that
        // the codes assume.
        for (Vector<Card> stack : stacks.values()) {
            if (stack.size() == 2) {
                // Slot 0 of a two-card stack is the hidden card; it takes the next named under
                // card while any remain, and otherwise the front of the rest.
                stack.set(0, under < cards.size() ? cards.get(under++) : rest.remove(0));
            }
            // The top card is the last element, so it is set even on one-card stacks; fewer than
            // ten codes make cards.get throw.
            stack.set(stack.size() - 1, cards.get(top++));
        }
    }

    private void deal() {
        play.findViewById(R.id.play_activity_play).performClick();
        // Ten seconds of looper time lets the whole deal animation finish before the test looks at
        // the cards.
        idle(10000);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and then an up 20 ms later at the same point form a short tap; the times come
        // from the uptime clock that the looper advances.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static Card top(Vector<Card> stack) {
        // A stack's visible card is its last element; the card under it, if any, sits at index 0.
        return stack.elementAt(stack.size() - 1);
    }

    /** Dismisses the trump revealed dialog if it is open. */
    private void dismissTrumpDialog() {
        // Looked up by tag, so it is null when the dialog was never shown or has already been
        // removed.
        DialogFragment dialog = (DialogFragment) play.getFragmentManager().findFragmentByTag("Trump revealed");
        if (dialog != null) {
            dialog.dismiss();
            // Gives the dismissal and any move waiting on it time to run.
            idle(100);
        }
    }

    /**
     * Plays the player's turns until the hand ends: following the led suit where it can, else
     * the highest card, and returns the screen that the hand's end opens.
     */
    private Intent playHand() {
        // Runs until the screen starts another activity, capped at 200 rounds of 2 seconds each,
        // so a stuck game fails the caller's assertion instead of hanging.
        for (int turn = 0; turn < 200 && shadowOf(play).peekNextStartedActivity() == null; turn++) {
            dismissTrumpDialog();
            // Acts only when the screen reports the player's turn and the player's map still
            // exists; otherwise the round just advances time.
            if (play.isMyTurnToDrawCard() && play.getMyCardDeck() != null) {
                // If the computer has already played to this trick, its card's suit is the led
                // suit; otherwise the player leads and no suit is preferred.
                Card.Suit led = play.isCompTurnCompleted() ? play.getOpponentCard().getSuit() : null;
                int choice = 0, best = -1;
                for (Map.Entry<Integer, Vector<Card>> entry : play.getMyCardDeck().entrySet()) {
                    Card card = top(entry.getValue());
                    // Any card of the led suit outranks every other card, since the bonus of 8
                    // exceeds the top rank ordinal of 7: a led seven scores 8 and beats an
                    // off-suit ace at 7. A tie keeps the first stack met.
                    int worth = (card.getSuit() == led ? 8 : 0) + card.getRank().ordinal();
                    if (worth > best) {
                        best = worth;
                        choice = entry.getKey();
                    }
                }
                tap(play.findViewById(choice));
            }
            idle(2000);
        }
        // Returns and removes the started intent, so it cannot be returned again by a later peek.
        return shadowOf(play).getNextStartedActivity();
    }

    private SharedPreferences prefs() {
        return play.getSharedPreferences(KEY + "SHARED_PREFERRENCE_FILE_NAME.MINICOURT_FILE", Context.MODE_PRIVATE);
    }

    private String text(int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        // getCreatedFromResId gives the drawable resource that the background was loaded from, so
        // cards and icons are compared by resource id.
        return shadowOf(play.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int drawable(Card card) {
        // Uses the same rank and suit key, joined by an underscore, that the cards' drawables are
        // named by.
        return ViewIDParser.getDrawableID(card.getRank() + "_" + card.getSuit());
    }

    private String startedScreen() {
        // peek leaves the intent queued, so a later getNextStartedActivity still sees it.
        return shadowOf(play).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void playButtonCountsAMatchAndOpensADealWithTheRunningTotals() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_activity_play_button).performClick();
        // The totals are written after the click but before the game screen is built, so the shown
        // scores come from what the game screen reads when it starts.
        login.getSharedPreferences(KEY + "SHARED_PREFERRENCE_FILE_NAME.MINICOURT_FILE", Context.MODE_PRIVATE).edit()
                .putInt(KEY + "MY_SCORE_TOTAL", 6).putInt(KEY + "OPPONENT_SCORE_TOTAL", -2).apply();
        play = Robolectric.buildActivity(PlayActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        // One match is counted by the time the game screen is set up.
        assertEquals(1, prefs().getInt(KEY + "STATISTICS_TOTAL_MATCHES_PLAYED", 0));
        assertEquals("You 6", text(R.id.play_activity_score_yours));
        assertEquals("Computer -2", text(R.id.play_activity_score_opponent));
        // Both sides start with ten stacks.
        assertEquals(10, play.getMyCardDeck().size());
        assertEquals(10, ShuffleService.getInstance().getOpponentCards().size());
    }

    @Test
    public void dealShowsTheCardsAndTheTrumpChoiceAlternatesHandByHand() {
        startGame();
        deal();
        for (Map.Entry<Integer, Vector<Card>> stack : play.getMyCardDeck().entrySet()) {
            assertEquals(drawable(top(stack.getValue())), background(stack.getKey()));
        }
        for (Map.Entry<Integer, Vector<Card>> stack : ShuffleService.getInstance().getOpponentCards().entrySet()) {
            // The computer's two-card stacks show their top card face up, and its single cards
            // stay face down.
            int expected = stack.getValue().size() == 2 ? drawable(top(stack.getValue())) : R.drawable.close_card;
            assertEquals(expected, background(stack.getKey()));
        }
        assertEquals(R.drawable.below_card, background(R.id.play_activity_bottom_open_card_1_below));
        assertEquals(R.drawable.trump, background(R.id.play_activity_trump_card));
        assertEquals(View.GONE, play.findViewById(R.id.play_activity_play).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_activity_centre_trump_pass).getVisibility());
        // The stored turn flag is false after this hand and true after the next one, as the two
        // hands alternate.
        assertFalse(prefs().getBoolean(KEY + "IS_MY_TURN_TO_DRAW_CARD", true));

        // the next hand: the computer chooses and the player leads
        play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        play.onWindowFocusChanged(true);
        deal();
        // The computer's choice is announced as a toast that names its multiplier after the plus
        // sign.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The computer has set the trump at +"));
        // The player's hand score only shows once a trump has been set.
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_activity_game_score_yours).getVisibility());
        assertTrue(play.isTrumpSet() && play.isMyTurnToDrawCard());
        assertTrue(prefs().getBoolean(KEY + "IS_MY_TURN_TO_DRAW_CARD", false));
    }

    @Test
    public void choosingTheTrumpShowsItsSuitThenPlus4LetsTheComputerLead() {
        startGame();
        // The player holds only sevens to nines and the computer only tens to queens, so the
        // computer's cards rank higher in every suit.
        arrange("7C 7D 7H 7S 8C 8D 8H 8S 9C 9D", "TC TD TH TS JC JD JH JS QC QD");
        deal();
        // The third stack's top is the seven of hearts under arrange's order, so hearts is chosen.
        play.findViewById(R.id.play_activity_bottom_open_card_3).performClick();
        assertEquals(R.drawable.trump_hearts, background(R.id.play_activity_centre_shuffle_card));
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_activity_centre_trump_plus_4).getVisibility());

        play.findViewById(R.id.play_activity_centre_trump_plus_4).performClick();
        idle(2000);
        // Each score text reads tricks won over a target, as the later rise to 1/6 and 1/8 shows.
        assertEquals("0/10", text(R.id.play_activity_game_score_yours));
        assertEquals("0/8", text(R.id.play_activity_game_score_opponent));
        // After +4 the computer leads at once, and its card is shown in the second centre slot.
        assertEquals(drawable(play.getOpponentCard()), background(R.id.play_activity_centre_display_card_2));
        assertNotNull(play.getFragmentManager().findFragmentByTag("Trump revealed"));
        assertEquals(R.drawable.trump_hearts, background(R.id.play_activity_trump_card));
        assertTrue(play.isMyTurnToDrawCard());

        // a turn of the screen builds the dialog again, with its trump, over a new deal
        play = game.recreate().get();
        DialogFragment dialog = (DialogFragment) play.getFragmentManager().findFragmentByTag("Trump revealed");
        ImageView card = dialog.getDialog().findViewById(R.id.trump_revealed_trump_card);
        assertEquals(R.drawable.trump_hearts, shadowOf(card.getBackground()).getCreatedFromResId());
        // the screen starts a new deal, which closing the old game's dialog leaves alone
        dismissTrumpDialog();
        idle(2000);
        // The recreated screen has no trump set and shows the deck again, ready for a fresh deal.
        assertFalse(play.isTrumpSet());
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_activity_play).getVisibility());
    }

    /** Deals, takes the first stack's suit at +2 and lets the computer lead, the trump revealed. */
    private void letTheComputerLead() {
        startGame();
        arrange("7C 7D 7H 7S 8C 8D 8H 8S 9C 9D", "TC TD TH TS JC JD JH JS QC QD");
        deal();
        // The first stack's top is the seven of clubs, so clubs is chosen.
        play.findViewById(R.id.play_activity_bottom_open_card_1).performClick();
        play.findViewById(R.id.play_activity_centre_trump_plus_2).performClick();
        idle(2000);
        dismissTrumpDialog();
    }

    /** The last of the player's stacks whose top card is, or is not, of the suit led. */
    private int stack(boolean ofTheLedSuit) {
        // Stays 0 if no stack matches; later matches overwrite earlier ones, so the last in map
        // order wins.
        int found = 0;
        for (Map.Entry<Integer, Vector<Card>> stack : play.getMyCardDeck().entrySet()) {
            // Comparing the suit match with the wanted flag lets one loop find either kind of
            // stack.
            if ((top(stack.getValue()).getSuit() == play.getOpponentCard().getSuit()) == ofTheLedSuit) {
                found = stack.getKey();
            }
        }
        return found;
    }

    @Test
    public void aCardOfAnotherSuitIsRefusedWhileTheLedSuitIsHeld() {
        letTheComputerLead();
        int other = stack(false), same = stack(true);

        tap(play.findViewById(other));
        idle(1000);
        assertEquals("Play a card of the suit that was led", ShadowToast.getTextOfLatestToast());
        // The refused card stays in the player's map and no trick is scored.
        assertTrue(play.getMyCardDeck().containsKey(other));
        assertEquals("0/6", text(R.id.play_activity_game_score_opponent));

        tap(play.findViewById(same));
        idle(3000);
        // A card that follows the led suit leaves the player's map once played.
        assertFalse(play.getMyCardDeck().containsKey(same));
        // the computer's higher card takes the trick, and it leads the next one
        assertEquals("1/6", text(R.id.play_activity_game_score_opponent));
        assertTrue(play.isCompTurnCompleted());
    }

    @Test
    public void afterPassTheComputerAnswersOnlyOnceTheTrumpIsRevealedAndTheHandEndsOnTheScoreScreen() {
        startGame();
        // The computer holds seven clubs and three diamonds and no heart; the player leads the ace
        // of clubs from the first stack.
        arrange("AC 7H 8H 9H TH JH QH KH AH AD", "7C 8C 9C TC JC QC KC 7D 8D 9D");
        deal();
        play.findViewById(R.id.play_activity_centre_trump_pass).performClick();
        assertEquals("The computer has set the trump at +4", ShadowToast.getTextOfLatestToast());
        // Passing lets the computer set the trump at +4, and the player's target shows 8.
        assertEquals("0/8", text(R.id.play_activity_game_score_yours));

        tap(play.findViewById(R.id.play_activity_bottom_open_card_1));
        idle(3000);
        assertEquals(R.drawable.ace_clubs, background(R.id.play_activity_centre_display_card_1));
        assertEquals(R.drawable.trump_clubs, background(R.id.play_activity_trump_card));
        // The computer has not answered yet: it waits until the trump revealed dialog is closed.
        assertFalse(play.isCompTurnCompleted());
        dismissTrumpDialog();
        idle(3000);
        // Once the dialog is gone the computer answers, and the ace takes the trick.
        assertEquals("1/8", text(R.id.play_activity_game_score_yours));

        Intent score = playHand();
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        // The hand's end hands both hand scores, the multiplier and who set the trump to the score
        // screen.
        assertTrue(score.getStringExtra(KEY + "MY_SCORE_HAND").endsWith("/8"));
        assertTrue(score.getStringExtra(KEY + "OPPONENT_SCORE_HAND").endsWith("/10"));
        assertEquals(4, score.getIntExtra(KEY + "TRUMP_MULTIPLIER", 0));
        assertEquals(2, score.getIntExtra(KEY + "TRUMP_SET_BY", 0));
    }

    @Test
    public void anOuttakeWonEndsTheGameWithTenPoints() {
        // The player's third stack is the seven of hearts and the computer shows no heart, so
        // choosing hearts offers the outtake.
        offerOuttake("AC AD 7H 8H 9H TH JH QH KH AH", "7C 8C 9C TC JC 7D 8D 9D TD JD");
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_activity_centre_no_trump_card_layout).getVisibility());
        clickOuttake("onClickOuttakeYes");
        assertTrue(play.isOuttakeRound());
        assertEquals("0/10", text(R.id.play_activity_game_score_yours));
        // In the outtake round the computer's target is 1, so a single trick it takes ends the
        // round.
        assertEquals("0/1", text(R.id.play_activity_game_score_opponent));

        Intent gameOver = playHand();
        // Winning the outtake ends the game with 10 points to the player.
        assertEquals(10, gameOver.getIntExtra(KEY + "MY_SCORE_TOTAL", 0));
        assertEquals(KEY + "PLAYER", gameOver.getStringExtra(KEY + "WINNER"));
        assertEquals(1, prefs().getInt(KEY + "STATISTICS_TOTAL_OUTTAKES", 0));
    }

    @Test
    public void anOuttakeLostEndsTheGameWithTenPointsToTheComputer() {
        // Here the computer holds the ace of clubs, so the player's seven of clubs lead loses the
        // first trick and the game ends at once.
        offerOuttake("7C AD 7H 8H 9H TH JH QH KH AH", "8C 9C TC JC QC KC AC 7D 8D 9D");
        clickOuttake("onClickOuttakeYes");
        tap(play.findViewById(R.id.play_activity_bottom_open_card_1));
        idle(2000);

        Intent gameOver = shadowOf(play).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), gameOver.getComponent().getClassName());
        assertEquals(0, gameOver.getIntExtra(KEY + "MY_SCORE_TOTAL", -1));
        assertEquals(10, gameOver.getIntExtra(KEY + "OPPONENT_SCORE_TOTAL", 0));
        assertEquals(KEY + "COMPUTER", gameOver.getStringExtra(KEY + "WINNER"));
    }

    @Test
    public void decliningTheOuttakeSetsTheTrumpAndAllSixteenTricksEndTheGame() {
        // Sixteen codes fill the player's ten tops and all six cards beneath, so the player holds
        // every ace and the strongest cards.
        offerOuttake("AC AD 7H 8H 9H TH JH QH KH AH KC QC KD QD AS KS", "7C 8C 9C TC JC 7D 8D 9D TD JD");
        clickOuttake("onClickOuttakeNo");
        assertTrue(play.isTrumpSet() && !play.isOuttakeRound());

        Intent gameOver = playHand();
        assertEquals(GameOverActivity.class.getName(), gameOver.getComponent().getClassName());
        // All sixteen tricks give the player 16 points and end the game.
        assertEquals(16, gameOver.getIntExtra(KEY + "MY_SCORE_TOTAL", 0));
        assertEquals(KEY + "PLAYER", gameOver.getStringExtra(KEY + "WINNER"));
        // Taking every trick is counted under its own statistic.
        assertEquals(1, prefs().getInt(KEY + "STATISTICS_TOTAL_DEEWALI", 0));
    }

    /**
     * Deals the given cards (see arrange), in which the computer shows no heart, and takes hearts,
     * the suit of the player's third stack, at +2: the outtake is offered.
     */
    private void offerOuttake(String mine, String theirs) {
        startGame();
        arrange(mine, theirs);
        deal();
        play.findViewById(R.id.play_activity_bottom_open_card_3).performClick();
        play.findViewById(R.id.play_activity_centre_trump_plus_2).performClick();
    }

    /** Taps the outtake offer's yes or no, found by the handler that its layout binds. */
    private void clickOuttake(String handler) {
        ViewGroup offer = play.findViewById(R.id.play_activity_centre_no_trump_card_layout);
        // The offer's second child is the button row: its first button is yes and its second is
        // no.
        ViewGroup buttons = (ViewGroup) offer.getChildAt(1);
        buttons.getChildAt(handler.equals("onClickOuttakeYes") ? 0 : 1).performClick();
    }

    @Test
    public void backAsksToForfeitAndYesReturnsToTheStartMenu() {
        startGame();
        play.onBackPressed();
        idle(100);
        DialogFragment dialog = (DialogFragment) play.getFragmentManager().findFragmentByTag("Forfeit game");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The yes button starts the start menu again.
        assertEquals(LoginActivity.class.getName(), startedScreen());
    }

    /**
     * Leaves the game: on a device the start menu's FLAG_ACTIVITY_CLEAR_TOP ends the game screen.
     * Nothing still moving on it may reach the game once it is gone.
     */
    private void leave() {
        // Pauses, stops and destroys the screen, as leaving it does. Three seconds of looper time
        // then let any pending animation or delayed move run against the destroyed screen, and the
        // callers pass as long as nothing throws.
        game.pause().stop().destroy();
        idle(3000);
    }

    @Test
    public void leavingWhileTheTrumpMovesToItsPlaceEndsTheGameQuietly() {
        startGame();
        deal();
        play.findViewById(R.id.play_activity_bottom_open_card_3).performClick();
        play.findViewById(R.id.play_activity_centre_trump_plus_2).performClick();
        // The trump's move to its place is still running when the screen ends.
        leave();
    }

    /** After pass, the player leads the ace of clubs and the computer answers from a stack of two. */
    private void leadAfterPass() {
        startGame();
        arrange("AC 7H 8H 9H TH JH QH KH AH AD", "7C 8C 9C TC JC QC KC 7D 8D 9D");
        deal();
        play.findViewById(R.id.play_activity_centre_trump_pass).performClick();
        // The tap leaves the card's move running; callers either leave at once or idle first.
        tap(play.findViewById(R.id.play_activity_bottom_open_card_1));
    }

    @Test
    public void leavingWhileThePlayersCardMovesEndsTheGameQuietly() {
        leadAfterPass();
        leave();
    }

    /** The screen's end closes the trump revealed dialog that the computer waits for. */
    @Test
    public void leavingWhileTheComputerWaitsForTheTrumpDialogEndsTheGameQuietly() {
        leadAfterPass();
        // By now the player's card has landed and the computer waits on the trump dialog.
        idle(3000);
        leave();
    }

    @Test
    public void leavingWhileARefusedCardMovesBackEndsTheGameQuietly() {
        letTheComputerLead();
        // The refused card's move back to its stack is still running when the screen ends.
        tap(play.findViewById(stack(false)));
        leave();
    }

    /** Sends a drag event to the centre area's drag listener, as the system does. */
    private void drag(int action, float x, float y) {
        // Calls the centre view's drag event handler by reflection with built events, as the
        // system's drag dispatch would; the listener sees only the action and the coordinates set
        // here.
        ReflectionHelpers.callInstanceMethod(play.findViewById(R.id.play_activity_centre_cards), "callDragEventHandler",
                ReflectionHelpers.ClassParameter.from(DragEvent.class,
                        DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).build()));
    }

    private static int[] onScreen(View view) {
        int[] location = new int[2];
        // Screen coordinates of the view's top left corner, used to turn the drop point and the
        // slot into offsets from the card.
        view.getLocationOnScreen(location);
        return location;
    }

    @Test
    public void aCardDroppedOnTheCentreSlidesFromTheDropPointToItsSlotAndIsPlayed() {
        startGame();
        arrange("AC 7H 8H 9H TH JH QH KH AH AD", "7C 8C 9C TC JC QC KC 7D 8D 9D");
        deal();
        play.findViewById(R.id.play_activity_centre_trump_pass).performClick();
        View card = play.findViewById(R.id.play_activity_bottom_open_card_1);
        long now = SystemClock.uptimeMillis();
        // Only a down is sent; the drag that follows takes the place of the tap's up.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        drag(DragEvent.ACTION_DRAG_STARTED, 0, 0);
        drag(DragEvent.ACTION_DRAG_ENTERED, 0, 0);
        // The drop lands at x 10 and y 20 within the centre area.
        drag(DragEvent.ACTION_DROP, 10, 20);
        drag(DragEvent.ACTION_DRAG_ENDED, 0, 0);

        int[] from = onScreen(card), drop = onScreen(play.findViewById(R.id.play_activity_centre_cards)),
                slot = onScreen(play.findViewById(R.id.play_activity_centre_display_card_1));
        float[] start = translation(card, 0), end = translation(card, 1000);
        // The animation starts at the drop point, measured from the card's own place: with the
        // card at x 100 and the centre area at x 300, the start x is 300 + 10 - 100 = 210.
        assertEquals(drop[0] + 10 - from[0], start[0], 0.5);
        assertEquals(drop[1] + 20 - from[1], start[1], 0.5);
        // It ends at the first centre slot, again as an offset from the card's place.
        assertEquals(slot[0] - from[0], end[0], 0.5);
        assertEquals(slot[1] - from[1], end[1], 0.5);
        idle(3000);
        assertEquals(R.drawable.ace_clubs, background(R.id.play_activity_centre_display_card_1));
        // The played stack keeps the card that was under the ace.
        assertEquals(1, play.getMyCardDeck().get(R.id.play_activity_bottom_open_card_1).size());
    }

    /** The x and y by which the view's animation moves it at the given time from its start. */
    private static float[] translation(View view, long time) {
        Transformation transformation = new Transformation();
        // Zero sizes and a start time of 0 let the animation be sampled at any chosen time without
        // the real clock.
        view.getAnimation().initialize(0, 0, 0, 0);
        view.getAnimation().setStartTime(0);
        view.getAnimation().getTransformation(time, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // Entries 2 and 5 of the matrix are its x and y translation.
        return new float[] {values[2], values[5]};
    }

    @Test
    public void theSoundControlMutesFirstKeepsTheChoiceAndMutedSoundsDoNotPlay() {
        int[] players = {0};
        // Counts every MediaPlayer created; a muted screen must create none.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        startGame();
        assertEquals(R.drawable.sound, background(R.id.play_activity_sound_icon));
        play.findViewById(R.id.play_activity_sound_icon).performClick();
        assertEquals(R.drawable.mute, background(R.id.play_activity_sound_icon));

        play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // A new screen reads the muted choice back from storage.
        assertEquals(R.drawable.mute, background(R.id.play_activity_sound_icon));
        deal();
        // No player was created during the muted deal.
        assertEquals(0, players[0]);

        play.findViewById(R.id.play_activity_sound_icon).performClick();
        assertEquals(R.drawable.sound, background(R.id.play_activity_sound_icon));
        play.findViewById(R.id.play_activity_centre_trump_pass).performClick();
        tap(play.findViewById(R.id.play_activity_bottom_open_card_1));
        idle(3000);
        // After unmuting, playing the card creates exactly one player.
        assertEquals(1, players[0]);
    }
}
