/*
 * Shows a paged grid of cases in a pull-to-refresh view: a header pull reloads from page 1 and a
 * footer pull appends the next page. page holds the next page number to request and grows only
 * when a page returns items, while isLoadingData from BaseActivity stops requests from
 * overlapping. A user who is not logged in gets a login dialog instead of the case details. Error
 * items in the grid and reloadData both start a header refresh.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.adpter.CaseGridAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.dialog.LoginAlertDialog;
import com.miteto.mba.model.CaseModel;
import com.miteto.mba.protocol.CaseProtocol;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

public class CasesActivity extends BaseActivity {
	private PullToRefreshView ptrCase = null;
	private GridView gridCase = null;
	private ArrayList<CaseModel> caseDatas = new ArrayList<CaseModel>();
	private CaseGridAdapter adapter = null;
	/**
	 * Next page to request, counting from 1; after pages 1 and 2 have loaded it is 3.
	 */
	private int page = 1;
	public static void lauchSelf(Context ctx) {
		Intent it = new Intent();
		it.setClass(ctx, CasesActivity.class);
		ctx.startActivity(it);
	}
	
	@Override
	protected void reloadData() {
		super.reloadData();
		// Uses the same headerRefreshing call that initGridCase makes for the first load.
		ptrCase.headerRefreshing();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cases);
		setErrorListner();
		initGridCase();
		setBackBtn(R.id.iv_ca_back);
	}

	private void initGridCase() {
		ptrCase = (PullToRefreshView) findViewById(R.id.ptr_cases);
		gridCase = (GridView) findViewById(R.id.grid_cases);
		adapter = new CaseGridAdapter(CasesActivity.this, caseDatas);
		gridCase.setAdapter(adapter);
		gridCase.setOnItemClickListener(new OnCaseItemClick());
		
		ptrCase.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getCases(true);
			}
		});
		ptrCase.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getCases(false);
			}
		});
		ptrCase.headerRefreshing();
	}

	class OnCaseItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A null item is ignored and nothing opens.
			Object obj = adapter.getItem(position);
			if (obj == null) {
				return;
			}
			CaseModel cm = (CaseModel) obj;
			if(cm.isError){
				ptrCase.headerRefreshing();
				return;
			}
			// Without a logged-in user the dialog can open the login screen; Cancel does nothing,
			// and the case does not open in either case.
			if(MBAApplication.user == null){
				LoginAlertDialog lad = new LoginAlertDialog(CasesActivity.this, new LoginAlertDialog.ClickWhat() {
					
					@Override
					public void clickOk() {
						LoginActivity.lauchSelf(CasesActivity.this);
					}
					
					@Override
					public void clickCancel() {
					}
				});
				lad.show();
				setDialogSize(lad);
				return;
			}
			CaseDetailsActivity.lauchSelf(CasesActivity.this, cm);
		}
	}

	/**
	 * isrefresh true resets to page 1 and replaces the list; false appends the next page. A call
	 * made while a request is running only hides the pull indicators.
	 */
	private void getCases(final boolean isrefresh) {

		if (isLoadingData) {
			hideList(ptrCase);
			return;
		} 
		if(isrefresh){
			page = 1;
		}
		isLoadingData = true;
		CaseProtocol.getCaseList(getApplicationContext(), page, GlabolConst.PAGE_COUNT, "",isrefresh, new CaseProtocol.CaseListListner() {
			
			@Override
			public void onFinish(final ArrayList<CaseModel> dps,final boolean isrefresh) {
				refreshUISafe(new RefreshUiSafe() {
					@Override
					public void refreshUi() {
						hideList(ptrCase);
						resetLoadingData();
						// A refresh clears the old items first and shows the error state if the
						// first page is empty. A load-more that returns nothing changes neither
						// the list nor page.
						if(isrefresh){
							caseDatas.clear();
							page = 1;
							if(dps == null || dps.size() == 0){
								setErrData(ptrCase);
								return;
							}
						}
						if (dps != null && dps.size() > 0) {
							sethasData(ptrCase);
							caseDatas.addAll(dps);
							adapter.setModels(caseDatas);
							// Example: a refresh loads page 1 with items and page becomes 2, so
							// the next footer pull requests page 2.
							page +=1;
						}
					}
				});
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				refreshUISafe(new RefreshUiSafe() {
					@Override
					public void refreshUi() {
						// A failed refresh shows the error state, while a failed load-more only
						// shows the no-more-data toast.
						if(isrefresh){
							setErrData(ptrCase);
						} else {
							showToast(R.string.nomoredata);
						}
						hideList(ptrCase);
						resetLoadingData();
					}
				});
			}
		});
	}
}
