/*
 * Shows a two-button alert dialog. Its title, message, button labels and optional asset font come
 * from the constructor, or from the saved state after the fragment is recreated. onAttach takes
 * the hosting activity as both context and listener; a positive click is forwarded to it, while a
 * negative click only dismisses. onStart applies the font once the dialog's views exist, and
 * onDismiss drops the references so nothing outlives the dialog.
 */
package com.bratetra.theminicourt.activity.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.bratetra.theminicourt.R;

public class ConfirmationDialog extends DialogFragment{

	public interface ConfirmationDialogOnClickListener{
		public void onClickConfirmationDialogPositiveButton(DialogInterface dialog, int id);
	}

	private ConfirmationDialogOnClickListener listener;
	private Context context;
	private String errorTitle;
	private String errorMessage;
	/**
	 * This is a string resource id for the positive button label, passed to the builder as a text
	 * id; the negative label works the same way.
	 */
	private int positiveButtonText;
	private int negativeButtonText;
	/**
	 * This asset path is loaded as a typeface in onStart; null leaves the theme's font in place.
	 */
	private String fontStyle;
	
	/**
	 * The framework calls this empty constructor when it recreates the fragment; onAttach and
	 * onCreateDialog then set the fields again from the activity and the saved state.
	 */
	public ConfirmationDialog(){
		
	}
	
	public ConfirmationDialog(Context context, String errorTitle, 
			String errorMessage, int positiveButtonText, int negativeButtonText, String fontStyle) {
		
		this.context = context;
		this.errorTitle = errorTitle;
		this.errorMessage = errorMessage;
		this.positiveButtonText = positiveButtonText;
		this.negativeButtonText = negativeButtonText;
		this.fontStyle = fontStyle;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The activity is the context, also after a recreation.
		context = activity;
		try{
			// The listener is the activity. A failed cast is only logged.
			listener = (ConfirmationDialogOnClickListener) context;
		}
		catch(ClassCastException e){
			Log.e("onAttach", "ConfirmationDialog :: Activity does not implement ConfirmationDialogOnClickListener");
		}
		super.onAttach(activity);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreateDialog, or a recreated dialog loses
		// its texts and labels.
		outState.putString("errorTitle", errorTitle);
		outState.putString("errorMessage", errorMessage);
		outState.putInt("positiveButtonText", positiveButtonText);
		outState.putInt("negativeButtonText", negativeButtonText);
		outState.putString("fontStyle", fontStyle);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Saved state is present only on recreation, when the empty constructor has left these
		// fields unset.
		if(savedInstanceState != null){
			errorTitle = savedInstanceState.getString("errorTitle");
			errorMessage = savedInstanceState.getString("errorMessage");
			positiveButtonText = savedInstanceState.getInt("positiveButtonText");
			negativeButtonText = savedInstanceState.getInt("negativeButtonText");
			fontStyle = savedInstanceState.getString("fontStyle");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ConfirmationDialogTheme);

		// The title is optional; with null, only the message and the two buttons are shown.
		if(errorTitle != null){
			builder.setTitle(errorTitle);
		}
		builder.setMessage(errorMessage)
		.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// This relies on onAttach having cast the activity to the listener.
				listener.onClickConfirmationDialogPositiveButton(dialog, id);
			}
		}).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		// Create the AlertDialog object and return it
		return builder.create();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// super.onStart shows the dialog, so the message and button views can only be found after
		// it. button1 is the positive button and button2 the negative one.
		if(fontStyle != null){
			Dialog dialog = getDialog();
			TextView messageTextView    = dialog.findViewById(android.R.id.message);
			Button positiveButton   = dialog.findViewById(android.R.id.button1);
			Button negativeButton   = dialog.findViewById(android.R.id.button2);
	
			Typeface face = Typeface.createFromAsset(context.getAssets(), fontStyle);
			messageTextView.setTypeface(face);
			positiveButton.setTypeface(face);
			negativeButton.setTypeface(face);
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Clearing these fields means the fragment keeps no reference to the activity after
		// dismissal.
		listener = null;
		context = null;
		errorTitle = null;
		errorMessage = null;
		fontStyle = null;
	}
}
