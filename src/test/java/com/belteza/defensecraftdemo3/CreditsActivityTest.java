/*
 * Starts CreditsActivity under Robolectric and checks that three text views show their string
 * resources. It then clicks the Facebook control and checks that the activity started a VIEW
 * intent for the facebook_url string. Each row of texts pairs a view id with the string id it must
 * show.
 */
package com.belteza.defensecraftdemo3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsActivityTest {

	@Test
	public void showsTextsAndFacebookButtonOpensFacebookUrl() {
		CreditsActivity activity = Robolectric.buildActivity(CreditsActivity.class).setup().get();
		int[][] texts = { { R.id.credits_introduction1, R.string.credits_developed_by },
				{ R.id.credits_introduction2, R.string.credits_autors },
				{ R.id.credits_introduction3, R.string.credits_open_source_media } };
		for (int[] text : texts) {
			assertEquals(activity.getString(text[1]), ((TextView) activity.findViewById(text[0])).getText().toString());
		}
		activity.findViewById(R.id.gotoFacebookLink).performClick();
		// getNextStartedActivity returns the intent the click recorded; nothing is actually
		// launched.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse(activity.getString(R.string.facebook_url)), opened.getData());
	}
}
