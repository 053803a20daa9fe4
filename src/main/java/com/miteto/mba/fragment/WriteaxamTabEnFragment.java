/*
 * Loads the English written-exam list page by page into a pull-to-refresh list. The header gesture
 * runs getStuff(true) and the footer gesture runs getStuff(false). Both call
 * WriteExasProtocol.getEngList, and its callbacks update mListStuff, page and the adapter inside
 * refreshUISafe. The first load starts when initList finishes. reloadData and a tap on an error
 * row trigger headerRefreshing again. A downloaded entry opens as a PDF from its local path.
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

public class WriteaxamTabEnFragment extends BaseView {

	private PullToRefreshView ptrWritexam = null;
	private ListView listWr = null;
	/**
	 * This is the page a footer load requests. It becomes 2 after a refresh returns page 1 and
	 * rises by one after each non-empty footer reply.
	 */
	private int page = 1;
	private ArrayList<WritexamModel> mListStuff = new ArrayList<WritexamModel>();
	private WritexamListAdapter adapterStuff = null;
	
	public WriteaxamTabEnFragment(Context ctx) {
		super(ctx);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(
				R.layout.writexam_fragment_en, container, false);
		setErrorListner(messageLayout);
		initList(messageLayout);
		return messageLayout;
	}
	
	@Override
	protected void reloadData() {
		 // ptrWritexam is assigned only in initList, so this depends on onCreateView having run
		 // first.
		 ptrWritexam.headerRefreshing();
	}
	
	private void initList(View view) {
		ptrWritexam = (PullToRefreshView) view.findViewById(R.id.ptr_writexam_en);
		ptrWritexam.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getStuff(true);

			}
		});

		ptrWritexam.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getStuff(false);
			}
		});
		listWr = (ListView) view.findViewById(R.id.lv_writexam_en);
		adapterStuff = new WritexamListAdapter(getActivity(), mListStuff, refreshUi);
		listWr.setAdapter(adapterStuff);
		listWr.setOnItemClickListener(new ItemClick());
		ptrWritexam.headerRefreshing();
	}
	
	private void getStuff(boolean refresh) {
		// A request made while a load is flagged is skipped; hideList still runs on the pulled
		// view.
		if (isLoadingData) {
			hideList(ptrWritexam);
			return;
		}
		// A refresh asks for page 1 but moves page only once its reply comes.
		WriteExasProtocol.getEngList(getActivity(), refresh, refresh ? 1 : page,
				GlabolConst.PAGE_COUNT, new WriteExasProtocol.WriListListner() {

					@Override
					public void onFinish(final ArrayList<WritexamModel> nmList,
							int type, final boolean isRefresh) {
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								resetLoadingData();
								hideList(ptrWritexam);
								// A refresh reply clears the held rows and resets page to 1. An
								// empty or null refresh leaves the list empty with the error state
								// set and hands the adapter the cleared list.
								if (isRefresh) {
									mListStuff.clear();
									page = 1;
									if (nmList == null || nmList.size() == 0) {
										setErrData(ptrWritexam);
										adapterStuff.setNews(mListStuff);
										return;
									}

								}
								// Only a non-empty reply adds rows and advances page, so an empty
								// footer reply requests the same page again next time.
								if (nmList != null && nmList.size() > 0) {
									sethasData(ptrWritexam);
									mListStuff.addAll(nmList);
									adapterStuff.setNews(mListStuff);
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
								// When a refresh fails with no rows held, the error state is set
								// but the adapter is not given the list again. Held rows stay
								// visible. A failed footer load only shows the no-more-data toast.
								if (isFresh) {
									if (mListStuff.size() == 0)
										setErrData(ptrWritexam);
								} else {
									showToast(R.string.nomoredata);
								}
								resetLoadingData();
								hideList(ptrWritexam);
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
				// Error rows retry from page 1. Other rows open only once their file is
				// downloaded.
				if (stuff.isError) {
					ptrWritexam.headerRefreshing();
					return;
				}
				if (WritexamModel.DOWNLOADED == stuff.downloadStatus) {		
					SystemUtils.openPdf(stuff.fileLocalPath, mContext);
				}
			}
		}
	}
}
