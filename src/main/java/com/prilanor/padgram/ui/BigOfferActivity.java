/*
 * Shows an offer wall screen: on creation the activity sets its title, then places an offer wall
 * fragment built from UserHelper.tasks into its container. The static start method opens it from
 * any Context.
 */
package com.prilanor.padgram.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prilanor.padgram.R;
import com.tornedex.getxuicomponent.fragment.OfferWallFragment;
import com.tornedex.getxuicomponent.helper.UserHelper;

public class BigOfferActivity extends CoinToolbarActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.title_big_offer);
    // The task list is read once, at creation, so later changes to UserHelper.tasks do not rebuild
    // this fragment.
    OfferWallFragment offerWallFragment = OfferWallFragment.newInstance(UserHelper.tasks);
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(R.id.subclass_layout_container, offerWallFragment);
    transaction.commit();
  }

  public static void start(Context context) {
    // The intent carries no extras, since the activity takes all its data from UserHelper.
    Intent intent = new Intent(context, BigOfferActivity.class);
    context.startActivity(intent);

  }
}
