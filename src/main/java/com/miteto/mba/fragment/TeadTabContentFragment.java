/*
 * Provides a view that inflates a layout holding one text area and lets callers put a content
 * string into it once that layout exists.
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

public class TeadTabContentFragment extends BaseView {

	private TextView tvDes = null;

	public TeadTabContentFragment(Context ctx) {
		super(ctx);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(
				R.layout.teadt_fragment_content, container, false);
		tvDes = (TextView) messageLayout.findViewById(R.id.tv_teadt_content);
		return messageLayout;
	}

	/**
	 * Text passed before onCreateView has run is dropped, because tvDes is set only there and the
	 * string is not kept.
	 */
	public void setData(String content) {
		if (tvDes != null) {
			tvDes.setText(content);
		}

	}

}
