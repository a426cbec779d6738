package com.melbebex.wyy_ov.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melbebex.wyy_ov.data.bean.RoomInfoBean;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.utils.PrefsUtils;

public abstract class BaseFragment extends Fragment {
	public RoomInfoBean roomInfo;
	
	@Override
	public void f(Bundle savedInstanceState) {
		super.f(savedInstanceState);
		
		roomInfo = JsonUtils.fromJson2(PrefsUtils.getString2(f(), "roomInfo", ""), RoomInfoBean.class);
	}
	
	public RoomInfoBean getRoomInfo(){
        if (roomInfo == null) {
            roomInfo = JsonUtils.fromJson2(PrefsUtils.getString2(f(), "roomInfo", ""), RoomInfoBean.class);
        }
        
        return roomInfo;
        
    }

}
