/*
 * View subclass with the same helpers as the activity and fragment bases: an error panel bound to
 * reloadData, toasts posted with the constructor's context, and pull-to-refresh completion and
 * loading-flag resets through a Handler.
 */
package com.miteto.mba;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miteto.mba.view.PullToRefreshView;

public class BaseView extends View {
	private RelativeLayout rllError = null;
	protected Context mContext = null;
	/** 是否正在加载数据 **/
	protected boolean isLoadingData = false;
	/**
	 * Bound to the looper of the thread that creates the view.
	 */
	protected Handler refreshUi = new Handler();

	public BaseView(Context context) {
		super(context);
		mContext = context;
	}

	protected void setErrorListner(View view) {
		try {
			rllError = (RelativeLayout) view.findViewById(R.id.rll_error);
			rllError.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					reloadData();
				}
			});
			rllError.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike the other bases, this method and sethasData change visibility at once instead of
	 * posting, so they must run on the UI thread, after setErrorListner has found the panel, with
	 * a non-null view.
	 */
	protected void setErrData(final View view) {
		rllError.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
	}

	protected void sethasData(final View view) {
		rllError.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}

	protected void reloadData() {
	}

	protected void hideList(final PullToRefreshView ptr) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				try {
					ptr.onHeaderRefreshComplete();
				} catch (Exception e) {
				}
				try {
					ptr.onFooterRefreshComplete();
				} catch (Exception e) {
				}
			}
		});

	}

	protected void refreshUISafe(final RefreshUiSafe refresh) {
		if (refresh != null) {
			refreshUi.post(new Runnable() {
				@Override
				public void run() {
					refresh.refreshUi();
				}
			});
		}

	}

	protected void resetLoadingData() {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				isLoadingData = false;

			}
		});
	}

	protected void showToast(final String msg) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void showToast(final int msgRid) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msgRid, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Returns the context passed to the constructor, which need not be an Activity, under the same
	 * name the fragment base uses.
	 */
	protected Context getActivity() {
		return mContext;
	}
}
