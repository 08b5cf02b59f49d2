/*
 * Downloads an APK from a URL given in the start intent, shows its progress in an ongoing
 * notification and then opens the package installer for it. onStartCommand fetches the
 * notification manager and builds the notification before a worker thread starts the download, so
 * the handler has a notification to update. The download runs off the main thread and reaches the
 * UI only through mHandler. Message 1 carries progress, with 100 meaning done, and message 2 means
 * failure. Completion leads to installApk, which stops the service after launching the installer;
 * failure stops it at once.
 */
package com.calrenor.arshow.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.calrenor.arshow.R;
import com.calrenor.arshow.util.ToastUtil;
import com.calrenor.arshow.util.UpdataUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadService extends Service {
    public static final String ACTION_UPDATE = "com.calrenor.arshow.update";
    private String apkUrl = "";
    private String apkName = "arShow.apk";
    private boolean canceled = false;
    private int progress;
    /**
     * Static and set on each start command; the handler and installApk both use it, so they depend
     * on onStartCommand having run first.
     */
    public static NotificationManager mNotificationManager;
    private Notification notification;
    private RemoteViews contentView;
    private Thread downLoadThread;
    /**
     * Built with the service on the main thread, so its messages are handled there rather than on
     * the download thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int rate = msg.arg1;
                    // Below 100 only the bar and the percentage change; 100 switches the title to
                    // done and starts installation.
                    if (rate < 100) {
                        RemoteViews contentview = notification.contentView;
                        contentview.setImageViewResource(R.id.image,
                                R.drawable.logo);
                        contentview.setTextViewText(R.id.title, "正在下载中..."
                                + "    " + rate + "%");
                        contentview.setProgressBar(R.id.progressbar, 100, rate,
                                false);
                    } else {
                        // The contentView field and notification.contentView are the same
                        // RemoteViews set in showNotifyDiy, so either name updates one layout.
                        contentView.setTextViewText(R.id.title, "下载完成");
                        installApk(DownLoadService.this);
                    }
                    mNotificationManager.notify(0, notification);
                    break;
                case 2:
                    // The download failed: the notice goes and the user is told.
                    mNotificationManager.cancel(0);
                    ToastUtil.showShortToast(DownLoadService.this, "下载失败");
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /*
     * apkUrlPath=apk地址
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        progress = 0;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent must carry an apkUrlPath string extra; without it this call throws
        // NullPointerException before any download starts.
        apkUrl = intent.getStringExtra("apkUrlPath").toString();
        showNotifyDiy();
        new Thread() {
            @Override
            public void run() {
                startDownload();
            }
        }.start();
        // A restart after the process was killed gets the same intent back, never a null one.
        return START_REDELIVER_INTENT;
    }

    private void startDownload() {
        canceled = false;
        downloadApk();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 通知栏版本更新
     */
    public void showNotifyDiy() {
        int icon = R.drawable.logo;// 通知图标
        CharSequence tickerText = "正在下载中...";// 状态栏显示的通知文本提示
        long when = System.currentTimeMillis();// 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
        notification = new Notification(icon, tickerText, when);
        // FLAG_NO_CLEAR keeps the user from dismissing the notice while the download runs; only
        // cancel(0) removes it.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        contentView = new RemoteViews(getPackageName(), R.layout.notify_item);
        contentView.setImageViewResource(R.id.image, R.drawable.logo);
        contentView.setTextViewText(R.id.title, "正在下载中...");
        contentView.setProgressBar(R.id.progressbar, 100, progress, false);

        notification.contentView = contentView;
        mNotificationManager.notify(0, notification);
    }

    private FileOutputStream fos = null;
    private InputStream is = null;
    private int lastRate = 0;
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();

                int length = conn.getContentLength();
                is = conn.getInputStream();

                // The app's own folder, which other apps cannot write to.
                File file = new File(getExternalFilesDir(null),
                        apkName);

                fos = new FileOutputStream(file);

                int count = 0;
                byte[] buf = new byte[1024];

                // Reads 1024-byte chunks until read returns -1 or canceled is set. A chunk is
                // written only after its progress has been computed and the end check has passed.
                while (true) {
                    int numread = is.read(buf);
                    count += numread;

                    // Percentage of bytes read so far: for example, 512 of 2048 bytes gives
                    // (512/2048)*100 = 25.
                    progress = (int) (((float) count / length) * 100);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    // 100% is sent only once the file is complete and closed, below.
                    if (progress >= lastRate + 1 && progress < 100) {
                        mHandler.sendMessage(msg);
                        lastRate = progress;
                    }
                    if (numread <= 0) {
                        // 下载完成
                        mHandler.sendEmptyMessage(0);
                        canceled = true;
                        break;
                    }
                    fos.write(buf, 0, numread);

                    if (canceled)
                        break;
                }

                fos.close();
                is.close();
                // Also when the server gives no length and progress cannot be counted.
                mHandler.sendMessage(mHandler.obtainMessage(1, 100, 0));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 安装下载好的apk
     *
     * @param context
     */
    private void installApk(final Context context) {
        // 安装apk
        UpdataUtil.closeNotify(context);
        // Created inside handleMessage, so on the same thread as mHandler. The 500 ms delay runs
        // before the notice is cancelled and the installer opens.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotificationManager.cancel(0);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Needed because the context is the service, not an activity, and starting an
                // activity from outside one requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(getExternalFilesDir(null), apkName)),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
                stopSelf();
            }
        }, 500);
    }

    private void downloadApk() {
        // A second thread: the thread from onStartCommand only calls startDownload, which hands
        // the actual transfer to this one.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }
}
