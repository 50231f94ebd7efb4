/*
 * Application subclass whose onCreate resolves four colors into public static fields, which
 * activities such as HomePage read for toolbar, status bar and tab styling, then initializes the
 * AppUtils singleton.
 */
package com.telrilix.easyenglish;

import android.app.Application;
import android.support.v4.content.ContextCompat;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.utils.AppUtils;

public class AppInit extends Application{
	
	/**
	 * Each color field is 0 until onCreate has run.
	 */
	public static int actionBarColor1;
	public static int actionBarColor2;
	public static int actionBarTabColor2;
	public static int whiteColor;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		actionBarColor1 = ContextCompat.getColor(this, R.color.action_bar_color1);
		actionBarColor2 = ContextCompat.getColor(this, R.color.action_bar_color2);
		whiteColor =  ContextCompat.getColor(this, android.R.color.white);
		actionBarTabColor2 = ContextCompat.getColor(this, R.color.action_bar_color_tab_color2);
		AppUtils.getInstance().init(this);
	}

}
