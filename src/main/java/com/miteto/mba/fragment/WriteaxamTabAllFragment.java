/*
 * Loads the full written-exam list page by page into a pull-to-refresh list. The header gesture
 * calls getStuff(true) and the footer gesture calls getStuff(false). Both go through
 * WriteExasProtocol.getAllList, whose callbacks update mListModels, page and the adapter inside
 * refreshUISafe. Loading starts as soon as the view is built. reloadData and a tap on an error row
 * call headerRefreshing again. Tapping a downloaded entry opens its PDF from the local path.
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
import com.miteto.mba.adpter.WritexamListAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.WritexamModel;
import com.miteto.mba.protocol.WriteExasProtocol;
import com.miteto.mba.util.SystemUtils;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

public class WriteaxamTabAllFragment extends BaseView {

	private PullToRefreshView ptrStuff = null;
	private ListView listStuff = null;
	private ArrayList<WritexamModel> mListModels = new ArrayList<WritexamModel>();
	private WritexamListAdapter adapterStuff = null;
	/**
	 * This is the page a footer load asks for. Each non-empty reply moves it one past the page
	 * just received: after a refresh returns page 1 it is 2.
	 */
	private int page = 1;

	public WriteaxamTabAllFragment(Context ctx) {
		super(ctx);
	}

	@Override
	protected void reloadData() {
		// ptrStuff is set only in initList, so this needs onCreateView to have run.
		ptrStuff.headerRefreshing();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(
				R.layout.writexam_fragment_all, container, false);
		setErrorListner(messageLayout);
		initList(messageLayout);
		return messageLayout;
	}

	private void initList(View view) {
		ptrStuff = (PullToRefreshView) view.findViewById(R.id.ptr_writexam_all);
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
		listStuff = (ListView) view.findViewById(R.id.lv_writexam_all);
		adapterStuff = new WritexamListAdapter(getActivity(), mListModels,
				refreshUi);
		listStuff.setAdapter(adapterStuff);
		listStuff.setOnItemClickListener(new ItemClick());
		ptrStuff.headerRefreshing();
	}

	private void getStuff(boolean refresh) {
		// While a load is flagged, the new request is not sent; only hideList runs on the pulled
		// view.
		if (isLoadingData) {
			hideList(ptrStuff);
			return;
		}
		// A refresh asks for page 1 but moves page only once its reply comes.
		WriteExasProtocol.getAllList(getActivity(), refresh, refresh ? 1 : page,
				GlabolConst.PAGE_COUNT, new WriteExasProtocol.WriListListner() {

					@Override
					public void onFinish(final ArrayList<WritexamModel> nmList,
							int type, final boolean isRefresh) {
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								resetLoadingData();
								hideList(ptrStuff);
								// A refresh reply replaces the list: the old rows are cleared and
								// page is reset to 1 before any new rows are added. If the refresh
								// brought nothing, the list stays empty, the error state is set
								// and page stays at 1.
								if (isRefresh) {
									mListModels.clear();
									page = 1;
									if (nmList == null || nmList.size() == 0) {
										setErrData(ptrStuff);
										adapterStuff.setNews(mListModels);
										return;
									}

								}
								// A null or empty reply to a footer load changes nothing, so page
								// does not move and the same page is requested next time.
								if (nmList != null && nmList.size() > 0) {
									sethasData(ptrStuff);
									mListModels.addAll(nmList);
									adapterStuff.setNews(mListModels);
									page++;
								}
							}
						});
					}

					@Override
					public void onError(final boolean isFresh, int errorCode,
							String errorMsg) {
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								// A failed refresh shows the error state only when no rows are
								// held, so rows already loaded stay on screen. A failed footer
								// load shows the no-more-data toast and leaves page unchanged.
								if (isFresh) {
									if (mListModels.size() == 0) {
										setErrData(ptrStuff);
										adapterStuff.setNews(mListModels);
									}
								} else {
									showToast(R.string.nomoredata);
								}
								resetLoadingData();
								hideList(ptrStuff);
							}
						});
					}
				});
	}

	class ItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object obj = adapterStuff.getItem(position);
			if (obj != null) {
				WritexamModel stuff = (WritexamModel) obj;
				// An error row works as a retry that reloads from page 1. Any other row responds
				// only when its file is already downloaded.
				if (stuff.isError) {
					ptrStuff.headerRefreshing();
					return;
				}
				if (WritexamModel.DOWNLOADED == stuff.downloadStatus) {
					SystemUtils.openPdf(stuff.fileLocalPath, mContext);
				}
			}

		}
	}
}
