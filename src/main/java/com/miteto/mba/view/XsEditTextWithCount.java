/*
 * A vertical layout inflated from edittext_count that limits its EditText to count characters, 200
 * when the XML attribute is absent, and shows the typed length next to "/count". The length filter
 * stops typing and pasting past the limit, and a TextWatcher rewrites the counter after every
 * change.
 */
package com.miteto.mba.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miteto.mba.R;

/** A text box that allows at most count characters and shows how many are typed. */
public class XsEditTextWithCount extends LinearLayout {
	private final EditText conEt;
	private final TextView countTv;
	private final int count;

	public XsEditTextWithCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithCount);
		count = a.getInt(R.styleable.EditTextWithCount_count, 200);
		a.recycle();
		LayoutInflater.from(context).inflate(R.layout.edittext_count, this, true);
		conEt = (EditText) findViewById(R.id.conEt);
		countTv = (TextView) findViewById(R.id.countTv);
		((TextView) findViewById(R.id.gradeTv)).setText("/" + count);
		conEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(count) });
		conEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int c, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int c) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts every character, spaces included, while getInputContent trims, so the
				// count shown can exceed the returned text's length.
				countTv.setText(String.valueOf(s.length()));
			}
		});
		// Set once at start because the watcher only runs on changes.
		countTv.setText("0");
	}

	public String getInputContent() {
		return conEt.getText().toString().trim();
	}
}
