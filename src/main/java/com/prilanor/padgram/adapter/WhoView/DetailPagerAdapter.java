/*
 * Supplies a two-page fragment pager for a user's detail screen, with a Like page and a Comment
 * page, and builds a custom tab view for each page showing its title and the like or comment count
 * given to the constructor. Index 1 maps to comments and every other index to likes, in both
 * getItem and createTabView, so the order of titles must stay in step with those checks.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.fragment.WhoView.DetailCommentFragment;
import com.prilanor.padgram.fragment.WhoView.DetailLikeFragment;

public class DetailPagerAdapter extends FragmentStatePagerAdapter{
    /**
     * Titles in page order; their length sets the page count, and index 1 must stay "Comment" to
     * match the index checks below.
     */
    private String[] titles = {"Like", "Comment",};
    private Context context;

    /**
     * These counts are only shown in the tab views; they are not handed to the page fragments.
     */
    private int likeCount;
    private int commentCount;

    public DetailPagerAdapter(FragmentManager fm, Context context, int likeCount, int commentCount) {
        super(fm);
        this.context = context;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
    }
    @Override
    public Fragment getItem(int position) {
        // Index 1 gives the comment page; any other index, including 0, gives the like page.
        if (position == 1) {
            return new DetailCommentFragment();
        } else{
            return new DetailLikeFragment();
        }
    }

    @Override
    public int getCount() {
        return titles == null ? 0 :titles.length;
    }

    /**
     * Inflates the tab with a null parent, so it takes no layout params from a container; indexes
     * outside 0 to 1 throw on the titles lookup.
     */
    public View createTabView(int postion) {
        View v = LayoutInflater.from(context).inflate(R.layout.detail_tab, null);
        TextView countTv = (TextView) v.findViewById(R.id.detail_count_Tv);
        ((TextView)v.findViewById(R.id.detail_title_Tv)).setText(titles[postion]);
        if (postion == 1) {
            // Concatenating with an empty string turns the int into its decimal text, e.g. 12
            // becomes "12".
            countTv.setText(""+commentCount);
        } else {
            countTv.setText(""+likeCount);
        }
        return v;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


}
