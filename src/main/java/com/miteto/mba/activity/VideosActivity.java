/*
 * Shows a two-column grid of videos filtered by a department menu and a teacher menu, loaded page
 * by page from VideoProtocol through a PullToRefreshView. Each department/teacher pair forms a
 * string key from getKey. datasMapping caches, per key, the rows already fetched and the next page
 * to request, so returning to an earlier pair reuses its rows instead of reloading. getMenus fills
 * both menus, each led by a local "all" entry at index 0. Picking an item stores its index,
 * updates the label and calls changeDataSource. Request callbacks carry the key they were made
 * for, so a reply updates that key's cache even if the selection changed meanwhile.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.adpter.GridVideoAdapter;
import com.miteto.mba.adpter.SelecMenuAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.SelectMenuModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.protocol.VideoProtocol;
import com.miteto.mba.util.StringUtil;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class VideosActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows that the grid and the item click handler read. changeDataSource and refreshData point
     * it at a cached Mappingdata list, so after a load it is the same list object the cache holds.
     */
    private ArrayList<VideoModel> mGridVideos = new ArrayList<VideoModel>();
    private PullToRefreshView ptrVideo = null;
    private GridView gridVideo = null;

    private ListView lvDeparts = null, lvTeachers = null;
    private ArrayList<SelectMenuModel> departDatas = new ArrayList<SelectMenuModel>();
    private ArrayList<SelectMenuModel> teacherDatas = new ArrayList<SelectMenuModel>();
    /**
     * Cache from a getKey string such as "did5,tid12" to that pair's rows and next page. An entry
     * is created on the first load for its key and is never removed.
     */
    private HashMap<String, Mappingdata> datasMapping = new HashMap<String, Mappingdata>();

    private SelecMenuAdapter departsAdapter = null;
    private SelecMenuAdapter teachersAdapter = null;
    private PopupWindow popDeparts = null, popTeachers = null;
    private LinearLayout llDeparts = null, llTeachers = null;
    /**
     * Indexes into departDatas and teacherDatas, where 0 is the "all" entry. They keep their
     * values when getMenus replaces the lists.
     */
    private int selectedDepart = 0, selectedTeacher = 0;
    private TextView tvDepartName = null, tvTeacherName = null;
    private ImageView ivDeparts = null, ivTeachers = null;
    private GridVideoAdapter videoAdapter = null;

    /**
     * Keeps getMenus to one request at a time; both the success and the error callback clear it.
     */
    private boolean isMenuLoading = false;
    /**
     * Passed with the chosen menu name to StringUtil.getShortX when that name is written to its
     * label.
     */
    private int menuMaxLength = 7;

    public static void lauchSelf(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VideosActivity.class);
        context.startActivity(intent);
    }

    /**
     * Restarts loading by triggering the header refresh, whose listener calls getVideoDatas(true)
     * for the current key.
     */
    @Override
    protected void reloadData() {
        super.reloadData();
        ptrVideo.headerRefreshing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        setErrorListner();
        ((TextView) findViewById(R.id.tv_error1)).setText("该组合没有数据或网络加载失败");

        llDeparts = (LinearLayout) findViewById(R.id.ll_departs);
        llDeparts.setOnClickListener(this);
        llTeachers = (LinearLayout) findViewById(R.id.ll_vd_teach);
        llTeachers.setOnClickListener(this);

        findViewById(R.id.iv_video_search).setOnClickListener(this);

        // 初始化菜单数据
        SelectMenuModel model = new SelectMenuModel();
        // Each menu needs its "all" entry before initGridVideo starts the first load, because
        // getKey reads index 0 of both lists. The real items arrive later from getMenus.
        model.menuName = "所有机构";
        departDatas.add(model);
        SelectMenuModel model1 = new SelectMenuModel();
        model1.menuName = "所有名师";
        teacherDatas.add(model1);

        // 初始化视频列表 
        initGridVideo();

        tvDepartName = (TextView) findViewById(R.id.tv_vd_departs);
        tvTeacherName = (TextView) findViewById(R.id.tv_vd_teacher);

        ivDeparts = (ImageView) findViewById(R.id.iv_vd_departs);
        ivTeachers = (ImageView) findViewById(R.id.iv_vd_teacher);

        setBackBtn(R.id.iv_vd_back);

        // 获取菜单列表
        getMenus();
    }

    /**
     * Binds the adapter to mGridVideos and maps pull-down to a refresh (page 1) and pull-up to
     * loading the next page. It then starts the first refresh for the default pair, all
     * departments with all teachers.
     */
    private void initGridVideo() {
        ptrVideo = (PullToRefreshView) findViewById(R.id.ptr_videos);
        gridVideo = (GridView) findViewById(R.id.grid_video);
        videoAdapter = new GridVideoAdapter(this, mGridVideos);
        gridVideo.setAdapter(videoAdapter);
        gridVideo.setOnItemClickListener(new OnVideoItemClick());
        ptrVideo.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                getVideoDatas(true);
            }
        });
        ptrVideo.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getVideoDatas(false);
            }
        });

        ptrVideo.headerRefreshing();
    }

    /**
     * Stores models under key, reusing an existing entry so its page counter survives. Only a
     * missing key gets a fresh Mappingdata, which starts at page 1.
     */
    private void setMapping(String key, ArrayList<VideoModel> models) {
        Mappingdata mpTemp = getMapping(key);
        if (mpTemp == null) {
            Mappingdata mp = new Mappingdata();
            mpTemp = mp;
        }
        mpTemp.vms = models;
        datasMapping.put(key, mpTemp);
    }

    private Mappingdata getMapping(String key) {
        return datasMapping.get(key);
    }

    @Override
    public void onClick(View v) {
        // A menu holding only its "all" entry means its items have not arrived, so a tap retries
        // getMenus instead of opening a near-empty popup. Once items are present, the tap opens
        // the popup anchored below the tapped row.
        switch (v.getId()) {
            case R.id.ll_departs: {
                if (1 == departDatas.size()) {
                    getMenus();
                } else {
                    showDepartsPopupWindow(v);
                }
                break;
            }
            case R.id.ll_vd_teach: {
                if (1 == teacherDatas.size()) {
                    getMenus();
                } else {
                    showTeachersPopupWindow(v);
                }
                break;
            }
            case R.id.iv_video_search: {
                SearchActivity.lauchSelf(this);
                break;
            }
        }
    }

    /**
     * Fetches both menu lists and, on success, rebuilds each list as the "all" entry followed by
     * the returned items. A null or empty list leaves that menu as it was, so an empty half does
     * not wipe a menu loaded earlier.
     */
    private void getMenus() {
        if (!isMenuLoading) {
            isMenuLoading = true;
            VideoProtocol.getAllVdMenus(getApplicationContext(), new VideoProtocol.VideoMenuListListner() {
                @Override
                public void onFinish(final ArrayList<SelectMenuModel> orgs,
                        final ArrayList<SelectMenuModel> teachers) {
                    refreshUISafe(new RefreshUiSafe() {

                        @Override
                        public void refreshUi() {
                            if (orgs != null && orgs.size() > 0) {
                                SelectMenuModel model = new SelectMenuModel();
                                model.menuName = "所有机构";
                                departDatas.clear();
                                departDatas.add(model);
                                departDatas.addAll(orgs);
                            }
                            if (teachers != null && teachers.size() > 0) {
                                SelectMenuModel model = new SelectMenuModel();
                                model.menuName = "所有名师";
                                teacherDatas.clear();
                                teacherDatas.add(model);
                                teacherDatas.addAll(teachers);
                            }
                            isMenuLoading = false;
                        }
                    });
                }

                @Override
                public void onError(int errorCode, final String errorMsg) {
                    showToast(errorMsg);
                    refreshUISafe(new RefreshUiSafe() {
                        @Override
                        public void refreshUi() {
                            isMenuLoading = false;
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a new popup on each opening, listing departDatas. Choosing an item records its index,
     * closes the popup, sets the label and switches the grid through changeDataSource.
     */
    private void showDepartsPopupWindow(View p) {
        View view = getLayoutInflater().inflate(R.layout.popupwin_selection_menus, null);
        lvDeparts = (ListView) view.findViewById(R.id.lv_popupmenus);
        departsAdapter = new SelecMenuAdapter(VideosActivity.this, departDatas);
        lvDeparts.setAdapter(departsAdapter);
        lvDeparts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedDepart = position;
                popDeparts.dismiss();
                tvDepartName.setText(StringUtil.getShortX(departDatas.get(position).menuName, menuMaxLength));
                changeDataSource();
            }
        });
        popDeparts = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set lets a tap outside close the
        // popup. The dismiss listener then turns the arrow back down, whether the popup closed
        // through a choice or through such a tap.
        popDeparts.setFocusable(true);
        popDeparts.setOutsideTouchable(true);
        popDeparts.update();
        popDeparts.setBackgroundDrawable(new BitmapDrawable(getResources()));
        popDeparts.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ivDeparts.setImageResource(R.drawable.arrawdown);
            }
        });
        popDeparts.showAsDropDown(p);
        ivDeparts.setImageResource(R.drawable.arrawup);
        // Scrolls the list so the current choice is visible when the popup opens.
        lvDeparts.setSelection(selectedDepart);
    }

    /**
     * Switches the grid to the cached rows for the current key; with no cached rows it starts a
     * header refresh, which fetches page 1 for that key. Cached rows marked isError put the grid
     * in one column with the error state; otherwise it shows two columns of those rows. Example:
     * load a department, pick another, then pick the first again, and its rows come from
     * datasMapping with no request.
     */
    private void changeDataSource() {
        String key = getKey();
        ArrayList<VideoModel> tempDatas = null;
        if (datasMapping.get(key) != null) {
            tempDatas = datasMapping.get(key).vms;
        }
        if (tempDatas != null && tempDatas.size() > 0) {
            mGridVideos = tempDatas;
            boolean hasErrorData = false;
            for (int i = 0; i < mGridVideos.size(); i++) {
                if (mGridVideos.get(i).isError) {
                    hasErrorData = true;
                    break;
                }
            }
            if (hasErrorData) {
                gridVideo.setNumColumns(1);
                setErrData(ptrVideo);
            } else {
                gridVideo.setNumColumns(2);
                videoAdapter.setModels(mGridVideos);
                sethasData(ptrVideo);
            }
        } else {
            ptrVideo.headerRefreshing();
        }
    }

    /**
     * Called after each reply to show the current key's cache, which may differ from the key the
     * reply updated. An unknown key or an empty list leaves the grid as it is.
     */
    private void refreshData() {
        String key = getKey();
        Mappingdata mp = datasMapping.get(key);
        if (mp == null) {
            return;
        }
        ArrayList<VideoModel> tempDatas = mp.vms;
        if (tempDatas != null && tempDatas.size() > 0) {
            videoAdapter.setModels(tempDatas);
            mGridVideos = tempDatas;
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the cache key from the selected items' ids: department id 5 and teacher id 12 give
     * "did5,tid12". Both menus must hold an entry at the selected index.
     */
    private String getKey() {
        return "did" + departDatas.get(selectedDepart).id + ",tid" + teacherDatas.get(selectedTeacher).id;
    }

    /**
     * Teacher counterpart of showDepartsPopupWindow, with the same layout, flags and arrow
     * handling, working on teacherDatas and selectedTeacher.
     */
    private void showTeachersPopupWindow(View p) {
        View view = getLayoutInflater().inflate(R.layout.popupwin_selection_menus, null);
        lvTeachers = (ListView) view.findViewById(R.id.lv_popupmenus);
        teachersAdapter = new SelecMenuAdapter(VideosActivity.this, teacherDatas);
        lvTeachers.setAdapter(teachersAdapter);
        lvTeachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTeacher = position;
                popTeachers.dismiss();
                tvTeacherName.setText(StringUtil.getShortX(teacherDatas.get(position).menuName, menuMaxLength));
                changeDataSource();
            }
        });
        popTeachers = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popTeachers.setFocusable(true);
        popTeachers.setOutsideTouchable(true);
        popTeachers.update();
        popTeachers.setBackgroundDrawable(new BitmapDrawable(getResources()));
        popTeachers.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ivTeachers.setImageResource(R.drawable.arrawdown);
            }
        });
        popTeachers.showAsDropDown(p);
        ivTeachers.setImageResource(R.drawable.arrawup);
        lvTeachers.setSelection(selectedTeacher);
    }

    /**
     * A tap on a row marked isError retries the load through a header refresh; any other row opens
     * VideoDetailsActivity with that model.
     */
    class OnVideoItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VideoModel model = mGridVideos.get(position);
            if (model.isError) {
                ptrVideo.headerRefreshing();
            } else {
                VideoDetailsActivity.lauchSelf(VideosActivity.this, model);
            }
        }
    }

    /**
     * Loads one page for the current key. A refresh asks for page 1 and replaces the key's rows; a
     * load-more asks for the key's stored page and appends. While another load runs, the pull
     * gesture only has its indicator hidden and no request is sent. The key's Mappingdata is
     * created before sending so the callbacks always find it.
     */
    private void getVideoDatas(boolean isRefresh) {
        if (this.isLoadingData) {
            hideList(ptrVideo);
        } else {
            this.isLoadingData = true;
            Mappingdata dt = getMapping(getKey());
            if (dt == null) {
                setMapping(getKey(), new ArrayList<VideoModel>());
                dt = getMapping(getKey());
            }
            // A refresh always requests page 1 and moves the stored next page only when rows
            // arrive. A load-more request uses the stored next page.
            VideoProtocol.getVideoList(getApplicationContext(), isRefresh ? 1 : dt.page, GlabolConst.PAGE_COUNT,
                    departDatas.get(selectedDepart).id, teacherDatas.get(selectedTeacher).id, "",
                    getKey(), isRefresh,
                    new VideoProtocol.VideoListListner() {

                        @Override
                        public void onFinish(final ArrayList<VideoModel> models, final boolean isRefresh,
                                final String mappingKey) {
                            refreshUISafe(new RefreshUiSafe() {
                                @Override
                                public void refreshUi() {
                                    isLoadingData = false;
                                    hideList(ptrVideo);

                                    // mp is the entry for the key the request was made with.
                                    // Example: a refresh that returns rows stores them and sets
                                    // page to 2, so the next pull-up asks for page 2, and a
                                    // pull-up that returns rows then moves page to 3. An empty
                                    // refresh keeps the older rows and shows the error state only
                                    // when the key had none; an empty load-more changes nothing.
                                    Mappingdata mp = getMapping(mappingKey);
                                    if (isRefresh) {
                                        if (models == null || models.size() == 0) {
                                            if (mp.vms.size() == 0) {
                                                setErrData(ptrVideo);
                                            }
                                        } else {
                                            mp.vms.clear();
                                            mp.vms.addAll(models);
                                            mp.page = 1;
                                            mp.page++;
                                            sethasData(ptrVideo);
                                        }
                                    } else {
                                        if (models != null && models.size() > 0) {
                                            mp.vms.addAll(models);
                                            mp.page++;
                                        }
                                    }

                                    // Shows the current selection's list, which may belong to a
                                    // different key than mappingKey; a selection made during the
                                    // load is fetched now.
                                    refreshData();
                                    if (!mappingKey.equals(getKey())) {
                                        changeDataSource();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, final String keyMapping) {
                            refreshUISafe(new RefreshUiSafe() {
                                @Override
                                public void refreshUi() {
                                    isLoadingData = false;
                                    hideList(ptrVideo);
                                    // A failed refresh shows the error state only when the key has
                                    // no cached rows. A failed load-more is reported as no more
                                    // data and leaves the page counter unchanged, so the next
                                    // pull-up asks for the same page again.
                                    Mappingdata mp = getMapping(keyMapping);
                                    if (isRefresh && mp.vms.size() == 0) {
                                        setErrData(ptrVideo);
                                    }
                                    if (!isRefresh) {
                                        showToast(R.string.nomoredata);
                                    }
                                    refreshData();
                                    if (!keyMapping.equals(getKey())) {
                                        changeDataSource();
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Per-key cache entry. vms holds the rows fetched for one pair since its last refresh that
     * returned rows. page is the next page a load-more requests; it starts at 1 and advances only
     * when a page returns rows.
     */
    class Mappingdata {
        public ArrayList<VideoModel> vms = new ArrayList<VideoModel>();
        public int page = 1;
    }

}
