/*
 * View holder that caches a menu section header's title view for HomeMenuAdapter.
 */
package com.prilanor.padgram.adapter;

import android.widget.TextView;

class SectionHeaderHolder
{
	TextView title;

	final HomeMenuAdapter adapter;

	SectionHeaderHolder(HomeMenuAdapter adapter)
	{
		this.adapter = adapter;
	}
}
