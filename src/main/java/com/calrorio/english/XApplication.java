/*
 * Runs process-wide setup on start: it configures the image loader, starts the JPush SDK, records
 * the screen size with width no larger than height, creates the image cache folder and starts
 * network location through AMap. Static fields and accessors share state with the rest of the app:
 * screen size, coordinates, a lazily opened database, a login flag and profile fields. The profile
 * fields are stored in the "token" SharedPreferences file. Every static accessor reaches the
 * instance stored in onCreate, so none can be used before the Application has been created.
 * exitLogin writes the default value back into each stored field and deletes the saved avatar
 * file.
 */
package com.calrorio.english;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calrorio.english.util.Constants;
import com.calrorio.english.util.Logger;
import com.calrorio.english.util.SysInfoUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 共享变量 判断是否登录
 */
public class XApplication extends Application implements AMapLocationListener {
    /**
     * Assigned in onCreate; getApplication, getInstance and getDataBase return or use it, so they
     * see null if called before that.
     */
    private static XApplication xhzApplication;
    /**
     * Cached handle shared by all callers; getDataBase reopens it whenever it has been closed.
     */
    private static SQLiteDatabase database;
    private static DatabaseOpenHelper databaseOpenHelper;

    public static int city_default_position = 0;
    /**
     * After onCreate these hold the short and long screen sides, whatever the orientation at
     * launch.
     */
    public static int systemWidth;
    public static int systemHeight;
    public static String phoneNum = "";
    /**
     * Stays at -1 until the first successful AMap fix with both coordinates nonzero replaces it.
     */
    public static double geoLat = -1;
    public static double geoLng = -1;
    public static String last_Page = "", cur_Page = "";
    public static String CURR_WXPAY;

    /**
     * Serves as both the preferences file name and the boolean key inside that file.
     */
    private static final String LOGINKEY = "login_key";
    private static SharedPreferences sharedPreferences;

    // DisplayImageOptions
    private static final int DEFAULT_EMPTYDRAWABLE = R.drawable.ic_launcher;
    /**
     * An empty URI and a failed load both show the launcher icon.
     */
    private static final int DEFAULT_FAILDRAWABLE = R.drawable.ic_launcher;

