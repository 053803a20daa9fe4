/*
 * Splash screen: after 2000 ms it opens the guide on first use and the main screen otherwise, then
 * finishes so that Back does not return here.
 */
package com.miteto.mba.activity;

import android.os.Bundle;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.io.SpManager;

public class LoadingActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		jump(2000);
	}
	
	private void jump(long millionsSecond) {
		refreshUi.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(SpManager.getInstance().isFirsUse()){
					GuideActivity.lauchSelf(LoadingActivity.this);
				}else{
					MainActivity.lauchSelf(LoadingActivity.this);
				}
				finish();
			}
		}, millionsSecond);
	}
}
