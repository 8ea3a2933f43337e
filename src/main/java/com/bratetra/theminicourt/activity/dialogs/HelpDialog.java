/*
 * Shows a four-page help dialog in a plain Dialog. One text view holds the current page's HTML
 * text, a header view holds its title, and four static header layouts mark the current page with a
 * grey background. helpViewCounter is the state shared by the two arrow handlers, which step it
 * with wrap-around and then update the text, header and highlight together. Dismissing the dialog
 * calls destroy, which drops the context.
 */
package com.bratetra.theminicourt.activity.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.constants.IFontStyle;

public class HelpDialog {
	
	private Context context;
	/**
	 * This is the index of the current page into all three arrays, from 0 to 3, starting at the
	 * first page.
	 */
	private int helpViewCounter;
	/**
	 * The three arrays are indexed in parallel, one entry per page. The wrap values 3 and 4 in the
	 * scroll methods assume exactly four entries, so adding a page means changing them too.
	 */
	private static int[] helpViewTextHeaderArray = 
										{
											R.string.help_dialog_overview_header,
											R.string.help_dialog_trump_header,
											R.string.help_dialog_scoring_header,
											R.string.help_dialog_bonus_header
										};
	private static int[] helpViewTextArray = 
										{
											R.string.help_dialog_overview_text,
											R.string.help_dialog_trump_text,
											R.string.help_dialog_scoring_text,
											R.string.help_dialog_bonus_text
										};
	
	private static int[] helpStaticHeaderArray = 
										{
											R.id.help_dialog_static_header_1_layout,
											R.id.help_dialog_static_header_2_layout,
											R.id.help_dialog_static_header_3_layout,
											R.id.help_dialog_static_header_4_layout
										};
	
	public HelpDialog(Context context){
		this.context = context;
	}
	
	public void show(){
		final Dialog dialog = new Dialog(context);
        // requestWindowFeature must run before setContentView, or the window throws; the layout
        // supplies its own header.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_help_dialog);
        setFontStyle(dialog);
        ImageView arrowView = dialog.findViewById(R.id.help_dialog_navigation_left_arrow);
        arrowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	scrollPrevContent(dialog);
            }
        });
        arrowView = dialog.findViewById(R.id.help_dialog_navigation_right_arrow);
        arrowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	scrollNextContent(dialog);
            }
        });
        ImageView closeButton = dialog.findViewById(R.id.help_dialog_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				destroy();
			}
		});
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// Only the page text is set here, from the current counter. The header view and
				// the highlight keep what the layout defines until an arrow is pressed.
				setOverViewText(dialog);
			}
		});
        dialog.show();
	}
	
	private void setFontStyle(Dialog dialog){
		Typeface face;
		face = Typeface.createFromAsset(context.getAssets(), IFontStyle.BUBBLEGUM);
		TextView headerTextView = dialog.findViewById(R.id.help_dialog_dynamic_text_view_header);
		headerTextView.setTypeface(face);
		TextView helpTextView = dialog.findViewById(R.id.help_dialog_dynamic_text_view);
		helpTextView.setTypeface(face);
		headerTextView = dialog.findViewById(R.id.help_dialog_header);
		headerTextView.setTypeface(face);
	}
	
	private void setOverViewText(Dialog dialog){
		TextView helpTextView = dialog.findViewById(R.id.help_dialog_dynamic_text_view);
		helpTextView.setText(Html.fromHtml(context.getResources().getString(helpViewTextArray[helpViewCounter])));
	}
	
	private void scrollPrevContent(Dialog dialog){
		TextView helpTextView = dialog.findViewById(R.id.help_dialog_dynamic_text_view);
		TextView helpTextViewHeader = dialog.findViewById(R.id.help_dialog_dynamic_text_view_header);
		
		// wrap around from the first page to the last
		helpViewCounter = (helpViewCounter == 0)?4:helpViewCounter;
		helpTextView.setText(Html.fromHtml(context.getResources().getString(helpViewTextArray[--helpViewCounter])));
		helpTextViewHeader.setText(context.getString(helpViewTextHeaderArray[helpViewCounter]));
		RelativeLayout helpViewStaticLayoutPrev = dialog.findViewById(helpStaticHeaderArray[helpViewCounter]);
		// Despite the names, Prev is the newly shown page, which gets the grey background. Next is
		// the page just left, one index higher with 3 wrapping to 0, and its background is
		// cleared.
		RelativeLayout helpViewStaticLayoutNext = dialog.findViewById(helpStaticHeaderArray[(helpViewCounter == 3)? 0 : helpViewCounter+1]);
		helpViewStaticLayoutNext.setBackgroundResource(0);
		helpViewStaticLayoutPrev.setBackgroundResource(R.color.grey);
	}
	
	private void scrollNextContent(Dialog dialog){
		TextView helpTextView = dialog.findViewById(R.id.help_dialog_dynamic_text_view);
		TextView helpTextViewHeader = dialog.findViewById(R.id.help_dialog_dynamic_text_view_header);
		
		// wrap around from the last page to the first
		helpViewCounter = (helpViewCounter == 3)? -1 : helpViewCounter ;
		helpTextView.setText(Html.fromHtml(context.getResources().getString(helpViewTextArray[++helpViewCounter])));
		helpTextViewHeader.setText(context.getString(helpViewTextHeaderArray[helpViewCounter]));
		RelativeLayout helpViewStaticLayoutNext = dialog.findViewById(helpStaticHeaderArray[helpViewCounter]);
		// The page just left is one index lower, with 0 wrapping to 3; its background is cleared
		// and the new page turns grey.
		RelativeLayout helpViewStaticLayoutPrev = dialog.findViewById(helpStaticHeaderArray[(helpViewCounter == 0)? 3 : helpViewCounter-1]);
		helpViewStaticLayoutPrev.setBackgroundResource(0);
		helpViewStaticLayoutNext.setBackgroundResource(R.color.grey);
	}
	
	public void destroy(){
		context = null;
	}
}
