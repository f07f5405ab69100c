/*
 * Wraps an ArrayAdapter as a spinner adapter. Count, items and ids come straight from the wrapped
 * adapter. Every view it builds, for the closed spinner and for the drop-down list alike, passes
 * through withFont before it is returned. Only TextView results get the font, and any other view
 * comes back unchanged.
 */
package com.solsadex.android.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Shows the items of an ArrayAdapter, in its own views, in the given font.
 */
public class FontSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
	private final Typeface font;
	private final ArrayAdapter<?> adapter;

	public FontSpinnerAdapter(Typeface font, ArrayAdapter<?> adapter) {
		this.font = font;
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return withFont(adapter.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return withFont(adapter.getDropDownView(position, convertView, parent));
	}

	/**
	 * The wrapped adapter may return the convertView it was given, so the font is set again on
	 * every call rather than once per view.
	 */
	private View withFont(View view) {
		if (view instanceof TextView) {
			UIHelper.applyFontFormatting((TextView) view, font);
		}
		return view;
	}
}
