/*
 * Feeds a sticky-header list that shows the home menu as one flat run of four sections: fixed
 * entries (four, or five when the camera entry is enabled), nine category feeds, subscribed tags
 * and subscribed users. Every position method maps an index to a section by comparing it against
 * cumulative array lengths. Those arrays therefore must change only through refresh, which
 * notifies the list. Tag and user rows carry a badge equal to a realtime count from application
 * data minus a base count saved at subscription time. loadSubscriptions runs in the constructor
 * and must run again, via refresh, after subscriptions change.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.ui.HomeActivity;
import com.prilanor.padgram.util.AssetReader;
import com.prilanor.padgram.util.FeedType;

import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.pritera.Instagram;

/*
 * Adapter for showing menu in home activity
 */
public class HomeMenuAdapter extends BaseAdapter implements StickyListHeadersAdapter
{
	/**
	 * Cast to HomeActivity when realtime data is fetched, so badges work only when the adapter is
	 * built from that activity.
	 */
	private Context context;

	/**
	 * Indexed by the header ids 0 to 3 that getHeaderId returns, so the resource array needs at
	 * least four entries.
	 */
	private String[] headerTexts;

	private String[] menuTitles;

	/**
	 * Keys of subscribedTagProps without the leading '#'; the prefix is added only for display and
	 * in getItem.
	 */
	private String[] subscribedTags;

	private String[] subscribedUsers;

	/**
	 * Nine entries; their order must match categoryIcons, since both are read at the same offset.
	 */
	private String[] categoryNames;

	/**
	 * Parallel to menuTitles and of the same length, which lets getHeaderId and getView use
	 * menuIcons.length as the end of the first section.
	 */
	private Drawable[] menuIcons;

	private Drawable[] categoryIcons;

	private boolean showCamera;

	private LayoutInflater inflater;

	private Instagram instagram;

	/**
	 * Maps each subscribed tag to the base count stored when it was subscribed.
	 */
	private Properties subscribedTagProps;

	private Properties subscribedUserProps;

	/**
	 * Fetched lazily from application data on the first tag badge and cached after that; it stays
	 * null, and the fetch is retried, until that data exists.
	 */
	private Properties tagRealtimeData;

	/**
	 * Values here and in subscribedUserProps are colon-separated pairs whose second part is the
	 * count, read through extractValue.
	 */
	private Properties userRealtimeData;

	public HomeMenuAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		instagram = Instagram.getSharedInstagram(context.getApplicationContext());

		// Decides whether the fixed section gets a fifth CAMERA entry.
		showCamera = HomeActivity.a(context);
		headerTexts = context.getResources().getStringArray(R.array.home_menu_header_text);

		categoryNames = new String[] { FeedType.POPULAR.getValue(), FeedType.NATURE.getValue(), FeedType.PETS.getValue(), FeedType.GIRLS.getValue(), FeedType.KIDS.getValue(), FeedType.FOOD.getValue(),
				FeedType.FASHION.getValue(), FeedType.CAR.getValue(), FeedType.ARCHITECTURE.getValue() };

		categoryIcons = new Drawable[] { this.context.getResources().getDrawable(R.drawable.menu_accessory_popular), this.context.getResources().getDrawable(R.drawable.menu_accessory_nature),
				this.context.getResources().getDrawable(R.drawable.menu_accessory_pets), this.context.getResources().getDrawable(R.drawable.menu_accessory_girls), this.context.getResources().getDrawable(R.drawable.menu_accessory_kids), this.context.getResources().getDrawable(R.drawable.menu_accessory_food),
				this.context.getResources().getDrawable(R.drawable.menu_accessory_fashion), this.context.getResources().getDrawable(R.drawable.menu_accessory_car), this.context.getResources().getDrawable(R.drawable.menu_accessory_architecture) };