    @Override
    public void onCreate() {
        super.onCreate();
        xhzApplication = this;
        // Universal Image Loader must be initialized before any display call, so this runs first.
        initImageLoader(this);
        // Debug logging is switched on before the SDK is initialized.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        SysInfoUtil sy = new SysInfoUtil(this);
        systemWidth = sy.getWidth();
        systemHeight = sy.getHeight();
        // Swaps the values if the app starts in landscape; for example 1920 by 1080 becomes width
        // 1080 and height 1920.
        if (systemWidth > systemHeight) {
            int sy1 = systemWidth;
            systemWidth = systemHeight;
            systemHeight = sy1;
        }
        // mkdirs also creates missing parent folders; its boolean result is not checked.
        File file = new File(Constants.IMAGE_CACHE);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Location results arrive later in onLocationChanged(AMapLocation).
        initMap();
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static XApplication getApplication() {
        return xhzApplication;
    }

    /**
     * Creates the helper once, then returns the cached database if it is open, or else opens a
     * writable one; the first open can run the helper's onCreate or onUpgrade.
     */
    public static SQLiteDatabase getDataBase() {

        if (databaseOpenHelper == null) {
            databaseOpenHelper = new DatabaseOpenHelper(xhzApplication);
        }

        if (database != null && database.isOpen()) {
            return database;
        } else {
            database = databaseOpenHelper.getWritableDatabase();
            return database;
        }

    }

    /**
     * The field keeps the closed handle; isOpen then returns false, so the next getDataBase opens
     * a new one.
     */
    public static void closeDataBase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Uses lower-priority worker threads, keeps one decoded size per image in memory, names disk
     * cache files by MD5 and serves the newest requests first (LIFO).
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * Caches in memory and on disk and scales to fill the view exactly; RGB_565 uses 2 bytes per
     * pixel instead of 4 for ARGB_8888. EXIF rotation is applied, and the caller supplies the
     * displayer.
     */
    public static DisplayImageOptions getDefaultOptions(BitmapDisplayer bitmapDisplayer) {

        return new DisplayImageOptions.Builder().showImageForEmptyUri(DEFAULT_EMPTYDRAWABLE)
                .showImageOnFail(DEFAULT_FAILDRAWABLE).resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(bitmapDisplayer).build();
    }

    /**
     * @param isLogin 是否已登录
     */
    public static void setLogin(boolean isLogin) {
        // The login flag lives in its own preferences file named "login_key", separate from the
        // "token" file used for profile data.
        SharedPreferences sp = getApplication().getSharedPreferences(LOGINKEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(LOGINKEY, isLogin);

        // commit writes synchronously; its success result is ignored.
        editor.commit();
    }

    /**
     * @return 是否登录 默认false
     */
    public static boolean isLogin() {

        // Returns false if the flag was never written.
        return getApplication().getSharedPreferences(LOGINKEY, Context.MODE_PRIVATE).getBoolean(LOGINKEY, false);
    }

    public static XApplication getInstance() {
        return xhzApplication;
    }

    /**
     * Fades in an image only the first time its URI finishes loading; the static list is shared by
     * all listener instances and wrapped for synchronized access.
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is skipped; the cast requires the listener to be attached only to
            // ImageView targets.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // For example, a second load of the same URI finds it in the list and shows
                // without the 500 ms fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * The plain Android LocationListener callbacks do nothing; only the AMapLocation overload
     * handles results.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code of 0 means the fix succeeded; any other code leaves the coordinates
        // unchanged.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            geoLat = location.getLatitude();
            geoLng = location.getLongitude();
            // A fix with a zero latitude or longitude keeps updates running. Once both are
            // nonzero, updates stop for good, so the location is taken once per process start.
            if (0 != geoLat && 0 != geoLng) {
                if (mLocationManagerProxy != null) {
                    mLocationManagerProxy.removeUpdates(this);
                    mLocationManagerProxy.destory();
                }
                // Clearing the reference stops a later callback from using the destroyed proxy;
                // the null check above covers that case.
                mLocationManagerProxy = null;
                Logger.d("NAVI", "定位   lat--" + geoLat + "--lng--" + geoLng);
            }

        }
    }

    /**
     * 初始化定位
     */

    private LocationManagerProxy mLocationManagerProxy;

    private void initMap() {

        mLocationManagerProxy = LocationManagerProxy.getInstance(getApplication());

        // 网络定位，每隔1000毫秒或移动15米请求一次
        mLocationManagerProxy.requestLocationData("lbs", 1000L, 15.0F, this);

        // GPS is turned off right after the request, so only network positioning is used.
        mLocationManagerProxy.setGpsEnable(false);

    }

    /******************************** 个人信息相关 ****************************/

    // 姓名
    public static String getExamName() {

        // Every profile getter opens the "token" file by name; the "姓名" default matches the value
        // exitLogin writes back.
        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_name", "姓名");
    }

    public static void setExamName(String names) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_name", names);
        editor.commit();
    }


    // first name 的拼音
    public static String getExamFirstNamePinYin() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_first_name_pinyin", "");
    }

