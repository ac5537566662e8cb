/*
 * Shows a followers or following list for the user id in the "String" extra. The "Extra" int sets
 * the title, 1 for followers and 2 for following, and is passed with the id to a UserListFragment
 * added to the following container. Any other value, including the default -1, leaves the title
 * unchanged but still adds the fragment.
 */
package com.prilanor.padgram.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prilanor.padgram.R;
import com.prilanor.padgram.fragment.UserListFragment;
import com.prilanor.padgram.listener.CancelListener;

public class FollowViewActivity extends ToolbarActivity implements CancelListener {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.profile_follow_view);
    Intent inte = getIntent();
    int info = inte.getIntExtra("Extra", -1);
    String id = inte.getStringExtra("String");
    if (info == 1) {
      setTitle("Followers");
    }
    if (info == 2) {
      setTitle("Following");
    }
    UserListFragment followersfrag = UserListFragment.newInstance(id, info);
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(R.id.following, followersfrag);
    transaction.commit();
  }

  /**
   * Required by CancelListener; does nothing here.
   */
  @Override public void onCancel() {

  }
}
