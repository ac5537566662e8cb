package com.startapp.android.publish;

/**
 * The html wall page (saved as exit.html): the tracking URL and redirect mode the page carries
 * between its @tracking@ and @smartRedirect@ markers, handed to AppWallActivity as extras.
 */
public class HtmlAd extends Ad {

	public String tracking = null;
	public boolean smartRedirect = false;
}
