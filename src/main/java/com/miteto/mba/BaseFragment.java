/*
 * Fragment counterpart of the activity base: it wires a tapped error panel to reloadData, posts
 * toasts, error messages, pull-to-refresh completion and loading-flag resets through a Handler,
 * and sizes dialogs to the screen width. Posted toasts check getActivity first, so nothing is
 * shown once the fragment is detached. Because it is abstract and does not implement
 * clearAllDatas, each concrete subclass must supply that method.
 */
package com.miteto.mba;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miteto.mba.view.PullToRefreshView;

public abstract class BaseFragment extends Fragment implements ClearTool {
	private RelativeLayout rllError = null;
	protected Handler refreshUi = new Handler();
	/** 是否正在加载数据 **/
	protected boolean isLoadingData = false;

	/**
	 * Pass the fragment's inflated root view, since the error panel is looked up inside it; a root
	 * without rll_error leaves rllError null and the failure is swallowed.
	 */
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

	public void onDisPlay() {

	}

	protected void reloadData() {
	}

	protected void showToast(final String msg) {
		if (refreshUi != null) {
			refreshUi.post(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		}
	}

	protected void showToast(final int msgRid) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msgRid, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	public void hideSoftKeyBoard() {
		try {
			// Works through the host activity's focused view; with no activity or no focused view,
			// the exception is caught and nothing happens.
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}

	}

	protected void showSoftKeyBoard() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(getActivity().getCurrentFocus(),
					InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
		}
	}

	protected void handleError(final int errorCode, final String errorMsg) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				// No toast once the fragment has been detached from its activity.
				if (getActivity() == null) {
					return;
				}
				// Example: code -1 shows errorMsg, code 0 shows a fixed network message and
				// ignores errorMsg, and any other code shows nothing.
				switch (errorCode) {
				case -1:
					Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT)
							.show();
					break;

				case 0:
					Toast.makeText(getActivity(), "网络不给力",
							Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
		});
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
				// This is posted behind earlier UI runnables, so the flag clears only after those
				// have run on the handler's thread.
				isLoadingData = false;

			}
		});
	}

	protected void setDialogSize(BaseDialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Only the width changes, to the screen's width in pixels; the dialog's other attributes
		// are written back unchanged.
		lp.width = getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setAttributes(lp);
	}
}
