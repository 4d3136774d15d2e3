package com.syraren.tennis;

import activity_mine.Mine_Main_Text;

import activity_shopping.Shop_Main_Bar;

import activity_social.chatting.EasemobLogin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMMessage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tool.AddNewWebView;
import tool.AppConfig;
import tool.Data;
import tool.IsWifi;
import tool.MyDialogStyle;
import tool.MyString;
import tool.ShardPreferencesTool;
import tool.WebBackUrlWhiteList;
import tool.baidumaplocationlistener.MyBaiduSDKUSE;
import tool.stylecolor.MyColor;
import tool.titlepopupwindow.TitlePopup;

public class AppWord extends Application {
    // 条目显示类型
    public static final int DANTU_TYPE = 0;
    public static final int SANTU_TYPE = 1;
    public static final int GUANGGAO_TYPE = 2;
    public static final int SHIPIN_TYPE = 3;
    public static final int ZHUANJI_TYPE = 4;
    public static final int ZHUANTI_TYPE = 5;

    /**
     * Set in onCreate to the absolute path of the app's files directory plus a trailing slash, so
     * a file name can be appended directly.
     */
    public static String image = "";
    public static Boolean FirstBanner = true;
    public static int title = 0;

    public static String MYCHATOPENID;
    public static EMMessage.ChatType MYCHATTYPE;
    public static Boolean isSocialLogin = false;
    public static Boolean isTwo = false;
    public static Boolean ischange = false;
    public static Boolean ischangeend = true;

    /**
     * 6291456 bytes is 6 × 1024 × 1024, that is 6 MiB.
     */
    private static final int CWJ_HEAP_SIZE = 6291456;
    /**
     * Time in milliseconds of the last click that isFastClick accepted; it starts at 0, so the
     * first call is always accepted.
     */
    private static long lastClickTime;

    public static BDLocation location;
    public static MyBaiduSDKUSE myBaiduSDKUSE;
    public static WebView Web;
    public static FragmentActivity MAIN;
    public static FragmentActivity MYCHAT;
    public static FragmentActivity MainActivity;
    /**
     * Set to the application context in onCreate, then replaced by the Application object itself
     * in inItEasemob; fileWrite, fileRead and openLocationSDK dereference it, so they depend on
     * onCreate having run.
     */
    public static Context mContext;
    public static Handler hander;
    public static MyColor color;
    public static TitlePopup titlePopup;
    public static PushAgent mPushAgent;
    public static int PUSHTIME = 0;
    public static int myadress = 0;
    public static String myCityCody = "";
    public static int shop_id = 0;//店id

    public static final String Launcher = "launcher";
    public static final String NewsMenu = "NewsMenu";
    public static final String NewsSlider = "NewsSlider";
    public static final String NewsData = "NewsData";
    public static final String ShopSlider= "ShopSlider";
    public static final String ShopMenu = "ShopMenu";
    public static final String ShopFirstMenu = "ShopFirstMenu";
    public static final String ShopFirstData = "ShopFirstData";
    public static final String ShopData = "ShopData";
    public static final String readIds = "news_readIds";
    public static final String other_readIds = "news_other_readIds";
    public static final String FootDate = "FootDate";

    public static Boolean ISFIRSTIN = true;
    public static Boolean HASINTERNATE = true;
    /**
     * Stays null until onCreate reads it; ImgURL and ImgURLPress unbox it, so they must not run
     * earlier.
     */
    public static Boolean ISCANDOWNLOADPICTURE;//判断是否下载图片

    public static Data Data;
    public static AppConfig appConfig;

    /**
     * Pending inserts, each a map holding the table name under "Table" and the ContentValues under
     * "val", appended by QueueInsert.
     */
    public static List<Map<String, Object>> QueueInsertDATA = new ArrayList<Map<String, Object>>();
    public static boolean QueueInsertStop = false;

    public static Boolean ISCHAT = false;
    public static int canchat = 0;


    public static Boolean isGetFlag = true;// 是否能执行加载功能
    public static Boolean isAddFlag = false;// 是否叠加而非刷新
    public static int isshopid = 0;
    public static int startid = 0;
    public static int isnewsid = 0;
    public static int readOldId = 0;
    public static Boolean isReadGetFlag = true;// 是否能执行加载功能
    public static Boolean isReadAddNew = false;// 是否叠加而非刷新
    public static List<Map<String, Object>> data_title = new ArrayList<Map<String, Object>>();

