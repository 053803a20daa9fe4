/*
 * Shows the comments for one item, chosen by the id extra, and lets a logged-in user post a new
 * one. The list uses pull-to-refresh: a header pull fetches page 1 and replaces the rows, and a
 * footer pull appends the next page. A new comment is put at the top of the list before it is
 * sent. Rows whose id equals PUBLISHING are the ones in flight: success gives them a time-based
 * id, failure marks them PUBLISHFAILED, and a tap on a failed row sends it again. List loads and
 * publishing share the isLoadingData flag, so a request never starts while another holds it.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.adpter.CommentsAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.dialog.LoginAlertDialog;
import com.miteto.mba.model.CommentsModel;
import com.miteto.mba.protocol.CommentsProtocol;
import com.miteto.mba.protocol.PublishCommentsProtocol;
import com.miteto.mba.util.DateFormatUtil;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

public class CommentsActivity extends BaseActivity {

	/**
	 * Rows behind the adapter. A successful refresh points this field at the fetched list, and
	 * from then on the publish and failure loops scan that list.
	 */
	private ArrayList<CommentsModel> mListNews = new ArrayList<CommentsModel>();
	private CommentsAdapter adapterNews = null;

	private PullToRefreshView ptrNews = null;
	private ListView listNews = null;

	/**
	 * Next page to request on a footer load. It stays 1 until a refresh returns rows, then moves
	 * up by one for each non-empty page.
	 */
	private int page = 1;
	private TextView tvNoComments = null;

	/**
	 * Id of the item whose comments are shown. It is sent with every list request and every
	 * publish, and the activity closes at start if it is empty.
	 */
	private String id = "";
	private EditText etContent = null;
	/**
	 * Row built for the latest comment sent. It is set back to null once the server accepts the
	 * comment.
	 */
	private CommentsModel cmPublish = null;

	/**
	 * Starts this screen for the given item id, which onCreate requires to be non-empty.
	 */
	public static void lauchSelf(Context cx, String id) {
		Intent i = new Intent();
		i.putExtra("id", id);
		i.setClass(cx, CommentsActivity.class);
		cx.startActivity(i);
	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		setBackBtn(R.id.iv_comment_back);

		id = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(id)) {
			showToast("数据错误");
			finish();
		} else {
			tvNoComments = (TextView) findViewById(R.id.tv_nocomments);

			etContent = (EditText) findViewById(R.id.et_pcontent);
			findViewById(R.id.iv_comment_now).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// With no logged-in user, a dialog offers the login screen instead of
							// posting. Cancelling does nothing, and the typed text stays in the
							// input.
							if (MBAApplication.user == null) {
								LoginAlertDialog lad = new LoginAlertDialog(
										CommentsActivity.this,
										new LoginAlertDialog.ClickWhat() {
											@Override
											public void clickOk() {
												LoginActivity
														.lauchSelf(CommentsActivity.this);
											}

											@Override
											public void clickCancel() {
											}
										});
								lad.show();
								setDialogSize(lad);
							} else {
								if (TextUtils.isEmpty(etContent.getText()
										.toString().trim())) {
									showToast(R.string.emptycontent);
								} else {
									// The row is shown at the top before the request goes out. The
									// text is then read again for publish, which clears the input
									// only if it really sends.
									cmPublish = CommentsModel.newPublish(
											MBAApplication.user.nname,
											MBAApplication.user.avatarUrl,
											etContent.getText().toString(),
											MBAApplication.user.id,
											id);
									tvNoComments.setVisibility(View.GONE);
									mListNews.add(0, cmPublish);
									adapterNews.notifyDataSetChanged();
									publish(etContent.getText().toString());
								}

							}
						}
					});
			// initList must run first, because it creates ptrNews and the adapter that this code
			// and the send button use. Load-more stays off until a refresh returns rows.
			initList();
			ptrNews.headerRefreshing();
			ptrNews.disableLoadmore();
			listNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// tapping a comment that failed to publish sends it again
					CommentsModel cmm = (CommentsModel) adapterNews.getItem(position);
					if (CommentsModel.PUBLISHFAILED.equals(cmm.id)) {
						cmm.id = CommentsModel.PUBLISHING;
						retry(cmm.content);
					}
				}
			});
		}
	}

	/**
	 * Sends a failed comment's text again. The tap has already set the row back to PUBLISHING, so
	 * the publish callbacks will find it.
	 */
	private void retry(String content) {
		publish(content);

	}

	/**
	 * isLoadingData is shared with list loading, so nothing is sent while a page load is in
	 * progress: the comment's row is then marked failed, and a tap on it sends it again.
	 */
	private void publish(final String content) {
		hideSoftKeyBoard();
		// The input is not cleared on this path, so the text stays for another try.
		if (isLoadingData) {
			publishFailed();
		} else {
			isLoadingData = true;
			etContent.setText("");
			PublishCommentsProtocol.publish(getApplicationContext(), content,
					id, MBAApplication.user.id,
					new PublishCommentsProtocol.CommentPublishListner() {
						@Override
						public void onFinish() {
							resetLoadingData();
							refreshUISafe(new RefreshUiSafe() {
								@Override
								public void refreshUi() {
									cmPublish = null;
									// Each row still marked PUBLISHING gets an id taken from the
									// current time in milliseconds. After that, a later failure no
									// longer flips it to failed.
									for (int i = 0; i < mListNews.size(); i++) {
										if (mListNews.get(i).id
												.equals(CommentsModel.PUBLISHING)) {
											mListNews.get(i).id = ""
													+ System
															.currentTimeMillis();
											mListNews.get(i).isError = false;
											mListNews.get(i).createTime = DateFormatUtil
													.getCurrentData();
										}
									}
									adapterNews.notifyDataSetChanged();
								}
							});
						}

						@Override
						public void onError(int errorCode, String errorMsg) {
							resetLoadingData();
							refreshUISafe(new RefreshUiSafe() {
								@Override
								public void refreshUi() {
									resetLoadingData();
									publishFailed();
								}
							});

						}
					});
		}
	}

	/** Marks the rows still being sent as failed and says so. */
	private void publishFailed() {
		for (int i = 0; i < mListNews.size(); i++) {
			if (mListNews.get(i).id.equals(CommentsModel.PUBLISHING)) {
				mListNews.get(i).id = CommentsModel.PUBLISHFAILED;
			}
		}
		adapterNews.notifyDataSetChanged();
		showToast(R.string.str_inbbs_ppf);
	}

	private void initList() {

		ptrNews = (PullToRefreshView) findViewById(R.id.ptr_comments);
		ptrNews.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getNews(true);
			}
		});

		ptrNews.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getNews(false);
			}
		});
		listNews = (ListView) findViewById(R.id.lv_comments);
		adapterNews = new CommentsAdapter(this, mListNews);

		listNews.setAdapter(adapterNews);
	}

	/**
	 * While another request holds the flag, a pull only calls hideList and sends nothing.
	 * Otherwise the flag is taken before the request, and each callback releases it.
	 */
	private void getNews(boolean refresh) {
		if (isLoadingData) {
			hideList(ptrNews);
		} else {
			isLoadingData = true;
			if (refresh) {
				refreshNews();
			} else {
				loadMoreNews();
			}
		}
	}

	/**
	 * Asks for the current page. page moves up only when rows come back, so an empty reply means
	 * the same page is asked for next time. Any error is reported as no more data.
	 */
	private void loadMoreNews() {
		CommentsProtocol.getCommentsList(getApplicationContext(), page,
				GlabolConst.PAGE_COUNT, id, false, new CommentsProtocol.CommentsListListner() {

					@Override
					public void onFinish(final ArrayList<CommentsModel> nmList,
							final boolean isrefresh) {
						hideList(ptrNews);
						resetLoadingData();
						refreshUISafe(new RefreshUiSafe() {

							@Override
							public void refreshUi() {
								if (nmList != null && nmList.size() > 0) {
									page++;
									adapterNews.addNews(nmList);
								}
							}
						});

					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						showToast(R.string.nomoredata);
						hideList(ptrNews);
						resetLoadingData();
					}
				});
	}

	private void refreshNews() {
		// Page 1 is fetched; page becomes 2 only once it arrives.
		CommentsProtocol.getCommentsList(getApplicationContext(), 1,
				GlabolConst.PAGE_COUNT, id, true, new CommentsProtocol.CommentsListListner() {

					@Override
					public void onFinish(final ArrayList<CommentsModel> nmList,
							final boolean isrefresh) {
						resetLoadingData();
						hideList(ptrNews);
						refreshUISafe(new RefreshUiSafe() {

							@Override
							public void refreshUi() {
								isLoadingData = false;
								// With rows, the list is replaced, the next footer load asks for
								// page 2 and load-more turns on. With no rows, the placeholder
								// shows and the old rows stay.
								if (nmList != null && nmList.size() > 0) {
									page = 2;
									mListNews = nmList;
									adapterNews.setNews(mListNews);
									ptrNews.enableLoadmore();
									tvNoComments.setVisibility(View.GONE);
								} else {
									tvNoComments.setVisibility(View.VISIBLE);
								}
							}
						});

					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						resetLoadingData();
						hideList(ptrNews);
						// An error code of -1 shows the empty-list placeholder; any other code
						// shows the server's message as a toast.
						if (-1 == errorCode) {
							refreshUISafe(new RefreshUiSafe() {

								@Override
								public void refreshUi() {

									tvNoComments.setVisibility(View.VISIBLE);
								}
							});

						} else {
							showToast(errorMsg);
						}
					}
				});
	}

}
