/*
 * Lists DepartModel records in a pull-to-refresh grid and opens a tapped one in
 * DepartDetailsActivity. A header pull fetches page 1 and replaces the rows, while a footer pull
 * appends the page held in page. An empty first page, or a failed refresh with no rows, sets the
 * error state. A tap on an error item, or a reload, starts a fresh header refresh.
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
import com.miteto.mba.adpter.DepartAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.DepartModel;
import com.miteto.mba.protocol.DepartProtocol;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

public class DepartsActivity extends BaseActivity {

	private PullToRefreshView ptrDp = null;
	private GridView gvDp = null;
	private DepartAdapter adapter = null;
	private ArrayList<DepartModel> models = new ArrayList<DepartModel>();
	/**
	 * Next page for a footer load. Each successful refresh resets it to 1, and every non-empty
	 * reply then moves it up by one.
	 */
	private int page = 1;

	public static void lauchSelf(Context cx) {
		Intent i = new Intent();
		i.setClass(cx, DepartsActivity.class);
		cx.startActivity(i);
	}

	/**
	 * After the base class reload, restarts the header refresh so the grid is fetched again.
	 */
	protected void reloadData() {
		super.reloadData();
		ptrDp.headerRefreshing();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_departs);
		setErrorListner();
		// initGridVideo also starts the first refresh.
		initGridVideo();
		setBackBtn(R.id.iv_dp_back);
		findViewById(R.id.iv_dp_search).setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				SearchActivity.lauchSelf(DepartsActivity.this);
			}
		});
	}

	private void initGridVideo() {
		ptrDp = (PullToRefreshView) findViewById(R.id.ptr_departs);
		gvDp = (GridView) findViewById(R.id.grid_departs);
		adapter = new DepartAdapter(this, models);
		gvDp.setAdapter(adapter);
		gvDp.setOnItemClickListener(new OnDpItemClick());
		ptrDp.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getDps(true);
			}
		});
		ptrDp.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getDps(false);
			}
		});
		ptrDp.headerRefreshing();
	}
	


	private void getDps(final boolean refresh) {

		// While the shared flag is set, a pull only calls hideList and sends nothing.
		if (isLoadingData) {
			hideList(ptrDp);
		} else {
			// A refresh asks for page 1; page itself is reset when its reply comes.
			DepartProtocol.getDpList(getApplicationContext(), refresh ? 1 : page,
					GlabolConst.PAGE_COUNT, "", refresh,
					new DepartProtocol.DpListListner() {

						@Override
						public void onFinish(final ArrayList<DepartModel> dps,
								final boolean isrefresh) {
							refreshUISafe(new RefreshUiSafe() {

								@Override
								public void refreshUi() {
									hideList(ptrDp);
									resetLoadingData();
									// A refresh empties the rows first. Example: a refresh
									// returning 10 rows sets page to 1, adds the rows and leaves
									// page at 2 for the next footer load, while an empty footer
									// reply changes nothing.
									if (refresh) {
										page = 1;
										models.clear();
									}
									if (dps.size() == 0 && refresh) {
										models.clear();
										setErrData(ptrDp);
									} else if (dps.size() > 0) {
										sethasData(ptrDp);
										models.addAll(dps);
										adapter.setModels(models);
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
									// A failed refresh keeps the rows already shown and sets the
									// error state only when there are none. A failed footer load
									// is reported as no more data.
									if (models.size() == 0 && refresh) {
										setErrData(ptrDp);
									}
									if(!refresh){
										showToast(R.string.nomoredata);
									}
									hideList(ptrDp);
									resetLoadingData();
								}
							});
						}
					});
		}
	}

	class OnDpItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A null item is ignored.
			Object obj = adapter.getItem(position);
			if (obj != null) {
				DepartModel dm = (DepartModel) obj;
				// an error placeholder item triggers a reload instead of opening details
				if (dm.isError) {
					ptrDp.headerRefreshing();
				} else {
					DepartDetailsActivity.lauchSelf(DepartsActivity.this, dm);
				}
			}
		}
	}
}
