/*
 * Shows a paged feed of posts from GetBbsList in a pull-to-refresh list, and publishes new posts
 * with placeholder rows at the top. Header pulls call getBbs(true) and footer pulls call
 * getBbs(false). Both share the isLoadingData guard and the page counter, and both write results
 * into mListBbs, which ListBbsAdapter reads directly. Publishing starts in onResume when
 * MBAApplication.pm holds a request, or from a tap on a failed row. publish uploads the images
 * first, then sends the text with the returned file id, and network results are applied inside
 * refreshUISafe callbacks before the list is redrawn.
 */
package com.miteto.mba.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miteto.mba.BaseFragment;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.activity.BbsPublishActivity;
import com.miteto.mba.activity.BigImageActivity;
import com.miteto.mba.activity.CommentsActivity;
import com.miteto.mba.activity.LoginActivity;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.dialog.LoginAlertDialog;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.model.BbsModel;
import com.miteto.mba.model.PublishBbsModel;
import com.miteto.mba.protocol.GetBbsList;
import com.miteto.mba.protocol.LikeProtocol;
import com.miteto.mba.protocol.PublishBbsProtocol;
import com.miteto.mba.protocol.UploadImgProtocol;
import com.miteto.mba.util.StringUtil;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * Post list screen. Rows in mListBbs with isError set are placeholders keyed by id: PUBLISHING is a
 * post still being published, PUBLISHFAILED is a failed publish that can be retried by tapping,
 * and any other id is bound with its root hidden.
 */
public class BBSFragment extends BaseFragment implements View.OnClickListener {

	private ImageView ivPublish = null;
	/**
	 * Backing list of the adapter; every change to it is followed by adapter.notifyDataSetChanged
	 * so the ListView matches.
	 */
	private ArrayList<BbsModel> mListBbs = new ArrayList<BbsModel>();
	private ListBbsAdapter adapter = null;
	private PullToRefreshView ptrBbs = null;
	private ListView listBbss = null;
	/**
	 * Next page to request on a footer pull. It starts at 1 and grows by one per non-empty result:
	 * a refresh that returns rows resets it to 1 and then bumps it to 2, so the following footer
	 * pull asks for page 2 and, if rows come back, moves it to 3.
	 */
	private int page = 1;
	private RelativeLayout rrlError = null;

