/*
 * Lists schools in a grid with pull-to-refresh paging and opens the details screen for a tapped
 * school. Pulling the header asks for page 1 and clears the list when the reply comes, while
 * pulling the footer asks for the current page and appends it. The inherited isLoadingData flag
 * allows one request at a time, and page holds the next page to request, advanced only when a
 * reply brings data.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.adpter.SchoolAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.SchoolModel;
import com.miteto.mba.protocol.SchoolProtocol;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 学校列表
 * @ClassName SchoolsActivity
 */
public class SchoolsActivity extends BaseActivity {
	
	private PullToRefreshView ptrSchools = null;
	private GridView gvSchools = null;
	private SchoolAdapter adapter = null;
	/**
	 * Shared with the adapter; cleared and refilled in place, then handed back through setModels.
	 */
	private ArrayList<SchoolModel> models = new ArrayList<SchoolModel>();
	/**
	 * Next page to request; after a refresh that returns a non-empty page it becomes 2.
	 */
	private int page = 1;
	

    public static void lauchSelf(Context ctx) {
        Intent it = new Intent();
        it.setClass(ctx, SchoolsActivity.class);
        ctx.startActivity(it);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schools);
		initGridVideo();
		setBackBtn(R.id.iv_sc_back);
		setErrorListner();
	}
	/**
	 * 列表
	 */
	private void initGridVideo(){
		ptrSchools = (PullToRefreshView)findViewById(R.id.ptr_schools);
		gvSchools = (GridView)findViewById(R.id.grid_schools);
		adapter = new SchoolAdapter(SchoolsActivity.this,models);
		gvSchools.setAdapter(adapter);
		gvSchools.setOnItemClickListener(new OnSchoolsItemClick());
		ptrSchools.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getSchools(true);
			}
		});
		ptrSchools.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getSchools(false);
			}
		});
		// The first load starts by putting the view into its header refresh state, the same call
		// reloadData uses.
		ptrSchools.headerRefreshing();
	}
	
	private void getSchools(final boolean refresh){
		// A pull while a request is running only closes the pull indicator, so that gesture is
		// dropped rather than queued.
		if(isLoadingData){
			hideList(ptrSchools);
		}else{
			isLoadingData = true;
			// A refresh asks for page 1; page itself is reset when its reply comes.
			SchoolProtocol.getSchoolList(getApplicationContext(),refresh ? 1 : page, GlabolConst.PAGE_COUNT, "", refresh, new SchoolProtocol.SchoolListListner() {
				@Override
				public void onFinish(final ArrayList<SchoolModel> dps,final boolean isrefresh) {
					refreshUISafe(new RefreshUiSafe() {
						@Override
						public void refreshUi() {
							hideList(ptrSchools);
							resetLoadingData();
							// A refresh reply clears the list and sets page to 1; if it is empty
							// the error view is shown and the method returns, otherwise the data
							// is appended and page becomes 2.
							if(isrefresh){ 
								models.clear();
								page =1;
								if(dps == null || dps.size()==0){
									setErrData(ptrSchools);
									return;
								}
							}
							if(dps!=null && dps.size()>0){
								sethasData(ptrSchools);
								models.addAll(dps);
								adapter.setModels(models);
								page ++;
							}
						}
					});
					
				}
				@Override
				public void onError(int errorCode, String errorMsg) {
					refreshUISafe(new RefreshUiSafe() {
						@Override
						public void refreshUi() {
							// A failed refresh shows the error view only when nothing is listed; a
							// failed next-page request is reported as no more data and leaves page
							// unchanged.
							if(refresh && models.size() == 0){
								setErrData(ptrSchools);
							}
							if(!refresh){
								showToast(R.string.nomoredata);
							}
							hideList(ptrSchools);
							resetLoadingData();
						}
					});
				}
			});
		}
	}

	@Override
	protected void reloadData() {
		ptrSchools.headerRefreshing();
	}
	
	/**
	 * Takes the item at the clicked position from the adapter and passes the whole model, so the
	 * details screen can fill its header before its own request completes.
	 */
	class OnSchoolsItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object obj = adapter.getItem(position);
			if(obj!=null){
				SchoolModel sm = (SchoolModel)obj;
				SchoolDetailsActivity.lauchSelf(SchoolsActivity.this,sm);
			}
		}
	}

}
