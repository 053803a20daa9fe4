/*
 * Gathers a title, a message or a custom view, and up to two button labels, then builds a fresh
 * Dialog from them on each create call. A button whose label is null is hidden, and the button row
 * is hidden when both labels are null. Button clicks only reach the listener; the dialog stays
 * open until the listener closes it.
 */
package com.miteto.mba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miteto.mba.R;

/** A dialog with a title, a message or a view of its own, and up to two buttons. */
public class XsDialogBuilder {

	public interface OnDialogButtonClickListener {
		void onDialogButtonClick(Context context, XsDialogBuilder builder, Dialog dialog,
				int dialogId, int which);
	}

	/**
	 * Needed to build the Dialog and passed back to the listener on each click.
	 */
	private final Context context;
	private String title;
	private String message;
	private String left;
	private String right;
	private View view;
	private OnDialogButtonClickListener listener;

	public XsDialogBuilder(Context context) {
		this.context = context;
	}

	public XsDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public XsDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	/** which is 0 for the left button and 1 for the right one. */
	public XsDialogBuilder setButtons(String left, String right, OnDialogButtonClickListener listener) {
		this.left = left;
		this.right = right;
		this.listener = listener;
		return this;
	}

	/** Shown in place of the message. */
	public XsDialogBuilder setView(View view) {
		this.view = view;
		return this;
	}

	/**
	 * Each call builds a new Dialog, so one builder can make several; a title or message left
	 * unset shows as empty text.
	 */
	public Dialog create() {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		((TextView) dialog.findViewById(R.id.title)).setText(title);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		if (view != null) {
			LinearLayout content = (LinearLayout) dialog.findViewById(R.id.message_layout);
			// The custom view replaces everything in the message area, including the message text.
			content.removeAllViews();
			content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setButton(dialog, (TextView) dialog.findViewById(R.id.left), left, 0);
		setButton(dialog, (TextView) dialog.findViewById(R.id.right), right, 1);
		if (left == null && right == null) {
			dialog.findViewById(R.id.btns_layout).setVisibility(View.GONE);
		}
		return dialog;
	}

	private void setButton(final Dialog dialog, TextView button, String text, final int which) {
		// A null label hides the button and gives it no listener.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The dialog is passed along so the listener can dismiss it; which is 0 or 1,
					// as given by create.
					listener.onDialogButtonClick(context, XsDialogBuilder.this, dialog, 0, which);
				}
			}
		});
	}
}
