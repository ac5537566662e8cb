/*
 * Returns one user's counts to UserGridFragment for the position given at construction. Success
 * stores and shows the counts through setCountsAt, and failure goes to onCountsError, which may
 * mark the user as not readable.
 */
package com.prilanor.padgram.feed;

import org.pritera.entity.users.basicinfo.UserInfo;
import org.pritera.entity.users.basicinfo.UserInfoData;

class UserInfoCallback2 extends com.http.async.callback.AsyncCallback {
	final UserGridFragment owner;
	private final int position;	
	UserInfoCallback2(UserGridFragment owner, Class<UserInfo> cls, Object tag,int pos) {
		super(cls, tag);
		this.owner = owner;
		this.position = pos;
	}
	
	@Override
	public void onSuccess(Object t) {
		this.onUserInfo((UserInfo)t);
	}

	public void onUserInfo(UserInfo userInfo) {
		UserGridFragment fragment = (UserGridFragment)getTag();
		if(null == fragment)
			return;
		if(userInfo!=null){
			UserInfoData data = userInfo.getData();
			if(data !=null){
				fragment.setCountsAt(position,data.getCounts());
			}
			else 
				fragment.setCountsAt(position, null);
		}		
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		UserGridFragment fragment = (UserGridFragment) getTag();
			
		if(fragment != null )
			fragment.onCountsError(position,arg0);
			
	}


}
