/*
 * Handles Baidu push callbacks: it records whether the device is bound to the push server, turns
 * pass-through messages into a cached record plus a system notification, and opens the matching
 * screen when a push notification is clicked. onMessage parses the JSON payload and hands the id
 * and numeric type to showNotification, which picks the target activity by AdModel constant and
 * wraps it in a PendingIntent. dealWithServerData applies the same mapping to the custom-content
 * JSON of a clicked notification but starts the activity at once. Both paths put the id under "id"
 * and the literal "id" under "act". The bind flag lives in BaiDuUtil; onBind sets it and onUnbind
 * clears it.
 */
package com.miteto.mba;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.miteto.mba.activity.CaseDetailsActivity;
import com.miteto.mba.activity.DepartDetailsActivity;
import com.miteto.mba.activity.MainActivity;
import com.miteto.mba.activity.NewsDetailsActivity;
import com.miteto.mba.activity.SchoolDetailsActivity;
import com.miteto.mba.activity.TeacherDetailsActivity;
import com.miteto.mba.activity.VideoDetailsActivity;
import com.miteto.mba.activity.WritexamsActivity;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.model.PushModel;
import com.miteto.mba.util.BaiDuUtil;
import com.miteto.mba.util.DateFormatUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {

    /**
     * 调用PushManager.startWork后，sdk将对push server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // Only a successful bind (errorCode 0) records the flag, and it is written only when not
        // already set, so a failed bind never clears an earlier success.
        if (errorCode == 0 && !BaiDuUtil.hasBind(context)) {
            BaiDuUtil.setBind(context, true);
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context 上下文
     * @param message 推送的消息
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // An empty or null message is ignored, and a body that is not valid JSON is caught below
        // and only logged, so nothing is cached or shown.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject mdata = new JSONObject(message);
                if (null != mdata) {
                    // optString returns an empty string for missing keys, so absent fields come
                    // out empty rather than null and fall into the defaults below.
                    String otherId = mdata.optString("data_content");
                    String dataType = mdata.optString("data_type");
                    String ticker = mdata.optString("tiker");
                    String title = mdata.optString("title");
                    String contenttext = mdata.optString("contenttext");
                    String img = mdata.optString("data_pic");
                    String time = mdata.optString("data_time");
                    // A push needs both a type and an id to be saved or shown; if either is
                    // missing the message is dropped without any trace.
                    if (!TextUtils.isEmpty(dataType) && !TextUtils.isEmpty(otherId)) {
                        // -1 marks a data_type that is not an integer, since the parse failure is
                        // swallowed: "abc" stays -1 and the message is dropped, and a literal "-1"
                        // is dropped the same way.
                        int type = -1;
                        try {
                            type = Integer.parseInt(dataType);
                        } catch (Exception e) {
                        }
                        if (-1 != type) {
                            // Missing display text gets fixed app-branded defaults, so the ticker,
                            // title and body are never blank.
                            if (TextUtils.isEmpty(ticker)) {
                                ticker = "烤面MBA";
                            }
                            if (TextUtils.isEmpty(title)) {
                                title = "烤面MBA";
                            }
                            if (TextUtils.isEmpty(contenttext)) {
                                contenttext = "伴随式助梦工厂";
                            }
                            // A missing time is filled with the current date from DateFormatUtil
                            // before the record is built.
                            if (TextUtils.isEmpty(time)) {
                                time = DateFormatUtil.getCurrentData();
                            }
                            // The record is cached before the notification is posted, so the cache
                            // entry exists even if showNotification throws.
                            PushModel pm = PushModel.newInstance(otherId, type, title, contenttext, time, img);
                            SysinfoDbManager.getInstance().saveCache(pm);
                            showNotification(context, ticker, title, contenttext, otherId, type);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void showNotification(Context context, String ticker, String title,
                                  String content, String otherId, int type) {
        // 定义Notification的各种属性
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setTicker(ticker);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        Intent resultIntent = new Intent();
        // ACT_SHOW opens MainActivity without the "from" marker that the detail screens get.
        if (AdModel.ACT_SHOW != type) {
            resultIntent.putExtra("from", "from_push");
        }
        // The receiver's context is not an activity, so the intent needs FLAG_ACTIVITY_NEW_TASK to
        // be started from it.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("id", otherId);
        switch (type) {
            // 1校园推荐2资讯推送3题库测试4视频推送, 5案例分析,6科系专业,7师资力量,8梦想
            case AdModel.ACT_SCHOOL:
                resultIntent.setClass(context, SchoolDetailsActivity.class);
                break;
            case AdModel.ACT_NEWS:
                resultIntent.setClass(context, NewsDetailsActivity.class);
                break;
            case AdModel.ACT_WRITE:
                resultIntent.setClass(context, WritexamsActivity.class);
                break;
            case AdModel.ACT_VIDEO:
                resultIntent.setClass(context, VideoDetailsActivity.class);
                break;
            case AdModel.ACT_CASE:
                resultIntent.setClass(context, CaseDetailsActivity.class);
                break;
            case AdModel.ACT_DEPARTMENT:
                resultIntent.setClass(context, DepartDetailsActivity.class);
                break;
            case AdModel.ACT_TEACHER:
                resultIntent.setClass(context, TeacherDetailsActivity.class);
                break;
            case AdModel.ACT_SHOW:
                resultIntent.setClass(context, MainActivity.class);
                break;

        }
        // "act" carries the literal string "id", the same value dealWithServerData sets.
        resultIntent.putExtra("act", "id");
        // 创建 TaskStackBuilder 的实例
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // 增加返回目的空间的栈
        stackBuilder.addNextIntent(resultIntent);

        // 从 stack 得到 PendingIntent 包含了指定用户点击通知时启动activity 的 intent。并可以调用Notification.Builder.setContentIntent(PendingIntent) 。
        // The current time cut to an int is the id, so each push gets its own notification and its
        // own PendingIntent rather than replacing the previous one's target.
        int id = (int) System.currentTimeMillis();
        // FLAG_UPDATE_CURRENT makes a PendingIntent with a matching request code take this
        // intent's extras instead of keeping older ones.
        PendingIntent pIntent = stackBuilder.getPendingIntent(
                id,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        mBuilder.setContentIntent(pIntent);
        Notification noti = mBuilder.build();
        // DEFAULT_SOUND is OR-ed in, so any defaults already on the built notification are kept.
        noti.defaults |= Notification.DEFAULT_SOUND; // 设置声音
        noti.flags = Notification.FLAG_AUTO_CANCEL;// 在点击该notification后自动消除
        nm.notify(id, noti);
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的内容
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        // For clicks on notifications shown by the push service, the payload arrives in
        // customContentString; title and description are not used.
        dealWithServerData(context, customContentString);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags  设置成功的tag
     * @param failTags  设置失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode 错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags 成功删除的tag
     * @param failTags  删除失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode,
                           List<String> tags, String requestId) {
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {

        // Only a successful unbind clears the flag, so after a failed stopWork the device is still
        // marked as bound.
        if (errorCode == 0) {
            BaiDuUtil.setBind(context, false);
        }
    }

    /**
     * Opens the screen matching data_type straight away with the same extras as showNotification,
     * except that ACT_SHOW also gets "from".
     */
    private void dealWithServerData(Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject mdata = new JSONObject(content);
                // The raw payload is logged at error level each time it parses as JSON.
                Log.e("mdata", "" + content);
                if (null != mdata) {
                    String otherId = mdata.optString("data_content");
                    String dataType = mdata.optString("data_type");
                    if (!TextUtils.isEmpty(dataType) && !TextUtils.isEmpty(otherId)) {
                        // A non-numeric data_type throws NumberFormatException here, and the catch
                        // below logs it, so no screen opens.
                        int type = Integer.parseInt(dataType);
                        Intent mIntent = new Intent();
                        // Unlike showNotification, "from" is always set here, including for
                        // ACT_SHOW.
                        mIntent.putExtra("from", "from_push");
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.putExtra("id", otherId);
                        mIntent.putExtra("act", "id");
                        switch (type) {
                            // 1校园推荐2资讯推送3题库测试4视频推送, 5案例分析,6科系专业,7师资力量,8梦想推送
                            case AdModel.ACT_SCHOOL:
                                mIntent.setClass(context, SchoolDetailsActivity.class);
                                break;
                            case AdModel.ACT_NEWS:
                                mIntent.setClass(context, NewsDetailsActivity.class);
                                break;
                            case AdModel.ACT_WRITE:
                                mIntent.setClass(context, WritexamsActivity.class);
                                break;
                            case AdModel.ACT_VIDEO:
                                mIntent.setClass(context, VideoDetailsActivity.class);
                                break;
                            case AdModel.ACT_CASE:
                                mIntent.setClass(context, CaseDetailsActivity.class);
                                break;
                            case AdModel.ACT_DEPARTMENT:
                                mIntent.setClass(context, DepartDetailsActivity.class);
                                break;
                            case AdModel.ACT_TEACHER:
                                mIntent.setClass(context, TeacherDetailsActivity.class);
                                break;
                            case AdModel.ACT_SHOW:
                                mIntent.setClass(context, MainActivity.class);
                                break;
                            default:
                                // No screen is known for this type.
                                return;
                        }
                        // The activity is started straight from the receiver's context, which the
                        // NEW_TASK flag set above allows.
                        context.startActivity(mIntent);
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
