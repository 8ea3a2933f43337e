package com.bratetra.theminicourt.services;

import android.app.Activity;
import android.os.Handler;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.play.PlayActivity;
import com.bratetra.theminicourt.activity.services.ViewIDParser;
import com.bratetra.theminicourt.constants.INumericConstants;
import com.bratetra.theminicourt.constants.IStringConstants;
import com.bratetra.theminicourt.decks.Card;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

/**
 * Employed for route touch of Cards. This class handles onTouch, onDrag and onDrop for operation of cards
 */
public class CardOnTouchListenerService implements View.OnTouchListener, View.OnDragListener {

    /**
     * Maps each card view id to its stack; a stack of size 2 means the top card is element 1,
     * otherwise element 0 is played.
     */
    private LinkedHashMap<Integer, Vector<Card>> cardDeck;
    private ViewGroup rootLayout;
    private Activity activity;
    private GestureDetector gestureDetector;
    private View draggedView;
    /**
     * Screen position of each card view at the start of a move, used to animate it back when the
     * drop is rejected or misses.
     */
    private HashMap<Integer, int[]> cardLocationMap;
    private static final int CARD_TO_CENTRE_ANIMATION_DURATION = 500;
    private static final int CARD_TO_ORIGINAL_POSITION_ANIMATION_DURATION = 100;
    private boolean isCardInCentreDisplayLayout;
    private boolean isSingleTap;
    private boolean isValidCardDrawn;
    /**
     * Subtracted from screen coordinates because getLocationOnScreen includes the status bar while
     * layout margins do not.
     */
    private int statusBarHeight;
    private ImageView belowCard;
    private boolean canDrawCard;
    /**
     * Screen position of the drop point, kept at ACTION_DROP, the only drop event that carries it.
     */
    private int dropLocation[] = new int[2];

    /**
     * Constructor: CardOnTouchListenerService class
     *
     * @param activity
     * @param cardDeck
     */
    public CardOnTouchListenerService(Activity activity, LinkedHashMap<Integer, Vector<Card>> cardDeck) {
        this.activity = activity;
        this.cardDeck = cardDeck;
        // The activity must already have resources available, since the status bar height is read
        // here.
        statusBarHeight = getStatusBarHeight();
        // Needs the card views to be inflated already, as every id in cardDeck is looked up and
        // cast to ImageView.
        initCardOnTouchListener();
        canDrawCard = true;
    }

