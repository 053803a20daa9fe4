/*
 * Shows a pull-to-refresh list of news items fetched through NewsProtocol.getIntervalList for a
 * fixed group id. A header pull reloads page 1 and replaces the list; a footer pull fetches the
 * page held in page and appends it to the adapter. isLoadingData keeps the two requests from
 * overlapping. Tapping an error item triggers a fresh refresh; any other item opens its news
 * details.
 */
package com.miteto.mba.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miteto.mba.BaseView;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.activity.NewsDetailsActivity;
import com.miteto.mba.adpter.ListNewsAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.NewsModel;
import com.miteto.mba.protocol.NewsProtocol;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

public class IntervalTabQuntiFragment extends BaseView {

	private PullToRefreshView ptrStuff = null;
	private ListView listStuff = null;
	private ArrayList<NewsModel> mListStuff = new ArrayList<NewsModel>();
	private ListNewsAdapter adapterStuff = null;

	/**
	 * Sent as the group id with every list request.
	 */
	private int groupId = 47;
	/**
	 * The next page a footer pull will request: a successful refresh sets it to 2, and each
	 * non-empty load-more adds one, so refresh plus two load-mores fetch pages 1, 2, 3 and leave
	 * it at 4.
	 */
	private int page = 1;

	public IntervalTabQuntiFragment(Context context) {
		super(context);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(
				R.layout.interval_fragment_qunti, container, false);
		setErrorListner(messageLayout);
		initList(messageLayout);

		return messageLayout;
	}

	@Override
	protected void reloadData() {
		// Reloading goes through the header refresh animation, which calls getStuff(true) through
		// the listener registered in initList.
		ptrStuff.headerRefreshing();
	}

	private void initList(View view) {
		ptrStuff = (PullToRefreshView) view.findViewById(R.id.ptr_interval_qunti);
		ptrStuff.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getStuff(true);
			}
		});
		ptrStuff.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getStuff(false);
			}
		});

		listStuff = (ListView) view.findViewById(R.id.lv_interval_qunti);
		adapterStuff = new ListNewsAdapter(mContext, mListStuff);
		listStuff.setAdapter(adapterStuff);
		listStuff.setOnItemClickListener(new ItemClick());

		// Starts the first load as soon as the list is set up.
		ptrStuff.headerRefreshing();
	}

	/**
	 * 获取数据
	 * 
	 * @param refresh
	 */
	private void getStuff(boolean refresh) {
		// Calls made while a request is in flight are dropped; the flag is cleared in each
		// callback of the request that set it.
		if (!isLoadingData) {
			isLoadingData = true;
			if (refresh) {
				refreshNews();
			} else {
				loadMoreNews();
			}
		}
	}

	/**
	 * 加载更多
	 */
	private void loadMoreNews() {
		NewsProtocol.getIntervalList(mContext, false, page,
				GlabolConst.PAGE_COUNT, groupId,
				new NewsProtocol.NewsListListner() {
					@Override
					public void onFinish(final ArrayList<NewsModel> nmList,
							int type) {
						hideList(ptrStuff);
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								isLoadingData = false;
								// An empty page leaves page unchanged, so the next footer pull
								// asks for the same page again.
								if (nmList != null && nmList.size() > 0) {
									page++;
									adapterStuff.addNews(nmList);
								}
							}
						});
					}

					@Override
					public void onError(boolean isRefresh, int errorCode,
							final String errorMsg) {
						// Any load-more error is reported as having no more data.
						showToast(R.string.nomoredata);
						hideList(ptrStuff);
						resetLoadingData();
					}
				});
	}

	private void refreshNews() {
		NewsProtocol.getIntervalList(getActivity(), true, 1,
				GlabolConst.PAGE_COUNT, groupId,
				new NewsProtocol.NewsListListner() {
					@Override
					public void onFinish(final ArrayList<NewsModel> nmList,
							int type) {
						hideList(ptrStuff);
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								isLoadingData = false;
								if (nmList != null && nmList.size() > 0) {
									// Page 1 was just loaded, so the next load-more starts at page
									// 2; load-more is re-enabled after a successful refresh.
									page = 2;
									sethasData(ptrStuff);
									mListStuff = nmList;
									adapterStuff.setNews(mListStuff);
									ptrStuff.enableLoadmore();
								}
							}
						});
					}

					@Override
					public void onError(boolean isRefresh, int errorCode,
							final String errorMsg) {
						hideList(ptrStuff);
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								isLoadingData = false;
								// The error view appears only when nothing is listed yet; a failed
								// refresh keeps any items already shown and leaves load-more as it
								// was.
								if (mListStuff.size() == 0) {
									setErrData(ptrStuff);
									ptrStuff.disableLoadmore();
								}
							}
						});
					}
				});
	}

	/**************************** CLASS *****************************/

	class ItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object obj = adapterStuff.getItem(position);
			if (obj != null) {
				NewsModel stuff = (NewsModel) obj;
				// An error item, shown by setErrData, retries with a full refresh instead of
				// opening details.
				if (stuff.isError) {
					getStuff(true);
				} else {
					NewsDetailsActivity.lauchSelf(getActivity(), stuff);
				}
			}
		}
	}
}
