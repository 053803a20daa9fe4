/*
 * Shows a paged grid of teachers with pull-to-refresh. A header pull calls getDatas(true) to
 * reload from page 1, and a footer pull calls getDatas(false) to append the next page. Replies
 * from TeacherProtocol update models, page and the empty or error state inside refreshUISafe, and
 * the shared isLoadingData flag allows only one request at a time. Tapping a teacher opens its
 * detail screen, and tapping an error placeholder triggers a refresh.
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
import com.miteto.mba.adpter.TeacherGridAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.TeacherModel;
import com.miteto.mba.protocol.TeacherProtocol;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 老师的ui类
 * 
 */
public class TeachersActivity extends BaseActivity
{
    private PullToRefreshView ptr = null;
    private GridView grid = null;
    /**
     * The same list is given to the adapter and filled or cleared by the list replies.
     */
    private ArrayList<TeacherModel> models = new ArrayList<TeacherModel>();
    private TeacherGridAdapter adapter = null;

    /**
     * The next page a load-more will request. For example, a refresh reply with items sets it to 1
     * and then 2, so the next footer pull asks for page 2 and a non-empty reply moves it to 3.
     */
    private int page = 1;

    public static void lauchSelf(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, TeachersActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void reloadData()
    {
        super.reloadData();
        // Reloading goes through the header refresh, which calls getDatas(true).
        ptr.headerRefreshing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers);

        setErrorListner();
        initGrid();
        setBackBtn(R.id.iv_teacher_back);
        findViewById(R.id.iv_teacher_search).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SearchActivity.lauchSelf(TeachersActivity.this);
            }
        });
    }

    private void initGrid()
    {
        ptr = (PullToRefreshView) findViewById(R.id.ptr_teachers);
        grid = (GridView) findViewById(R.id.gv_teachers);
        adapter = new TeacherGridAdapter(this, models);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new OnCaseItemClick());

        findViewById(R.id.iv_teacher_search).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                SearchActivity.lauchSelf(TeachersActivity.this);
            }
        });

        ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
        {

            @Override
            public void onHeaderRefresh(PullToRefreshView view)
            {
                // start refresh data from server or DB
                getDatas(true);
            }
        });

        ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
        {

            @Override
            public void onFooterRefresh(PullToRefreshView view)
            {
                getDatas(false);
            }
        });

        // Starts the first load as soon as the grid is ready.
        ptr.headerRefreshing();
    }

    private void getDatas(final boolean refresh)
    {
        // If a request is already running, this only hides the pull indicator so the gesture does
        // not hang, and sends no second request.
        if (isLoadingData)
        {
            hideList(ptr);
            return;
        }
        isLoadingData = true;
        // A refresh restarts from page 1, while load-more asks for the current page. page itself
        // is reset when the refresh's reply comes.
        TeacherProtocol.getTeacherList(getApplicationContext(), refresh ? 1 : page, GlabolConst.PAGE_COUNT, "", refresh, new TeacherProtocol.TeacherListListner()
        {

            @Override
            public void onFinish(final ArrayList<TeacherModel> dps, final boolean isrefresh)
            {
                refreshUISafe(new RefreshUiSafe()
                {
                    @Override
                    public void refreshUi()
                    {
                        // The indicator is hidden and the loading flag reset before the result is
                        // handled, so the early return below still leaves the screen idle.
                        hideList(ptr);
                        resetLoadingData();
                        if (isrefresh)
                        {
                            // A refresh reply drops the old items first. An empty reply then shows
                            // the error state with an empty list.
                            models.clear();
                            page = 1;
                            if (dps == null || dps.size() == 0)
                            {
                                setErrData(ptr);
                                return;
                            }
                        }
                        // An empty load-more reply leaves page unchanged, so the next footer pull
                        // asks for the same page again.
                        if (dps != null && dps.size() > 0)
                        {
                            sethasData(ptr);
                            models.addAll(dps);
                            adapter.setModels(models);
                            page++;
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                refreshUISafe(new RefreshUiSafe()
                {
                    @Override
                    public void refreshUi()
                    {
                        // The error state is shown only when a refresh fails with nothing on
                        // screen. A failed load-more keeps the items already shown.
                        if (refresh && models.size() == 0)
                            setErrData(ptr);
                        hideList(ptr);
                        resetLoadingData();
                    }
                });
            }
        });
    }

    class OnCaseItemClick implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Object obj = adapter.getItem(position);
            if (obj != null)
            {
                // Only an error item triggers a new refresh. A real teacher is passed whole, so
                // the detail screen can show it before refetching by id.
                TeacherModel modelt = (TeacherModel) obj;
                // 出错占位项点击后重新加载
                if (modelt.isError)
                {
                    ptr.headerRefreshing();
                }
                else
                {
                    TeacherDetailsActivity.lauchSelf(TeachersActivity.this, modelt);
                }
            }
        }

    }
}
