/*
 * Base fragment that reads the current room saved under roomInfo when it is created, and calls
 * lazyLoad whenever the fragment is visible and its view exists.
 */
package com.melbebex.wyy_ov.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melbebex.wyy_ov.data.bean.RoomInfoBean;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.utils.PrefsUtils;

public abstract class BaseFragment extends Fragment {
	public RoomInfoBean roomInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		roomInfo = JsonUtils.fromJson(PrefsUtils.getString(getActivity(), "roomInfo", ""), RoomInfoBean.class);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Covers a page that was made visible before its view existed, where setUserVisibleHint
		// skipped the load.
		if (getUserVisibleHint()) {
			lazyLoad();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The view check keeps lazyLoad from running before subclasses have widgets to fill;
		// onActivityCreated handles that case later.
		if (isVisibleToUser && getView() != null) {
			lazyLoad();
		}
	}

	/**
	 * Called each time the fragment is shown with its view made (a ViewPager page coming into
	 * sight); subclasses load their data here.
	 */
	public void lazyLoad() {
	}

	/**
	 * Rereads preferences only while roomInfo is still null.
	 */
	public RoomInfoBean getRoomInfo(){
        if (roomInfo == null) {
            roomInfo = JsonUtils.fromJson(PrefsUtils.getString(getActivity(), "roomInfo", ""), RoomInfoBean.class);
        }
        
        return roomInfo;
        
    }

}
