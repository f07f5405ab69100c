/*
 * Builds an AdMob banner as soon as it is constructed, pins it to the bottom of a full-screen
 * RelativeLayout, lays that over the activity's content and asks for an ad; the object keeps no
 * reference to the view afterwards.
 */
package com.solsadex.android.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.solsadex.android.engine.R;

public class Advert {

	public Advert(Activity activity) {
		AdView adView = new AdView(activity, AdSize.BANNER, activity.getString(R.string.admob_publisher_id));

		// Layout to show ad at bottom of the screen
		RelativeLayout viewGroup = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewGroup.addView(adView, params);
		// addContentView adds this layer on top of the existing content instead of replacing it,
		// so the game view stays underneath the banner.
		activity.addContentView(viewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Generate an Ad Request to load an ad
		AdRequest adRequest = new AdRequest();

		adView.loadAd(adRequest);

	}

}
