/*
 * Starts the app. On the first launch it opens YingDao_Activity and continues in onActivityResult;
 * later launches go straight to doShiQing. When AppWord.HASINTERNATE is true it asks for the
 * version: a higher server code shows an update dialog, otherwise addView sets the layout and
 * requests the base configuration, whose reply is stored before message 4 places the Main launch
 * fragment. Without it, the start reuses the stored configuration through addView(1) or polls
 * every 3 s behind a dialog. One Handler ties these steps together, with tag shared with the
 * polling thread and flag read by onStart.
 */
package com.syraren.tennis;

import activity_login.YingDao_Activity;

import activity_main.SystemBarTintManager;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import tool.AddFrament;
import tool.IsWifi;
import tool.MyDialogStyle;
import tool.MyMobclickAgent;
import tool.ShardPreferencesTool;
import tool.StringUtils;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.checkversioncode.CheckVersionCode;
import tool.http_use.gsonclass.systembaseinfoapi.RootBase;

public class MainActivity extends FragmentActivity {

    private ViewPager viewpager;
    private LinearLayout im;
    private WebView webview;
    int num;

    @Override
    public void onResume() {
        super.onResume();
        MyMobclickAgent.Resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyMobclickAgent.Pause(this);
    }

    private void initMobclickAgent() {
        MyMobclickAgent.initMobclickAgent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // is_first_in defaults to true and is stored false before the guide opens, so the guide
        // appears only on the first launch.
        boolean isFirst = ShardPreferencesTool.getshare(this, "is_first_in", true);
        if (isFirst) {
            ShardPreferencesTool.saveshare(this, "is_first_in", false);
            Intent intent = new Intent(this, YingDao_Activity.class);
            // Request code 291 is matched in onActivityResult, which then runs doShiQing whatever
            // result the guide returns.
            startActivityForResult(intent, 291);
        } else {
            doShiQing();
        }
    }

    /**
     * Stores this activity in AppWord.MAIN and starts the launch path; it runs from onCreate or,
     * after the guide, from onActivityResult.
     */
    private void doShiQing() {
        Log.e("TAG", "doShiQing调用");
        AppWord.MAIN = MainActivity.this;
        initMobclickAgent();
        if (AppWord.HASINTERNATE) {
            // The version reply arrives as message 3.
            MyHttp.SystemVersionCode(handler, 3);
        } else {
            if (ShardPreferencesTool.getshare(this, "baseConfig", "") != "") {
                addView(1);
            } else {
                openThread();
            }
        }
        if (ShardPreferencesTool.getshare(this, "isfirstin", true)) {
            ShardPreferencesTool.saveshare(this, "isfirstin", false);
        }
        // Runs only while AppWord.ISFIRSTIN is true and then clears it, so pushactivity is reset
        // once until ISFIRSTIN is set again.
        if (AppWord.ISFIRSTIN) {
            AppWord.ISFIRSTIN = false;
            ShardPreferencesTool.saveshare(this, "pushactivity", false);
        }
        ShardPreferencesTool.saveshare(this, "webviewactivity", 1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 291) {
            doShiQing();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    // 基本配置请求
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 相关网络重新加载
                    // Sent by openThread once a network is found: closes the waiting dialog and
                    // runs the full request path.
                    MyDialogStyle.closeDialog();
                    addView();
                    break;
                case 1:
                    // Only a reply that passes CheckCode is parsed and stored, both as separate
                    // keys through saveBase and whole under baseConfig for later offline starts.
                    // Message 4 follows either way.
                    if (JsonParser.CheckCode((String) msg.obj)) {
                        Log.e("基本信息", "主要信息：" + msg.obj.toString());
                        saveBase(JsonParser.SystemBaseInfoAPI((String) msg.obj));
                        ShardPreferencesTool.saveshare(MainActivity.this, "baseConfig",
                                (String) msg.obj);
                    }
                    // 走启动图开启线程
                    handler.sendEmptyMessage(4);
                    break;

                case 3:// 决定是否升级
                    // A reply ends the no-network polling and its dialog. When it fails CheckCode,
                    // or the version cannot be compared, the start goes on without the update check.
                    tag = true;
                    MyDialogStyle.closeDialog();
                    if (JsonParser.CheckCode((String) msg.obj)) {
                        Log.e("TAG", "很重要的版本信息返回:" + msg.obj);
                        CheckVersionCode root = JsonParser.CheckVersionCode((String) msg.obj);
                        PackageManager manager = getPackageManager();
                        PackageInfo info;
                        try {
                            info = manager.getPackageInfo(getPackageName(), 0);
                            String version = root.version;
                            int rootversioncode = Integer.parseInt(StringUtils.stringNumber(version));
                            Log.e("TAG", "现在版本：" + info.versionCode + "服务器上的版本：" + rootversioncode);
                            // 告诉他升级了。
                            if (rootversioncode > info.versionCode) {
                                // Once flag is true, each later onStart calls addView, so the
                                // configuration is requested when the activity comes back to the
                                // foreground.
                                flag = true;
                                MyDialogStyle.dialog_tishi(MainActivity.this, "版本有更新，需要更新吗？",
                                        root.download_addr, "升级", "取消", root.upgrade);
                            } else {
                                Log.e("TAG", "走的try");
                                addView();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            addView();
                        }
                    } else {
                        addView();
                    }
                    break;
                case 4:
                    // Places a new Main fragment in app_main_fra; that fragment runs the launch
                    // pages and finishes this activity when it leaves.
                    AddFrament af = new AddFrament();
                    af.ShowFrament(MainActivity.this, R.id.app_main_fra, new Main());
                    break;
                case 99:
                    // Falls back to the stored configuration or to the version polling.
                    onRequestFailed();
                    break;
            }
        }
    };

