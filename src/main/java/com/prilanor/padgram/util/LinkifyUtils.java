/*
 * Turns plain text into a SpannableString with clickable blue mentions, hashtags and web links.
 * findMatches runs each pattern over the whole text and collects the ranges it finds. linkify then
 * lays a click span and a color span over each range. Clicking a mention opens a profile by name,
 * a tag opens its photo list, and a URL opens a view intent.
 */
package com.prilanor.padgram.util;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.prilanor.padgram.ui.TagPhotoActivity;
import com.prilanor.padgram.ui.UserProfileActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkifyUtils {

	public static SpannableString linkify(String tx) {

		SpannableString val= new SpannableString(tx);


        ArrayList<MatchType> suportTypes=new ArrayList<MatchType>();
        suportTypes.add(MatchType.USER);

        suportTypes.add(MatchType.TAG);

        suportTypes.add(MatchType.URL);


		ArrayList<MatchRange> allMatches = findMatches(tx,suportTypes);
		for (MatchRange range : allMatches) {
			ClickableSpan span = null;
			if(range.type==MatchType.USER){
				// start+1 drops the leading @ or #, so "@john_doe" at 3..12 in "hi @john_doe"
				// yields "john_doe"; URLs keep their full text.
				span = new UserSpan(tx.substring(range.start+1, range.end));
			}else if(range.type==MatchType.TAG){
                span = new TagSpan(tx.substring(range.start+1, range.end));
            }else if(range.type==MatchType.URL){
				span = new UrlSpan(tx.substring(range.start, range.end));
			}else{
				span = new TagSpan(tx.substring(range.start+1, range.end));
			}

			val.setSpan(span, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int blue=Color.parseColor("#3F7FBF");
			ForegroundColorSpan foreBlue=new ForegroundColorSpan(blue);
			val.setSpan(foreBlue, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return val;


	}

	public static SpannableString createNoOpLink(String text) {
		SpannableString ss = new SpannableString(text);

		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View v) {

			}

			@Override
			public void updateDrawState(TextPaint ds) {

				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		}, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int blue=Color.parseColor("#3F7FBF");
        ForegroundColorSpan foreBlue=new ForegroundColorSpan(blue);
        ss.setSpan(foreBlue, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	private enum MatchType {
		/**
		 * Only the first 30 characters after the @ are linked, and fewer than 4 do not match at
		 * all.
		 */
		USER("@[\u9fa5a-zA-Z0-9_]{4,30}"),
		TAG("#[\u4e00-\u9fa5a-zA-Z0-9_]{2,30}"),
		EMAIL("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+"),
		URL("(http://|https://){1}[\\w\\.\\-/:]+");

		private final String pattern;

		public String getPattern() {
			return pattern;
		}

		private MatchType(String pattern) {
			this.pattern = pattern;
		}
	}


	private static ArrayList findMatches(String tx,ArrayList<MatchType> suportMathchs) {
		ArrayList<MatchRange> matches = new ArrayList<MatchRange>();
		for (MatchType type : suportMathchs) {
			Pattern pattern = Pattern.compile(type.getPattern());
			Matcher matcher = pattern.matcher(tx);
			while (matcher.find()) {
				// end is exclusive, as Matcher.end() returns it, which is what substring and
				// setSpan expect.
				matches.add(new MatchRange(type, matcher.start(), matcher.end()));
			}
		}
		return matches;
	}

	private static class MatchRange {
		MatchType type;
		int end;
		int start;

		private MatchRange(MatchType type, int start, int end) {
			this.type = type;
			this.start = start;
			this.end = end;
		}
	}

	private static class UserSpan extends ClickableSpan {
        private String userName;

        public UserSpan(String userName) {
            this.userName = userName;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the paint's link color but drops the underline; each span class here uses the
            // same rule.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent it = UserProfileActivity.profileIntentByName(userName);
            // setFlags replaces any flags the intent already carried with FLAG_ACTIVITY_CLEAR_TOP
            // alone.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            widget.getContext().startActivity(it);
        }

    }

    private static class TagSpan extends ClickableSpan {
        private String tagName;

        public TagSpan(String tagName) {
            this.tagName = tagName;
        }

        @Override
        public void updateDrawState(final TextPaint textPaint) {
            textPaint.setColor(textPaint.linkColor);
            textPaint.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            Intent it = TagPhotoActivity.createIntent(tagName);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            v.getContext().startActivity(it);
        }
    }

	private static class UrlSpan extends ClickableSpan {
		private String url;

		public UrlSpan(String url) {
			this.url = url;
		}

		@Override
		public void updateDrawState(final TextPaint textPaint) {
			textPaint.setColor(textPaint.linkColor);
			textPaint.setUnderlineText(false);
		}

		@Override
		public void onClick(final View view) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW,uri);
            view.getContext().startActivity(it);
		}
	}
}