    @Override
    public void onCreate() {
        super.onCreate();

        // For example, a files directory of /data/data/pkg/files gives "/data/data/pkg/files/".
        image = this
                .getApplicationContext()
                .getFilesDir().getAbsolutePath()
                + "/";
        color = new MyColor();
        color.setColor(this.getApplicationContext());
        Data = new Data();
        mContext = getApplicationContext();
        appConfig = new AppConfig(mContext);

        // This first read is overwritten at the end of inIt, once the network state has been
        // checked.
        ISCANDOWNLOADPICTURE = ShardPreferencesTool.getshare(mContext, "canaddpicture", true);

        // Read before inIt, because inIt registers push aliases only when myopenid is non-empty.
        myopenid = ShardPreferencesTool.getshare(this, "openId", "");
        mymemberid = ShardPreferencesTool.getshare(this, "member_id", "");

        // Push setup and the network-based picture flag run first; chat, Fresco, location and the
        // white list follow in this order.
        inIt(mContext);
        inItEasemob();
        Fresco.initialize(this);
        openLocationSDK();
        AddWhiteList();
    }

    /**
     * 百度地图
     */

    private static void openLocationSDK() {
        // Uses the static mContext, which was reassigned to the Application object by inItEasemob
        // just before this runs.
        myBaiduSDKUSE = new MyBaiduSDKUSE(mContext);
        myBaiduSDKUSE.startSDK();
    }

    private void login() {
        if (myopenid != null && myopenid.length() > 0)
            EasemobLogin.login(mContext);
    }



    public static Boolean canshare = true;

    public static Boolean canlogin = true;

    /**
     * 环信使用
     */
    private void inItEasemob() {
        mContext = this;
        // The name of the current process is looked up by pid; a null result, or a name that
        // differs from MyString.PAKAGE (ignoring case), skips chat initialisation.
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回

        if (processAppName == null
                || !processAppName.equalsIgnoreCase(MyString.PAKAGE)) {
            Log.e("asd", "enter the service process!");

            // 则此application::onCreate 是被service 调用的，直接返回
            return;
        }

        EMChat.getInstance().init(mContext);

        /**
         * debugMode == true 时为打开，sdk
         * 会帮助我们在打印出很多的debug信息，帮助我们调试代码，但是最好在正式上线前关闭此模式，否则影响性能
         * 注意：此方法需要放到super.onCreate 之后，要不然会报错
         */
        EMChat.getInstance().setDebugMode(false);
    }

    /**
     * Walks the running processes and returns the name of the one whose pid matches; a process
     * whose name is not a package name (for example one with a ':' suffix) makes
     * getApplicationInfo throw, that exception is swallowed, and the loop goes on, so null can
     * come back.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                if (info.pid == pID) {
                    CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(
                            info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * 友盟使用
     */

    public static String myopenid = "";
    public static String mymemberid = "";

