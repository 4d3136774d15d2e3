/*
 * Backs a ViewPager of ad pages, each with an image taken from list_pager and a countdown circle.
 * Instantiating a page sets its circle's max and, if no tick is pending, starts a chain of TICK
 * messages on mHandler that advances the circle of the page on screen. Tapping the circle sets
 * isSkipClicked, which ends the chain, and sends message 2 to the caller's mainHandler. Tapping
 * the image builds a URL from the page's map, opens it in a web view and also ends the chain. data
 * and list_pager are read with the same position, so list_pager needs at least as many entries as
 * data, in matching order.
 */
package pageradapter;

import activity_login.SkipAdCircle;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import java.util.List;
import java.util.Map;

import tool.AddNewWebView;
import tool.ggurl.GGUrl;
import tool.http_use.httpurl.HttpUrl;

public class Loading_Pager_Adapter extends PagerAdapter {
    private List<View> data;
    private ViewPager pager;
    private Activity con;
    private List<Map<String, Object>> list_pager;
    private SkipAdCircle skipAdCircle;
    /**
     * Holds the constructor argument times 4, counted in 250 ms ticks: a time of 3 becomes 12
     * ticks.
     */
    private int time;
    private Handler mainHandler;
    private static final int TICK = 0x123;
    /**
     * Each tick advances the circle of the page on screen by one and schedules the next tick 250 ms
     * later until progress reaches time. Once the skip flag is set, no further tick is scheduled, so
     * the chain ends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TICK) {
                if (!isSkipClicked) {
                    skipAdCircle = (SkipAdCircle) data.get(pager.getCurrentItem())
                            .findViewById(R.id.skip_circle);
                    int p = skipAdCircle.getProgress();
                    skipAdCircle.setProgress(++p);
                    Log.e("TAG", "是否mHandler能收到消息");
                    if(p < time){
                        mHandler.sendEmptyMessageDelayed(TICK, 250);
                    }
                }
            }
        }
    };

    /**
     * Only ever set to true, by either click listener. After that, a tick that still arrives does
     * nothing and schedules no further tick.
     */
    private boolean isSkipClicked = false;

    public Loading_Pager_Adapter(List<View> data, ViewPager pager,
                                 FragmentActivity con, List<Map<String, Object>> list_pager, int time, Handler mainHandler) {
        this.data = data;
        this.pager = pager;
        this.con = con;
        this.list_pager = list_pager;
        this.time = time * 4;
        this.mainHandler = mainHandler;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        ((ViewPager) container).addView(data.get(position), 0);
        View v = data.get(position);
        SimpleDraweeView imageView = (SimpleDraweeView) (v
                .findViewById(R.id.loading_viewpager_image));
        // Each page's circle gets its max here; the ticks look up the circle of the page on screen.
        skipAdCircle = (SkipAdCircle) (v.findViewById(R.id.skip_circle));
        skipAdCircle.setMax(time);
        // One tick chain at a time: a page instantiated while a tick is pending starts none.
        if (!mHandler.hasMessages(TICK)) {
            // Worked timing with time 3: max is 12, the first tick comes after 1000 ms and sets
            // progress 1, and eleven more ticks at 250 ms reach 12 at 3750 ms in total, where the
            // chain stops.
            mHandler.sendEmptyMessageDelayed(TICK, 1000);
        }
        skipAdCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSkipClicked = true;
                // Only the skip circle notifies mainHandler; the image click below stops the
                // countdown but sends it nothing.
                mainHandler.sendEmptyMessage(2);
            }
        });
        imageView.setImageURI(Uri.parse(AppWord.ImgURLPress(
                HttpUrl.addUrl(HttpUrl.HEAD_IMG3, "" + list_pager.get(position)
                        .get("pic").toString()), 900)));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppWord.FirstBanner = false;
                Map<String, Object> M = list_pager.get(position);
                // Each map must hold type and out_addr, which are read with toString. goods_id,
                // ad_id, business_id and album_id may be absent, and then null is passed for them.
                String url = GGUrl.geturl(M.get("type").toString(), M.get("out_addr")
                                .toString(), M.get("goods_id") != null ? M.get("goods_id").toString() : null,
                        M.get("ad_id") != null ? M.get("ad_id").toString() : null, M.get("business_id") != null ? M.get("business_id")
                                .toString() : null, M.get("album_id") != null ? M.get("album_id")
                                .toString() : null
                );
                AddNewWebView.NewWebView((FragmentActivity) con, url);
                isSkipClicked = true;
            }
        });
        return v;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(data.get(position));

    }

}
