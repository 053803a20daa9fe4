/*
 * A BaseView tab that shows one block of text: onCreateView inflates the layout and keeps its
 * TextView, and setData writes into it. A setData call made before onCreateView is dropped, since
 * nothing stores the text.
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

public class DpdtTabContentFragment extends BaseView {

	private TextView tvDes = null;

	public DpdtTabContentFragment(Context context) {
		super(context);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(R.layout.dpdt_fragment_content,
				container, false);
		tvDes = (TextView) messageLayout.findViewById(R.id.tv_dpdt_content);
		return messageLayout;
	}

	public void setData(String content) {
		if (tvDes != null) {
			tvDes.setText(content);
		}
	}
}