    /**
     * onTouch method from OnTouchListener
     * Any operations to be performed on Touch of Card should be handled in this method
     *
     * @param view
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The listener only works inside PlayActivity; any other activity causes a
        // ClassCastException here.
        PlayActivity playActivity = (PlayActivity) activity;

        // Only when it is my turn to draw a card & Trump is selected - Operation on cards should be allowed
        if (playActivity.isMyTurnToDrawCard() && playActivity.isTrumpSet() && canDrawCard) {
            if (gestureDetector.onTouchEvent(event)) {
                // Locks further draws until the move animation or the return animation sets
                // canDrawCard back to true.
                canDrawCard = false;
                isSingleTap = true;
                draggedView = view;
                int cardDeckLocation[] = new int[2];
                view.getLocationOnScreen(cardDeckLocation);
                // Add the present location of the view into the location map
                cardLocationMap.put(view.getId(), cardDeckLocation);
                // Validate the card drawn and move the card to Centre Display Location
                validateAndMoveCardToCenterDisplayLocation(cardDeckLocation[0], cardDeckLocation[1], cardDeckLocation);
            } else {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        draggedView = null;
                        // Remembers the pressed view so onShowPress in the gesture listener can
                        // start a drag on it.
                        draggedView = view;
                        break;
                    default:
                        rootLayout.invalidate();
                        break;
                }
            }
        }
        // Always returns true so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Adds the card image below the dragged card
     */
    private void addBelowCard() {
        // Get the deck of cards pertaining to the view Id
        Vector<Card> cards = cardDeck.get(draggedView.getId());
        int cardDeckLocation[] = new int[2];
        draggedView.getLocationOnScreen(cardDeckLocation);

        // Adjust the location of the view by the status bar height and padding of the layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins convert screen coordinates to layout coordinates: for example a card at y 300
        // with a 16 px vertical margin and a 24 px status bar is placed at margin 260.
        layoutParams.setMargins((int) (cardDeckLocation[0] - activity.getResources().getDimension(R.dimen.activity_horizontal_margin)),
                (int) (cardDeckLocation[1] - activity.getResources().getDimension(R.dimen.activity_vertical_margin) - statusBarHeight),
                0, 0);
        RelativeLayout relativeLayout = activity.findViewById(R.id.play_activity_relative_layout);

        // If the dragged view holds two cards, or it is an outtake round and the dragged card is an open card on the top of the user's mini court, let a closed card be shown below
        if (cards.size() == 2 || (((PlayActivity) activity).isOuttakeRound() && isDraggedViewAOpenCard(draggedView.getId()))) {

            // Remove the card shown in the mini court
            removeBelowSideCard();

            // Set the position to the image accordingly
            belowCard = new ImageView(activity);
            belowCard.setLayoutParams(layoutParams);
            belowCard.setBackgroundResource(R.drawable.close_card);
            belowCard.setVisibility(View.VISIBLE);
            relativeLayout.addView(belowCard);


        }
        // Otherwise hide the dragged card and add an empty space with a white border in its place
        else {
            // The white-bordered placeholder takes the dragged card's size because wrap content
            // would give it no size without an image.
            layoutParams.width = draggedView.getWidth();
            layoutParams.height = draggedView.getHeight();
            draggedView.setVisibility(View.INVISIBLE);

            belowCard = new ImageView(activity);
            belowCard.setLayoutParams(layoutParams);
            belowCard.setBackgroundResource(R.drawable.border_white);
            belowCard.setVisibility(View.VISIBLE);
            relativeLayout.addView(belowCard);
        }
    }

    /**
     * Returns true only if the id of the dragged card is an open card i.e. card on the top of the mini court
     *
     * @param viewId - View identifier
     * @return true, if dragged card is a top card in the mini court, otherwise false
     */
    private boolean isDraggedViewAOpenCard(int viewId) {
        boolean isOpenCard = false;
        switch (viewId) {
            case R.id.play_activity_bottom_open_card_1:
            case R.id.play_activity_bottom_open_card_2:
            case R.id.play_activity_bottom_open_card_3:
            case R.id.play_activity_bottom_open_card_4:
            case R.id.play_activity_bottom_open_card_5:
            case R.id.play_activity_bottom_open_card_6:
                isOpenCard = true;
        }
        return isOpenCard;
    }

