/*
 * View holder that caches a menu row's icon, label and notification badge views so recycled rows
 * skip lookups.
 */
package com.prilanor.padgram.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SectionItemHolder
{

	ImageView icon;
	TextView label;
	TextView badge;

	final HomeMenuAdapter adapter;

	SectionItemHolder(HomeMenuAdapter adapter)
	{
		this.adapter = adapter;
	}
}
