/*
 * Collects a user's education and job profile on one screen and uploads it through
 * TestProtocol.uploadTest. onCreate binds the layout and sends row taps to onClick, which opens
 * either a fixed-option DataPickerDialog or a DatePickerDialog. Each picker's callback writes the
 * chosen text into a String field and into the matching label. testNow then reads those fields
 * plus the EditText contents. It stops at the first empty required value with a toast, and
 * otherwise submits. The String fields are the state shared between pickers and submit, and an
 * empty string means nothing has been chosen yet.
 */
package com.miteto.mba.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.dialog.DataPickerDialog;
import com.miteto.mba.model.DlgDataPicker;
import com.miteto.mba.protocol.TestProtocol;
import com.miteto.mba.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 我要测试界面
 *
 */
public class MyTestActivity extends BaseActivity implements View.OnClickListener {

    // 公司名称
    private EditText etCompany = null;
    // 营业额
    private EditText etHowmuchYear = null;
    // 下属人数
    private EditText etXiashuCount = null;

    /**
     * 初始化参数
     */
    // 毕业时间
    private String biyetime = "";
     // 专业
    private String zhuanye = "";
     // 学历
    private String xueli = "";
     // 公司性质
    private String companyType = "";
     // 所属行业
    private String suoshuhy = "";
     // 员工规模
    private String ygguimo = "";
     // 职位
    private String zhiwei = "";
     // 年收入
    private String nianshouru = "";
    /**
     * Filled from etUname only when testNow runs, then passed to the upload; nothing else in this
     * class reads it.
     */
    private String uname = "";
    /**
     * Filled from etPhone inside testNow, the same way as uname.
     */
    private String phone = "";

    // 毕业时间
    private TextView tvBiye = null;
    /**
     * Labels for the picked major and education; each is written only by its own picker callback
     * and never read back.
     */
    private TextView tvZhuanye = null;
    private TextView tvXueli = null;
    // 公司性质{"国有企业","民营企业","外资企业","政府机关/事业单位","自主创业","其他"}
    private TextView tvcompanyType = null;
    // 行业
    private TextView tvSuoshuhy = null;
    // 公司规模
    private TextView tvYgguimo = null;
    // 职位:总监，总经理，经理，主管，其他
    private TextView tvZhiwei = null;
    /**
     * Label for the picked income band, written only by the callback set up in nianshouru.
     */
    private TextView tvNianshouru = null;
    // 检测按钮
    private TextView tvTestnow = null;
    /**
     * The name and phone inputs get no click handler, unlike the picker rows; their text is read
     * only when the user submits.
     */
    private EditText etUname = null;
    private EditText etPhone = null;
    
    /**
     * Starts this screen with an explicit intent carrying no extras and no FLAG_ACTIVITY_NEW_TASK,
     * so it expects a context that can start activities directly, such as an Activity.
     */
    public static void lauchSelf(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyTestActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, otherwise those lookups
        // return null.
        setContentView(R.layout.activity_mytest);
        setBackBtn(R.id.iv_mytest_back);
        // The click listener goes on each row container rather than on the TextView inside it, so
        // onClick switches on these ll_ ids, while the TextViews found later are only written to.
        findViewById(R.id.ll_mytest_biye).setOnClickListener(this);
        findViewById(R.id.ll_mytest_major).setOnClickListener(this);
        findViewById(R.id.ll_mytest_education).setOnClickListener(this);
        etCompany = (EditText) findViewById(R.id.et_mytest_company);
        findViewById(R.id.ll_mytest_ctype).setOnClickListener(this);
        findViewById(R.id.llbtn_testnow).setOnClickListener(this);
        findViewById(R.id.ll_mytest_dowhat).setOnClickListener(this);
        findViewById(R.id.ll_mytest_howbig).setOnClickListener(this);
        etHowmuchYear = (EditText) findViewById(R.id.et_mytest_howmuchyear);
        etXiashuCount = (EditText) findViewById(R.id.et_mytest_xiashucount);
        findViewById(R.id.ll_mytest_pos).setOnClickListener(this);
        findViewById(R.id.ll_mytest_permuchyear).setOnClickListener(this);
        tvBiye = (TextView) findViewById(R.id.tv_mytest_biye);
        tvZhuanye = (TextView) findViewById(R.id.tv_mytest_zhuanye);
        tvXueli = (TextView) findViewById(R.id.tv_mytest_xueli);
        tvcompanyType = (TextView) findViewById(R.id.tv_mytest_gsxingzhi);
        tvSuoshuhy = (TextView) findViewById(R.id.tv_mytest_suoshuhy);
        tvYgguimo = (TextView) findViewById(R.id.tv_mytest_ygguimo);
        tvZhiwei = (TextView) findViewById(R.id.tv_mytest_zhiwei);
        tvNianshouru = (TextView) findViewById(R.id.tv_mytest_nianshouru);
        tvTestnow = (TextView) findViewById(R.id.tvbtn_testnow);
        etUname = (EditText) findViewById(R.id.et_mytest_uname);
        etPhone = (EditText) findViewById(R.id.et_mytest_phone);
        hideSoftKeyBoard();
    }