    /**
     * Remove the below side card from being present in the mini court
     */
    private void removeBelowSideCard() {
        // Hides the separate view of the card lying under this one; NUMBER_INVALID means no such
        // row exists.
        int belowCardID = ViewIDParser.getBelowViewID(draggedView.getId());
        // Remove the below card only when the view id has one more row of cards in the mini court
        if (belowCardID != INumericConstants.NUMBER_INVALID) {
            ImageView belowCard = activity.findViewById(belowCardID);
            belowCard.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Let's get the height of the status bar - this is required to translate the cards accurately
     *
     * @return
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Initialize the Touch listeners for the deck of cards
     */
    private void initCardOnTouchListener() {
        // Confirmed single taps return true from the detector, which onTouch treats as a tap to
        // play.
        gestureDetector = new GestureDetector(activity, new SingleTapConfirm());
        Set<Integer> cardIDSet = cardDeck.keySet();
        Iterator<Integer> cardIDIterator = cardIDSet.iterator();
        cardLocationMap = new HashMap<Integer, int[]>();
        // For each card, set the touch listener
        while (cardIDIterator.hasNext()) {
            Integer cardID = cardIDIterator.next();
            ImageView imageView = activity.findViewById(cardID);
            // Turns off child clipping on every ancestor so a moving card stays visible when it
            // passes outside its parent's bounds.
            disableClipOnParents(imageView);
            imageView.setOnTouchListener(this);
            int cardDeckLocation[] = new int[2];

            // Get the location of the card on the screen
            imageView.getLocationOnScreen(cardDeckLocation);
        }
        // Only the centre cards area accepts drops; every drag event received comes from this
        // view.
        activity.findViewById(R.id.play_activity_centre_cards).setOnDragListener(this);
        rootLayout = activity.findViewById(R.id.play_activity_play_area_layout);
    }

    /**
     * Walks up the parents recursively and stops at a view with no parent.
     */
    private void disableClipOnParents(View v) {
        if (v.getParent() == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            ((ViewGroup) v).setClipChildren(false);
        }

        if (v.getParent() instanceof View) {
            disableClipOnParents((View) v.getParent());
        }
    }

    /**
     * onDrag method to override OnDragListener
     *
     * @param view
     * @param event
     * @return
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        int action = event.getAction();
        final int X = (int) event.getX();
        final int Y = (int) event.getY();
        int cardDeckLocation[] = new int[2];
        draggedView.getLocationOnScreen(cardDeckLocation);
        switch (action) {
            // When drag strats
            case DragEvent.ACTION_DRAG_STARTED:
                // If drag starting position corresponds to the Centre Display Location, let's move the below dragged card into the cardLocationMap - this will help in moving the card back to original position
                canDrawCard = false;
                if (view.getId() == R.id.play_activity_centre_cards) {
                    // Save the dragged card location location
                    cardLocationMap.put(draggedView.getId(), cardDeckLocation);

                    // Add the below card
                    addBelowCard();
                }
                break;

            // When the drag ends
            case DragEvent.ACTION_DRAG_ENDED:
                if (view.getId() == R.id.play_activity_centre_cards) {
                    // Move the card to the selected location depending upon the flag isCardInCentreDisplayLayout
                    if (!isCardInCentreDisplayLayout) {
                        // Remove the below card
                        removeBelowCard();
                        // Move the card back to original position
                        moveBackToOriginalPosition(cardDeckLocation);
                    } else {
                        validateAndMoveCardToCenterDisplayLocation(dropLocation[0], dropLocation[1], cardDeckLocation);
                    }

                }
                break;
            // The drop point comes relative to the drop target; it is kept on screen for the drag's end
            case DragEvent.ACTION_DROP:
                view.getLocationOnScreen(dropLocation);
                dropLocation[0] += X;
                dropLocation[1] += Y;
                break;
            // When the card is hovering over the identified area, change the border to black
            // to let the user know that this is the area to which the card has to be moved
            case DragEvent.ACTION_DRAG_ENTERED:
                if (view.getId() == R.id.play_activity_centre_cards) {
                    setBorderForCentreLayout(R.drawable.border_black);

                    // Vibrate for small amount of time
                    VibratorService.getInstance().vibrate(activity, VibratorService.VIBRATE_SMALL);
                    // Remembered so that ACTION_DRAG_ENDED knows whether the drop landed on the
                    // centre area.
                    isCardInCentreDisplayLayout = true;
                }
                break;
            // exit the area and let's change the border back to white
            case DragEvent.ACTION_DRAG_EXITED:
                if (view.getId() == R.id.play_activity_centre_cards) {
                    setBorderForCentreLayout(R.drawable.border_white);
                    isCardInCentreDisplayLayout = false;
                }

                break;
        }
        return true;
    }

    /**
     * Validate the card drawn and move the card to Centre Display Location
     *
     * @param draggedPointX
     * @param draggedPointY
     * @param currentCardLocation
     */
    private void validateAndMoveCardToCenterDisplayLocation(int draggedPointX, int draggedPointY, int currentCardLocation[]) {
        // Get the deck of cards pertaining to the view Id
        Vector<Card> cards = cardDeck.get(draggedView.getId());
        // Check whether the comp has drawn the card
        if (((PlayActivity) activity).isCompTurnCompleted()) {
            Card opponentCard = ((PlayActivity) activity).getOpponentCard(), myCard = null;
            boolean findSuit = false;
            // The drawn card is the top one of the stack
            if (cards.size() == 2) {
                myCard = cards.elementAt(1);
            } else {
                myCard = cards.elementAt(0);
            }
            if (!opponentCard.getSuit().equals(myCard.getSuit())) {
                // Check whether any of my cards matches the suit of the opponent's card
                LinkedHashMap<Integer, Vector<Card>> myCardDeck = ((PlayActivity) activity).getMyCardDeck();
                Set<Integer> cardIDSet = myCardDeck.keySet();
                Iterator<Integer> cardIDIterator = cardIDSet.iterator();
                while (cardIDIterator.hasNext()) {
                    Integer cardIDNumeric = cardIDIterator.next();
                    Vector<Card> cardVector = myCardDeck.get(cardIDNumeric);
                    if (cardVector.size() == 2) {
                        myCard = cardVector.elementAt(1);
                    } else {
                        myCard = cardVector.elementAt(0);
                    }
                    if (myCard.getSuit().equals(opponentCard.getSuit())) {
                        findSuit = true;
                        break;
                    }
                }
                // The player holds the lead suit but played another, so the move is rejected and
                // the card returns to its place.
                if (findSuit) {
                    // Play sound for indicating wrong card drawn
                    MediaPlayerService.playMusic(activity, R.raw.wrong_card);

                    // Toast Message: Show a message that the card of same suit has to be played
                    Toast.makeText(activity, activity.getString(R.string.play_activity_draw_card_of_same_suit), Toast.LENGTH_SHORT).show();

                    // Move the card back to original position
                    moveBackToOriginalPosition(currentCardLocation);

                    // Change the background for the centre Display layout
                    setBorderForCentreLayout(R.drawable.border_white);

                    isValidCardDrawn = false;
                    // Cleared so the next tap starts with a fresh animation mode.
                    isSingleTap = false;
                } else {
                    isValidCardDrawn = true;
                    // Move to centre display location
                    moveToCentreDisplayLocation(draggedPointX, draggedPointY, cards);
                }
            }
            // Card of same suit
            else {
                isValidCardDrawn = true;
                // Move to centre display location
                moveToCentreDisplayLocation(draggedPointX, draggedPointY, cards);
            }
        }
        // No need to validate the card drawn. Move the card to centre display location
        else {
            isValidCardDrawn = true;
            // Move to centre display location
            moveToCentreDisplayLocation(draggedPointX, draggedPointY, cards);
        }

        // Card present on the initial touch location is removed
        removeBelowCard();
    }

    /**
     * Remove the card from the below of the dragged position
     */
    private void removeBelowCard() {
        if (belowCard != null) {
            RelativeLayout relativeLayout = activity.findViewById(R.id.play_activity_relative_layout);
            relativeLayout.removeView(belowCard);
            belowCard = null;
            addBelowSideCard();
        }
    }

    /**
     * Shows the underlying card's separate view again, only for stacks of two that have a row
     * below.
     */
    private void addBelowSideCard() {
        // Get the deck of cards pertaining to the view Id
        Vector<Card> cards = cardDeck.get(draggedView.getId());
        int belowCardID = ViewIDParser.getBelowViewID(draggedView.getId());
        // Process only if the below card id is valid
        if (belowCardID != INumericConstants.NUMBER_INVALID && cards.size() == 2) {
            ImageView belowCard = activity.findViewById(belowCardID);
            belowCard.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Set the Border for the Centre Display Layout
     *
     * @param borderID
     */
    private void setBorderForCentreLayout(int borderID) {
        ImageView imageView = activity.findViewById(R.id.play_activity_centre_display_card_1);
        imageView.getLayoutParams().width = draggedView.getWidth();
        imageView.getLayoutParams().height = draggedView.getHeight();
        imageView.setBackgroundResource(borderID);
    }

    /**
     * Method to move the Card to the Centre Display Location through animation
     *
     * @param draggedPointX
     * @param draggedPointY
     * @param cards
     */
    private void moveToCentreDisplayLocation(int draggedPointX, int draggedPointY, final Vector<Card> cards) {
        // Drags use the short duration; only taps use the longer centre animation.
        int duration = CARD_TO_ORIGINAL_POSITION_ANIMATION_DURATION;
        int cardDeckLocation[] = new int[2];
        final ImageView imageView = activity.findViewById(R.id.play_activity_centre_display_card_1);

        imageView.getLocationOnScreen(cardDeckLocation);

        TranslateAnimation translateAnimation;
        // Check whether it is a single Tap - if yes let the card animate from original position to centre display location
        if (isSingleTap) {
            // From a tap, the card slides by the offset between its own location and the centre
            // slot.
            translateAnimation = new TranslateAnimation(0, cardDeckLocation[0] - draggedPointX, 0, cardDeckLocation[1] - draggedPointY);
            duration = CARD_TO_CENTRE_ANIMATION_DURATION;
            isSingleTap = false;
        } else {
            // From a drag, the card slides from the drop point to the centre slot, both measured
            // from its own place.
            int draggedViewLocation[] = new int[2];
            draggedView.getLocationOnScreen(draggedViewLocation);
            translateAnimation = new TranslateAnimation(draggedPointX - draggedViewLocation[0], cardDeckLocation[0] - draggedViewLocation[0], draggedPointY - draggedViewLocation[1], cardDeckLocation[1] - draggedViewLocation[1]);
        }
        translateAnimation.setDuration(duration);
        // Runs on the creating thread's looper, so this must be called on the main thread.
        Handler handler = new Handler();

        // The card image is set in the centre slot only after the animation time, so it appears as
        // the animation ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // destroy() clears the activity when the screen ends while the card moves.
                if (activity == null) {
                    return;
                }
                Card card;
                if (cards != null) {
                    // Move the second card of the deck of Cards for CLOSED_CARD
                    if (cards.size() == 2) {
                        card = cards.elementAt(1);
                    }
                    // Move the only card
                    else {
                        card = cards.elementAt(0);
                    }
                    imageView.setBackgroundResource(ViewIDParser.getDrawableID(card.getRank() + IStringConstants.RANK_SUIT_SEPARATOR + card.getSuit()));
                }
                isCardInCentreDisplayLayout = false;
                // Only a valid move is handed to PlayActivity and unlocks further draws; after a
                // rejection, moveBackToOriginalPosition unlocks them.
                if (isValidCardDrawn) {
                    isValidCardDrawn = false;
                    ((PlayActivity) activity).onClickCard(draggedView);
                    canDrawCard = true;
                }
            }
        }, duration);
        draggedView.startAnimation(translateAnimation);
    }

    /**
     * Move the dragged card by performing animation to its original position
     *
     * @param currentCardLocation
     */
    private void moveBackToOriginalPosition(int[] currentCardLocation) {
        // Needs a location stored for this view earlier by onTouch or ACTION_DRAG_STARTED, or the
        // lookup returns null.
        int cardDeckLocation[] = cardLocationMap.get(draggedView.getId());
        TranslateAnimation translateAnimation = new TranslateAnimation(0, cardDeckLocation[0] - currentCardLocation[0], 0, cardDeckLocation[1] - currentCardLocation[1]);
        translateAnimation.setDuration(CARD_TO_CENTRE_ANIMATION_DURATION);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // destroy() clears the activity when the screen ends while the card moves back.
                if (activity == null) {
                    return;
                }
                isCardInCentreDisplayLayout = false;
                draggedView.setVisibility(View.VISIBLE);
                canDrawCard = true;
            }
        }, CARD_TO_CENTRE_ANIMATION_DURATION + 10);
        draggedView.startAnimation(translateAnimation);

    }

    /**
     * Gesture listener to identify whether a single tap has occurred and to start dragging on a press
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return true;
        }

        /**
         * A press held long enough starts a system drag of the pressed card, which onDrag then
         * handles.
         */
        @Override
        public void onShowPress(MotionEvent e) {

            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(draggedView);
            draggedView.startDrag(null, shadowBuilder, draggedView, 0);
        }
    }

    /**
     * Clears the shared deck map itself, not just this reference, so the caller's map is emptied
     * as well.
     */
    public void destroy() {
        if (cardDeck != null) {
            cardDeck.clear();
            cardDeck = null;
        }
        if (cardLocationMap != null) {
            cardLocationMap.clear();
            cardLocationMap = null;
        }
        activity = null;
        rootLayout = null;
        gestureDetector = null;
        draggedView = null;
        belowCard = null;
    }
}
