/*
 * Shows one teacher's details. The screen is opened either with just an id or with a serialized
 * TeacherModel, and the act extra records which. onCreate clears stored push messages for this
 * teacher and binds the header views. It then builds two tab pages (profile text and videos),
 * shows whatever model it already has, and requests fresh details by id. When that request
 * returns, the new model and video list replace the old ones and setDatas pushes them into the
 * header and both pages.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.fragment.TeadTabContentFragment;
import com.miteto.mba.fragment.TeadTabVideoFragment;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.imageloader.core.assist.FailReason;
import com.miteto.mba.imageloader.core.assist.ImageLoadingListener;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.model.TeacherModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.protocol.TeacherProtocol;
import com.miteto.mba.view.InsideViewPager;
import com.miteto.mba.view.indicate.SlidingTabLayout;
import com.miteto.mba.view.indicate.XsPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 老师信息的ui类
 * 
 */
public class TeacherDetailsActivity extends BaseActivity
{
    private SlidingTabLayout mSlidingTabLayout;
    private InsideViewPager mViewPager;
    private String[] menus =
    { "简介", "视频" };
    /**
     * The order of the page views must match menus, since each tab title is taken from menus at
     * the page's position.
     */
    private ArrayList<View> fragmengts = new ArrayList<View>();

    /**
     * Stays null until it arrives in the intent or from the server. While it is null, setDatas
     * changes nothing.
     */
    private TeacherModel model = null;
    /**
     * Remains empty if no usable extra arrives, and getData then skips the network request.
     */
    private String id = "";

    private TextView tvTitleHead = null;
    private TextView tvName = null;
    private TextView tvDp = null;
    private TextView tvType = null;
    private ImageView ivImg = null;
    private TeadTabContentFragment frcontent = null;
    private TeadTabVideoFragment frVideo = null;
    /**
     * Replaced only by a non-empty list from the server, then passed to the video page in
     * setDatas.
     */
    private ArrayList<VideoModel> mVideos = new ArrayList<VideoModel>();