    @Override
    public void onClick(View v) {
        // Each of the nine ids registered in onCreate maps to one method; an id that matches no
        // case does nothing.
        switch (v.getId()) {
            case R.id.llbtn_testnow:
                testNow();
                break;

            case R.id.ll_mytest_biye:
                biyetime();
                break;

            case R.id.ll_mytest_major:
                zhuanye();
                break;

            case R.id.ll_mytest_education:
                xueli();
                break;

            case R.id.ll_mytest_ctype:
                gsxingzhi();
                break;


            case R.id.ll_mytest_dowhat:
                suoshuhy();
                break;


            case R.id.ll_mytest_howbig:
                ygguimo();
                break;


            case R.id.ll_mytest_pos:
                zhiwei();
                break;

            case R.id.ll_mytest_permuchyear:
                nianshouru();
                break;
        }
    }

    /**
     * 立即检测
     */
    private void testNow() {
        hideSoftKeyBoard();
        // Checks run in screen order, and the first empty value shows its toast and returns, so
        // each tap gives one prompt. For example, with both education and position unset, only the
        // education prompt appears.
        if (TextUtils.isEmpty(biyetime)) {
            showToast("请选择毕业时间");
            return;
        }
        if (TextUtils.isEmpty(zhuanye)) {
            showToast("请选择专业");
            return;
        }
        if (TextUtils.isEmpty(xueli)) {
            showToast("请选择学历");
            return;
        }
        if (TextUtils.isEmpty(companyType)) {
            showToast("请选择公司性质");
            return;
        }
        if (TextUtils.isEmpty(suoshuhy)) {
            showToast("请选择所属行业");
            return;
        }
        if (TextUtils.isEmpty(ygguimo)) {
            showToast("请选择员工规模");
            return;
        }
        if (TextUtils.isEmpty(zhiwei)) {
            showToast("请选择职位");
            return;
        }
        if (TextUtils.isEmpty(nianshouru)) {
            showToast("请选择年收入");
            return;
        }
        // The subordinate count is only checked for emptiness. It is sent as trimmed text and
        // never parsed as a number, so any non-empty input passes.
        String xiaoshu = etXiashuCount.getText().toString().trim();

        if (TextUtils.isEmpty(xiaoshu)) {
            showToast("请填写下属人数");
            return;
        }
        // uname is stored into the field before the phone check, so it keeps the new text even
        // when the phone check then fails.
        uname = etUname.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            showToast("请填写您的姓名");
            return;
        }
        phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写您的电话号码");
            return;
        }
        String cname = etCompany.getText().toString().trim();
        String yingyeer = etHowmuchYear.getText().toString().trim();
        // Company name and yearly turnover are not checked above, so they may be sent as empty
        // strings.
        TestProtocol.uploadTest(getApplicationContext(), biyetime, zhuanye,
                xueli, cname, companyType, suoshuhy, ygguimo, yingyeer, zhiwei,
                nianshouru, xiaoshu, uname,phone, new TestProtocol.TestListner() {

                    @Override
                    public void onFinish() {
                        // The toast is shown directly, but the button label change is posted
                        // through refreshUi rather than set inline.
                        showToast("提交成功");
                        refreshUi.post(new Runnable() {

                            @Override
                            public void run() {
                                tvTestnow.setText("提交成功");
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Only the message is shown and no field is reset, so tapping the button
                        // again resends the same values.
                        showToast(errorMsg);
                    }
                });
    }
    
    /**
     * 年收入
     */
    private void nianshouru() {
        // Builds the four income bands in display order. The chosen band's menuStr text, not its
        // index, is what gets stored and uploaded.
        ArrayList<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
        DlgDataPicker d = new DlgDataPicker();
        d.menuStr = "20万以下";
        datas.add(d);
        DlgDataPicker d1 = new DlgDataPicker();
        d1.menuStr = "20-30万";
        datas.add(d1);
        DlgDataPicker d2 = new DlgDataPicker();
        d2.menuStr = "30-50万";
        datas.add(d2);
        DlgDataPicker d3 = new DlgDataPicker();
        d3.menuStr = "50万以上";
        datas.add(d3);

        // The current selection is passed in alongside the options and the title; the listener
        // receives the picked position and its text.
        DataPickerDialog dpd = new DataPickerDialog(MyTestActivity.this,
                nianshouru, datas, "请选择年收入",
                new DataPickerDialog.PickListener() {

                    @Override
                    public void onPickPos(int pos, final String menu) {
                        // The field is assigned inside the posted Runnable, so it changes only
                        // once refreshUi runs it, and a submit before that still sees the previous
                        // value.
                        refreshUi.post(new Runnable() {

                            @Override
                            public void run() {
                                nianshouru = menu;
                                tvNianshouru.setText(menu);
                            }
                        });
                    }
                });
        dpd.show();
        setDialogSize(dpd);
    }
    
    /**
     * 职位
     */
    private void zhiwei() {
        // Five position options, ending with a catch-all entry. The dialog below follows the same
        // pick-and-post pattern as nianshouru.
        ArrayList<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
        DlgDataPicker d = new DlgDataPicker();
        d.menuStr = "总监";
        datas.add(d);
        DlgDataPicker d1 = new DlgDataPicker();
        d1.menuStr = "总经理";
        datas.add(d1);
        DlgDataPicker d2 = new DlgDataPicker();
        d2.menuStr = "经理";
        datas.add(d2);
        DlgDataPicker d3 = new DlgDataPicker();
        d3.menuStr = "主管";
        datas.add(d3);
        DlgDataPicker d4 = new DlgDataPicker();
        d4.menuStr = "其他";
        datas.add(d4);

        // The current zhiwei value is handed to the dialog together with the options.
        DataPickerDialog dpd = new DataPickerDialog(MyTestActivity.this,
                zhiwei, datas, "请选择职位", new DataPickerDialog.PickListener() {

                    @Override
                    public void onPickPos(int pos, final String menu) {
                        refreshUi.post(new Runnable() {

                            @Override
                            public void run() {
                                // Field and label are updated together, so what testNow validates
                                // always matches what the label shows once this runs.
                                zhiwei = menu;
                                tvZhiwei.setText(menu);
                            }
                        });
                    }
                });
        dpd.show();
        setDialogSize(dpd);
    }
    
    /**
     * 公司规模
     */
    private void ygguimo() {
        // Five company-size options in display order; the picked text is stored verbatim in
        // ygguimo.
        ArrayList<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
        DlgDataPicker d = new DlgDataPicker();
        d.menuStr = "100人以内";
        datas.add(d);
        DlgDataPicker d1 = new DlgDataPicker();
        d1.menuStr = "100人以上";
        datas.add(d1);
        DlgDataPicker d2 = new DlgDataPicker();
        d2.menuStr = "100-500人";
        datas.add(d2);
        DlgDataPicker d3 = new DlgDataPicker();
        d3.menuStr = "500-1000人";
        datas.add(d3);
        DlgDataPicker d4 = new DlgDataPicker();
        d4.menuStr = "1000人以上";
        datas.add(d4);

        // The same dialog setup as the other list pickers, differing only in its options, title
        // and target field.
        DataPickerDialog dpd = new DataPickerDialog(MyTestActivity.this,
                ygguimo, datas, "请选择公司规模",
                new DataPickerDialog.PickListener() {

                    @Override
                    public void onPickPos(int pos, final String menu) {
                        refreshUi.post(new Runnable() {

                            @Override
                            public void run() {
                                // Updates ygguimo and its label in the same Runnable.
                                ygguimo = menu;
                                tvYgguimo.setText(menu);
                            }
                        });
                    }
                });
        dpd.show();
        setDialogSize(dpd);
    }
    
    /**
     * 所属行业
     */
    private void suoshuhy() {
        // Eleven industry options, positions 0 to 10. The listener ignores the position and keeps
        // only the text.
        ArrayList<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
        DlgDataPicker d = new DlgDataPicker();
        d.menuStr = "计算机/互联网/通信电子";
        datas.add(d);
        DlgDataPicker d1 = new DlgDataPicker();
        d1.menuStr = "会计/金融/银行/保险";
        datas.add(d1);
        DlgDataPicker d2 = new DlgDataPicker();
        d2.menuStr = "贸易/消费/制造/营运";
        datas.add(d2);
        DlgDataPicker d3 = new DlgDataPicker();
        d3.menuStr = "制药/医疗";
        datas.add(d3);
        DlgDataPicker d4 = new DlgDataPicker();
        d4.menuStr = "广告/媒体";
        datas.add(d4);
        DlgDataPicker d5 = new DlgDataPicker();
        d5.menuStr = "房地产/建筑";
        datas.add(d5);
        DlgDataPicker d6 = new DlgDataPicker();
        d6.menuStr = "专业服务/教育/培训";
        datas.add(d6);
        DlgDataPicker d7 = new DlgDataPicker();
        d7.menuStr = "服务业";
        datas.add(d7);
        DlgDataPicker d8 = new DlgDataPicker();
        d8.menuStr = "物流/运输";
        datas.add(d8);
        DlgDataPicker d9 = new DlgDataPicker();
        d9.menuStr = "能源/原材料";
        datas.add(d9);
        DlgDataPicker d10 = new DlgDataPicker();
        d10.menuStr = "政府/非盈利机构/其他";
        datas.add(d10);

        // The current suoshuhy value is passed in together with the eleven options.
        DataPickerDialog dpd = new DataPickerDialog(MyTestActivity.this,
                suoshuhy, datas, "请选择所属行业",
                new DataPickerDialog.PickListener() {

                    @Override
                    public void onPickPos(int pos, final String menu) {
                        refreshUi.post(new Runnable() {

                            @Override
                            public void run() {
                                // Writes the pick into suoshuhy and tvSuoshuhy inside the posted
                                // Runnable.
                                suoshuhy = menu;
                                tvSuoshuhy.setText(menu);
                            }
                        });
                    }
                });
        dpd.show();
        setDialogSize(dpd);
    }
    
    /**
     * 公司性质
     */
    private void gsxingzhi() {
        // Six company-type options, the same set as the list noted on the tvcompanyType field.
        ArrayList<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
        DlgDataPicker d = new DlgDataPicker();
        d.menuStr = "国有企业";
        datas.add(d);
        DlgDataPicker d1 = new DlgDataPicker();
        d1.menuStr = "民营企业";
        datas.add(d1);
        DlgDataPicker d2 = new DlgDataPicker();
        d2.menuStr = "外资企业";
        datas.add(d2);
        DlgDataPicker d3 = new DlgDataPicker();
        d3.menuStr = "政府机关/事业单位";
        datas.add(d3);
        DlgDataPicker d4 = new DlgDataPicker();
        d4.menuStr = "自主创业";
        datas.add(d4);
        DlgDataPicker d5 = new DlgDataPicker();
        d5.menuStr = "其他";
        datas.add(d5);

        // The current companyType value is passed as the existing selection.
        DataPickerDialog dpd = new DataPickerDialog(MyTestActivity.this,
                companyType, datas, "请选择公司性质",
                new DataPickerDialog.PickListener() {

                    @Override
                    public void onPickPos(int pos, final String menu) {
                        refreshUi.post(new Runnable() {

                            @Override
                            public void run() {
                                // companyType changes only here, so it always holds one of the six
                                // option texts or the initial empty string.
                                companyType = menu;
                                tvcompanyType.setText(menu);
                            }
                        });
                    }
                });
        dpd.show();
        setDialogSize(dpd);
    }
    
    /**
     * 学历
     */
    private void xueli() {
        // Four education options, built one entry at a time like the other pickers.
        ArrayList<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
        DlgDataPicker d = new DlgDataPicker();
        d.menuStr = "研究生";
        datas.add(d);
        DlgDataPicker d1 = new DlgDataPicker();
        d1.menuStr = "本科";
        datas.add(d1);
        DlgDataPicker d2 = new DlgDataPicker();
        d2.menuStr = "大专";
        datas.add(d2); DlgDataPicker d3 = new DlgDataPicker();
            d3.menuStr = "其他";
                    datas.add(d3);

        // The current xueli value is passed to the dialog with the four options.
        DataPickerDialog dpd = new DataPickerDialog(MyTestActivity.this,
                xueli, datas, "请选择学历", new DataPickerDialog.PickListener() {

                    @Override
                    public void onPickPos(int pos, final String menu) {
                        refreshUi.post(new Runnable() {

                            @Override
                            public void run() {
                                // xueli is set only from a pick, so testNow's education check
                                // passes only after this Runnable has run.
                                xueli = menu;
                                tvXueli.setText(menu);
                            }
                        });
                    }
                });
        dpd.show();
        setDialogSize(dpd);
    }
    
    /**
     * 专业
     */
    private void zhuanye() {
        // Five major options, the last being a catch-all.
        ArrayList<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
        DlgDataPicker d = new DlgDataPicker();
        d.menuStr = "工科";
        datas.add(d);
        DlgDataPicker d1 = new DlgDataPicker();
        d1.menuStr = "商科";
        datas.add(d1);
        DlgDataPicker d2 = new DlgDataPicker();
        d2.menuStr = "文科";
        datas.add(d2);
        DlgDataPicker d3 = new DlgDataPicker();
        d3.menuStr = "理科";
        datas.add(d3);
        DlgDataPicker d4 = new DlgDataPicker();
        d4.menuStr = "其他";
        datas.add(d4);

        // The current zhuanye value is passed in with the five options and the title.
        DataPickerDialog dpd = new DataPickerDialog(MyTestActivity.this,
                zhuanye, datas, "请选择专业", new DataPickerDialog.PickListener() {

                    @Override
                    public void onPickPos(int pos, final String menu) {
                        refreshUi.post(new Runnable() {

                            @Override
                            public void run() {
                                // Stores the picked major and shows it on tvZhuanye.
                                zhuanye = menu;
                                tvZhuanye.setText(menu);
                            }
                        });
                    }
                });
        dpd.show();
        setDialogSize(dpd);
    }
    
    /**
     * 毕业时间
     */
    private void biyetime() {
        // Today's date seeds the picker, so the first time it opens it shows the current day.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(MyTestActivity.this, 3,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                            int month, int day) {
                        // DatePicker months are zero-based, so the month is shifted by one before
                        // formatting. For example, picking July arrives as month 6 and is passed
                        // on as 7.
                        biyetime = DateFormatUtil.getDateDote(year, (month + 1), day);
                        // Unlike the list pickers, the field is set before posting, so testNow
                        // sees the new date even if the label update has not run yet.
                        refreshUi.post(new Runnable() {
                            @Override
                            public void run() {
                                tvBiye.setText(biyetime);
                            }
                        });
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)) {

            // Overriding onStop with an empty body replaces DatePickerDialog's own stop handling,
            // so none of the base class's stop logic runs when this dialog stops.
            @Override
            protected void onStop() {
            }
        };
        dpd.setTitle("毕业时间");
        // Tapping outside dismisses the dialog and leaves biyetime at its previous value.
        dpd.setCanceledOnTouchOutside(true);
        dpd.show();
    }

    
}
