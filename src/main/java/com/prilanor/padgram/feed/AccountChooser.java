/*
 * Shows a dialog listing every account returned by the shared Instagram instance's
 * getAuthUserList, with a button to add another account. onCreateDialog converts each stored user
 * into the adapter's row type and hands item clicks to UserSwitchClickListener together with the
 * dialog. The negative button instead opens LoginDialog, passing the hosting activity as its
 * result listener.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.UserListAdapter;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.ext.UserInfoStore;

import java.util.List;

import org.pritera.Instagram;
import org.pritera.entity.common.User;

public class AccountChooser extends BaseDialogFragment {
	private ListView listView;
	Instagram instagram;
	List<User> userList;

	/**
	 * Packs the title, message and callback code into the fragment arguments, then shows the
	 * dialog under the tag "account_dialog".
	 */
	public static void showAccountChooser(ResultListener callback, int callbackCode,
			String titile, String message) {
		Bundle args = createArguments(titile, message, callbackCode);
		AccountChooser dialog = new AccountChooser();
		show(callback, dialog, args, "account_dialog");
	}

	@Override
		public void onClick(final DialogInterface dialog, int which) {
			// The base handling runs first. Only the negative (add account) button then opens the
			// login dialog, and the hosting activity must implement ResultListener or the cast
			// fails.
			super.onClick(dialog, which);
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				LoginDialog.showLoginDialog((ResultListener)getActivity(), 9, 
						getActivity().getString(R.string.login_instagram), "");
				break;
			default:
				break;
			}
		}

	@Override
		public Dialog onCreateDialog(Bundle savedInstance) {
			Activity activity = getActivity();
			final AlertDialog dialog = createDialog();
			dialog.setTitle(null);
			// Unlike the paged list dialog, a tap outside dismisses this chooser.
			dialog.setCanceledOnTouchOutside(true); 

			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.add_another_account), this);
			LayoutInflater inflater = (LayoutInflater) activity
				.getLayoutInflater();
			LinearLayout content = (LinearLayout) inflater.inflate(
					R.layout.account_view, null);
			listView = (ListView) content.findViewById(android.R.id.list);
			instagram = Instagram.getSharedInstagram(activity.getApplicationContext());
			listView.setOnItemClickListener(new UserSwitchClickListener(this, dialog));
			userList = instagram.getAuthUserList();	
			// The rows array has exactly one slot per stored user, in the same order, so row i and
			// userList.get(i) describe the same account. An empty user list gives an empty
			// adapter.
			com.prilanor.instagramPrivateApi.Module.entity.User[] rows = new com.prilanor.instagramPrivateApi.Module.entity.User[userList.size()];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = UserInfoStore.toLoggedInUser(userList.get(i)).user;
			}
			UserListAdapter adapter = new UserListAdapter(activity, inflater, rows, R.layout.account_list_item);
			listView.setAdapter(adapter);
			dialog.setView(content);
			return dialog;
		}
}