		if (!showCamera)
		{
			menuTitles = new String[] { FeedType.MY_FEED.getValue(), FeedType.MY_LIKES.getValue(), FeedType.MY_PHOTOS.getValue(), FeedType.COLLAGE.getValue() };

			// Icons for menu item
			menuIcons = new Drawable[] { this.context.getResources().getDrawable(R.drawable.menu_accessory_following), this.context.getResources().getDrawable(R.drawable.menu_accessory_likes), this.context.getResources().getDrawable(R.drawable.menu_accessory_photos),
					this.context.getResources().getDrawable(R.drawable.menu_accessory_collage) };
		}
		else
		{
			menuTitles = new String[] { FeedType.MY_FEED.getValue(), FeedType.MY_LIKES.getValue(), FeedType.MY_PHOTOS.getValue(), FeedType.COLLAGE.getValue(), FeedType.CAMERA.getValue() };

			// Icons for menu item
			menuIcons = new Drawable[] { this.context.getResources().getDrawable(R.drawable.menu_accessory_following), this.context.getResources().getDrawable(R.drawable.menu_accessory_likes), this.context.getResources().getDrawable(R.drawable.menu_accessory_photos),
					this.context.getResources().getDrawable(R.drawable.menu_accessory_collage), this.context.getResources().getDrawable(R.drawable.menu_accessory_camera) };
		}

