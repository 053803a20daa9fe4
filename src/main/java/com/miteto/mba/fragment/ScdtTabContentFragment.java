/*
 * Inflates a layout holding one text view and lets callers set its text through setData.
 */
package com.miteto.mba.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.mba.BaseView;
import com.miteto.mba.R;

public class ScdtTabContentFragment extends BaseView{
	private TextView tvDes = null;
	
	public ScdtTabContentFragment(Context context) {
		super(context);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(R.layout.scdt_fragment_content,
				container, false);
		tvDes = (TextView) messageLayout.findViewById(R.id.tv_scdt_content);
		return messageLayout;
	}
	
	public void setData(String content){
		// A call made before onCreateView has no view to write to, so its content is dropped
		// rather than kept for later.
		if(tvDes!=null){
			tvDes.setText(content);
		}
	}
}
