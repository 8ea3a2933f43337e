package com.bratetra.theminicourt.services;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * FontStyleService - Class specifying the methods pertaining to control the specific font style to be used in specified component
 */
public class FontStyleService {

    private Context context;
    private Typeface typeFace;

    /**
     * Loads the typeface once from assets; an unknown file name makes createFromAsset throw.
     */
    public FontStyleService(Context context, String fontStyle) {
        this.context = context;
        typeFace = Typeface.createFromAsset(context.getAssets(), fontStyle);
    }

    /**
     * The context must be an Activity; views that are not TextViews are skipped silently.
     */
    public void setFontStyle(int viewId) {
        View view = (((Activity) context).findViewById(viewId));
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeFace);
        }

    }

    public void destroy() {
        typeFace = null;
        context = null;
    }
}