    private void onRequestFailed() {
        if (ShardPreferencesTool.getshare(this, "baseConfig", "") != "") {// 基本配置已经请求过就走它的
            addView(1);
        } else {// 没走成功，就开线程
            // Unlike openThread, this poller retries the version request rather than waiting for a
            // connection.
            openThreadForNoHttp();
        }
    }

    /**
     * Shared with the polling thread, hence volatile: false while version polling runs, true again
     * once case 3 handles a reply.
     */
    private volatile Boolean tag = true;

    /**
     * --------------------------线程---------------------
     */
    private void openThreadForNoHttp() {
        // tag keeps this to one polling thread, which resends the version check every 3 s until
        // a version reply arrives (case 3 sets tag again).
        if (tag) {
            tag = false;
            openDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!tag) {
                        try {
                            Thread.sleep(3000);
                            // Checked again after each 3 s sleep, so a reply that lands during the
                            // wait stops the loop before another request goes out.
                            if (tag) break;
                            MyHttp.SystemVersionCode(handler, 3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    // 线程
    private void openThread() {
        // Has no outside stop: every 3 s it checks for a network, and only when one is found does
        // it end and send message 0.
        openDialog();
        new Thread(new Runnable() {
            Boolean flag = true;

            @Override
            public void run() {
                while (flag) {
                    try {
                        Thread.sleep(3000);
                        if (IsWifi.isNetworkAvailable(MainActivity.this)) {
                            flag = false;
                            handler.sendEmptyMessage(0);
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    AddFrament AF = new AddFrament();

    private void openDialog() {
        MyDialogStyle.openDialog(this, "你还未连接网络，请连接...");
    }

    @Override
    protected void onStart() {
        // flag starts false, so the onStart that follows onCreate does nothing here; only after an
        // update offer does onStart reload.
        if (flag) {
            addView();
        }
        super.onStart();
    }

    public void addView() {
        setContentView(R.layout.main_item);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, hence the check before tinting the status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            // 状态栏颜色
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.statusbar_bg);
        }
        // The base configuration reply comes back as message 1. CONSLOGCONTROL uses what 2, which
        // the switch here does not handle.
        MyHttp.SystemBaseInfoAPI(handler, 1);
        MyHttp.CONSLOGCONTROL(handler, 2, ShardPreferencesTool.getshare(this, "openId", ""));
    }

    /**
     * Same layout and status bar setup as addView(), but it makes no request and does not read its
     * int.
     */
    private void addView(int i) {
        setContentView(R.layout.main_item);
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            // 状态栏颜色
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.statusbar_bg);
        }
        // 走基本配置
        handler.sendEmptyMessage(1);
    }

    /**
     * False until case 3 offers an update; it gates addView in onStart.
     */
    private Boolean flag = false;
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    /**
     * A null base stores nothing. Otherwise convert_scale goes under scorebili at once, while each
     * baseConfig key is written with its value on a separate thread, so saveBase returns before
     * those writes finish.
     */
    private void saveBase(RootBase base) {
        if (base != null) {// 分数币比例
            if (base.convert_scale.value != null) {
                ShardPreferencesTool.saveshare(this, "scorebili",
                        base.convert_scale.value);
            }// 保存基本配置
            final RootBase base2 = base;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int num = base2.baseConfig.size();
                    for (int i = 0; i < num; i++) {
                        ShardPreferencesTool.saveshare(MainActivity.this,
                                base2.baseConfig.get(i).key,
                                base2.baseConfig.get(i).value);
                    }
                }
            }).start();

        }
    }

    private void inItHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // 按钮监听，返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BackKeyFunction decides first: true consumes the key, and anything else falls through to
        // default handling.
        if (AppWord.BackKeyFunction(keyCode, event, this)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long mExitTime;

    /**
     * Needs two presses within 2000 ms to finish. The first press shows the toast and records the
     * time; a second press 1500 ms later finishes, while one 2500 ms later shows the toast again.
     */
    private void back() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    protected void onDestroy() {
        try {
            // Drops messages queued at this point, so a pending message 4 or reply does not reach
            // a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

}
