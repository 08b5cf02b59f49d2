/*
 * Fetches version info through ArShowApi.checkUpdate, parses it as XML and compares its
 * versionCode with the installed one. checkV() starts the request. Its handler either posts an
 * update dialog to the main thread or reports a message through IUpdataCallback.back(). The Looper
 * captured in the constructor is quit in onFinish, so a worker thread that created this object and
 * runs Looper.loop() returns once the check is over.
 */
package com.calrenor.arshow.util;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.interf.IUpdataCallback;
import com.calrenor.arshow.service.DownLoadService;
import com.loopj.android.http.TextHttpResponseHandler;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import cz.msebera.android.httpclient.Header;

/**
 * 检查版本更新：读取服务器的MobileAppVersion.xml，与本应用的versionCode比较，
 * 有新版本时弹框提示，确认后启动DownLoadService下载；否则通过回调告知结果。
 * 检查结束后退出调用线程的Looper（主线程的除外）。
 */
public class UpdataUtil {

    // 下载通知的id，与DownLoadService一致
    private static final int NOTIFY_ID = 0;

    private Context mContext;
    private IUpdataCallback callback;
    /**
     * The Looper of the constructing thread, kept so the check can end that thread's loop.
     */
    private Looper looper;

    public UpdataUtil(Context context, IUpdataCallback callback) {
        this.mContext = context;
        this.callback = callback;
        this.looper = Looper.myLooper();
    }

    public void checkV() {
        ArShowApi.checkUpdate(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                TLog.log(responseString);
                try {
                    String versionCode = null;
                    String versionName = "";
                    String apkUrl = null;
                    String description = "";
                    XmlPullParser parser = Xml.newPullParser();
                    // The body goes through ArShowApi.jsonTokener before the XML parser sees it.
                    parser.setInput(new StringReader(ArShowApi.jsonTokener(responseString)));
                    // Walks every event to the end of the document; only start tags matter, and a
                    // repeated tag overwrites the earlier value.
                    for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                        if (type != XmlPullParser.START_TAG)
                            continue;
                        String name = parser.getName();
                        if ("versionCode".equals(name)) {
                            // nextText() reads the element's text and leaves the parser at its end
                            // tag; trim drops surrounding whitespace.
                            versionCode = parser.nextText().trim();
                        } else if ("versionName".equals(name)) {
                            versionName = parser.nextText().trim();
                        } else if ("apkUrl".equals(name)) {
                            apkUrl = parser.nextText().trim();
                        } else if ("description".equals(name)) {
                            description = parser.nextText().trim();
                        }
                    }
                    // A missing or non-numeric versionCode makes parseInt throw
                    // NumberFormatException, which lands in the catch and its failure message.
                    int serverCode = Integer.parseInt(versionCode);
                    int localCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
                    // The comparison is strictly greater: server 12 over local 11 shows the
                    // dialog, while equal codes report the app as current.
                    if (serverCode > localCode) {
                        showUpdateDialog(versionName, description, apkUrl);
                    } else {
                        callback.back("已是最新版本");
                    }
                } catch (Exception e) {
                    TLog.error(e.getMessage());
                    // Any exception from parsing, the package lookup or the comparison ends here.
                    callback.back("版本信息有误，检查更新失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                TLog.error("checkUpdate.Fail:statusCode==" + statusCode);
                callback.back("检查更新失败，请检查网络");
            }

            @Override
            public void onFinish() {
                // The response handler runs onFinish after either onSuccess or onFailure, so the
                // Looper is quit on both paths.
                super.onFinish();
                quitLooper();
            }
        });
    }

    /**
     * 在主线程弹出更新提示框
     */
    private void showUpdateDialog(final String versionName, final String description, final String apkUrl) {
        // Posting to the main Looper builds the dialog on the UI thread, whichever thread
        // delivered the response; mContext must be able to show windows, such as an Activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mContext)
                        .setTitle("发现新版本 " + versionName)
                        .setMessage(description)
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, DownLoadService.class);
                                intent.putExtra("apkUrlPath", apkUrl);
                                mContext.startService(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("以后再说", null)
                        .show();
            }
        });
    }

    private void quitLooper() {
        // Quitting the main Looper throws IllegalStateException, so only a non-main Looper is
        // quit.
        if (looper != Looper.getMainLooper())
            looper.quit();
    }

    /**
     * 下载完成后关闭更新下载的通知
     */
    public static void closeNotify(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }
}
