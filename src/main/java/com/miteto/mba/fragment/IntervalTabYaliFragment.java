/*
 * Shows a pull-to-refresh list of news items for one group, loaded page by page through
 * NewsProtocol.getIntervalList. A header pull calls getStuff(true), which fetches page 1 and
 * replaces the adapter contents. A footer pull calls getStuff(false), which fetches the page held
 * in page and appends it. The inherited isLoadingData flag lets one request run at a time, and
 * every result callback clears it. Tapping an item marked isError retries page 1; tapping any
 * other item opens NewsDetailsActivity.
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

public class IntervalTabYaliFragment extends BaseView{
	private PullToRefreshView ptrStuff = null;
	private ListView listStuff = null;
	/**
	 * Passed unchanged as the group argument of both list requests in this class.
	 */
	private int groupId =45;
	/**
	 * Next page for load-more to request; refreshNews sets it to 2 once page 1 arrives, and each
	 * non-empty load-more adds one.
	 */
	private int page =1;
	private ArrayList<NewsModel> mListStuff = new ArrayList<>();
	private  ListNewsAdapter adapterStuff = null;
	public IntervalTabYaliFragment(Context context) {
		super(context);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(R.layout.interval_fragment_yali,
				container, false);
		setErrorListner(messageLayout);
		initList(messageLayout);
		return messageLayout;
	}

	@Override
	protected void reloadData() {
		// Same call that initList ends with, so a reload goes through the header-refresh path.
		ptrStuff.headerRefreshing();
	}

	private void initList(View view) {
		ptrStuff = (PullToRefreshView) view.findViewById(R.id.ptr_interval_yali);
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
		listStuff = (ListView) view.findViewById(R.id.lv_interval_yali);
		adapterStuff = new ListNewsAdapter(getActivity(), mListStuff);
		listStuff.setAdapter(adapterStuff);
		listStuff.setOnItemClickListener(new ItemClick());
		// Runs last, so both listeners and the adapter are in place before the first results can
		// arrive.
		ptrStuff.headerRefreshing();
	}
	
	private void getStuff(boolean refresh){
		// Ignores a pull while a request is running; the flag is set before the request starts, so
		// a second pull cannot start another.
		if(!isLoadingData){
			isLoadingData = true;
			if(refresh){
				refreshNews();
			}else {
				loadMoreNews();
			}
		}
	}
	
	private void loadMoreNews(){
		NewsProtocol.getIntervalList(getActivity(), false, page, GlabolConst.PAGE_COUNT, groupId, new NewsProtocol.NewsListListner() {
			
			@Override
			public void onFinish(final ArrayList<NewsModel> nmList,int type) {
				hideList(ptrStuff);
				refreshUISafe(new RefreshUiSafe() {
					
					@Override
					public void refreshUi() {
						isLoadingData = false;
						// Only a non-empty page moves the counter: with page 3, a reply of 10
						// items makes the next request page 4, while an empty reply keeps 3.
						if(nmList!=null && nmList.size()>0){
							++page;
							adapterStuff.addNews(nmList);
						}		
					}
				});
			}
			
			@Override
			public void onError(boolean refresh, int errorCode, String errorMsg) {
				// Any load-more failure is reported as no more data, and the flag is reset here
				// rather than inside refreshUISafe.
				showToast(R.string.nomoredata);
				hideList(ptrStuff);
				resetLoadingData();
			}
		});
	}
	
	private void refreshNews(){
		// Always requests page 1, whatever page currently holds.
		NewsProtocol.getIntervalList(getActivity(), true, 1, GlabolConst.PAGE_COUNT, groupId, new NewsProtocol.NewsListListner() {
			
			@Override
			public void onFinish(final ArrayList<NewsModel> nmList,int type) {
				hideList(ptrStuff);
				refreshUISafe(new RefreshUiSafe() {
					
					@Override
					public void refreshUi() {
						isLoadingData = false;
						// A null or empty reply leaves the old items, page and load-more state
						// untouched.
						if(nmList!=null && nmList.size()>0){
							page = 2;
							sethasData(ptrStuff);
							// Keeping mListStuff pointed at the shown list lets the size check in
							// onError reflect what is on screen.
							mListStuff = nmList;
							adapterStuff.setNews(mListStuff);
							ptrStuff.enableLoadmore();
						} 
					}
				});
			}
			
			@Override
			public void onError(boolean refresh, int errorCode, String errorMsg) {
				hideList(ptrStuff);
				refreshUISafe(new RefreshUiSafe() {
					
					@Override
					public void refreshUi() {
						isLoadingData = false;
						// The error state appears only when nothing has loaded yet; a failed
						// refresh over existing items keeps them.
						if(mListStuff.size() == 0){
							setErrData(ptrStuff);
							ptrStuff.disableLoadmore();
						}
					}
				});
			}
		});
	}
	
	/**
	 * 列表点击事件
	 * 
	 * @ClassName: ItemClick
	 */
	class ItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object obj = adapterStuff.getItem(position);
			if (obj != null) {
				NewsModel stuff = (NewsModel) obj;
				// An error row is handled as a retry of the first page, not as news to open.
				if(stuff.isError){
					getStuff(true);
				}else {
					NewsDetailsActivity.lauchSelf(getActivity(), stuff);
				}
			}
		}
	}
	
}
