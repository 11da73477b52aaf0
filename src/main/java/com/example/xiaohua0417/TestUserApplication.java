/*
 * Initialises the EaseMob chat SDK when the application object is created.
 */
package com.example.xiaohua0417;

import android.app.Application;

import com.easemob.chat.EMChat;

public class TestUserApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		
		//初始化
		EMChat.getInstance().init(this);
		
	}
	
}
