/*
 * Lists either subscribed hashtags or subscribed users, chosen once by isTagMode, each with a
 * badge showing how far its realtime count exceeds a stored baseline. loadKeys takes the names
 * from baseline Properties held by the shared Instagram object, and the first badge lookup fetches
 * realtime Properties from the application's shared data. A badge shows 0 when data is missing or
 * the count has dropped, and 100+ above 100. Tapping a row opens tag photos or a user profile,
 * then passes the current realtime value to the shared Instagram object. refresh reloads the names
 * and redraws the list.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.ui.SubscribeActivity;
import com.prilanor.padgram.ui.TagPhotoActivity;
import com.prilanor.padgram.ui.UserProfileActivity;
import com.prilanor.padgram.util.SubscribedUserStore;

import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.pritera.Instagram;

public class SubtagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected String[] tags;
    protected String[] users;
    private Context context;
    /**
     * Set only in the constructor; getItemCount and onBindViewHolder read tags when it is true and
     * users when it is false.
     */
    private Boolean isTagMode;//判断是users还是tags
    /**
     * Keyed by user or tag name; loadKeys takes the row names from these keys, and the count
     * methods compare realtime values against their values.
     */
    private Properties userBaseline;
    private Properties tagBaseline;
    private LayoutInflater inflater;

    /**
     * Fetched lazily by the first badge lookup and kept afterwards; until then, recordTagView and
     * recordUserView return without storing anything.
     */
    private Properties userRealtimeData;
    private Properties tagRealtimeData;
    public SubtagAdapter(Context context, Boolean isTagMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.isTagMode=isTagMode;
        // Running loadKeys here fills the tags and users arrays before the first getItemCount.
        loadKeys();
    }

    @Override
    public int getItemCount() {
        int result;
        if(isTagMode){
            if(tags==null) result=0;
            else result= tags.length;
        }else{
            if(users==null) result=0;
            else result=users.length;
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=inflater.inflate(R.layout.subtag_item, parent, false);
        MyViewHolder holder=new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder mHolder=(MyViewHolder)holder;
        // Visibility is reset here so a recycled holder does not keep a badge hidden by an earlier
        // bind; INVISIBLE keeps the badge's space in the row.
        mHolder.subCount.setVisibility(View.VISIBLE);
        if(isTagMode){
            mHolder.subTitleTv.setText("#"+tags[position]);
            mHolder.subCount.setText(getTagCountText(position));
            if(getTagCountText(position).equals("0")) mHolder.subCount.setVisibility(View.INVISIBLE);
            mHolder.subLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTagPhotos(tags[position]);
                }
            });
        }else{
            mHolder.subTitleTv.setText("@"+users[position]);
            mHolder.subCount.setText(getUserCountText(position));
            if(getUserCountText(position).equals("0")) mHolder.subCount.setVisibility(View.INVISIBLE);
            mHolder.subLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(users[position]);
                }
            });
        }
    }
    private void openTagPhotos(String tag) {
        Intent tagIntent = TagPhotoActivity.createIntent(tag);
        // setFlags replaces any flags already on the intent. CLEAR_TOP brings an existing
        // TagPhotoActivity in the task to the front and clears the activities above it.
        tagIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // recordTagView runs after the activity starts and hands over the tag's current realtime
        // value.
        context.startActivity(tagIntent);
        //record current count
        recordTagView(tag);
    }

    private void openUserProfile(String user) {

        // Uses the stored User from SubscribedUserStore when one exists; otherwise it builds the
        // profile intent from the name alone.
        User instagramUser = SubscribedUserStore.loadUser(context, user);
        Intent intent = instagramUser != null ? UserProfileActivity.profileIntent(instagramUser) : UserProfileActivity.profileIntentByName(user);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        recordUserView(user);

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.sub_title_Tv)
        TextView subTitleTv;
        @Bind(R.id.sub_count)
        TextView subCount;
        @Bind(R.id.sub_layout)
        LinearLayout subLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    private String getTagCountText(int position) {
        if(tagRealtimeData==null) {
            // Casts context to SubscribeActivity, so the adapter must be created with that
            // activity for badges to load. If the shared data has no entry under the key, "0" is
            // returned and the fetch is tried again on the next call.
            PadgramApplication appContext = (PadgramApplication)((SubscribeActivity)context).getApplication();
            tagRealtimeData = (Properties)appContext.getData("subscribed_tag_realtime_data");
            if(tagRealtimeData == null) return "0";
        }
        String count = "0";
        // Returns "0" for a position beyond the current tags array.
        if(position>=tags.length) return count;
        String tag = tags[position];
        String currentCountStr = tagRealtimeData.getProperty(tag);
        // No badge is shown without both a realtime value and a baseline for the tag.
        if(StringUtils.isEmpty(currentCountStr)){
            return count;
        }else{
            String baseLine = tagBaseline.getProperty(tag);
            if(StringUtils.isEmpty(baseLine)){
                return count;
            }
            else{
                double current = Double.parseDouble(currentCountStr);
                double base = Double.parseDouble(baseLine);
                // A zero baseline is replaced with the current count through setSubscribedTag, and
                // the badge shows "0" instead of the whole count.
                if (base==0){
                    Instagram.getSharedInstagram(context).setSubscribedTag(tag,currentCountStr);
                    return "0";
                }
                // Example: current 1250 and base 1200 give diff 50, shown as "50"; base 1100 gives
                // 150, shown as "100+"; current below base shows "0". Math.round turns a diff of
                // 2.5 into "3".
                double diff = current - base;
                if(diff<0) count = "0";
                else if(diff>100.d) count = "100+";
                else count = Long.toString(Math.round(diff));
            }
        }
        return count;
    }

    private String getUserCountText(int position) {
        if(userRealtimeData==null) {
            PadgramApplication appContext = (PadgramApplication)((SubscribeActivity)context).getApplication();
            userRealtimeData = (Properties)appContext.getData("subscribed_user_realtime_data");
            if(userRealtimeData == null) return "0";
        }
        String count = "0";
        if(position>=users.length) return count;
        String user = users[position];
        String currentCountStr = userRealtimeData.getProperty(user);
        // Stored user values are compared only by their second ':'-separated part; tag values are
        // parsed whole, without splitting.
        currentCountStr = extractCount(currentCountStr);
        if(StringUtils.isEmpty(currentCountStr)){
            //no current data
            return count;
        }else{
            String baseLine = userBaseline.getProperty(user);
            baseLine = extractCount(baseLine);
            if(StringUtils.isEmpty(baseLine)){
                //no baseline, then cannot calculate
                return count;
            }
            else{
                // Unlike the tag path, a zero baseline gets no special handling, so the whole
                // current count becomes the diff: a base count of 0 and a current count of 40 show
                // "40".
                Double current = Double.parseDouble(currentCountStr);
                Double base = Double.parseDouble(baseLine);
                Double diff = current - base;
                if(diff<0) count = "0";
                else if(diff>100) count = "100+";
                else count = Long.toString(Math.round(diff));
            }
        }
        return count;
    }

    // the stored value has two parts separated by ':', the second one is the count
    private String extractCount(String subscribeStoreInfo) {
        String count = null;
        if(!StringUtils.isEmpty(subscribeStoreInfo)) {
            // StringUtils.split treats adjacent separators as one and drops empty tokens; "x:5"
            // gives "5", while "x:5:6" has three parts and yields null.
            String[] infos = StringUtils.split(subscribeStoreInfo, ':');
            if(infos!=null && infos.length==2){
                count = infos[1];
            }
        }
        return count;
    }

    public void loadKeys(){
        // These two Properties objects serve as the baselines for the count methods and the null
        // checks in the record methods.
        tagBaseline = Instagram.getSharedInstagram(context).getPropSubscribedTags();
        userBaseline = Instagram.getSharedInstagram(context).getPropSubscribedUsers();
        Set<Object> tagSet = tagBaseline.keySet();
        // Names come from keySet, which has no defined order, so row order can differ between
        // loads.
        Object[] array = tagSet.toArray();
        tags = new String[array.length];
        // The length checks only skip copying an empty array; tags and users are always non-null
        // after loadKeys.
        if(array.length>0) {
            System.arraycopy(array, 0, tags, 0, tags.length);
        }
        Set<Object> usersSet = userBaseline.keySet();
        Object[] userArray = usersSet.toArray();
        users = new String[userArray.length];
        if(userArray.length>0){
            System.arraycopy(userArray,0,users,0,users.length);
        }
    }

    public void recordTagView(String tag){
        if(StringUtils.isEmpty(tag))return;
        // Returns early until getTagCountText has loaded the realtime data, and also when the tag
        // has no realtime value.
        if(tagRealtimeData==null||tagBaseline==null) return;
        String currentData= tagRealtimeData.getProperty(tag);
        if(StringUtils.isEmpty(currentData))
            return;
        else {
            // Passes the tag's realtime value to setSubscribedTag unchanged.
            Instagram.getSharedInstagram(context).setSubscribedTag(tag,currentData);
        }
    }
    /**
     * Works like recordTagView, but for users; the full stored value is passed on, not just the
     * count that extractCount would take.
     */
    public void recordUserView(String user){
        if(StringUtils.isEmpty(user))return;
        if(userRealtimeData==null||userBaseline==null) return;
        String currectData=userRealtimeData.getProperty(user);
        if(StringUtils.isEmpty(currectData))return;
        else {
            Instagram.getSharedInstagram(context).setSubscribedUser(user,currectData);
        }
    }
    public void refresh(){
        loadKeys();
        // Rebuilds every row from the reloaded arrays; the cached realtime Properties are not
        // cleared, so badges keep using the data from the first lookup.
        notifyDataSetChanged();
    }
}
