/*
 * Lists stored push messages and opens the screen each one points to. getDatas reads the cached
 * messages through SysinfoDbManager and hands them to the list adapter inside refreshUISafe. A tap
 * removes the message from the list, then branches on its type to launch the matching detail
 * screen. For a case message it asks the user to log in first, and for ACT_SHOW it deletes the
 * stored record instead.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.adpter.SysinfosListAdapter;
import com.miteto.mba.dialog.LoginAlertDialog;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.model.PushModel;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 系统信息的ui类
 * 
 */
public class SysinfosActivity extends BaseActivity
{
    private PullToRefreshView ptr = null;
    private ListView lv = null;
    private SysinfosListAdapter adapter = null;
    /**
     * Shared with the adapter. It is replaced by the cached list once loading finishes, and
     * onItemClick removes entries from it.
     */
    private ArrayList<PushModel> models = new ArrayList<PushModel>();

    public static void lauchSelf(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, SysinfosActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysinfos);
        // The adapter is created before getDatas, so it already exists when the cache callback
        // runs.
        initDatas();
        setBackBtn(R.id.iv_sysinfo_back);
        getDatas();

    }

    private void initDatas()
    {
        lv = (ListView) findViewById(R.id.lv_sysinfo);
        adapter = new SysinfosListAdapter(this, models);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new OnItemClick());
    }

    private void getDatas()
    {
        showToast("请稍后..");
        // The result comes back through onFinih, and every UI change in it is wrapped in
        // refreshUISafe.
        SysinfoDbManager.getInstance().getCacheSync(new SysinfoDbManager.SysListner()
        {

            @Override
            public void onFinih(final ArrayList<PushModel> pms)
            {
                refreshUISafe(new RefreshUiSafe()
                {
                    public void refreshUi()
                    {
                        if (pms != null && pms.size() > 0)
                        {
                            // From here on, models is the returned list itself, so later removals
                            // in onItemClick act on the same list that was given to the adapter.
                            models = pms;
                            adapter.setModels(models);
                        }
                        else
                        {
                            // A null or empty result leaves the current (initially empty) list and
                            // only shows a toast.
                            showToast("没有任何新消息");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    class OnItemClick implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The item is read before it is removed, so obj still refers to the tapped message
            // afterwards. This assumes adapter positions match the indexes in models.
            Object obj = adapter.getItem(position);
            if (obj != null)
            {
                // 从列表中移除已点击的信息
                models.remove(position);
                adapter.notifyDataSetChanged();
                PushModel ad = (PushModel) obj;
                // Dispatches on the message type. For most types, otherId is passed on as the
                // target id, while ACT_WRITE opens its screen with no id. Unknown types do nothing
                // beyond the removal above.
                switch (ad.type)
                {
                case AdModel.ACT_SCHOOL:
                    SchoolDetailsActivity.lauchSelfById(SysinfosActivity.this, ad.otherId);
                    break;
                case AdModel.ACT_NEWS:
                    NewsDetailsActivity.lauchSelfById(SysinfosActivity.this, ad.otherId);
                    break;
                case AdModel.ACT_WRITE:
                    WritexamsActivity.lauchSelf(SysinfosActivity.this);
                    break;
                case AdModel.ACT_VIDEO:
                    VideoDetailsActivity.lauchSelfById(SysinfosActivity.this, ad.otherId);
                    break;
                case AdModel.ACT_CASE:
                    // Case details need a logged-in user. Without one, a login prompt is shown and
                    // the switch breaks without opening the case. Tapping OK opens LoginActivity,
                    // and cancel does nothing.
                    if (MBAApplication.user == null)
                    {
                        LoginAlertDialog lad = new LoginAlertDialog(SysinfosActivity.this, new LoginAlertDialog.ClickWhat()
                        {

                            @Override
                            public void clickOk()
                            {
                                LoginActivity.lauchSelf(SysinfosActivity.this);
                            }

                            @Override
                            public void clickCancel()
                            {
                            }
                        });
                        lad.show();
                        // The dialog is sized only after show().
                        setDialogSize(lad);
                        break;
                    }
                    CaseDetailsActivity.lauchSelfById(SysinfosActivity.this, ad.otherId);
                    break;
                case AdModel.ACT_DEPARTMENT:
                    DepartDetailsActivity.lauchSelfById(SysinfosActivity.this, ad.otherId);
                    break;
                case AdModel.ACT_TEACHER:
                    TeacherDetailsActivity.lauchSelfById(SysinfosActivity.this, ad.otherId);
                    break;
                case AdModel.ACT_SHOW:
                    // ACT_SHOW has no detail screen. The stored message matching otherId and
                    // ACT_SHOW is deleted instead.
                    SysinfoDbManager.getInstance().deleteByotherIdAndTypeAysn(ad.otherId, AdModel.ACT_SHOW);
                    break;
                default:
                    break;
                }
            }
        }

    }
}
