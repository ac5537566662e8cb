package com.prilanor.padgram.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.prilanor.padgram.util.MediaMapper;

import org.pritera.entity.common.User;

/**
 * UserListAdapter for the v1 API's users (the likers dialog): the items set are shown as the
 * private API's users.
 */
public class V1UserListAdapter extends UserListAdapter {

    public V1UserListAdapter(Context context, LayoutInflater inflater, User[] items, int resId) {
        super(context, inflater, null, resId);
        setItems(items);
    }

    @Override
    public void setItems(Object[] items) {
        super.setItems(items == null ? null : MediaMapper.toUsers(items));
    }
}
