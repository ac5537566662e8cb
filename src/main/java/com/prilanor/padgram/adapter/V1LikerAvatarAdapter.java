package com.prilanor.padgram.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.prilanor.padgram.util.MediaMapper;

import org.pritera.entity.common.User;

/**
 * LikerAvatarAdapter for the v1 API's likers (the photo detail's top likers, the likes grid): the
 * items set are shown as the private API's users. Taps go to the grid's item click.
 */
public class V1LikerAvatarAdapter extends LikerAvatarAdapter {

    public V1LikerAvatarAdapter(Context context, LayoutInflater inflater, User[] likers) {
        super(context, inflater, null);
        setItems(likers);
    }

    @Override
    public void setItems(Object[] items) {
        super.setItems(items == null ? null : MediaMapper.toUsers(items));
    }
}