    private void inIt(Context mContext) {
        // The push agent is stored statically so that the alias thread below and other code can
        // reach it.
        mPushAgent = PushAgent.getInstance(mContext);
        mPushAgent.enable();
        String device_token = UmengRegistrar.getRegistrationId(this);
        if (myopenid.length() > 0) {
            // The aliases are removed, added, then added as exclusive on a background thread, all
            // under type MyString.SYRAREN; a failure is only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mPushAgent.removeAlias(myopenid, MyString.SYRAREN);
                        mPushAgent.addAlias(myopenid, MyString.SYRAREN);
                        mPushAgent.addExclusiveAlias(myopenid, MyString.SYRAREN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // IsWifi.hasNetwork is read after isWifi() has run. Connected with wifi turns pictures on.
        // Connected without wifi follows "canrecive", which defaults to true. Not connected turns
        // them off.
        Boolean flag = IsWifi.isWifi(mContext);
        if (IsWifi.hasNetwork) {
            ShardPreferencesTool.saveshare(mContext, "hasinternate", true);
            HASINTERNATE = true;
            if (flag) {
                ShardPreferencesTool.saveshare(mContext, "canaddpicture", true);
            } else {
                Boolean flag2 = ShardPreferencesTool.getshare(mContext, "canrecive", true);
                if (flag2 == true) {
                    ShardPreferencesTool.saveshare(mContext, "canaddpicture", true);
                } else {
                    ShardPreferencesTool.saveshare(mContext, "canaddpicture", false);
                }
            }
        } else {
            ShardPreferencesTool.saveshare(mContext, "hasinternate", false);
            HASINTERNATE = false;
            ShardPreferencesTool.saveshare(mContext, "canaddpicture", false);
        }
        // Re-read so the static flag matches what was just saved.
        ISCANDOWNLOADPICTURE = ShardPreferencesTool.getshare(mContext, "canaddpicture", true);

    }

    /**
     * 判断这个下不下载图片，如果下载不下载 直接加载默认 否则加载
     */
    public static String ImgURL(String string, int width) {
        String s = string;
        if (!ISCANDOWNLOADPICTURE) {
            if (!string.contains("res://com.techinone.yourworld/")) {
                s = "res://com.techinone.yourworld/2130903103";
            }
        }
        return s;
    }

    public static String ImgURLPress(String string, int MaxSize) {
        String s = string;
        if (!ISCANDOWNLOADPICTURE && !string.contains("res://com.techinone.yourworld/")) {
            s = "res://com.techinone.yourworld/2130903103";
        } else {
            if ((s.indexOf(".jpg") > -1 || s.indexOf(".png") > -1
                    || s.indexOf(".gif") > -1 || s.indexOf("gtimg") > -1
                    || s.indexOf(".JPG") > -1 || s.indexOf(".PNG") > -1 || s
                    .indexOf(".GIF") > -1)) {

                s = loadFileZip(string, MaxSize);
            }
        }
        return s;
    }

    public static String ImgURLPress2(String string, int MaxSize) {
        String s = string;
        if (!string.contains("res://com.techinone.yourworld/")) {
            if ((s.indexOf(".jpg") > -1 || s.indexOf(".png") > -1
                    || s.indexOf(".gif") > -1 || s.indexOf("gtimg") > -1
                    || s.indexOf(".JPG") > -1 || s.indexOf(".PNG") > -1 || s
                    .indexOf(".GIF") > -1)) {

                s = loadFileZip(string, MaxSize);
            }
        } else {
            s = "res://com.techinone.yourworld/2130903103";
        }

        return s;
    }

    /**
     * Replaces any existing file at path with the bitmap encoded as PNG; PNG is lossless, so the
     * quality value 100 has no effect. IO errors are only printed, which can leave a missing or
     * partial file.
     */
    public void saveBitmap(Bitmap bitmap, String path) {
        File f = new File(path);
        if (f.exists())
            f.delete();
        FileOutputStream fOut = null;
        try {

            f.createNewFile();
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOut != null)
                    fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a resizing-service URL with the source in r and the size in s; the url is
     * concatenated as is, without encoding.
     */
    public static String loadFileZip(String url, int maxSize) {

        return "http://img.example:6071/img.php?r=" + url + "&s=" + maxSize + "&file=c.jpg";
    }

    /**
     * Same as the two-argument form, plus b=true or b=false from the flag.
     */
    public static String loadFileZip(String url, int maxSize, boolean base64) {
        return "http://img.example:6071/img.php?r=" + url + "&s=" + maxSize + "&b=" + base64 + "&file=c.jpg";
    }

    /**
     * Only queues the insert; nothing here writes it to a database.
     */
    public static void QueueInsert(String Table, ContentValues val) {


        Map<String, Object> map = new HashMap<>();
        map.put("Table", Table);
        map.put("val", val);
        AppWord.QueueInsertDATA.add(map);


    }


    /**
     * Example: calls at 1000, 1300 and 1600 ms return false, true and false. The call at 1300 is
     * within 500 ms of 1000 and does not move lastClickTime, so 1600 is measured against 1000.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    public static int MANBARDOWN = -1;

    /**
     * A Hashtable, so null keys and values are rejected on put.
     */
    public static Map<String, Bitmap> MainBitMap = new Hashtable<String, Bitmap>();

    /**
     *
     * @param IN
     *            其中的 bitmap 全部回收，然后清空
     *
     */

    public static void RecycleBitMap(Map<String, Bitmap> IN) {

        Iterator<String> iter = IN.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                IN.get(key).recycle();
            } catch (Exception e) {

            }
        }
        IN.clear();
    }



    public static Boolean isfirstinfactory = true;// 其他activity第一次进入则不用刷新用户信息，根据主界面判断！！！

    public static Boolean isfirstopenweb = true;// 只是设置的里面 开启了是否第一次进入web可以显示

    /**
     * Returns true only for the back key when BackBotton handled it, so a caller returning this
     * from onKeyDown consumes the event; other keys give false.
     */
    public static boolean BackKeyFunction(int keyCode, KeyEvent event,
                                          Activity con) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean flag = AppWord.BackBotton(con);
            if (flag)
                return true;
        }
        return false;
    }

    /**
     * Any dialog is closed first, whatever the outcome. When main_webview exists and is visible,
     * the web layer goes back one page if it can. Otherwise it is closed and hidden, the activity
     * finishes if it was opened from a push (the flag is cleared first), and the Mine and Shop
     * fragments are refreshed. Returns true exactly when the web view was visible.
     */
    public static boolean BackBotton(Activity activity) {
        boolean isreturn = false;
        WebView web = (WebView) activity.findViewById(R.id.main_webview);
        FrameLayout layout = (FrameLayout) activity
                .findViewById(R.id.main_webview_top);
        MyDialogStyle.closeDialog();
        if (web != null && web.getVisibility() == View.VISIBLE) {
            if (AddNewWebView.CanBack()) {
                AddNewWebView.Back();
            } else {
                AddNewWebView.Close();
                FirstBanner = true;

                web.setVisibility(View.GONE);
                boolean push = ShardPreferencesTool.getshare(activity,
                        "pushactivity", false);
                if (push) {
                    ShardPreferencesTool.saveshare(activity, "pushactivity", false);
                    activity.finish();
                }

                if (MainActivity != null) {
                    Fragment fragment = MainActivity.getSupportFragmentManager()
                            .findFragmentByTag("Mine_Main_Text");
                    if (fragment != null) {
                        ((Mine_Main_Text) fragment).getUser();
                    }
                    Fragment fragment2 =  MainActivity.getSupportFragmentManager()
                            .findFragmentByTag("Shop_Main_Bar");
                    if(fragment2 != null){
                        ((Shop_Main_Bar) fragment2).getNumber();
                    }
                }
            }
            isreturn = true;
        }
        return isreturn;
    }

    /**
     * For example ("NewsData", 3) gives "NewsData3.json"; the one-argument form below gives
     * "NewsData.json".
     */
    public static String getJsonFileName(String File, int ID) {
        return File + ID + ".json";
    }

    public static String getJsonFileName(String File) {
        return File + ".json";
    }

    /**
     * MODE_PRIVATE replaces any existing content with the UTF-8 bytes of Content; errors are only
     * printed.
     */
    public static void fileWrite(String filename, String Content) {
        FileOutputStream out = null;
        try {
            out = mContext.openFileOutput(filename,
                    Context.MODE_PRIVATE);
            out.write(Content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the private file in 1024-byte chunks and decodes it as UTF-8; any failure, such as a
     * missing file, returns "".
     */
    public static String fileRead(String filename) {
        FileInputStream in = null;
        byte[] buf = new byte[1024];
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            in = mContext.openFileInput(filename);
            int length = -1;
            while ((length = in.read(buf)) != -1) {
                bout.write(buf, 0, length);
            }
            byte[] content = bout.toByteArray();
            return new String(content, "UTF-8");
        } catch (Exception e) {
        } finally {
            try {
                in.close();
                bout.close();
            } catch (Exception e) {

            }
        }
        return "";
    }

    /**
     * A null stream returns "", and a read failure also returns "".
     */
    public static String fileRead(InputStream in) {
        if (in == null)
            return "";
        byte[] buf = new byte[1024];
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            int length = -1;
            while ((length = in.read(buf)) != -1) {
                bout.write(buf, 0, length);
            }
            byte[] content = bout.toByteArray();
            return new String(content, "UTF-8");
        } catch (Exception e) {
            // 读取失败时才关闭传入的流
            try {
                in.close();
                bout.close();
            } catch (Exception e1) {

            }
        }
        return "";
    }

    /**
     * Reads the file written by SaveFileData under the same name and parses it with the static
     * Data object set in onCreate.
     */
    public static List<Map<String, Object>> LoadFileData(String file) {
        return Data.toListMap(fileRead(getJsonFileName(file)));
    }

    public static List<Map<String, Object>> LoadFileData(String file, int ID) {
        return Data.toListMap(fileRead(getJsonFileName(file, ID)));
    }

    public static List<String> LoadFileData2(String file, int ID) {
        return Data.toListMap2(fileRead(getJsonFileName(file, ID)));
    }

    /**
     * Inside these methods, Data is the static field, not the class, and the parameter is named
     * Data1 to avoid clashing with it.
     */
    public static void SaveFileData(String file, int ID,
                                    List<Map<String, Object>> Data1) {
        fileWrite(getJsonFileName(file, ID), Data.toJson(Data1));

    }

    public static void SaveFileData2(String file, int ID, List<String> Data1) {
        fileWrite(getJsonFileName(file, ID), Data.toJson2(Data1));

    }

    public static void SaveFileData(String file, int ID, String Data1) {
        fileWrite(getJsonFileName(file, ID), Data1);
    }

    public static void SaveFileData(String file, String Data1) {
        fileWrite(getJsonFileName(file), Data1);
    }

    /**
     * Registers a single pair: from member_photos_list.html to member_photos.html.
     */
    public void AddWhiteList() {
        setWhiteList("member_photos_list.html", "member_photos.html");
    }

    /**
     * Each entry records the current page and its target through chained setters on
     * WebBackUrlWhiteList.
     */
    private void setWhiteList(String now, String to) {
        WhiteList.add(new WebBackUrlWhiteList().setToHtml(to).setNowHtml(now));
    }

    public static List<Map<String, Object>> foot_list = new ArrayList<>();
    public static List<String> news_readIds = new ArrayList<>();
    public static List<String> news_other_readIds = new ArrayList<>();
    public static List<WebBackUrlWhiteList> WhiteList = new ArrayList<>();

}
