/*
 * Shows the launch pages: a background thread requests the launch list, builds one page view per
 * entry of the cached launcher list, then sends message 0, which fills the ViewPager, adds dots
 * for two or more pages and either leaves or starts the carousel thread. That thread sends message
 * 3 every time seconds to advance a page. The last page, a tap on the start button or an empty
 * list all lead to message 2, which opens Login with no stored openId and Main_InterFace
 * otherwise, then finishes the host activity. Message 1 caches the reply's columns for later
 * starts.
 */
package com.syraren.tennis;

import activity_login.Login;

import activity_main.Main_InterFace;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pageradapter.Loading_Pager_Adapter;

import tool.AddNavigationPoint;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;

public class Main extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewpager;
    Loading_Pager_Adapter adapter;
    private List<View> data;
    /**
     * Cached launcher entries loaded by getDate; the adapter receives this list in case 0, and
     * onDestroy clears it.
     */
    private List<Map<String, Object>> login_date;

    /**
     * Keeps the carousel loop running; case 2 and onDestroy set it false. The loop ends only when
     * it reads false, because an interrupt just cuts one sleep short.
     */
    private Boolean flag = true;
    /**
     * Last page reported by onPageSelected, which onPageScrollStateChanged compares with the final
     * index.
     */
    private int posetion = 0; // 图片位置位置
    private ImageView[] imageViews = null;

    /**
     * Lets the start button be hidden only once, on the first scroll state change while the last
     * page is shown.
     */
    Boolean flag2 = true;

    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.login");
    /**
     * Seconds between carousel steps, read in inIt from preference key 10001 with default 1, so
     * the default is one step every 1000 ms.
     */
    int time;
    RelativeLayout start_pager_button;
    /**
     * Indicator dots, created in case 0 only when there are at least two pages.
     */
    private AddNavigationPoint add;

    public Main() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_main_item, container,
                false);
        findViewAndSet(v);
        inItView(v);
        return v;
    }

    // 各控件初始化
    private void findViewAndSet(View v) {
        findView(v);
        start_pager_button = (RelativeLayout) v
                .findViewById(R.id.start_pager_button);
        // A tap skips straight to message 2 and leaves the launch pages for Login or
        // Main_InterFace.
        start_pager_button.setOnClickListener(this);
        // 渐变按钮
        start_pager_button.setBackgroundResource(R.drawable.appstartbutton);
    }

    private void inItView(View v) {
        inIt(v);
    }

    private void findView(View v) {
        viewpager = (ViewPager) v.findViewById(R.id.laoding_viewpager);
    }

    // 读取本地缓存的启动页数据
    private List<Map<String, Object>> getDate() {
        // The cache name joins launcher with the stored openId, so each openId reads its own list
        // and an empty one reads plain launcher; case 1 writes under the same name.
        login_date = AppWord.LoadFileData("launcher"
                + ShardPreferencesTool.getshare(getActivity(), "openId",
                ""));
        return login_date;
    }

    private void inIt(View v) {
        // Must be read before http(), because case 0 hands time to the adapter and the carousel
        // sleeps time * 1000 ms.
        time = ShardPreferencesTool.getshare(getActivity(),
                "10001", 1);
        http();
        // 设置滑动监听
        viewpager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Marks every dot as checked, then resets each dot except the selected one. With three pages
     * and position 1, dots 0 and 2 end up unchecked and only dot 1 stays checked.
     */
    @Override
    public void onPageSelected(int position) {
        int length = add.getImageViewslength();
        // 判断大于1的时候就添加
        if (length > 1) {
            for (int i = 0; i < length; i++) {
                add.imageViews(i).setBackgroundResource(add.check());
                if (position != i) {
                    add.imageViews(i).setBackgroundResource(add.uncheck());
                }
            }
        }
        posetion = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // state >= 0 holds for every scroll state, so the button hides on the first state change
        // while the last page is current, such as page 2 of 3. flag2 then blocks any repeat.
        if (posetion == data.size() - 1 && state >= 0 && flag2) {// 在最后一张，并且是滑动时候
            start_pager_button.setVisibility(View.GONE);
            flag2 = false;
        }
    }

    /**
     * -------------------------handle------------------------------
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 加载布局啊
                case 0:
                    // 加载布局资料
                    Main.this.adapter = new Loading_Pager_Adapter(data, viewpager,
                            getActivity(), login_date, time, handler);
                    // Case 0 relies on data, which the http thread fills before sending 0; the
                    // adapter also receives this handler.
                    viewpager.setAdapter(adapter);
                    // 取出图片数量
                    num = data.size();
                    // 只有一张的话，就不需要加点的事情
                    if (num > 1) {
                        add = new AddNavigationPoint(
                                (LinearLayout) getActivity().findViewById(
                                        R.id.viewGroup), getActivity(), data.size(),
                                imageViews, R.drawable.radius_point_item_check,
                                R.drawable.radius_point_item, 15);
                        add.addNavigationPoint();
                    }

                    if (num == 0) {
                        // Leaves after 500 ms without holding up the UI thread.
                        handler.sendEmptyMessageDelayed(2, 500);

                    } else {
                        // num is a size and is not zero here, so this always holds. A single page
                        // also starts the carousel: its first tick finds page 0 is already the
                        // last (0 > 0 fails) and schedules message 2 one second later.
                        if (num >= 1) {
                            carousel();
                        }
                    }

                    break;

                case 1:
                    // Only a reply that passes CheckCode is cached. A reply whose JSON cannot be
                    // read is ignored by the empty catch.
                    if (JsonParser.CheckCode((String) msg.obj)) {
                        try {
                            String myobj = (String) msg.obj;
                            // Stores only the reply's columns array as text, which getDate later
                            // loads back as the launcher list for this openId.
                            AppWord
                                    .SaveFileData(
                                            "launcher"
                                                    + ShardPreferencesTool
                                                    .getshare(
                                                            getActivity(),
                                                            "openId",
                                                            ""),
                                            JSON.parseObject(myobj).getJSONArray(
                                                    "columns").toString());
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 2:
                    try {
                        // 关闭线程
                        if (mythThread != null) {
                            // Interrupting only cuts the carousel's current sleep short; setting
                            // flag false is what lets its loop end.
                            mythThread.interrupt();
                        }
                        flag = false;
                        myuid = ShardPreferencesTool.getshare(getActivity(),
                                "openId", "");
                        ShardPreferencesTool.saveshare(getActivity(),
                                "iswebintent", false);
                        // With no stored openId the Login screen opens, otherwise Main_InterFace.
                        // Both branches finish the host activity, so back does not return here.
                        if (myuid.length() == 0) {
                            try {
                                ShardPreferencesTool.saveshare(getActivity().getApplication(), "iswebintent", false);
                            } catch (Exception e) {
                            }
                            Intent i = new Intent(getActivity(), Login.class);
                            startActivity(i);
                            getActivity().finish();
                        } else {
                            // 跳转到主界面
                            Intent i = new Intent(getActivity(), Main_InterFace.class);
                            startActivity(i);
                            getActivity().finish();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 3:// 轮播
                    // Advances one page while the current index is below num - 1. With 3 pages,
                    // ticks move 0 to 1 and 1 to 2, and the tick on page 2 schedules message 2 one
                    // second later instead.
                    int point = viewpager.getCurrentItem();
                    // AppWord.FirstBanner is checked again before the step and inside the delayed
                    // runnable, so clearing it at any point stops both the advance and the exit.
                    if (toOrReturn && AppWord.FirstBanner) {
                        if (num - 1 > point) {
                            if (AppWord.FirstBanner) {
                                viewpager.setCurrentItem(viewpager
                                        .getCurrentItem() + 1);
                            }
                        } else {
                            // 最后一张的时候，再弹出界面
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {// 最后一张后，切换主界面
                                    if (AppWord.FirstBanner) {
                                        // Cleared first, so later ticks on the last page schedule
                                        // no further exits.
                                        toOrReturn = false;
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            }, 1000);
                        }
                    }
                    break;
            }
        }

        ;
    };
    /**
     * Page count set in case 0 and read by case 3; it is separate from the local num in http().
     */
    int num = 0;

    String myuid = "";
    private LinearLayout im;
    private WebView webview;

    /**
     * -----------------------------http-----------------------
     */
    private void http() {
        new Thread(new Runnable() {
            @Override
            public void run() { // 系统banner
                // The reply comes back as message 1, which only rewrites the cache file. The third
                // argument is preference 10007, default 3.
                MyHttp.AdvertiseLaunchListAPI(
                        handler,
                        1,
                        ShardPreferencesTool.getshare(getActivity(),
                                "10007", 3));

                LayoutInflater inflater = getActivity().getLayoutInflater();
                // A fresh list each run; case 0 reads its size after this thread sends 0, so an
                // empty cache gives zero pages and an exit after 500 ms.
                data = new ArrayList<View>();
                int num = getDate().size();
                if (num > 0) {// 添加滑动界面
                    int login_datesize = login_date.size();

                    for (int i = 0; i < login_datesize; i++) {
                        // One inflated view per cached entry, in the same order as login_date,
                        // which the adapter also receives.
                        data.add(inflater.inflate(
                                R.layout.load_viewpager_item, null));
                    }
                }
                handler.sendEmptyMessage(0);

            }
        }).start();
    }

    /**
     * True until the last-page exit is scheduled; once it is false, case 3 does nothing.
     */
    private Boolean toOrReturn = true;

    /**
     * -------------------------------自动播放----------------------------
     */
    private void carousel() {
        // A Thread can be started only once, so this runs at most once per fragment; case 0 calls
        // it once per http() run.
        mythThread.start();
    }

    private Runnable runable = new Runnable() {
        @Override
        public void run() {
            while (flag) {
                try {
                    // One tick every time seconds, for example 3000 ms when time is 3. A tick is
                    // sent only while AppWord.FirstBanner is true; otherwise the loop just waits
                    // again.
                    Thread.sleep(time * 1000);
                    if (AppWord.FirstBanner) {
                        handler.sendEmptyMessage(3);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Created along with the fragment but not started until carousel().
     */
    private Thread mythThread = new Thread(runable);

    @Override
    public void onDestroy() {
        try {
            if (login_date != null) {
                login_date.clear();
            }
            login_date = null;
            adapter = null;
            // Ends the carousel thread when the user leaves before it has run out.
            flag = false;
            mythThread.interrupt();
            super.onDestroy();
            // Drops queued messages and the delayed last-page runnable, so no pending message 2
            // starts an activity after destruction.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }
}