	/**
	 * Request being published. publish reads it once at its start, so it must be set just before
	 * each call; both success and failure set it back to null.
	 */
	private PublishBbsModel pm = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bbs, container, false);
		ivPublish = (ImageView) view.findViewById(R.id.iv_bbs_publish);
		ivPublish.setOnClickListener(this);
		rrlError = (RelativeLayout) view.findViewById(R.id.rll_bbserror);
		rrlError.setOnClickListener(this);
		rrlError.setVisibility(View.GONE);
		initList(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// The error panel retries by starting a header refresh; posting requires a logged-in user,
		// otherwise the login prompt opens instead.
		switch (v.getId()) {
		case R.id.rll_bbserror:
			ptrBbs.headerRefreshing();
			break;
		case R.id.iv_bbs_publish:
			if (MBAApplication.user == null) {
				showLoginddl();
			} else {
				BbsPublishActivity.lauchSelft(getActivity());
			}
			break;

		default:
			break;
		}
	}

	private void showLoginddl() {
		LoginAlertDialog lad = new LoginAlertDialog(getActivity(),
				new LoginAlertDialog.ClickWhat() {

					@Override
					public void clickOk() {
						LoginActivity.lauchSelf(getActivity());
					}

					@Override
					public void clickCancel() {

					}
				});
		// The dialog is sized after show; clickCancel does nothing here and clickOk opens the
		// login screen.
		lad.show();
		setDialogSize(lad);
	}

	private void initList(View view) {
		ptrBbs = (PullToRefreshView) view.findViewById(R.id.ptr_bbs);
		ptrBbs.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getBbs(true);
			}
		});
		ptrBbs.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getBbs(false);
			}
		});

		listBbss = (ListView) view.findViewById(R.id.lv_bbs);
		adapter = new ListBbsAdapter(getActivity());
		listBbss.setAdapter(adapter);
		listBbss.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Tapping a PUBLISHFAILED row removes it and republishes its saved request, which
				// inserts a fresh PUBLISHING row at the top. Removing first keeps one row per post.
				// Placeholder rows with any other id trigger a reload.
				Object obj = mListBbs.get(pos);
				if (obj != null) {
					BbsModel bm = (BbsModel) obj;
					if (bm.isError) {
						if (BbsModel.PUBLISHING.equals(bm.id)) {
							// still publishing, nothing to do
						} else if (BbsModel.PUBLISHFAILED.equals(bm.id)) {
							// 发布失败
							if (bm.pps != null) {
								pm = bm.pps;
								mListBbs.remove(pos);
								publish();
							}
						} else {
							ptrBbs.headerRefreshing();
						}
					} else {
						// Normal rows with images open the full-size viewer with all of their
						// image urls; taps on rows without images are ignored.
						if (bm.imgUrls != null && bm.imgUrls.size() > 0) {
							BigImageActivity.lauchSelft(getActivity(),
									bm.imgUrls);
						}
					}
				}
			}
		});
		// Called once both refresh listeners are set, so the first load goes through the header
		// listener and getBbs(true).
		ptrBbs.headerRefreshing();
	}

	private void getBbs(final boolean refresh) {
		// A pull while another load is running only calls hideList and is dropped, not queued.
		if (isLoadingData) {
			hideList(ptrBbs);
			return;
		} else {
			isLoadingData = true;
		}
		// Without a logged-in user the request is sent with uid "-1".
		String uid = "-1";
		if (MBAApplication.user != null) {
			uid = MBAApplication.user.id;
		}
		// A refresh asks for page 1 but moves page only once rows arrive.
		GetBbsList.getBbsList(getActivity(), refresh ? 1 : page, GlabolConst.PAGE_COUNT, uid, refresh,
				new GetBbsList.BbsListListner() {

					@Override
					public void onFinish(final ArrayList<BbsModel> ads,
							final boolean isRefresh) {
						refreshUISafe(new RefreshUiSafe() {

							@Override
							public void refreshUi() {
								resetLoadingData();
								hideList(ptrBbs);
								// An empty result never clears the list. Only a refresh that finds
								// the list empty swaps it for the error panel, and an empty footer
								// load changes nothing.
								if (ads == null || ads.size() == 0) {
									if (isRefresh && mListBbs.size() == 0) {
										ptrBbs.setVisibility(View.GONE);
										rrlError.setVisibility(View.VISIBLE);
										adapter.notifyDataSetChanged();
									}
								} else {
									if (isRefresh) {
										// Old rows, including any publish placeholders, are
										// cleared only once the refresh returns rows, so a failed
										// refresh keeps what is shown.
										mListBbs.clear();
										page = 1;
									}
									rrlError.setVisibility(View.GONE);
									ptrBbs.setVisibility(View.VISIBLE);
									mListBbs.addAll(ads);
									adapter.notifyDataSetChanged();
									page++;
								}
							}
						});
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						refreshUISafe(new RefreshUiSafe() {

							@Override
							public void refreshUi() {
								// On failure, a refresh shows the error panel only if nothing is
								// listed yet, while a footer load reports no more data; page is
								// left unchanged either way.
								if (refresh) {
									if (mListBbs.size() == 0) {
										ptrBbs.setVisibility(View.GONE);
										rrlError.setVisibility(View.VISIBLE);
										adapter.notifyDataSetChanged();
									}
								} else {
									showToast(R.string.nomoredata);
								}
								resetLoadingData();
							}
						});
						hideList(ptrBbs);
					}
				});
	}

	@Override
	public void onDisPlay() {
		if (GlabolConst.TestMode_Switch) {
			Log.e("bbs:", "onDisPlay");
		}
		super.onDisPlay();
	}

	@Override
	public void clearAllDatas() {
	}

	@Override
	public void onResume() {
		// A pending request left in MBAApplication.pm is copied and the shared field is cleared
		// before publishing, so a later onResume does not publish the same post twice.
		if (MBAApplication.pm != null) {
			pm = PublishBbsModel.copy(MBAApplication.pm);
			MBAApplication.pm = null;
			publish();
		}
		super.onResume();
	}

	class ListBbsAdapter extends BaseAdapter {
		private LayoutInflater lInflater = null;

		/**
		 * Caches the row's child views on the row itself through setTag, so recycled rows skip
		 * findViewById.
		 */
		class NewsItemViewHolder {
			public ImageView ivImg = null;
			public ImageView ivHead = null;
			public TextView tvUsername = null;
			public TextView tvContent = null;
			public TextView tvCtime = null;
			public TextView tvComments = null;
			public ImageView ivLike = null;
			public TextView tvLike = null;
			public RelativeLayout rllRoot = null;
			public LinearLayout llComments = null;
			public LinearLayout llLikes = null;
			public TextView tvPublish = null;
		}

		public ListBbsAdapter(Context context) {
			lInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			NewsItemViewHolder holder = null;
			if (convertView == null) {
				holder = new NewsItemViewHolder();
				convertView = lInflater.inflate(R.layout.item_bbs_list, null);
				holder.ivImg = (ImageView) convertView
						.findViewById(R.id.iv_inlistbbs);
				holder.ivHead = (ImageView) convertView
						.findViewById(R.id.iv_headiconbbs);
				holder.ivLike = (ImageView) convertView
						.findViewById(R.id.iv_bbs_like);
				holder.tvUsername = (TextView) convertView
						.findViewById(R.id.tv_inlisttitle);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_inlistcontent);
				holder.tvCtime = (TextView) convertView
						.findViewById(R.id.tv_inlistctime);
				holder.tvComments = (TextView) convertView
						.findViewById(R.id.tv_inlistcomment);
				holder.tvLike = (TextView) convertView
						.findViewById(R.id.tv_bbs_like);
				holder.rllRoot = (RelativeLayout) convertView
						.findViewById(R.id.rllbbs);
				holder.llComments = (LinearLayout) convertView
						.findViewById(R.id.ll_inlistcomment);
				holder.llLikes = (LinearLayout) convertView
						.findViewById(R.id.ll_inlistlike);
				holder.tvPublish = (TextView) convertView
						.findViewById(R.id.tv_pbls);
				convertView.setTag(holder);
			} else {
				// A recycled row keeps whatever the previous item set. Placeholder rows bind only
				// some fields, so texts, images and click listeners are reset here; otherwise a
				// placeholder could show an earlier post's name or still open its comments.
				holder = (NewsItemViewHolder) convertView.getTag();
				holder.tvUsername.setText("");
				holder.tvContent.setText("");
				holder.tvCtime.setText("");
				holder.tvComments.setText("评论");
				holder.ivImg.setImageBitmap(MBAApplication.LT_IMG);
				holder.ivHead.setImageResource(R.drawable.round_head_fg);
				holder.llComments.setOnClickListener(null);
				holder.llLikes.setOnClickListener(null);
				holder.ivLike.setImageResource(R.drawable.bbs_unlike);
			}
			BbsModel model = mListBbs.get(position);
			// Placeholder rows show tvPublish and a status text with their first local image. Rows
			// with any other error id are hidden by making the root GONE, while still counting in
			// getCount.
			if (model.isError) {
				if (BbsModel.PUBLISHING.equals(model.id)) {
					holder.rllRoot.setVisibility(View.VISIBLE);
					holder.tvPublish.setVisibility(View.VISIBLE);
					holder.tvContent.setText(R.string.str_inbbs_pp);
					if (model.imgUrls != null && model.imgUrls.size() > 0) {
						String path = model.imgUrls.get(0);
						if (!path.startsWith("file:///")) {
							path = "file:///" + path;
						}
						ImageLoader.getInstance().displayImage(path,
								holder.ivImg, MBAApplication.options);
					}
				} else if (BbsModel.PUBLISHFAILED.equals(model.id)) {
					holder.rllRoot.setVisibility(View.VISIBLE);
					holder.tvPublish.setVisibility(View.VISIBLE);
					holder.tvContent.setText(R.string.str_inbbs_ppf);
					if (model.imgUrls != null && model.imgUrls.size() > 0) {
						String path = model.imgUrls.get(0);
						if (!path.startsWith("file:///")) {
							path = "file:///" + path;
						}
						ImageLoader.getInstance().displayImage(path,
								holder.ivImg, MBAApplication.options);
					}
				} else {
					holder.rllRoot.setVisibility(View.GONE);
					holder.tvPublish.setVisibility(View.GONE);
				}
			} else {
				holder.rllRoot.setVisibility(View.VISIBLE);
				holder.tvPublish.setVisibility(View.GONE);
				holder.tvUsername.setText(model.userName);
				holder.tvContent.setText(model.content);
				holder.tvCtime.setText(model.createTime);
				// The post id rides on the view tag and is read back in the listener, so the click
				// opens comments for the post bound last to this row.
				holder.llComments.setTag(model.id);
				holder.llComments.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommentsActivity.lauchSelf(getActivity(),
								(String) v.getTag());
					}
				});
				// The whole model is the tag here because the like request needs its id and
				// current state, and its result writes isLike back to it.
				holder.llLikes.setTag(model);
				holder.llLikes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (MBAApplication.user == null) {
							LoginAlertDialog ld = new LoginAlertDialog(
									getActivity(), new LoginAlertDialog.ClickWhat() {

										@Override
										public void clickOk() {
											LoginActivity.lauchSelf(getActivity());
										}

										@Override
										public void clickCancel() {

										}
									});
							ld.show();
							setDialogSize(ld);
						} else {
							Object obj = v.getTag();
							final BbsModel m = (BbsModel) obj;
							// Sends "1" when the post is already liked and "2" when it is not. The
							// isLike returned by the request is stored and the list redrawn, which
							// updates the icon and label.
							LikeProtocol.like(getActivity(), m.id,
									MBAApplication.user.id,
									m.isLike ? "1" : "2", new LikeProtocol.LikeListner() {

										@Override
										public void onFinish(final boolean isLike) {
											showToast("操作成功");
											refreshUISafe(new RefreshUiSafe() {

												@Override
												public void refreshUi() {
													m.isLike = isLike;
													adapter.notifyDataSetChanged();
												}
											});
										}

										@Override
										public void onError(int errorCode,
												String errorMsg) {
											showToast(errorMsg);
										}
									});
						}
					}
				});

				// A comment count over zero goes through StringUtil.getCountStr into the label;
				// zero or less shows the plain label.
				if (model.comments > 0) {
					holder.tvComments.setText("评论("
							+ StringUtil.getCountStr(model.comments) + ")");
				} else {
					holder.tvComments.setText("评论");
				}

				if (model.isLike) {
					holder.tvLike.setText("已赞");
					holder.ivLike.setImageResource(R.drawable.bbs_like);
				} else {
					holder.tvLike.setText("点赞");
					holder.ivLike.setImageResource(R.drawable.bbs_unlike);
				}

				if (model.imgUrls != null && model.imgUrls.size() > 0) {
					ImageLoader.getInstance().displayImage(
							model.imgUrls.get(0), holder.ivImg,
							MBAApplication.options);
				}
				if (!TextUtils.isEmpty(model.headIcon)) {
					ImageLoader.getInstance().displayRoundImage(model.headIcon,
							holder.ivHead, MBAApplication.options);
				}
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return mListBbs == null ? 0 : mListBbs.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null rather than throwing on an empty list; onItemClick in this class reads
			// mListBbs directly instead.
			return mListBbs == null || mListBbs.size() == 0 ? null : mListBbs
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so an id changes whenever publish inserts a row at the top.
			return position;
		}

	}

	/**
	 * Adds a PUBLISHING placeholder at the top, uploads the images, then publishes the text with
	 * the returned file id. On success the list is reloaded from page 1, which replaces the
	 * placeholder. On either failure that placeholder becomes PUBLISHFAILED and keeps a copy of the
	 * request for retry.
	 */
	private void publish() {
		// Each publish keeps its own request and row, so a second one or a refresh cannot change
		// them.
		final PublishBbsModel request = pm;
		// Precondition: pm is non-null here; onResume and the retry tap both set it just before
		// calling.
		final BbsModel bbs = BbsModel.newPublis(request.paths);
		// The placeholder goes in at index 0 and the list is redrawn before any network call, so
		// the pending post shows at once.
		mListBbs.add(0, bbs);
		adapter.notifyDataSetChanged();
		UploadImgProtocol.uplloadMore(getActivity(), request.paths,
				new UploadImgProtocol.UpImgMoreListner() {

					@Override
					public void onFinish(final String fid) {
						refreshUISafe(new RefreshUiSafe() {

							@Override
							public void refreshUi() {
								// The publish request runs inside this UI callback, after the
								// upload's file id has been stored in the request.
								request.imaglist = fid;
								PublishBbsProtocol.publish(getActivity(),
										request.twitterContent, request.userid,
										request.imaglist, new PublishBbsProtocol.PublishListner() {

											@Override
											public void onFinish() {
												showToast("发布成功");
												refreshUi.post(new Runnable() {

													@Override
													public void run() {
														// Posted through refreshUi rather than
														// refreshUISafe; pm is cleared before the reload
														// starts.
														pm = null;
														ptrBbs.headerRefreshing();
													}
												});
											}

											@Override
											public void onError(int errorCode,
													String errorMsg) {
												showToast("发布失败");
												refreshUISafe(new RefreshUiSafe() {

													@Override
													public void refreshUi() {
														publishFailed(bbs, request);
													}
												});
											}
										});
							}
						});
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						showToast("发布失败");
						refreshUISafe(new RefreshUiSafe() {

							@Override
							public void refreshUi() {
								publishFailed(bbs, request);
							}
						});
					}
				});
	}

	/**
	 * Marks this publish's row failed and keeps a copy of its request for retry. A refresh
	 * meanwhile may have dropped the row, so it comes back at the top.
	 */
	private void publishFailed(BbsModel bbs, PublishBbsModel request) {
		bbs.id = BbsModel.PUBLISHFAILED;
		// A copy is stored so the retry path can hand it back to pm without sharing this publish's
		// request object.
		bbs.pps = PublishBbsModel.copy(request);
		pm = null;
		if (!mListBbs.contains(bbs)) {
			mListBbs.add(0, bbs);
		}
		adapter.notifyDataSetChanged();
	}
}
