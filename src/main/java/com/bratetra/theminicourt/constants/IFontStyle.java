/*
 * Asset file names that FontStyleService passes to Typeface.createFromAsset.
 */
package com.bratetra.theminicourt.constants;

public interface IFontStyle {

    String SNOOPY_WEB = "snoopy_reg-webfont.otf";
    String BUBBLEGUM = "BubblegumSans_Regular.otf";
    String POKER = "CoffeTinInitials.ttf";
}
