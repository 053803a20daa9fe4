/*
 * Base for the app's activities: it gives them a title-less window, plays a slide transition on
 * first start and another on finish, and posts toasts, error-panel switches, pull-to-refresh
 * completion and loading-flag resets to the main thread through one Handler. A subclass calls
 * setErrorListner after its layout is set so that the error panel exists. It overrides reloadData
 * to react to a tap on that panel, and calls setErrData or sethasData to swap the panel with its
 * content view. Finishing an activity whose intent carries from set to from_push opens
 * MainActivity.
 */
package com.miteto.mba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.miteto.mba.activity.MainActivity;
import com.miteto.mba.view.PullToRefreshView;

public abstract class BaseActivity extends FragmentActivity {

	/** 是否已执行进入动画 **/
	private boolean doAnimi = false;
	public boolean supportFullScreen = false;

	/**
	 * Built on the thread that constructs the activity, which is the main thread, so every
	 * runnable posted through it runs there and worker threads may call the posting helpers.
	 */
	protected Handler refreshUi = new Handler();
	/** 是否正在加载数据 **/
	protected boolean isLoadingData = false;
	private RelativeLayout rllError = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any setContentView in a subclass, since window features cannot be
		// requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void setErrorListner() {
		try {
			// If the layout has no rll_error, the lookup returns null and the next call throws;
			// the catch then leaves rllError null.
			rllError = (RelativeLayout) findViewById(R.id.rll_error);
			rllError.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					reloadData();
				}
			});
			rllError.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	protected void setErrData(final View view) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				rllError.setVisibility(View.VISIBLE);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
		});
	}

	protected void sethasData(final View view) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				rllError.setVisibility(View.GONE);
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	protected void reloadData() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The flag is set before the transition so that later onStart calls, such as on returning
		// from another activity, do not replay the entry animation.
		if (!doAnimi) {
			doAnimi = true;
			// 进去的效果
			overridePendingTransition(R.drawable.sweet_right_in,
					R.drawable.sweet_left_out);
		}
	}

	@Override
	public void finish() {
		String from = "";
		Intent intent = getIntent();
		if (intent != null) {
			from = intent.getStringExtra("from");
		}
		super.finish();
		// 出去的效果
		overridePendingTransition(R.drawable.sweet_left_in,
				R.drawable.sweet_right_out);
		// Only the exact value from_push triggers this; any other or missing value just closes the
		// activity.
		if (!TextUtils.isEmpty(from) && "from_push".equals(from)) {
			MainActivity.lauchSelf(this);
		}
	}

	public void hideSoftKeyBoard() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
		}

	}

	protected void showSoftKeyBoard() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(this.getCurrentFocus(),
					InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
		}
	}

	protected void showToast(final String msg) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	protected void showToast(final int msgRid) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msgRid,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * errorCode is not read here; every error shows errorMsg as a short toast.
	 */
	protected void handleError(final int errorCode, final String errorMsg) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), errorMsg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 滚动scrollview false: 到顶部 true: 到底部
	 **/
	protected void scrollView(final ScrollView scrollView, boolean bottom) {
		if (!bottom) {
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_UP);
				}
			});
		} else {
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_DOWN);
				}
			});
		}
	}

	protected void hideList(final PullToRefreshView ptr) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				// Each completion call has its own try, so a failure in the header call does not
				// stop the footer from being reset.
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

	protected void setBackBtn(int rid) {
		findViewById(rid).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void setDialogSize(BaseDialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setAttributes(lp);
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
				// This is posted behind earlier UI runnables, so the flag becomes false only after
				// those updates have run.
				isLoadingData = false;

			}
		});
	}

}
