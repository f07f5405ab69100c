package com.solsadex.android.util;

import android.graphics.Typeface;
import android.widget.TextView;

public final class UIHelper {

	private UIHelper() {
	}

	/**
	 * Shows the view's text in the game's font.
	 */
	public static void applyFontFormatting(TextView textView, Typeface font) {
		textView.setTypeface(font);
	}
}
