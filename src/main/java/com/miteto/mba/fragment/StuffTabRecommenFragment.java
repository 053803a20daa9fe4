/*
 * Shows a pull-to-refresh news list for one fixed group id, filled page by page through
 * NewsProtocol. A header pull requests page 1 and a footer pull requests the next page; both pass
 * through getStuff, where the inherited isLoadingData flag lets only one request run at a time. A
 * refresh replaces the rows and resets paging, and load-more appends rows. Every callback clears
 * the flag, directly or through resetLoadingData. Tapping an error row starts the refresh again.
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

public class StuffTabRecommenFragment extends BaseView {

	private PullToRefreshView ptrStuff = null;
	private ListView listStuff = null;

	private ArrayList<NewsModel> mListStuff = new ArrayList<NewsModel>();
	private ListNewsAdapter adapterStuff = null;
	private int groupId = 50;
	/**
	 * Next page to request. It is set to 2 when a refresh brings page 1 and advanced only after a
	 * non-empty page arrives.
	 */
	private int page = 1;

	public StuffTabRecommenFragment(Context context) {
		super(context);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(R.layout.stuff_fragment_recom,
				container, false);
		setErrorListner(messageLayout);
		initList(messageLayout);
		return messageLayout;
	}

	/**
	 * mListStuff is still empty when the adapter is built; rows come later through setNews or
	 * addNews.
	 */
	private void initList(View view) {
		ptrStuff = (PullToRefreshView) view.findViewById(R.id.ptr_stuff_recom);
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

		listStuff = (ListView) view.findViewById(R.id.lv_stuff_recom);
		adapterStuff = new ListNewsAdapter(getActivity(), mListStuff);
		listStuff.setAdapter(adapterStuff);
		listStuff.setOnItemClickListener(new ItemClick());
		// Enters the header-refresh state as soon as the list exists; reloadData repeats this
		// call.
		ptrStuff.headerRefreshing();
	}

	/**
	 * A request made while isLoadingData is set is dropped, so pulls during a load do nothing. The
	 * flag is cleared only by the running request's callbacks.
	 */
	private void getStuff(boolean refresh) {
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
	 * Requests the page held in page and appends the reply. For example, with page at 2, a reply
	 * with rows adds them and sets page to 3, while an empty or null reply keeps page at 2, so the
	 * next footer pull asks for page 2 again.
	 */
	private void loadMoreNews() {
		NewsProtocol.getStuffList(getActivity(), false, page,
				GlabolConst.PAGE_COUNT, groupId,
				new NewsProtocol.NewsListListner() {

					@Override
					public void onFinish(final ArrayList<NewsModel> nmList,
							int type) {
						
						hideList(ptrStuff);
						refreshUISafe(new RefreshUiSafe() {

							@Override
							public void refreshUi() {
								// Reset inside the UI callback, so getStuff keeps refusing until
								// the new rows are in the adapter.
								isLoadingData = false;
								if (nmList != null && nmList.size() > 0) {
									page++;
									adapterStuff.addNews(nmList);
								}
							}
						});
						
					}

					@Override
					public void onError(boolean refresh, int errorCode,
							String errorMsg) {
						// The refresh flag comes from the protocol. When it is false, a failed
						// load-more shows the no-more-data toast.
						if (!refresh)
							showToast(R.string.nomoredata);
						hideList(ptrStuff);
						resetLoadingData();
					}
				});
	}

	private void refreshNews() {
		// Page 1 is fetched; page becomes 2 only once it arrives, so after a failed or empty
		// refresh load-more goes on from the rows still shown.
		NewsProtocol.getStuffList(getActivity(), true, 1,
				GlabolConst.PAGE_COUNT, groupId,
				new NewsProtocol.NewsListListner() {
					@Override
					public void onFinish(final ArrayList<NewsModel> nmList,
							int type) {
						// If page 1 comes back empty or null, the current rows, page and load-more
						// state stay as they are.
						hideList(ptrStuff);
						refreshUISafe(new RefreshUiSafe() {

							@Override
							public void refreshUi() {
								isLoadingData = false;
								if (nmList != null && nmList.size() > 0) {
									page = 2;
									sethasData(ptrStuff);
									// The field now holds the reply list, so onError's size check
									// counts the refreshed rows rather than the initial empty
									// list.
									mListStuff = nmList;
									adapterStuff.setNews(mListStuff);
									ptrStuff.enableLoadmore();
								}
							}
						});
					}

					@Override
					public void onError(boolean refresh, int errorCode,
							String errorMsg) {
								hideList(ptrStuff);
								refreshUISafe(new RefreshUiSafe() {
									
									@Override
									public void refreshUi() {
										isLoadingData = false;
										// Only an empty list switches to the error state and
										// disables load-more; existing rows remain visible after a
										// failed refresh.
										if (mListStuff.size() == 0) {
											setErrData(ptrStuff);
											ptrStuff.disableLoadmore();
										}
										
									}
								});

					}
				});
	}

	/**
	 * Overrides the base-class reload hook with the header-refresh call used at creation.
	 */
	@Override
	protected void reloadData() {
		ptrStuff.headerRefreshing();
	}

	/**
	 * An isError row triggers a page-1 refresh instead of opening details. getStuff ignores the
	 * tap while a request is running.
	 */
	class ItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object obj = adapterStuff.getItem(position);
			if (obj != null) {
				NewsModel stuff = (NewsModel) obj;
				if (stuff.isError)
					getStuff(true);
				else
					NewsDetailsActivity.lauchSelf(getActivity(), stuff);
			}
		}
	}
}
