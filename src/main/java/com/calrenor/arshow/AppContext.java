/*
 * Application subclass that sets up shared services when the process starts and keeps the
 * signed-in user's data in persisted key/value properties. onCreate records the singleton,
 * installs an AsyncHttpClient in ApiHttpClient, requests the AR type dictionary (answered later in
 * configHandler, which stores it as artype and artypeid), configures the image loader and the
 * video player's thumbnail scaling, then derives the in-memory login flag from the stored user
 * keys. Every property accessor goes through AppConfig.getAppConfig(this), so stored values
 * outlive the process while the login flag is rebuilt on each start.
 */
package com.calrenor.arshow;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.base.BaseApplication;
import com.calrenor.arshow.bean.ArUser;
import com.calrenor.arshow.util.DataCleanManager;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import cz.msebera.android.httpclient.Header;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

/**
 * 类描述: 全局变量
 */
public class AppContext extends BaseApplication {

    /**
     * Set in onCreate; getInstance() returns null before then.
     */
    private static AppContext instance;
    public static final int PAGE_SIZE = 10;// 默认分页大小
    /**
     * Not persisted itself: initLogin, saveUserInfo, cleanLoginInfo and setIsLogin are the only
     * writers.
     */
    private boolean login; // 登录状态
    /**
     * Only setHasCache and firstCache touch this flag; nothing else in the class sets it.
     */
    private boolean hascache = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so getInstance() already returns this application while the rest of
        // startup runs.
        instance = this;
        // 初始化网络请求
        init();
        initLogin();
    }

    public void setHasCache(boolean hasCache) {
        hascache = hasCache;
    }

    public boolean firstCache() {
        return hascache;
    }

    private void init() {
        AsyncHttpClient client = new AsyncHttpClient();
        ApiHttpClient.setHttpClient(client);
        // configHandler is a field initializer, so it is already built by the constructor before
        // onCreate reaches this call.
        ArShowApi.getArType(configHandler);
        initUniversalImageLoader();
        // 设置视频组件的默认样式
        JCVideoPlayer.setThumbImageViewScalType(ImageView.ScaleType.CENTER_CROP);
    }

    private final TextHttpResponseHandler configHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A failed request only logs, leaving any previously stored artype values untouched.
            TLog.error("Login.Fail:statusCode==" + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            responseString = ArShowApi.jsonTokener(responseString);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = JSONObject.parseObject(responseString);
                // A missing code unboxes null and throws, as does a null parse result; the catch
                // below logs it and nothing is stored.
                int code = jsonObject.getInteger("code");
                // Only code 100 counts as success; any other value leaves the stored dictionary
                // unchanged.
                if (code != 100) {
                    TLog.error("dicttype code:" + code);
                    return;
                }
                JSONArray configarray = jsonObject.getJSONArray("body");
                String dictpro = "";
                String dictid = "";
                // Labels and ids are joined in the same order, e.g. body
                // [{label:"A",id:"1"},{label:"B",id:"2"}] gives "A&&B" and "1&&2"; an empty body
                // stores two empty strings.
                for (int i = 0; i < configarray.size(); i++) {
                    JSONObject jo = configarray.getJSONObject(i);
                    if (i == 0) {
                        dictpro = jo.getString("label");
                        dictid = jo.getString("id");
                    } else {
                        dictpro = dictpro + "&&" + jo.getString("label");
                        dictid = dictid + "&&" + jo.getString("id");
                    }
                }
                // Splitting both values on "&&" yields matching label/id pairs at the same
                // positions.
                setProperty("artype", dictpro);
                setProperty("artypeid", dictid);
            } catch (Exception e) {
                e.printStackTrace();
                TLog.error(e.getMessage());
            }

        }
    };

    private void initUniversalImageLoader() {

        // 设置图片显示相关配置
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(new ColorDrawable(Color.parseColor("#f0f0f0"))) // 默认图片
                .resetViewBeforeLoading(true).cacheInMemory(true) // 内存缓存开启
                .cacheOnDisk(true) // SDCard缓存开启
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565) // 图片质量等级
                .build();
        // getMemoryClass() is in megabytes, hence the byte multiplier; a class of 128 gives
        // 134,217,728 bytes and a 16,777,216-byte memory cache.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        // 标准内存大小
        int bytesPerMb = 1024 * 1024;
        // 获取每个程序最大的运行内存，可以设置android:largeHeap="true"显示的增加内存
        int maxMemory = am.getMemoryClass() * bytesPerMb;
        // 内存缓存取最大运行内存的1/8
        int memoryCache = maxMemory / 8;
        // 磁盘缓存最多50MB，文件名取Md5；打不开时由配置按同样的大小和命名自建
        DiskCache diskCache = null;
        try {
            // 50 * 1024 * 1024 = 52,428,800 bytes, the same limit given to diskCacheSize in the
            // config.
            diskCache = new LruDiskCache(StorageUtils.getOwnCacheDirectory(this, "arshow/show_imgs"), new Md5FileNameGenerator(), 50 * 1024 * 1024);
        } catch (IOException e) {
            TLog.error(e.getMessage());
        }
        // 使用BaseImageDownloader实现图片下载请求
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new UsingFreqLimitedMemoryCache(memoryCache)).memoryCacheSize(memoryCache).diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).diskCache(diskCache).imageDownloader(new BaseImageDownloader(this, 5000, 30000)) // connectTimeout
                // (5s),
                // readTimeout
                // (30s)超时时间
                .defaultDisplayImageOptions(options).build();

        // The config above runs loader threads at priority 3 (NORM_PRIORITY 5 minus 2), serves the
        // most recent request first (LIFO), and keeps one decoded size per image in memory.
        ImageLoader.getInstance().init(config);

    }

    /**
     * Login counts only when both stored uid and nickname are non-empty; otherwise every user key
     * is wiped, so a partial record such as a uid without a nickname is cleared at startup. user
     * is never null here because getLoginUser always builds a new object.
     */
    private void initLogin() {
        ArUser user = getLoginUser();
        if (user != null && !StringUtils.isEmpty(user.getId()) && !StringUtils.isEmpty(user.getNickName())) {
            login = true;

        } else {
            cleanLoginInfo();
        }
    }

    /**
     * Builds a fresh ArUser from stored properties on each call; user.isnew and user.lottery are
     * not loaded.
     */
    public ArUser getLoginUser() {
        ArUser user = new ArUser();
        user.setId(getProperty("user.uid"));
        user.setNickName(getProperty("user.nickName"));
        user.setHeadIcon(getProperty("user.headIcon"));
        user.setPhone(getProperty("user.phone"));
        return user;
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Loads the full property set just to test for one key.
     */
    public boolean containsProperty(String key) {
        Properties props = getProperties();
        return props.containsKey(key);
    }

    public void setProperties(Properties ps) {
        AppConfig.getAppConfig(this).set(ps);
    }

    public Properties getProperties() {
        return AppConfig.getAppConfig(this).get();
    }

    public void setProperty(String key, String value) {
        AppConfig.getAppConfig(this).set(key, value);
    }

    public String getProperty(String key) {
        return AppConfig.getAppConfig(this).get(key);
    }

    public void removeProperty(String... key) {
        AppConfig.getAppConfig(this).remove(key);
    }

    /**
     * Created lazily: the first call with no stored value saves a random UUID, and later calls
     * return that same string.
     */
    public String getAppId() {
        String uniqueID = getProperty("APP_UNIQUEID");
        if (StringUtils.isEmpty(uniqueID)) {
            uniqueID = UUID.randomUUID().toString();
            setProperty("APP_UNIQUEID", uniqueID);
        }
        return uniqueID;
    }

    /**
     * Never returns null; if the lookup fails the result is an empty PackageInfo with default
     * fields.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (info == null)
            info = new PackageInfo();
        return info;
    }

    public void cleanLoginInfo() {
        login = false;
        // Also removes user.isnew and user.lottery, which saveUserInfo does not write.
        removeProperty("user.uid", "user.nickName", "user.phone", "user.headIcon", "user.isnew", "user.lottery");
    }

    public void saveUserInfo(final ArUser user) {
        this.login = true;
        // Inside the anonymous Properties subclass, setProperty resolves to
        // Properties.setProperty, so the values collect in this object and are written together by
        // setProperties; since Properties rejects null values, user id and phone must be non-null.
        setProperties(new Properties() {
            {
                setProperty("user.uid", user.getId());
                // Empty nickname or head icon are skipped, so older stored values for those keys
                // stay in place.
                if (!StringUtils.isEmpty(user.getNickName()))
                    setProperty("user.nickName", user.getNickName());
                if (!StringUtils.isEmpty(user.getHeadIcon()))
                    setProperty("user.headIcon", user.getHeadIcon());
                setProperty("user.phone", user.getPhone());
            }
        });
    }

    /**
     * Reads the stored uid directly, regardless of the login flag.
     */
    public String getLoginUid() {
        return getProperty("user.uid");
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * Changes only the in-memory flag; stored user data stays as it is.
     */
    public void setIsLogin(boolean loggedIn) {
        login = loggedIn;
    }

    public void Logout() {
        cleanLoginInfo();
    }

    public void cleanCookie() {
        removeProperty("cookie");
    }

    public void clearAppCache() {
        DataCleanManager.cleanApplicationData(this, AppConfig.DEFAULT_SAVE_FILE_PATH, AppConfig.DEFAULT_SAVE_IMAGE_PATH, AppConfig.DEFAULT_SAVE_VIDEO_PATH);
    }

    /**
     * True when the running SDK level is at least the one given, e.g. on SDK 23, 21 gives true and
     * 26 gives false.
     */
    public static boolean isMethodsCompat(int VersionCode) {
        int currentVersion = Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

}
