/*
 * Shows a news list under an auto-scrolling ad banner. Pulling down reloads the first page and
 * pulling up appends the next one. getNews uses the inherited isLoadingData flag to keep loads
 * from overlapping, and it moves the page counter only when rows come back, so an empty or failed
 * page is asked for again next time. Ads load when the header is built; if that fails, one error
 * banner stands in, and tapping it clears the banner and requests the ads again. onResume reads
 * the cached system messages to choose the mail icon.
 */
package com.miteto.mba.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.miteto.mba.BaseFragment;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.activity.NewsDetailsActivity;
import com.miteto.mba.activity.SearchActivity;
import com.miteto.mba.activity.SysinfosActivity;
import com.miteto.mba.adpter.ListNewsAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.model.NewsModel;
import com.miteto.mba.model.PushModel;
import com.miteto.mba.protocol.GetAdList;
import com.miteto.mba.protocol.NewsProtocol;
import com.miteto.mba.view.PullToRefreshView;
import com.miteto.mba.view.ad.AccordionTransformer;
import com.miteto.mba.view.ad.MarqueeImage;

import java.util.ArrayList;

/**
 * @ClassName: NewsFragment
 * @Description:资讯, 广告与新闻列表
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {

	private ArrayList<AdModel> mAdDatas = new ArrayList<AdModel>();
	private ArrayList<NewsModel> mListNews = new ArrayList<NewsModel>();
	private ListNewsAdapter adapterNews = null;
	private PullToRefreshView ptrNews = null;
	private MarqueeImage headAd = null;
	private ImageView ivNews = null;
	/** Next page to request; advanced only after a non-empty page. */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, container, false);
		ivNews = (ImageView) view.findViewById(R.id.iv_news_mails);
		ivNews.setOnClickListener(this);
		view.findViewById(R.id.iv_news_search).setOnClickListener(this);

		ListView listNews = (ListView) view.findViewById(R.id.lv_news);
		View header = inflater.inflate(R.layout.header_news, listNews, false);
		// Added as a non-selectable header with no data, so click positions count it and
		// getItemAtPosition gives null for it.
		listNews.addHeaderView(header, null, false);
		initAd(header);

		ptrNews = (PullToRefreshView) view.findViewById(R.id.ptr_news);
		ptrNews.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView v) {
				getNews(true);
			}
		});
		ptrNews.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView v) {
				getNews(false);
			}
		});
		adapterNews = new ListNewsAdapter(getActivity(), mListNews);
		listNews.setAdapter(adapterNews);
		listNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				NewsModel nm = (NewsModel) parent.getItemAtPosition(pos);
				// The null check covers the header row; rows flagged isError are not opened.
				if (nm != null && !nm.isError) {
					NewsDetailsActivity.lauchSelf(getActivity(), nm);
				}
			}
		});
		// Runs last, once both listeners and the adapter exist.
		ptrNews.headerRefreshing();
		return view;
	}

	@Override
	public void onResume() {
		SysinfoDbManager.getInstance().getCacheSync(new SysinfoDbManager.SysListner() {
			@Override
			public void onFinih(final ArrayList<PushModel> pms) {
				refreshUISafe(new RefreshUiSafe() {
					@Override
					public void refreshUi() {
						// The mail icon shows new messages whenever the cache holds at least one
						// entry.
						ivNews.setImageResource(pms != null && pms.size() > 0 ? R.drawable.index_mail_hasnews
								: R.drawable.index_mail_nonews);
					}
				});
			}
		});
		super.onResume();
	}

	private void initAd(View header) {
		headAd = (MarqueeImage) header.findViewById(R.id.news_marquee_image_ad);
		int w = MBAApplication.WIDTH;
		// The banner height is the screen width divided by 2.1, truncated: a width of 1080 gives
		// 514.
		headAd.setLayoutParams(new LinearLayout.LayoutParams(w, (int) (w / 2.1)));
		// The banner gets this list object, so replacing mAdDatas needs another setData, as getAds
		// and the error tap do.
		headAd.setData(mAdDatas);
		headAd.setScrollerAnimation(new AccordionTransformer());
		headAd.startAutoScroller();
		headAd.setOnTouchListener(new MarqueeImage.OnClickImage() {
			@Override
			public void onClickImage(int pos) {
				AdModel ad = mAdDatas.get(pos);
				// The error banner acts as a retry: the list is swapped for an empty one, shown,
				// and the ads are requested again.
				if (ad.action == AdModel.ACT_ERROR) {
					mAdDatas = new ArrayList<AdModel>();
					headAd.setData(mAdDatas);
					getAds();
				} else if (ad.action == AdModel.ACT_NEWS) {
					NewsDetailsActivity.lauchSelfById(getActivity(), ad.otherId);
				}
			}
		});
		getAds();
	}

	private void getAds() {
		GetAdList.getNewsAdList(getActivity(), new GetAdList.AdListListner() {
			@Override
			public void onFinish(final ArrayList<AdModel> ads) {
				refreshUISafe(new RefreshUiSafe() {
					@Override
					public void refreshUi() {
						// An empty or null result keeps whatever the banner already shows.
						if (ads != null && ads.size() > 0) {
							mAdDatas = ads;
							headAd.setData(mAdDatas);
						}
					}
				});
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				refreshUISafe(new RefreshUiSafe() {
					@Override
					public void refreshUi() {
						// Only the first failure adds the error model, so repeated failures don't
						// stack banners and ads already shown stay.
						if (mAdDatas.size() == 0) {
							mAdDatas.add(AdModel.newErrorModel(R.drawable.video, getActivity()));
							headAd.setData(mAdDatas);
						}
					}
				});
			}
		});
	}

	private void getNews(final boolean refresh) {
		// A second pull during a load only closes the pull indicator; the running load still
		// finishes and delivers its rows.
		if (isLoadingData) {
			hideList(ptrNews);
			return;
		}
		isLoadingData = true;
		// A refresh asks for page 1 but moves page only once rows arrive.
		NewsProtocol.getNewsList(getActivity(), refresh, refresh ? 1 : page, GlabolConst.PAGE_COUNT,
				new NewsProtocol.NewsListListner() {
					@Override
					public void onFinish(final ArrayList<NewsModel> nmList, int type) {
						hideList(ptrNews);
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								isLoadingData = false;
								if (null != nmList && 0 < nmList.size()) {
									// Example: a refresh gets page 1 and sets page to 2, and a
									// pull-up then asks for 2 and moves to 3; an empty page leaves
									// page as it was.
									page = refresh ? 2 : page + 1;
									if (refresh) {
										// A refresh swaps in the returned list instead of clearing
										// first, so old rows stay visible until new ones arrive.
										mListNews = nmList;
										adapterNews.setNews(mListNews);
									} else {
										adapterNews.addNews(nmList);
									}
								}
							}
						});
					}

					@Override
					public void onError(boolean isRefresh, int errorCode, String errorMsg) {
						// Only a failed pull-up tells the user there is no more data; a failed
						// refresh just closes the indicator.
						if (!refresh) {
							showToast(R.string.nomoredata);
						}
						hideList(ptrNews);
						resetLoadingData();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_news_mails:
			SysinfosActivity.lauchSelf(getActivity());
			break;
		case R.id.iv_news_search:
			SearchActivity.lauchSelf(getActivity());
			break;
		}
	}

	@Override
	public void clearAllDatas() {
	}
}