    /**
     * Sets act to "id" so onCreate reads the id extra, not a model.
     */
    public static void lauchSelfById(Context context, String id)
    {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("act", "id");
        intent.setClass(context, TeacherDetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets act to "model". onCreate takes the id from the model and can show its fields before any
     * request finishes.
     */
    public static void lauchSelf(Context context, TeacherModel model)
    {
        Intent intent = new Intent();
        intent.putExtra("model", model);
        intent.putExtra("act", "model");
        intent.setClass(context, TeacherDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_details);
        setBackBtn(R.id.iv_teadt_back);
        // Any other or missing act leaves both id and model at their defaults, so the screen stays
        // empty and no request is sent.
        String act = getIntent().getStringExtra("act");
        if ("id".equals(act))
        {
            id = getIntent().getStringExtra("id");
        }
        else if ("model".equals(act))
        {
            Serializable ser = getIntent().getSerializableExtra("model");
            if (ser == null)
            {
                // Returning here happens before any views are bound or data requested, so only the
                // bare layout is shown.
                return;
            }
            model = (TeacherModel) ser;
            id = model.id;
        }
        // 7 为老师类型的推送信息
        SysinfoDbManager.getInstance().deleteByotherIdAndTypeAysn(id, AdModel.ACT_TEACHER);
        // The order matters. setview binds the header fields and initView creates frcontent and
        // frVideo, before setDatas fills them from any model passed in and getData asks for
        // fresher data.
        setview();
        initView();
        setDatas();
        getData();
    }

    private void getData()
    {
        // isLoadingData stops a second request while one is pending, and an empty id means there
        // is nothing to ask for.
        if (!isLoadingData && !TextUtils.isEmpty(id))
        {
            isLoadingData = true;
            TeacherProtocol.getTeachDtById(getApplicationContext(), id, new TeacherProtocol.TeachDtListListner()
            {

                @Override
                public void onFinish(final TeacherModel tm, final ArrayList<VideoModel> videos)
                {
                    refreshUISafe(new RefreshUiSafe()
                    {

                        @Override
                        public void refreshUi()
                        {
                            // The flag is cleared first so a later getData call can fetch again.
                            isLoadingData = false;
                            // A null teacher keeps the current model, and an empty or null video
                            // list keeps the previous videos. A partial reply therefore never
                            // blanks the screen.
                            if (tm != null)
                                model = tm;
                            if (videos != null && videos.size() > 0)
                                mVideos = videos;
                            setDatas();
                        }
                    });
                }

                @Override
                public void onError(int errorCode, final String errorMsg)
                {
                    // The error message is shown as a toast, and the flag reset runs through
                    // refreshUISafe so a later call can try again.
                    showToast(errorMsg);
                    refreshUISafe(new RefreshUiSafe()
                    {

                        @Override
                        public void refreshUi()
                        {
                            isLoadingData = false;
                        }
                    });
                }
            });
        }
    }

    /**
     * 给界面赋值
     */
    private void setDatas()
    {
        // Without a model, even the video list is not passed on, because every update here sits
        // inside this check.
        if (model != null)
        {
            tvTitleHead.setText(model.name);
            tvName.setText(model.name);
            tvDp.setText(model.teachWhere);
            tvType.setText(model.teachWhat);
            if (!TextUtils.isEmpty(model.imgUrl))
            {
                // The image loads with the app-wide display options. Every callback in the
                // listener is empty.
                ImageLoader.getInstance().displayImage(model.imgUrl, ivImg, MBAApplication.options,
                        new ImageLoadingListener()
                        {

                            @Override
                            public void onLoadingStarted(ImageView iv)
                            {

                            }

                            @Override
                            public void onLoadingFailed(FailReason failReason, ImageView iv)
                            {

                            }

                            @Override
                            public void onLoadingComplete(Bitmap loadedImage, ImageView iv)
                            {

                            }

                            @Override
                            public void onLoadingCancelled(ImageView iv)
                            {

                            }
                        });
            }
            // These null checks cover calls made before initView has created the pages.
            if (frcontent != null)
            {
                frcontent.setData(model.content);
            }
            if (frVideo != null)
            {
                frVideo.setData(mVideos);
            }
        }
    }

    private void setview()
    {
        tvTitleHead = (TextView) findViewById(R.id.tv_title_teadt_tname);
        tvName = (TextView) findViewById(R.id.tv_teadtname);
        tvDp = (TextView) findViewById(R.id.tv_teadunit);
        tvType = (TextView) findViewById(R.id.tv_teadtype);
        ivImg = (ImageView) findViewById(R.id.iv_teadt_head);
    }

    private void initView()
    {
        // 下面这个句代码获取控件
        mViewPager = (InsideViewPager) findViewById(R.id.teadt_pager);

        frcontent = new TeadTabContentFragment(this);
        fragmengts.add(frcontent.onCreateView(getLayoutInflater(), null, null));
        frVideo = new TeadTabVideoFragment(this);
        fragmengts.add(frVideo.onCreateView(getLayoutInflater(), null, null));

        // 创建ViewPager的适配器
        XsPagerAdapter adapter = new XsPagerAdapter(this, fragmengts);
        mViewPager.setAdapter(adapter);

        // 设置顶部的两个tab标签
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs_teadt);
        mSlidingTabLayout.setBottomLineBolder(GlabolConst.DT_LINE_BOLDER);
        // 60dp of left and right padding per tab, so a density of 3.0 gives 180px.
        final int padding = (int) (60 * getResources().getDisplayMetrics().density);
        // 1dp of top and bottom padding per tab, which is at least 1px once cast to int.
        final int bottom_padding = (int) (1 * getResources().getDisplayMetrics().density);
        mSlidingTabLayout.setXPadding(padding);
        mSlidingTabLayout.setTabCreater(new SlidingTabLayout.TabCreater()
        {

            @Override
            public void setTabView(View view, int position, boolean isSelect)
            {
                TextView tagTv = (TextView) view;
                if (isSelect)
                {
                    tagTv.setTextColor(Color.parseColor("#ff5c40"));
                    // Selected tabs use the accent colour at size 20, and unselected tabs use a
                    // colour resource at size 18.
                    tagTv.setTextSize(20);
                }
                else
                {
                    tagTv.setTextColor(getResources().getColor(R.color.contentorltitle_text_color));
                    tagTv.setTextSize(18);
                }
            }

            @Override
            public View getTabView(int position)
            {
                TextView tagTv = new TextView(TeacherDetailsActivity.this);

                tagTv.setGravity(Gravity.CENTER);
                tagTv.setPadding(padding, bottom_padding, padding, bottom_padding);
                // position must be 0 or 1, one for each page added in this method.
                tagTv.setText(menus[position]);
                return tagTv;
            }
        });

        mSlidingTabLayout.setTextSize(20);
        mSlidingTabLayout.setType(1);
        mSlidingTabLayout.setDividerColors(this.getResources().getColor(android.R.color.transparent));
        mSlidingTabLayout.setSelectBitmap(R.drawable.tab_bg);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int arg0)
            {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
    }
}
