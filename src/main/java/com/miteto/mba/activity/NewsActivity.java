/*
 * Shows a paged news list in a pull-to-refresh view. Pulling the header calls getNews(true), which
 * fetches page 1 and replaces the list. Pulling the footer calls getNews(false), which requests
 * the page held in page and appends it. The inherited isLoadingData flag is shared by both paths:
 * it is set before a request and cleared in every callback, so only one fetch runs at a time.
 * onCreate and reloadData both start the first load through the header, and a tapped item either
 * opens NewsDetailsActivity or, if it is an error row, retries the refresh.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.adpter.ListNewsAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.NewsModel;
import com.miteto.mba.protocol.NewsProtocol;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * @ClassName: NewsActivity
 * @Description:新闻
 */
public class NewsActivity extends BaseActivity {

	private ArrayList<NewsModel> mListNews = new ArrayList<NewsModel>();
	private ListNewsAdapter adapterNews = null;
	private PullToRefreshView ptrNews = null;
	private ListView listNews = null;
	/**
	 * Next page to request. It is set to 2 when a refresh brings page 1 and advanced only after a
	 * non-empty page arrives, so an empty or failed load-more asks for the same page again.
	 */
	private int page = 1;

	public static void lauchSelf(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, NewsActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		setBackBtn(R.id.iv_newsac_back);
		setErrorListner();
		initList();
		// This must follow initList, since ptrNews is only assigned there and both refresh
		// listeners have to be in place before the first load starts.
		ptrNews.headerRefreshing();
	}

	private void initList() {
		ptrNews = (PullToRefreshView) findViewById(R.id.ptr_news_ac);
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

		listNews = (ListView) findViewById(R.id.lv_news_ac);
		adapterNews = new ListNewsAdapter(this, mListNews);
		listNews.setAdapter(adapterNews);
		listNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// An entry flagged isError acts as a retry row: tapping it refreshes page 1
				// instead of opening details.
				Object obj = mListNews.get(pos);
				if (null != obj) {
					NewsModel nm = (NewsModel) obj;
					if(nm.isError){
						getNews(true);
					}else{
						NewsDetailsActivity.lauchSelf(NewsActivity.this, nm);
					}
				}
			}
		});
	}

	private void getNews(boolean refresh) {
		// A pull made while a request is pending only calls hideList and sends nothing. Without
		// this check two responses could race, and page could be advanced or reset out of order.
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

	private void loadMoreNews() {
		// The page argument is the field, not a constant. For example, after a refresh page is 2;
		// a non-empty reply moves it to 3, while an empty reply keeps it at 2 so the next pull
		// asks again.
		NewsProtocol.getNewsList(getApplicationContext(), false, page,
				GlabolConst.PAGE_COUNT, new NewsProtocol.NewsListListner() {
					@Override
					public void onFinish(final ArrayList<NewsModel> nmList,
							int type) {
						hideList(ptrNews);
						refreshUISafe(new RefreshUiSafe() {

							@Override
							public void refreshUi() {
								isLoadingData = false;
								if (null != nmList && 0 < nmList.size()) {
									page++;
									adapterNews.addNews(nmList);
								}
							}
						});
					}

					@Override
					public void onError(boolean refresh, int errorCode,
							String errorMsg) {
						// The flag must be cleared here too (through resetLoadingData). Otherwise
						// every later pull would be swallowed by getNews.
						showToast(R.string.nomoredata);
						hideList(ptrNews);
						resetLoadingData();
					}
				});
	}

	private void refreshNews() {
		// Page 1 is fetched; page becomes 2 only once it arrives.
		NewsProtocol.getNewsList(getApplicationContext(), true, 1,
				GlabolConst.PAGE_COUNT, new NewsProtocol.NewsListListner() {
					@Override
					public void onFinish(final ArrayList<NewsModel> nmList,
							int type) {
						hideList(ptrNews);
						refreshUISafe(new RefreshUiSafe() {

							@Override
							public void refreshUi() {
								isLoadingData = false;
								// A successful but empty refresh keeps the old items and the old
								// page and leaves load-more as it was.
								if (null != nmList && 0 < nmList.size()) {
									sethasData(ptrNews);
									page = 2;
									mListNews = nmList;
									adapterNews.setNews(mListNews);
									ptrNews.enableLoadmore();
								}
							}
						});
					}

					@Override
					public void onError(boolean refresh, int errorCode,
							String errorMsg) {
						hideList(ptrNews);
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								isLoadingData = false;
								// The error view replaces the list only when nothing is shown yet.
								// With items already listed, those items stay and load-more stays
								// enabled.
								if (0 == mListNews.size()) {
									setErrData(ptrNews);
									// 禁用加载handler
									ptrNews.disableLoadmore();
								}
							}
						});
					}
				});
	}

	@Override
	protected void reloadData() {
		super.reloadData();
		ptrNews.headerRefreshing();
	}

}
