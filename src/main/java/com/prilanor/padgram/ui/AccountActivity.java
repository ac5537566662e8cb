/*
 * Lists the stored accounts and lets the user switch to one, delete one, add one or log out of all
 * of them. onCreate loads the users from UserManager, gives them to the adapter and marks the
 * current user as selected. A tap on a row reaches onAccountClick, which switches account in
 * normal mode and offers deletion in edit mode; the options menu item turns edit mode on and off.
 * Switching and deleting keep SessionManager, UserManager and the adapter's selected id pointing
 * at the same user. They then release InstaSyncManager and send a local "SWITCH_ACCOUNT"
 * broadcast.
 */
package com.prilanor.padgram.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.NewAccountListAdapter;
import com.prilanor.padgram.ext.UserInfoStore;
import com.prilanor.padgram.util.ActivityStack;
import com.prilanor.padgram.util.DividerItemDecoration;
import com.prilanor.padgram.util.helpers.AlertUtils;
import com.tornedex.getxapi.models.GxError;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxuicomponent.helper.UserHelper;
import com.tornedex.getxuicomponent.helper.UserManager;
import com.tornedex.instatracklib.sync.InstaSyncManager;

import java.util.ArrayList;

public class AccountActivity extends ToolbarActivity implements NewAccountListAdapter.OnAccountClickListener {

  @Bind(R.id.recycler_accountList) RecyclerView recyclerView_account;
  @Bind(R.id.rl_addAccount) RelativeLayout rl_addAccount;
  @Bind(R.id.rl_logout_all) RelativeLayout rl_logout_all;

  /**
   * Session-side store of users; every switch, removal or clear is applied to it and to
   * accountManager together.
   */
  private SessionManager apiClient;

  private UserManager accountManager;

  /**
   * The list given to the adapter; onAccountClick indexes it by adapter position, and
   * deleteAccount removes entries from it before notifying the adapter.
   */
  private ArrayList<GxUserBrief> accounts;

