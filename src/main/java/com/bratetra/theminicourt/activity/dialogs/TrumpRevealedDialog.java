/*
 * Shows a dialog fragment announcing the revealed trump suit with the suit's card image and an
 * HTML text. The text is black for clubs and spades and red otherwise, and a sound plays each time
 * the dialog is built. The suit string comes from the constructor, or from the saved state after
 * recreation. On dismissal the hosting activity, taken as the listener in onAttach, is told before
 * all references are cleared.
 */
package com.bratetra.theminicourt.activity.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.services.ViewIDParser;
import com.bratetra.theminicourt.constants.IStringConstants;
import com.bratetra.theminicourt.services.MediaPlayerService;

public class TrumpRevealedDialog extends DialogFragment{

	/**
	 * These colours are passed as a format argument into the trump text resource, which is then
	 * rendered with Html.fromHtml.
	 */
	private static final String COLOR_BLACK = "#000000";
	private static final String COLOR_RED = "#FF0000";

	public interface TrumpRevealedDialogOnDismissListener{
		public void onDismiss(DialogInterface dialog);
	}
	
	private TrumpRevealedDialogOnDismissListener listener;
	private Context context;
	private String trump;
	
	/**
	 * The framework uses this empty constructor to recreate the fragment; onAttach and the saved
	 * state then restore the context and the suit.
	 */
	public TrumpRevealedDialog(){
		
	}
	
	public TrumpRevealedDialog(Context context, String trump) {
		this.context = context;
		this.trump = trump;
	}

	@Override
	public void onAttach(Activity activity) {
		// As in ConfirmationDialog, the activity is the context and the listener, also after a
		// recreation, and a failed cast is only logged.
		context = activity;
		try{
			listener = (TrumpRevealedDialogOnDismissListener) context;
		}
		catch(ClassCastException e){
			Log.e("onAttach", "TrumpRevealedDialog :: Activity does not implement TrumpRevealedDialogOnCancelListener");
		}
		super.onAttach(activity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This value is read back under the same key in onCreateDialog.
		outState.putString("trump", trump);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			trump = savedInstanceState.getString("trump");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TrumpRevealedDialogTheme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_trump_revealed, null, false);
		ImageView imageView = layout.findViewById(R.id.trump_revealed_trump_card);
		// The suit string selects the card drawable through ViewIDParser.
		imageView.setBackgroundResource(ViewIDParser.getDrawableID(trump));
		TextView trumpRevealedView = layout.findViewById(R.id.trump_revealed_dynamic_text);
		String trumpText;
		
		// black suits are shown in black, red suits in red
		if(trump.equals(IStringConstants.TRUMP_SUIT_CLUBS) || trump.equals(IStringConstants.TRUMP_SUIT_SPADES)){
			trumpText = context.getString(R.string.trump_revealed_dynamic_text,COLOR_BLACK, trump);
		}
		else{
			trumpText = context.getString(R.string.trump_revealed_dynamic_text, COLOR_RED, trump);
		}
		trumpRevealedView.setText(Html.fromHtml(trumpText));
		builder.setView(layout);
		// This runs on every creation, so a recreated dialog, for example after a rotation, plays
		// the sound again.
		MediaPlayerService.playMusic(context, R.raw.trump_revealed);
		return builder.create();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The activity is notified before the references are cleared, so it still receives the
		// dismissed dialog.
		listener.onDismiss(dialog);
		listener = null;
		context = null;
		trump = null;
	}

}