		// Runs last so the tag and user arrays exist before the list asks for a count.
		loadSubscriptions();
	}

	/**
	 * Matches the '#' prefix that getItem puts on tag rows; a null title throws.
	 */
	public static boolean isTag(String title)
	{
		if (title.startsWith("#"))
			return true;
		else
			return false;
	}

	// Get Notification count for a tag
	private String getTagNotificationCount(int position)
	{
		long baseValue = 0;
		long realtimeValue = 0;

		String tag = null;

		String realtimeCount = null;
		String baseCount = null;

		String notificationCountStr = "0";

		if (tagRealtimeData == null)
		{
			// Requires context to be a HomeActivity whose application is a PadgramApplication;
			// otherwise this throws ClassCastException.
			tagRealtimeData = (Properties) ((PadgramApplication) ((HomeActivity) context).getApplication()).getData("subscribed_tag_realtime_data");

			if (tagRealtimeData == null)
				return notificationCountStr;
		}

		// Guards against a position from before the subscriptions shrank.
		if (position >= subscribedTags.length)
			return "0";

		tag = subscribedTags[position];

		realtimeCount = tagRealtimeData.getProperty(tag);

		if (StringUtils.isEmpty(realtimeCount))
			notificationCountStr = "0";
		else
		{
			baseCount = subscribedTagProps.getProperty(tag);

			if (StringUtils.isEmpty(baseCount))
			{
				notificationCountStr = "0";
			}
			else
			{
				// Long.parseLong throws NumberFormatException on a non-numeric count.
				realtimeValue = Long.parseLong(realtimeCount);

				baseValue = Long.parseLong(baseCount);

				// A zero base means no count was stored yet, so the current realtime count is
				// saved as the base and the badge shows 0. The cached subscribedTagProps keeps the
				// zero until loadSubscriptions reloads it, so this branch repeats on each redraw
				// until then.
				if (baseValue == 0)
				{
					instagram.setSubscribedTag(tag, realtimeCount);
					notificationCountStr = "0";
				}
				else
				{
					// Example: base 40 and realtime 57 give "17". Realtime 200 gives 160, shown as
					// "100+". Realtime 30 gives -10, shown as "0".
					long count = realtimeValue - baseValue;

					if (count < 0)
						notificationCountStr = "0";
					else if (count > 100)
						notificationCountStr = "100+";
					else
						notificationCountStr = Long.toString(count);
				}
			}
		}

		return notificationCountStr;
	}

	public static boolean isUser(String title)
	{
		if (title.startsWith("@"))
			return true;

		else
			return false;
	}

	// Get Notification count for a user
	private String getUserNotificationCount(int position)
	{
		long baseValue = 0;
		long realtimeValue = 0;

		String user = null;

		String realtimeCount = null;
		String baseCount = null;

		String notificationCountStr = "0";

		if (userRealtimeData == null)
		{
			userRealtimeData = (Properties) ((PadgramApplication) ((HomeActivity) context).getApplication()).getData("subscribed_user_realtime_data");

			if (userRealtimeData == null)
				return notificationCountStr;
		}

		if (position >= subscribedUsers.length)
			return "0";

		user = subscribedUsers[position];
		// User values are pairs, so the count is taken from after the colon; unlike tags, a zero
		// base is not reset here.
		realtimeCount = extractValue(userRealtimeData.getProperty(user));

		if (StringUtils.isEmpty(realtimeCount))
		{
			notificationCountStr = "0";
		}
		else
		{
			baseCount = extractValue(subscribedUserProps.getProperty(user));

			if (StringUtils.isEmpty(baseCount))
			{
				notificationCountStr = "0";
			}
			else
			{
				realtimeValue = Long.parseLong(realtimeCount);

				baseValue = Long.parseLong(baseCount);

				long count = realtimeValue - baseValue;

				if (count < 0)
					notificationCountStr = "0";
				else if (count > 100)
					notificationCountStr = "100+";
				else
					notificationCountStr = Long.toString(count);
			}
		}

		return notificationCountStr;
	}

	/**
	 * Returns the second token only when the string splits into exactly two. StringUtils.split
	 * drops empty tokens, so "abc:42" gives "42", while "42", ":42" and "a:b:c" give null, which
	 * the callers show as a 0 badge.
	 */
	private String extractValue(String str)
	{
		String ret = null;

		if (!StringUtils.isEmpty(str))
		{
			String[] strArray = StringUtils.split(str, ':');

			if (strArray != null && strArray.length == 2)
			{
				ret = strArray[1];
			}
		}

		return ret;
	}

	@Override
	public long getHeaderId(int position)
	{
		// Example without camera, with two tags and three users: positions 0-3 give 0, 4-12 give
		// 1, 13-14 give 2, and 15-17 give 3. Any position past the users also falls through to 1.
		if (position < menuIcons.length)
			return 0;
		else if (position >= (menuTitles.length + categoryNames.length) && position < (menuTitles.length + categoryNames.length + subscribedTags.length))
			return 2;
		else if (position >= (menuTitles.length + categoryNames.length + subscribedTags.length) && position < (menuTitles.length + categoryNames.length + subscribedTags.length + subscribedUsers.length))
			return 3;
		else
			return 1;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		SectionHeaderHolder holder;

		if (convertView == null)
		{
			// The holder keeps the title view so a recycled header skips findViewById.
			holder = new SectionHeaderHolder(this);
			convertView = inflater.inflate(R.layout.home_menu_section_header, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_caterogy);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SectionHeaderHolder) convertView.getTag();
		}

		// Positions 10001 and 10002 stand for the tag and user section headers
		int headerId = position == 10001 ? 2 : (position == 10002 ? 3 : (int) getHeaderId(position));

		// The header id selects the section title, so ids 0 to 3 must line up with the order of
		// the resource array.
		holder.title.setText(headerTexts[headerId]);

		return convertView;
	}

	public void loadSubscriptions()
	{
		subscribedTagProps = instagram.getPropSubscribedTags();
		subscribedUserProps = instagram.getPropSubscribedUsers();

		// Keys come out in the Properties hash order, so tag and user rows are not sorted and may
		// reorder after a reload.
		Object[] tagsObj = subscribedTagProps.keySet().toArray();
		int tagsObjLen = tagsObj == null ? 0 : tagsObj.length;
		int i = 0;

		subscribedTags = new String[tagsObjLen];

		// i and j advance together, so each key lands at the same index it had in the key array.
		for (int j = 0; j < tagsObjLen; j++)
			subscribedTags[i++] = (String) tagsObj[j];

		Object[] usersObj = subscribedUserProps.keySet().toArray();
		int usersObjLen = usersObj == null ? 0 : usersObj.length;
		i = 0;

		subscribedUsers = new String[usersObjLen];

		for (int j = 0; j < usersObjLen; j++)
			subscribedUsers[i++] = (String) usersObj[j];
	}

	public boolean hasTags()
	{
		boolean ret = true;

		int len = subscribedTags == null ? 0 : subscribedTags.length;

		if (len <= 0)
			ret = false;

		return ret;
	}

	/**
	 * Stores the tag's current realtime count as its base, which zeroes its badge. It does nothing
	 * until tagRealtimeData has been fetched by a badge draw, and the new base is seen only after
	 * loadSubscriptions.
	 */
	public void subscribeTag(String tag)
	{
		if (StringUtils.isEmpty(tag) || tagRealtimeData == null || subscribedTagProps == null)
			return;

		String realtimeCount = tagRealtimeData.getProperty(tag);

		if (!StringUtils.isEmpty(realtimeCount))
			instagram.setSubscribedTag(tag, realtimeCount);
	}

	public boolean hasUsers()
	{
		boolean ret = true;

		int len = subscribedUsers == null ? 0 : subscribedUsers.length;

		if (len <= 0)
			ret = false;

		return ret;
	}

	/**
	 * Reloads the subscription arrays before notifying, so getCount and the views see the same
	 * lengths.
	 */
	public void refresh()
	{
		loadSubscriptions();
		notifyDataSetChanged();
	}

	/**
	 * Stores the raw realtime value, colon pair included, so the base keeps the format
	 * extractValue expects.
	 */
	public void subscribeUser(String user)
	{
		if (StringUtils.isEmpty(user) || userRealtimeData == null || subscribedUserProps == null)
			return;

		String realtimeCount = userRealtimeData.getProperty(user);

		if (!StringUtils.isEmpty(realtimeCount))
			instagram.setSubscribedUser(user, realtimeCount);
	}

	// BaseAdapter override methods

	@Override
	public int getCount()
	{
		// Example without camera, with two tags and three users: 4 + 9 + 2 + 3 = 18 rows.
		return menuTitles.length + categoryNames.length + subscribedTags.length + subscribedUsers.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Tag and user items get their '#' or '@' prefix here, which isTag and isUser test for;
		// positions past the end return null.
		if (position < menuTitles.length)
			return menuTitles[position];
		else if (position < (menuTitles.length + categoryNames.length))
			return categoryNames[position - menuTitles.length];
		else if (position < (menuTitles.length + categoryNames.length + subscribedTags.length))
			return "#" + subscribedTags[position - menuTitles.length - categoryNames.length];
		else if (position < (menuTitles.length + categoryNames.length + subscribedTags.length + subscribedUsers.length))
			return "@" + subscribedUsers[position - menuTitles.length - categoryNames.length - subscribedTags.length];
		else
			return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SectionItemHolder holder;

		if (convertView == null)
		{
			holder = new SectionItemHolder(this);

			convertView = inflater.inflate(R.layout.home_menu_section_item, parent, false);

			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.label = (TextView) convertView.findViewById(R.id.tv_channel);
			holder.badge = (TextView) convertView.findViewById(R.id.tv_noti_count);

			convertView.setTag(holder);
		}
		else
		{
			holder = (SectionItemHolder) convertView.getTag();
		}

		// Each branch sets both icon and badge visibility, because a recycled row may have come
		// from another section.
		if (position < menuTitles.length)
		{
			holder.badge.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageDrawable(menuIcons[position]);
			holder.label.setText(AssetReader.getLabel(context, menuTitles[position]));
		}
		else if (position < (menuTitles.length + categoryNames.length))
		{
			holder.badge.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
			// Offset by menuIcons.length, which equals menuTitles.length because the arrays are
			// parallel.
			holder.icon.setImageDrawable(categoryIcons[position - menuIcons.length]);
			holder.label.setText(AssetReader.getLabel(context, categoryNames[position - menuIcons.length]));
		}
		else if (position < (menuTitles.length + categoryNames.length + subscribedTags.length))
		{
			// p is the index inside subscribedTags, which is the form the badge lookup expects.
			int p = position - menuTitles.length - categoryNames.length;

			holder.badge.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.GONE);
			holder.label.setText("#" + subscribedTags[p]);
			holder.badge.setText(getTagNotificationCount(p));
		}
		else if (position < (menuTitles.length + categoryNames.length + subscribedTags.length + subscribedUsers.length))
		{
			int p = position - menuTitles.length - categoryNames.length - subscribedTags.length;

			holder.badge.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.GONE);
			holder.label.setText("@" + subscribedUsers[p]);
			holder.badge.setText(getUserNotificationCount(p));
		}

		return convertView;
	}
}