  private NewAccountListAdapter accountAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account);
    ButterKnife.bind(this);

    setTitle(R.string.title_account);

    apiClient = SessionManager.getInstance();

    accountManager = UserManager.getInstance(this);
    accounts = accountManager.getAllUsers();
    accountAdapter = new NewAccountListAdapter(AccountActivity.this, accounts);
    // Tells the adapter which user id is current before the list is first drawn.
    accountAdapter.setSelectedUserId(accountManager.getCurrentUser().userId);
    accountAdapter.setListener(AccountActivity.this);

    recyclerView_account.setAdapter(accountAdapter);
    recyclerView_account.setLayoutManager(new LinearLayoutManager(AccountActivity.this));
    recyclerView_account.addItemDecoration(new DividerItemDecoration(AccountActivity.this, 1));

    rl_addAccount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addAccount();
      }
    });

    rl_logout_all.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showLogoutAllDialog();
      }
    });

  }

  /**
   * The positive button dismisses the dialog and then logs out every account; cancel only
   * dismisses it.
   */
  private void showLogoutAllDialog(){
    AlertUtils.showWarningWithActions(this, "", getString(R.string.text_account_logoutall_confirm), getString(R.string.yes), getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
      @Override
      public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
        logoutAllAccounts();
      }
    }, new SweetAlertDialog.OnSweetClickListener() {
      @Override
      public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
      }
    });
  }

  /**
   * Clears users from both stores and opens the login screen. It then releases the sync manager
   * and the offer wall, and finally finishes every activity tracked by ActivityStack, this one
   * included.
   */
  private void logoutAllAccounts() {
    accountManager.clearAllUsers();
    apiClient.clearAllUsers();

    LoginActivity.toHere(AccountActivity.this, "");
    InstaSyncManager.release();
    UserHelper.releaseOfferWall(AccountActivity.this, null);

    ActivityStack.finishAll();
  }

  /**
   * Releases the sync manager and opens the login screen while leaving this activity running, so
   * the stored accounts are kept.
   */
  private void addAccount() {
    InstaSyncManager.release();
    LoginActivity.toHere(AccountActivity.this, "");
  }


  /**
   * Updates the session, then the user manager, then the adapter's selection, and redraws the
   * list. It reloads the user info for the new id, releases the sync manager and broadcasts
   * "SWITCH_ACCOUNT" so that receivers pick up the new account.
   */
  private void switchAccount(GxUserBrief account) {
    apiClient.switchUser(String.valueOf(account.userId));
    accountManager.switchUser(account.userId);
    accountAdapter.setSelectedUserId(account.userId);
    accountAdapter.notifyDataSetChanged();

    UserInfoStore.getInstance().loadUserInfo(String.valueOf(account.userId));

    InstaSyncManager.release();
    Context context = AccountActivity.this;
    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SWITCH_ACCOUNT"));
  }


  private void showDeleteAccountDialog(final GxUserBrief accountUser) {
    AlertUtils.showWarningWithActions(this, getString(R.string.title_dialog_account_delete),
            getString(R.string.text_account_delete_confirm), getString(R.string.yes), getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
      @Override
      public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();

        deleteAccount(accountUser);
      }
    }, new SweetAlertDialog.OnSweetClickListener() {
      @Override
      public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
      }
    });

  }

  /**
   * Deleting the master user logs out all accounts. Any other user is unfollowed through
   * UserManager while a progress dialog shows, and the callback updates that dialog with the
   * result.
   */
  private void deleteAccount(final GxUserBrief accountUser) {

    if (accountManager.isMasterUser(accountUser.userId)) {
      logoutAllAccounts();
    } else {
      final SweetAlertDialog progressDialog = AlertUtils.showProgress(mContext, "");
      accountManager.unfollowUser(AccountActivity.this, accountUser.userId, new UserManager.UserActionCallback() {

        @Override
        public void onSuccess(String user) {
          AlertUtils.updateSuccess(progressDialog, "", "", getString(R.string.ok));

          // The cast gives the null argument the ApiCallback type, so the API instance is left
          // with no callback.
          InstagramApi2.getInstance().setCallback((ApiCallback) null);

          // Removes the id reported by the callback from the session store.
          apiClient.removeUserById(user);

          // When no users remain, the app goes back to login and every tracked activity is closed.
          if (null == accountManager.getAllUsers() || accountManager.getAllUsers().isEmpty()) {
            LoginActivity.toHere(mContext, "");
            ActivityStack.finishAll();
          } else {
            // If UserManager still names a current user, the session and the adapter selection
            // move to it, and a switch is broadcast as in switchAccount.
            if (null != accountManager.getCurrentUser()) {
              apiClient.switchUser(accountManager.getCurrentUser().userId);
              accountAdapter.setSelectedUserId(accountManager.getCurrentUser().userId);

              InstaSyncManager.release();
              LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("SWITCH_ACCOUNT"));
            }
            // Removes the deleted account from the shared list by equality, then redraws.
            accounts.remove(accountUser);
            accountAdapter.notifyDataSetChanged();
          }
        }

        @Override
        public void onError(GxError error) {
          AlertUtils.updateError(progressDialog, "", error.message);
        }
      });
    }
  }

  /**
   * Edit mode hides the add and logout-all rows so that taps act only on the list; leaving edit
   * mode shows them again.
   */
  private void setEditMode(boolean isEdit) {
    accountAdapter.setSelectionMode(isEdit);
    if (isEdit) {
      rl_addAccount.setVisibility(View.GONE);
      rl_logout_all.setVisibility(View.GONE);
    } else {
      rl_addAccount.setVisibility(View.VISIBLE);
      rl_logout_all.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_edit_account, menu);
    return true;
  }

  /**
   * Any menu item toggles edit mode. The icon is chosen from the state before the flip: an
   * unchecked item gets the confirm icon, becomes checked and turns edit mode on; the next tap
   * shows the edit icon and turns edit mode off.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    item.setIcon(item.isChecked() ? getResources().getDrawable(R.mipmap.actionbar_edit) : getResources().getDrawable(R.mipmap.actionbar_confirm));
    item.setChecked(!item.isChecked());
    setEditMode(item.isChecked());
    return true;
  }

  /**
   * In edit mode a tap asks to delete the account at that position; otherwise it switches to that
   * account.
   */
  @Override public void onAccountClick(View view, int position, boolean isEditMode) {
    GxUserBrief account = accounts.get(position);
    if (isEditMode) {
      showDeleteAccountDialog(account);
    } else {
      switchAccount(account);
    }
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, AccountActivity.class);
    context.startActivity(intent);
  }
}