    public static void setExamFirstNamePinYin(String pinyin) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_first_name_pinyin", pinyin);
        editor.commit();
    }

    // last name 的拼音
    public static String getExamLastNamePinYin() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_last_name_pinyin", "");
    }

    public static void setExamLastNamePinYin(String pinyin) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_last_name_pinyin", pinyin);
        editor.commit();
    }


    // 性别
    public static String getExamSex() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        // Sex is stored as a string, with "0" as the default and the reset value.
        return sp.getString("exam_sex", "0");
    }

    public static void setExamSex(String sex) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_sex", sex);
        editor.commit();
    }


    // 出生日期
    public static String getExamBirthday() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_birthday", "");
    }

    public static void setExamBirthday(String birthday) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_birthday", birthday);
        editor.commit();
    }

    // 毕业院校
    public static String getExamSchool() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_school", "");
    }

    public static void setExamSchool(String school) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_school", school);
        editor.commit();
    }

    // 身份证号
    public static String getExamIDNum() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_id_num", "");
    }

    public static void setExamIDNum(String IDNum) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_id_num", IDNum);
        editor.commit();
    }

    // 紧急联系人姓名
    public static String getExamLinkman() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_linkman", "");
    }

    public static void setExamLinkman(String linkman) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_linkman", linkman);
        editor.commit();
    }

    // 与紧急联系人关系
    public static String getExamRelation() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_relation", "");
    }

    public static void setExamRelation(String relation) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_relation", relation);
        editor.commit();
    }

    // 紧急联系人联系方式
    public static String getExamContact() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_contact", "");
    }

    public static void setExamContact(String contact) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_contact", contact);
        editor.commit();
    }

    // 头像
    public static String getAvater() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_avater", "");
    }

    public static void setAvater(String avaterurl) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_avater", avaterurl);
        editor.commit();
    }

    // 邮箱
    public static String getExamEmail() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_email", "");
    }

    public static void setExamEmail(String email) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_email", email);
        editor.commit();
    }

    // 联系地址
    public static String getExamAddress() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_address", "");
    }

    public static void setExamaddress(String address) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_address", address);
        editor.commit();
    }

    // 状态
    public static int getExamStatus() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        // Status is the only profile field stored as an int; its default is 0.
        return sp.getInt("exam_status", 0);
    }

    public static void setExamStatus(int stutas) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putInt("exam_status", stutas);
        editor.commit();
    }

    /**
     * Writes the same "user_id" key as setUserId, so getApyToken and getUserId_2 return the same
     * value.
     */
    public static void setApyToken(String userId) {

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("user_id", userId);
        editor.commit();
    }

    public static String getApyToken() {

        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("user_id", "");
    }


    /**
     * Reads "exam_level", which is separate from the "level_id" key used by getCurLevel.
     */
    public static String getExamLevel() {
        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("exam_level", "");
    }

    public static void setExamLevel(String level) {
        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("exam_level", level);
        editor.commit();
    }


    // 用户id

    public static void setUserId(String userId) {
        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("user_id", userId);
        editor.commit();
    }

    public static String getUserId_2() {
        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("user_id", "");
    }

    // 用户token

    public static void setUserToken(String token) {
        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("user_token", token);
        editor.commit();
    }

    public static String getUserToken() {
        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("user_token", "");
    }

    // 课程等级id
    public static void setCurLevel(String level) {
        SharedPreferences.Editor editor = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
        editor.putString("level_id", level);
        editor.commit();
    }

    public static String getCurLevel() {
        SharedPreferences sp = getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        // The default "0" is also the value exitLogin writes back.
        return sp.getString("level_id", "0");
    }


    /**
     * Each setter commits on its own, so a failure partway through leaves the earlier fields
     * already reset. The name, sex, level and status go back to their getter defaults, not to
     * empty values.
     */
    public static void exitLogin() {
        setApyToken("");
        setAvater("");
        setCurLevel("0");
        setExamaddress("");
        setExamBirthday("");
        setExamContact("");
        setExamEmail("");
        setExamIDNum("");
        setExamLevel("");
        setExamLinkman("");
        setExamName("姓名");
        setExamFirstNamePinYin("");
        setExamLastNamePinYin("");
        setExamRelation("");
        setExamSchool("");
        setExamSex("0");
        setExamStatus(0);
        setLogin(false);
        setUserId("");
        setUserToken("");
        // The cached avatar file is removed if present; the result of delete is not checked.
        File file = new File(Constants.HEAD_SAVE_PATH);
        if (file.exists()) {
            file.delete();
        }
    }

}
