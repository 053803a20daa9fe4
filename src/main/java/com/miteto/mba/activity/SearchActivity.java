/*
 * Searches four kinds of content by the typed keyword, one kind at a time, and shows the results
 * in paged grids. Tapping a tab calls changeView, which records the tab in pos, empties and shows
 * that tab's grid, and calls headerRefreshing on it. The header and footer listeners on every grid
 * call getDatas, which checks the keyword and then dispatches on pos to one of the four search
 * methods. Each search method sends its page counter and the field's current text to
 * SearchProtocol. Its onFinish callback clears the list on a refresh, appends the new items,
 * notifies the adapter and advances the page counter. Tapping a result opens its details screen,
 * and opening a case needs a logged-in user first.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.adpter.CaseGridAdapter;
import com.miteto.mba.adpter.DepartAdapter;
import com.miteto.mba.adpter.GridVideoAdapter;
import com.miteto.mba.adpter.TeacherGridAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.dialog.LoginAlertDialog;
import com.miteto.mba.model.CaseModel;
import com.miteto.mba.model.DepartModel;
import com.miteto.mba.model.TeacherModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.protocol.SearchProtocol;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tab codes stored in pos and matched in both getDatas and changeView; VIDEOS is 0, so it is
	 * the tab pos holds before any tab is tapped.
	 */
	public static final int VIDEOS = 0;
	public static final int CASES = 1;
	public static final int DPS = 2;
	public static final int TEACHERS = 3;
	
	/**
	 * Each result kind has the same set of fields: a pull view, a grid, a backing list handed to
	 * its adapter, and the page number for the next request, which starts at 1.
	 */
	private PullToRefreshView ptrVideo=null;
	private GridView gridVideo=null;
	private ArrayList<VideoModel> videoModels=new ArrayList<VideoModel>();
	private GridVideoAdapter videoAdapter=null;
	private int pageVideo=1;
	
	private PullToRefreshView ptrTeacher=null;
	private GridView gridTeacher=null;
	private ArrayList<TeacherModel> teacherModels=new ArrayList<TeacherModel>();
	private TeacherGridAdapter teacherAdapter=null;
	private int pageTeacher=1;
	
	private PullToRefreshView ptrCase=null;
	private GridView gridCase=null;
	private ArrayList<CaseModel> caseModels=new ArrayList<CaseModel>();
	private CaseGridAdapter caseAdapter=null;
	private int pageCase=1;
	
	private PullToRefreshView ptrDp=null;
	private GridView gridDp=null;
	private ArrayList<DepartModel> dpModels=new ArrayList<DepartModel>();
	private DepartAdapter dpAdapter=null;
	private int pageDp=1;
	/**
	 * Current tab, one of the codes above; only changeView changes it, and only after the keyword
	 * check passes.
	 */
	private int pos=0;
	private ImageView ivClear=null;
	private EditText etKeyword=null;
	private ImageView ivVideo=null;
	private ImageView ivCase=null;
	private ImageView ivDp=null;
	private ImageView ivTeacher=null;
	/**
	 * Starts the screen with a plain intent that carries no extras.
	 */
	public static void lauchSelf(Context context){
		Intent i=new Intent();
		i.setClass(context, SearchActivity.class);
		context.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ivClear=(ImageView) findViewById(R.id.iv_serach_clear);
		ivClear.setOnClickListener(this);
		findViewById(R.id.ll_serach_video).setOnClickListener(this);
		ivVideo=(ImageView) findViewById(R.id.iv_serach_video);
		findViewById(R.id.ll_serach_case).setOnClickListener(this);
		ivCase=(ImageView) findViewById(R.id.iv_serach_case);
		findViewById(R.id.ll_serach_dp).setOnClickListener(this);
		ivDp=(ImageView) findViewById(R.id.iv_serach_dp);
		findViewById(R.id.ll_serach_te).setOnClickListener(this);
		ivTeacher=(ImageView) findViewById(R.id.iv_serach_te);
		etKeyword=(EditText) findViewById(R.id.et_serach_content);
		// The init methods must run before the calls below, because they are what assign the four
		// pull views.
		initVideoGrid();
		initCaseGrid();
		initTeacherGrid();
		initDpGrid();
		// All grids start hidden with refresh disabled, so no results show until a tab is chosen.
		ptrCase.setVisibility(View.GONE);
		ptrDp.setVisibility(View.GONE);
		ptrTeacher.setVisibility(View.GONE);
		ptrVideo.setVisibility(View.GONE);
		ptrCase.disableRefresh();
		ptrDp.disableRefresh();
		ptrTeacher.disableRefresh();
		ptrVideo.disableRefresh();
		setBackBtn(R.id.iv_search_back);
	}
	/**
	 * Requests one page of videos. A refresh restarts at page 1; otherwise the current pageVideo
	 * is sent, and each finished request moves it on by one. Example: a refresh sends page 1 and
	 * leaves pageVideo at 2, so the next footer pull asks for page 2.
	 */
	private void searchVideos(final boolean isRefresh){
		if (isRefresh)
			pageVideo=1;
		// The keyword is read from the field on every call, so a footer load sends whatever the
		// field holds at that moment.
		SearchProtocol.searchVideoList(getApplicationContext(), pageVideo,GlabolConst.PAGE_COUNT,  etKeyword.getText().toString(), isRefresh, new SearchProtocol.VideoSearchListListner() {
			@Override
			public void onFinish(final ArrayList<VideoModel> models, final boolean isRefresh) {
				hideList(ptrVideo);
				refreshUISafe(new RefreshUiSafe() {

					@Override
					public void refreshUi() {
						// This isRefresh is the callback's own parameter, which shadows the
						// method's argument; it decides whether the earlier results are cleared
						// before the new page is added.
						if(isRefresh){
							videoModels.clear();
						}
						if (models != null && models.size() > 0) {
							videoModels.addAll(models);
						}
						// Notified also when a refresh emptied the list.
						videoAdapter.notifyDataSetChanged();
						// The counter advances even when the returned page was null or empty.
						pageVideo++;
					}
				});

			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				hideList(ptrVideo);
				// onError has no isRefresh parameter, so this uses the method's own argument: a
				// failed refresh reports no search data, and a failed footer load reports no more
				// data.
				if (isRefresh)
					showToast(R.string.nosearchdata);
				else
					showToast(R.string.nomoredata);
			}
		});
	}
	/**
	 * Same paging as searchVideos, applied to cases through pageCase and caseModels.
	 */
	private void searchCases(final boolean isRefresh){
		if(isRefresh){
			pageCase=1;
		}
		SearchProtocol.searchCases(getApplicationContext(), pageCase, GlabolConst.PAGE_COUNT, etKeyword.getText().toString(), isRefresh, new SearchProtocol.SearchCaseListListner() {
			
			@Override
			public void onFinish(final ArrayList<CaseModel> models, final boolean isRefresh) {
				hideList(ptrCase);
				refreshUISafe(new RefreshUiSafe() {
					
					@Override
					public void refreshUi() {
						if (isRefresh) {
							caseModels.clear();
						}
						if (models != null && models.size() > 0) {
							caseModels.addAll(models);
						}
						// Notified also when a refresh emptied the list.
						caseAdapter.notifyDataSetChanged();
						pageCase++;
					}
				});

			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				if (isRefresh)
					showToast(R.string.nosearchdata);
				else
					showToast(R.string.nomoredata);
				hideList(ptrCase);

			}
		});
	}
	/**
	 * Same paging as searchVideos, applied to pageDp and dpModels.
	 */
	private void searchDps(final boolean isRefresh){
		if (isRefresh) {
			pageDp=1;
		}
		SearchProtocol.searchDp(getApplicationContext(), pageDp, GlabolConst.PAGE_COUNT, etKeyword.getText().toString(), isRefresh, new SearchProtocol.SearchDpListListner() {
			
			@Override
			public void onFinish(final ArrayList<DepartModel> models, final boolean isRefresh) {
				hideList(ptrDp);
				refreshUISafe(new RefreshUiSafe() {
					
					@Override
					public void refreshUi() {
						if (isRefresh) {
							dpModels.clear();
						}
						if (models != null && models.size() > 0) {
							dpModels.addAll(models);
						}
						// Notified also when a refresh emptied the list.
						dpAdapter.notifyDataSetChanged();
						pageDp++;
					}
				});
			
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				hideList(ptrDp);
				if (isRefresh)
					showToast(R.string.nosearchdata);
				else
					showToast(R.string.nomoredata);
			
		}});
	}
	/**
	 * Same paging as searchVideos, applied to pageTeacher and teacherModels.
	 */
	private void searchTeacher(final boolean isRefresh){
		if (isRefresh) {
			pageTeacher=1;
		}
		SearchProtocol.serachTeacher(getApplicationContext(), pageTeacher, GlabolConst.PAGE_COUNT, etKeyword.getText().toString(), isRefresh, new SearchProtocol.SearchTeacherListListner() {
			
			@Override
			public void onFinish(final ArrayList<TeacherModel> models, final boolean isRefresh) {
				hideList(ptrTeacher);
				refreshUISafe(new RefreshUiSafe() {
					
					@Override
					public void refreshUi() {
						if (isRefresh) {
							teacherModels.clear();
						}
						if (models != null && models.size() > 0) {
							teacherModels.addAll(models);
						}
						// Notified also when a refresh emptied the list.
						teacherAdapter.notifyDataSetChanged();
						pageTeacher++;
					}
				});
			
				
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				hideList(ptrTeacher);
				if (isRefresh)
					showToast(R.string.nosearchdata);
				else
					showToast(R.string.nomoredata);
			}
		});
	}
	
	/**
	 * Binds the video grid to videoModels through its adapter, so later changes to that list
	 * appear once notifyDataSetChanged is called. A header pull refreshes and a footer pull loads
	 * the next page, both through getDatas, which follows pos rather than the grid that was
	 * pulled.
	 */
	private void initVideoGrid(){
		ptrVideo=(PullToRefreshView) findViewById(R.id.ptr_search_videos);
		gridVideo=(GridView) findViewById(R.id.gv_search_videos);
		videoAdapter=new GridVideoAdapter(this, videoModels);
		gridVideo.setAdapter(videoAdapter);
		gridVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj= videoAdapter.getItem(position);
				// A null item is ignored, so the tap does nothing.
				if (obj != null) {
					VideoModel vm = (VideoModel) obj;
					VideoDetailsActivity.lauchSelf(SearchActivity.this, vm);
				}
			}
		});
		ptrVideo.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getDatas(true);
			}
		});
		ptrVideo.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getDatas(false);
			}
		});
	}
	
	/**
	 * Same wiring as the video grid, except that opening a case first checks for a logged-in user.
	 */
	private void initCaseGrid(){
		ptrCase=(PullToRefreshView) findViewById(R.id.ptr_search_cases);
		gridCase=(GridView) findViewById(R.id.gv_search_cases);
		caseAdapter=new CaseGridAdapter(this, caseModels);
		gridCase.setAdapter(caseAdapter);
		gridCase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj= caseAdapter.getItem(position);
				if (obj != null) {
					CaseModel vm = (CaseModel) obj;
					// With no user set in MBAApplication, a dialog is shown instead. OK opens the
					// login screen and cancel does nothing, so the case is not opened either way.
					if (MBAApplication.user == null) {
						LoginAlertDialog lad = new LoginAlertDialog(SearchActivity.this, new LoginAlertDialog.ClickWhat() {

							@Override
							public void clickOk() {
								LoginActivity.lauchSelf(SearchActivity.this);
							}

							@Override
							public void clickCancel() {

							}
						});

						lad.show();
						setDialogSize(lad);
					}else
					CaseDetailsActivity.lauchSelf(SearchActivity.this, vm);
				}
			}
		});
		ptrCase.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getDatas(true);
			}
		});
		ptrCase.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getDatas(false);
			}
		});
	}
	/**
	 * Same wiring as the video grid, opening the teacher details screen on a tap.
	 */
	private void initTeacherGrid(){
		ptrTeacher=(PullToRefreshView) findViewById(R.id.ptr_search_teachers);
		gridTeacher=(GridView) findViewById(R.id.gv_search_teachers);
		teacherAdapter=new TeacherGridAdapter(this, teacherModels);
		gridTeacher.setAdapter(teacherAdapter);
		gridTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj= teacherAdapter.getItem(position);
				if (obj != null) {
					TeacherModel vm = (TeacherModel) obj;
					TeacherDetailsActivity.lauchSelf(SearchActivity.this, vm);
				}
			}
		});
		ptrTeacher.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getDatas(true);
			}
		});
		ptrTeacher.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getDatas(false);
			}
		});
	}
	/**
	 * Same wiring as the video grid, opening the department details screen on a tap.
	 */
	private void initDpGrid(){
		ptrDp=(PullToRefreshView) findViewById(R.id.ptr_search_dps);
		gridDp=(GridView) findViewById(R.id.gv_search_dps);
		dpAdapter=new DepartAdapter(this, dpModels);
		gridDp.setAdapter(dpAdapter);
		gridDp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj= dpAdapter.getItem(position);
				if (obj != null) {
					DepartModel vm = (DepartModel) obj;
					DepartDetailsActivity.lauchSelf(SearchActivity.this,vm);
				}
			}
		});
		ptrDp.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getDatas(true);
			}
		});
		ptrDp.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getDatas(false);
			}
		});
	}
	/**
	 * Single entry point for all eight pull listeners. A keyword that is empty after trimming,
	 * such as three spaces, stops the request, shows a toast and calls hideList on all four views.
	 * Otherwise it runs the search for the tab in pos, and a pos outside 0 to 3 does nothing.
	 */
	private void getDatas(boolean refresh){
		if (TextUtils.isEmpty(etKeyword.getText().toString().trim())) {
			showToast(R.string.empty_keyword);
			hideList(ptrVideo);
			hideList(ptrCase);
			hideList(ptrDp);
			hideList(ptrTeacher);
			return;
		}
		switch (pos) {
		case VIDEOS:
			searchVideos(refresh);
			break;
		case CASES:
			searchCases(refresh);
			break;
		case DPS:
			searchDps(refresh);
			break;
		case TEACHERS:
			searchTeacher(refresh);
			break;
		}
	}
	/**
	 * Switches the display to tab, which becomes pos. Every grid is hidden and every icon is reset to
	 * normal. Then only the chosen tab is highlighted, emptied, shown and set header-refreshing.
	 */
	private void changeView(int tab){
		// The keyword check happens before anything is hidden or pos changes. An empty keyword
		// therefore leaves the current display and its tab as they were.
		if (TextUtils.isEmpty(etKeyword.getText().toString().trim())) {
			showToast(R.string.empty_keyword);
			return;
		}
		// pos is assigned only after the keyword passes, so a tap with an empty keyword leaves the
		// previous tab in force for later pulls.
		pos = tab;
		hideSoftKeyBoard();
		hideList(ptrCase);
		hideList(ptrDp);
		hideList(ptrTeacher);
		hideList(ptrVideo);
		ptrCase.setVisibility(View.GONE);
		ptrDp.setVisibility(View.GONE);
		ptrTeacher.setVisibility(View.GONE);
		ptrVideo.setVisibility(View.GONE);
		ivVideo.setImageResource(R.drawable.mba_search_icon_video_normal);
		ivCase.setImageResource(R.drawable.mba_search_icon_case_normal);
		ivDp.setImageResource(R.drawable.mba_search_icon_depart_normal);
		ivTeacher.setImageResource(R.drawable.mba_search_icon_teacher_normal);
		switch (pos) {
		case VIDEOS:
			ivVideo.setImageResource(R.drawable.index_grid_video);
			// The list is emptied and the adapter notified before headerRefreshing, so the tab's
			// earlier results are gone from the grid. The grid's header listener, set in
			// initVideoGrid, calls getDatas(true), which restarts paging at 1.
			videoModels.clear();
			videoAdapter.notifyDataSetChanged();
			ptrVideo.setVisibility(View.VISIBLE);
			ptrVideo.headerRefreshing();
			break;
		case CASES:
			ivCase.setImageResource(R.drawable.index_grid_case);
			caseModels.clear();
			caseAdapter.notifyDataSetChanged();
			ptrCase.setVisibility(View.VISIBLE);
			ptrCase.headerRefreshing();
			break;
		case DPS:
			ivDp.setImageResource(R.drawable.index_grid_department);
			dpModels.clear();
			dpAdapter.notifyDataSetChanged();
			ptrDp.setVisibility(View.VISIBLE);
			ptrDp.headerRefreshing();
			break;
		case TEACHERS:
			ivTeacher.setImageResource(R.drawable.index_grid_teacher);
			teacherModels.clear();
			teacherAdapter.notifyDataSetChanged();
			ptrTeacher.setVisibility(View.VISIBLE);
			ptrTeacher.headerRefreshing();
			break;
	
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_serach_clear:
			// Clears only the text; the shown results and pos stay as they were until a tab is
			// tapped.
			etKeyword.setText("");
			break;
		case R.id.ll_serach_video:
			// changeView sets pos once the keyword is accepted.
			changeView(VIDEOS);
			break;
		case R.id.ll_serach_case:
			changeView(CASES);
			break;
		case R.id.ll_serach_dp:
			changeView(DPS);
			break;
		case R.id.ll_serach_te:
			changeView(TEACHERS);
			break;
		}
		
	}
}
