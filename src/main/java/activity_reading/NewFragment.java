/*
 * Shows one news column as a list with a banner slider header, filled first from rows handed in
 * through setFragID and then from network replies. Pull-to-refresh, the first time the page
 * becomes visible, a retry button and a timer a minute after the page is shown all go through
 * RefreshData. RefreshData requests the column list, waits on a worker thread for the reply flags
 * that the handler sets, and then rebuilds the display lists in RefreshPageData on the main
 * thread. Reaching the bottom of the list calls LoadMore, whose reply (message 23) appends only
 * rows that are not already shown. FormatDATA tags article rows with an ITEMTYPE and interleaves
 * ads or albums, and AdCOL mixes top articles with ads or albums for the banner that ADSlider
 * builds; both the list and the banner are saved under keys built from the stored openId and
 * FragID.
 */
package activity_reading;

import activity_main.RadioGroupDown;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;
import com.syraren.tennis.TagView;

import httpurl.HttpFile;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listviewadapter.Read_ListViewAdapter;

import tool.AddNewWebView;
import tool.Data;
import tool.MyDialogStyle;
import tool.MyLog;
import tool.MyTextSliderView;
import tool.ShardPreferencesTool;
import tool.StringUtils;
import tool.StyleSetting;
import tool.ggurl.GGUrl;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.advertisebannercolumnlistapi.RootAdvertiseBannerColumnListAPI;
import tool.http_use.gsonclass.albumjsonparser.RootAlbum;
import tool.http_use.gsonclass.articlebannercolumnslistapi.ClArticle;
import tool.http_use.httpurl.HttpUrl;
import tool.myslider.MyBaseSliderView;

/**
 * The fragment is its own scroll listener, so onScrollStateChanged can start LoadMore when the
 * list settles on its last row. Several fields are shared across threads: the TEMP lists and the
 * four flags are written by short worker threads that the handler starts, and RefreshData's worker
 * reads the flags and resets the paging counters.
 */
public class NewFragment extends Fragment implements AbsListView.OnScrollListener {
    public ListView listView;
    /**
     * Created in addInItDate from onCreateView. Handler messages 0, 23 and 233 dereference it, so
     * they assume the view has been created.
     */
    public Read_ListViewAdapter adapter1 = null;
    RelativeLayout click_button;
    TextView noclisk;
    /**
     * Display lists. The TOP lists feed the banner through AdCOL, and the DOWN lists feed the list
     * through FormatDATA. RefreshPageData refills them and clearData empties them.
     */
    List<Map<String, Object>> list_GG_TOP = new ArrayList<>();
    List<Map<String, Object>> list_GG_DOWN = new ArrayList<>();
    List<Map<String, Object>> list_TEXT_TOP = new ArrayList<>();
    List<Map<String, Object>> list_TEXT_DOWN = new ArrayList<>();
    List<Map<String, Object>> list_Album_TOP = new ArrayList<>();
    List<Map<String, Object>> list_Album_DOWN = new ArrayList<>();

    /**
     * Staging lists that handler worker threads fill from replies and that RefreshData hands to
     * RefreshPageData. Nothing here clears them, so a list whose reply was not requested keeps its
     * earlier contents, which are empty at first. Reply 23 also appends to list_TEXT_DOWN_TEMP.
     */
    List<Map<String, Object>> list_GG_TOP_TEMP = new ArrayList<>();
    List<Map<String, Object>> list_TEXT_TOP_TEMP = new ArrayList<>();
    List<Map<String, Object>> list_GG_DOWN_TEMP = new ArrayList<>();
    List<Map<String, Object>> list_TEXT_DOWN_TEMP = new ArrayList<>();
    List<Map<String, Object>> list_Album_TEMP = new ArrayList<>();
    List<Map<String, Object>> banner_Album_TOP_TEMP = new ArrayList<>();

    /**
     * Readiness flags for replies 11, 12, 21 and 22, polled by RefreshData's worker until all are
     * true. A reply whose code check fails sets its flag at once. In 11, 12 and 21, a conversion
     * that throws leaves the flag unset.
     */
    Boolean flag1 = false;
    Boolean flag2 = false;
    Boolean flag3 = false;
    Boolean flag4 = false;
    /*默认banner是广告*/
    Boolean isListzhuanji, isbannerzhuanji;
    Boolean isfirst = true;
    View v;
    /**
     * Reset in onCreateView and onDestroyView. RefreshData also zeroes DOWN_GG_NUM and
     * DOWN_NEWS_NUM, and DOWN_NEWS_NUM is sent as the offset of the reply 22 request.
     */
    int xw_down_id = 0, DOWN_GG_NUM = 0, DOWN_NEWS_NUM = 0;
    /**
     * Sent with every column list request. It is set back to "0" by RefreshData, and by LoadMore
     * when no rows are loaded yet.
     */
    String xw_down_time = "0";
    /**
     * Column id. setFragID and inIt copy it into title_id, which is the id sent with requests. It
     * also goes into the cache keys and into AppWord.isnewsid.
     */
    public int FragID = 0;
    /**
     * Number of article rows taken per refresh and per load-more page. MoreLoadSize below is the
     * count asked of the server for each load-more.
     */
    public int PageSize = 10;
    public int MoreLoadSize = 10;
    /**
     * Read from preference 10002 in onCreateView. RefreshPageData divides PageSize by it to size
     * the ad or album slice, for example 10 / 2 + 1 = 6.
     */
    public int InsertADgav = 0;
    public boolean Foucs = false;
    /**
     * Rows handed in through setFragID, with ITEMTYPE normalised by FormatInData. selectDate shows
     * them at once, or starts a refresh when the list is empty.
     */
    List<Map<String, Object>> DATAIN = new ArrayList<>();
    RelativeLayout news_logo_load;
    Boolean isref = false;
    public PtrFrameLayout refreshableView;
    /*DATAIN 主数据,head TOP头部,FOOT 尾部*/
    View mFooter, sliderShow;
    /**
     * LoadMore starts only while this is true. UpdateListView and a successful reply 23 set it
     * back to true.
     */
    boolean refAPed = true;
    /**
     * Busy flag shared by RefreshData and LoadMore, so neither starts while the other is running.
     * It is cleared by UpdateListView, after RefreshPageData succeeds, and by reply 23 on both
     * branches.
     */
    private boolean isrefing = false;
    private int visibleLastIndex = 0;
    private int visibleItemCount;
    SliderLayout SLS;
    int point = 0;
    /**
     * Sent with each column list request. LoadMore sets it to the article_id of the first row in
     * list_TEXT_DOWN, and RefreshData resets it to "0".
     */
    String newsfirst_id = "0";
    /**
     * Ten seconds after a refresh request, message -1 closes the pull header even if no reply has
     * come. The worker's wait for the flags goes on regardless.
     */
    private static final int MIN_WAIT_TIME = 10000;
    private int title_id;
    boolean reloaed = false;

    /**
     * Offset into list_TEXT_DOWN_TEMP for the next load-more. It is zeroed by RefreshData, raised
     * to at least PageSize by LoadMore, and advanced by reply 23.
     */
    int LoadStartNUM = 0;
    /**
     * Created on the main thread, so every case below runs there. MyHttp requests are given this
     * handler and a code, and their replies are handled under the same numbers, with the reply
     * text in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only the header is closed here; the list is not redrawn and isrefing is not
                // touched.
                case -1://刷新超时处理，暂时只处理刷新结束
                    try {//结束刷新进度
                        refreshableView.refreshComplete();
                    } catch (Exception ignored) {
                    }
                    break;
                // Ends the pull header, redraws through UpdateListView, and shows the loading logo
                // only while the adapter has no rows.
                case 0:
                    try {//结束刷新进度
                        refreshableView.refreshComplete();
                    } catch (Exception ignored) {
                    }
                    UpdateListView();
                    if (adapter1.InDATA.size() > 0) {
                        news_logo_load.setVisibility(View.GONE);
                    } else {
                        news_logo_load.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // A page already taken out of the pager has no activity to build a banner in.
                    if (getActivity() != null)
                        ADSlider(AdCOL());
                    break;
                // Banner reply. The JSON is parsed on the main thread; converting it to row maps
                // runs on a new thread, which fills the album or the ad staging list according to
                // isbannerzhuanji before setting flag1.
                case 11:
                    if (!JsonParser.CheckCode((String) msg.obj)) {
                        flag1 = true;
                        break;
                    }
                    if (isbannerzhuanji) {
                        final RootAlbum root = JsonParser.rootAlbum((String) msg.obj);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    banner_Album_TOP_TEMP = Data.FormatToList(root);
                                    flag1 = true;
                                } catch (Exception e) {
                                }
                            }
                        }).start();
                    } else {
                        final RootAdvertiseBannerColumnListAPI rootAd = JsonParser
                                .AdvertiseBannerColumnListAPI((String) msg.obj);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    list_GG_TOP_TEMP = Data.FormatToList(rootAd);
                                    flag1 = true;
                                } catch (Exception e) {
                                }
                            }
                        }).start();
                    }
                    break;
                // Reply for the slots between list rows. It fills list_Album_TEMP in album style
                // and list_GG_DOWN_TEMP otherwise, then sets flag2.
                case 12:
                    MyLog.L("urlurlurlurlurlmsg.obj==" + msg.obj);
                    if (!JsonParser.CheckCode((String) msg.obj)) {
                        flag2 = true;
                        break;
                    }
                    if (isListzhuanji) {
                        final RootAlbum root = JsonParser.rootAlbum((String) msg.obj);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    list_Album_TEMP = Data.FormatToList(root);
                                    flag2 = true;
                                } catch (Exception e) {
                                }
                            }
                        }).start();
                    } else {
                        final RootAdvertiseBannerColumnListAPI root = JsonParser
                                .AdvertiseBannerColumnListAPI((String) msg.obj);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    list_GG_DOWN_TEMP = Data.FormatToList(root);
                                    flag2 = true;
                                } catch (Exception e) {
                                }
                            }
                        }).start();
                    }
                    break;
                // Top articles for the banner, converted with FormatToListtop rather than
                // FormatToList.
                case 21:
                    if (JsonParser.CheckCode((String) msg.obj)) {
                        final ClArticle rootArticle = JsonParser.ArticleColumnsListAPI((String) msg.obj);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    list_TEXT_TOP_TEMP = Data.FormatToListtop(rootArticle);
                                    flag3 = true;
                                } catch (Exception e) {
                                }
                            }
                        }).start();
                    } else {
                        flag3 = true;
                    }
                    break;
                // Column list reply, the one RefreshData waits on. flag4 is set on success, on a
                // failed code check and when conversion throws, so this reply always releases the
                // wait.
                case 22:
                    MyLog.L("url.obj栏目列表返回==:" + msg.obj);
                    if (JsonParser.CheckCode((String) msg.obj)) {
                        final ClArticle rootArticle = JsonParser.ArticleColumnsListAPI((String) msg.obj);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Non-empty readIds from the reply are stored through
                                    // StringUtils.addString before the rows are converted.
                                    if (rootArticle.readIds != null && rootArticle.readIds.length() > 0)
                                        StringUtils.addString(getActivity(), rootArticle.readIds);
                                    list_TEXT_DOWN_TEMP = Data.FormatToList(rootArticle);
                                    flag4 = true;
                                } catch (Exception e) {
                                    flag4 = true;
                                }
                            }
                        }).start();
                    } else {
                        flag4 = true;
                    }
                    break;
                case 23:
                    // Rows for a page already taken out of the pager are dropped like a rejected reply.
                    if (getActivity() != null && JsonParser.CheckCode((String) msg.obj)) {
                        // Unlike the refresh replies, parsing and conversion here run on the main
                        // thread.
                        final ClArticle rootArticle = JsonParser.ArticleColumnsListAPI((String) msg.obj);
                        // The TEMP list still holds the refresh rows, so new rows are appended
                        // after them and LoadStartNUM indexes the combined list.
                        list_TEXT_DOWN_TEMP.addAll(Data.FormatToList(rootArticle));
                        // Picks PageSize rows starting at LoadStartNUM. For example, after a
                        // refresh that left 10 rows, LoadMore sets the offset to 10, the reply
                        // adds 10 more rows, and rows 10 to 19 are taken.
                        List<Map<String, Object>> NEWSlist = AppWord.Data.SelectListMap(list_TEXT_DOWN_TEMP, "", "",
                                LoadStartNUM, PageSize, false);
                        list_TEXT_DOWN.addAll(NEWSlist);
                        if (isListzhuanji) {
                            // The full mixed list is rebuilt from all DOWN lists, and getMoreDATA
                            // keeps only the rows not already in InDATA. Ads or albums therefore
                            // land at their interleaved spots among the new rows.
                            adapter1.InDATA.addAll(getMoreDATA(FormatDATA(list_Album_DOWN, list_TEXT_DOWN),
                                    adapter1.InDATA));
                        } else {
                            adapter1.InDATA.addAll(getMoreDATA(FormatDATA(list_GG_DOWN, list_TEXT_DOWN),
                                    adapter1.InDATA));
                        }
                        UpdateListView();
                        // Advances by the rows actually taken, so a short last page moves the
                        // offset only by its size.
                        LoadStartNUM += NEWSlist.size();
                        isrefing = false;
                        refAPed = true;
                        if (listView.getFooterViewsCount() > 0)
                            listView.removeFooterView(mFooter);
                    } else {
                        isrefing = false;
                        if (listView.getFooterViewsCount() > 0)
                            listView.removeFooterView(mFooter);
                    }
                    break;
                // Sets flag4 so RefreshData's wait loop can end, and redraws the current rows
                // through message 0.
                case 99:
                    flag4 = true;
                    handler.sendEmptyMessage(0);
                    break;
                // Sent when an ad slide is opened for the first time; it reports the event through
                // MyHttp.CONSLOGMANGER with reply code 112.
                case 111:
                    MyHttp.CONSLOGMANGER(handler, 112, "2", "1", "10024", "阅读广告获取积分", "");
                    break;
                case 112:
                    MyLog.L("friends:" + msg.obj);
                    break;
                // Sent by RefreshPageData after message 0. With no rows, setNoDate shows the retry
                // button; otherwise the list is shown and the button hidden.
                case 233:
                    if (adapter1.InDATA.size() == 0) {
                        setNoDate();
                    } else {
                        refreshableView.setVisibility(View.VISIBLE);
                        click_button.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    int refreshPageCount = 0;
    int ggnum = 0, xwnum = 0;

    /**
     * Redraws the list and ends any refresh or load-more state, including the load-more footer.
     * Called for message 0 and reply 23.
     */
    private void UpdateListView() {
        refAPed = false;
        adapter1.notifyDataSetChanged();
        isrefing = false;
        refAPed = true;
        ClearLoadingView();
    }

    /**
     * Removes the load-more footer if present, and ignores any exception from the list.
     */
    private void ClearLoadingView() {
        try {
            if (listView.getFooterViewsCount() > 0)
                listView.removeFooterView(mFooter);
        } catch (Exception e) {
        }
    }

    /**
     * With isDown true the rows are rebuilt from scratch and saved; with false, only mixed rows
     * not yet shown are appended. A toast reports when nothing new was found. AllView is cleared
     * so the adapter drops the row views it holds.
     */
    public void UpdateDATA(boolean isDown) {
        if (isDown)
            adapter1.InDATA.clear();
        List<Map<String, Object>> MOREDATA = getMoreDATA(
                FormatDATA(isListzhuanji ? list_Album_DOWN : list_GG_DOWN, list_TEXT_DOWN), adapter1.InDATA);
        if (MOREDATA.size() == 0)
            Toast.makeText(getActivity(), "没有数据更新！", Toast.LENGTH_SHORT).show();
        adapter1.InDATA.addAll(MOREDATA);
        if (isDown)
            AppWord.SaveFileData("NewsData" + ShardPreferencesTool.getshare(getActivity(), "openId", ""), FragID,
                    adapter1.InDATA);
        adapter1.AllView.clear();
    }

    /**
     * 将 ITEMTYPE 中的小数值转换为整数
     *
     * @param In 传入参数
     * @return 新参数
     */
    public List<Map<String, Object>> FormatInData(List<Map<String, Object>> In) {
        // Turns an ITEMTYPE written with a dot into an int, for example "2.0" to 2, and "3.7" to 3
        // by the cast. A row without ITEMTYPE throws inside the try and is left unchanged. The
        // list is changed in place and also returned.
        int num = In.size();
        for (int i = 0; i < num; i++)
            try {
                if (In.get(i).get("ITEMTYPE").toString().indexOf(".") > -1)
                    In.get(i).put("ITEMTYPE", (int) Double.parseDouble(In.get(i).get("ITEMTYPE").toString()));
            } catch (Exception e) {
            }
        return In;
    }

    /**
     * 格式化数据放到主数据中
     *
     * @param GG 广告数据
     * @param XW 新闻数据
     * @return 混合后的数据
     */
    private List<Map<String, Object>> FormatDATA(List<Map<String, Object>> GG, List<Map<String, Object>> XW) {
        // flag is the number of articles after which one ad or album is inserted, read from
        // preference 10002 with default 2. The ITEMTYPE tags are written into the given maps
        // themselves, so the source lists carry them too.
        int flag = ShardPreferencesTool.getshare(getActivity(), "10002", 2);
        List<Map<String, Object>> RE = new ArrayList<>();
        if (XW.size() != 0) {
            int num = XW.size(), size = GG.size();
            for (int i = 0; i < num; i++) {
                Map<String, Object> xwitem = XW.get(i);
                // is_special containing "1" wins over format. After that, a format containing
                // "102" gives 1 and one containing "103" gives 3; anything else gives 0. These are
                // substring tests, so "1102" also matches "102".
                if (xwitem.get("is_special") != null && xwitem.get("is_special").toString().contains("1")) {
                    xwitem.put("ITEMTYPE", 5);
                } else if (xwitem.get("format").toString().contains("102")) {
                    xwitem.put("ITEMTYPE", 1);
                } else if (xwitem.get("format").toString().contains("103")) {
                    xwitem.put("ITEMTYPE", 3);
                } else xwitem.put("ITEMTYPE", 0);
                RE.add(xwitem);
                // One ad or album follows every flag articles while enough remain. With flag 2,
                // five articles and one ad: at i=1 ad 0 is inserted, and at i=3 there is no ad 1,
                // so the result is N0 N1 A0 N2 N3 N4.
                if (i > 0 && (i + 1) % flag == 0 && size >= (i + 1) / flag) {
                    Map<String, Object> ggitem = GG.get((i + 1) / flag - 1);
                    if (isListzhuanji) {
                        ggitem.put("ITEMTYPE", 4);
                    } else {
                        ggitem.put("ITEMTYPE", 2);
                    }
                    RE.add(ggitem);
                }
            }
        }
        return RE;
    }

    /**
     * 加载更多传入数据
     *
     * @param IN 传入
     * @param RE 原来的数据
     */
    private List<Map<String, Object>> getMoreDATA(List<Map<String, Object>> IN, List<Map<String, Object>> RE) {
        // List.contains compares with Map.equals, so a row is dropped when an equal map, including
        // its ITEMTYPE, is already shown, not only the same object. The cost grows with IN size
        // times RE size.
        List<Map<String, Object>> temp = new ArrayList<>();
        int num = IN.size();
        for (int i = 0; i < num; i++) {
            if (!RE.contains(IN.get(i))) {
                temp.add(IN.get(i));
            }
        }
        return temp;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // The TEMP staging lists are left as they are.
        list_GG_TOP.clear();
        list_TEXT_TOP.clear();
        list_TEXT_DOWN.clear();
        list_GG_DOWN.clear();
        list_Album_TOP.clear();
        list_Album_DOWN.clear();
        DATAIN.clear();
    }

    public int getTitle_id() {
        return title_id;
    }

    /**
     * 刷新数据
     */
    public void RefreshData() {
        // A second call while a refresh or load-more is running does nothing, which absorbs the
        // overlapping triggers from autoRefresh, selectDate and setUserVisibleHint.
        if (!isrefing) {
            isrefing = true;
            try {
                // Drops every queued message and runnable on this handler, including a pending
                // update runnable and an earlier -1 timeout. Replies not yet delivered still
                // arrive later.
                handler.removeCallbacksAndMessages(null);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DOWN_GG_NUM = 0;
                            DOWN_NEWS_NUM = 0;
                            newsfirst_id = "0";
                            xw_down_time = "0";
                            isref = true;
                            // Only the request for reply 22 is sent here, so flags 1 to 3 are
                            // preset to true and flag4 alone holds the wait loop below. Reply 22
                            // sets flag4 on success, on a rejected code and on a reply it cannot
                            // convert, a failed request (99) too.
                            flag4 = flag3 = flag2 = flag1 = true;
                            flag4 = false;
                            // Saves the read id lists to preferences before the request is sent.
                            getId_readIds(FragID);
                            MyHttp.ArticleColumnsListAPI(handler, 22, title_id, DOWN_NEWS_NUM, PageSize, newsfirst_id,
                                    xw_down_time);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(-1);
                                }
                            }, MIN_WAIT_TIME);
                            // Polls every 30 ms until all four flags are true. The timeout above
                            // only closes the header and does not end this loop.
                            do {
                                try {
                                    Thread.sleep(30);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } while (!(flag1 && flag2 && flag3 && flag4));
                            // Run on the main thread, where the ListView reads the list it replaces.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        RefreshPageData(list_GG_TOP_TEMP, list_GG_DOWN_TEMP, list_TEXT_TOP_TEMP,
                                                list_TEXT_DOWN_TEMP, banner_Album_TOP_TEMP, list_Album_TEMP);
                                        isrefing = false;
                                    } catch (Exception e) {
                                        handler.sendEmptyMessage(0);
                                    }
                                }
                            });
                            // About a second after handing over, the shared MyDialogStyle dialog
                            // is closed if it is still showing.
                            Thread.sleep(1000);
                            if (MyDialogStyle.dialog != null && MyDialogStyle.dialog.isShowing())
                                MyDialogStyle.closeDialog();
                        } catch (Exception ignored) {

                        }
                    }
                }).start();
            } catch (Exception ignored) {

            }
            // These run on the calling thread right after the worker starts, so load-more offsets
            // restart from zero for the new data.
            isfirst = false;
            LoadStartNUM = 0;
        }
    }

    /**
     * The same buffer is used for both saves, so the second value holds both lists. For example,
     * readIds [a, b] and other ids [c] give "a,b," and then "a,b,c,".
     */
    private void getId_readIds(int id) {
        StringBuffer sb = new StringBuffer();
        for (String item : AppWord.news_readIds)
            sb.append(item + ",");
        ShardPreferencesTool.saveshare(AppWord.MainActivity, AppWord.myopenid + "readIds", sb.toString());
        for (String item : AppWord.news_other_readIds)
            sb.append(item + ",");
        ShardPreferencesTool.saveshare(AppWord.MainActivity, AppWord.myopenid + "other_readIds", sb.toString());
    }

    /**
     * 获取头部数据完成
     */
    public void RefreshPageData(List<Map<String, Object>> list_GG_TOP_IN, List<Map<String, Object>> list_GG_DOWN_IN,
                                List<Map<String, Object>> list_TEXT_TOP_IN, List<Map<String, Object>> list_TEXT_DOWN_IN,
                                List<Map<String, Object>> banner_Album_TOP_IN, List<Map<String, Object>> list_Album_IN) {
        RefreshPageData(list_GG_TOP_IN, list_GG_DOWN_IN, list_TEXT_TOP_IN, list_TEXT_DOWN_IN, banner_Album_TOP_IN,
                list_Album_IN, true);

    }

    /**
     * With clear true, all display lists are emptied first and refilled only from the given
     * slices. refreshPageCount counts the calls.
     */
    public void RefreshPageData(List<Map<String, Object>> list_GG_TOP_IN, List<Map<String, Object>> list_GG_DOWN_IN,
                                List<Map<String, Object>> list_TEXT_TOP_IN, List<Map<String, Object>> list_TEXT_DOWN_IN,
                                List<Map<String, Object>> banner_Album_TOP_IN, List<Map<String, Object>> list_Album_IN,
                                boolean clear) {
        refreshPageCount++;
        List<Map<String, Object>> list = new ArrayList<>();
        if (clear) clearData();
        if (isbannerzhuanji) {
            // In album style the banner takes an album slice from start 0 with count 3; otherwise
            // it takes an ad slice selected on "pic" with count ggnum.
            list = AppWord.Data.SelectListMap(banner_Album_TOP_IN, "", "", 0, 3, false);
            if (list.size() > 0)
                list_Album_TOP.addAll(list);
        } else {
            list = AppWord.Data.SelectListMap(list_GG_TOP_IN, "pic", "", 0, ggnum, false);
            if (list.size() > 0)
                list_GG_TOP.addAll(list);
        }
        if (isListzhuanji) {
            // The slot slice has count PageSize / InsertADgav + 1, for example 10 / 2 + 1 = 6. A
            // stored gap of 0 throws ArithmeticException, which the caller in RefreshData turns
            // into message 0.
            list_Album_IN = AppWord.Data.SelectListMap(list_Album_IN, "", "", 0, PageSize / InsertADgav + 1, false);
            if (list_Album_IN.size() > 0)
                list_Album_DOWN.addAll(list_Album_IN);
        } else {
            list_GG_DOWN_IN = AppWord.Data.SelectListMap(list_GG_DOWN_IN, "pic", "", 0, PageSize / InsertADgav + 1,
                    false);
            if (list_GG_DOWN_IN.size() > 0)
                list_GG_DOWN.addAll(list_GG_DOWN_IN);
        }
        list = AppWord.Data.SelectListMap(list_TEXT_TOP_IN, "title", "", 0, xwnum, false);
        if (list.size() > 0)
            list_TEXT_TOP.addAll(list);
        // From here, list holds this refresh's article slice, which FormatDATA mixes below.
        list = AppWord.Data.SelectListMap(list_TEXT_DOWN_IN, "title", "", 0, PageSize, false);
        if (list.size() > 0)
            list_TEXT_DOWN.addAll(list);
        // Only this call's slices are mixed, and the result replaces InDATA entirely, so a refresh
        // never keeps rows from before.
        List<Map<String, Object>> RE = FormatDATA(isListzhuanji ? list_Album_IN : list_GG_DOWN_IN, list);
        if (adapter1.InDATA != null && RE.size() >= 0) {
            adapter1.InDATA.clear();
            adapter1.InDATA.addAll(RE);
            handler.sendEmptyMessage(0);
        }
        // Queued after message 0, so 233 and the banner rebuild (1) see the final rows; message 1
        // rebuilds the banner from the TOP lists through AdCOL.
        handler.sendEmptyMessage(233);
        handler.sendEmptyMessage(1);

        // Saves the shown rows with AppWord.SaveFileData under the openId-based key and this
        // FragID.
        AppWord.SaveFileData("NewsData" + ShardPreferencesTool.getshare(getActivity(), "openId", ""), FragID,
                adapter1.InDATA);

    }

    /**
     * 没有数据刷新的处理
     */
    private void setNoDate() {
        // Needs an attached activity for the font asset; any exception, such as a detached page,
        // is swallowed and no button is shown. The button starts RefreshData when clicked.
        try {
            if (noclisk != null) {
                noclisk.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "yanweiapp.ttf"));
                click_button.setVisibility(View.VISIBLE);
                click_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RefreshData();
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 格式化时间
     */
    public String getFormatedDateTime(String pattern, long dateTime) {
        // Uses the default locale and time zone. For example, pattern "HH:mm" gives the local hour
        // and minute of the epoch milliseconds passed in.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        return sDateFormat.format(new Date(dateTime + 0));
    }

    /**
     * 设置 FragID 获得需要的参数
     */
    public NewFragment setFragID(int FragID, List<Map<String, Object>> DATAIN) {
        // Must run before onCreateView, because selectDate shows DATAIN. The passed list itself is
        // normalised, and this fragment is returned so the call can be chained.
        this.FragID = FragID;
        title_id = FragID;
        this.DATAIN = FormatInData(DATAIN);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private boolean isInit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilds the view state on each creation: it reads the slot gap, resets the paging
        // counters, then sets style flags, views, extra headers and data in that order.
        v = inflater.inflate(R.layout.read_headline_item, container, false);
        InsertADgav = ShardPreferencesTool.getshare(getActivity(), "10002", 2);
        isInit = true;
        xw_down_id = 0;
        xw_down_time = "0";
        DOWN_GG_NUM = 0;
        DOWN_NEWS_NUM = 0;
        if (MyDialogStyle.dialog != null && MyDialogStyle.dialog.isShowing())
            MyDialogStyle.openDialog(getActivity(), "数据加载中，请稍候...");
        // styleInIt must run before inIt, because addInItDate passes isListzhuanji to the adapter.
        // findView adds the slider header first, so it sits above the column headers added next.
        styleInIt();
        findView(v);
        // Column 2 gets a search header that opens a web page; column 107 gets a header with two
        // entries that switch the bottom bar.
        if (getTitle_id() == 2) {
            View listHeader = inflater.inflate(R.layout.read_listview_header, null);
            TextView searchIcon = (TextView) listHeader.findViewById(R.id.read_listview_header_search);
            final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "yanweiapp.ttf");
            searchIcon.setTypeface(font);
            searchIcon.setText("\ue60e");
            listHeader.findViewById(R.id.rl_read_header_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddNewWebView.NewWebView(getActivity(), HttpFile.head + HttpFile.wenzhangshoushuo);
                }
            });
            listView.addHeaderView(listHeader);
        }
        if (getTitle_id() == 107) {
            View listHeader = inflater.inflate(R.layout.read_wangxie_header, null);
            listHeader.findViewById(R.id.ll_saishi_flag).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bottom bar is found by tag in AppWord.MainActivity's fragment manager; a
                    // missing fragment would throw here on click.
                    RadioGroupDown BottomBar = (RadioGroupDown) AppWord.MainActivity.getSupportFragmentManager().findFragmentByTag("BottomBar");
                    BottomBar.on3ClickShijian(getActivity(), 0);
                }
            });
            listHeader.findViewById(R.id.ll_member_flag).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioGroupDown BottomBar = (RadioGroupDown) AppWord.MainActivity.getSupportFragmentManager().findFragmentByTag("BottomBar");
                    BottomBar.on3ClickShijian(getActivity(), 2);
                }
            });
            listView.addHeaderView(listHeader);
        }
        // The column headers are added before inIt sets the adapter.
        inIt(v);
        return v;
    }

    /**
     * 根据配置决定列表和轮播是否使用专辑样式
     */
    private void styleInIt() {
        // Preferences 10004 and 10003 default to 2; any other stored value switches the list or
        // the banner to album style.
        isListzhuanji = (ShardPreferencesTool.getshare(getActivity(), "10004", 2) != 2);
        isbannerzhuanji = (ShardPreferencesTool.getshare(getActivity(), "10003", 2) != 2);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel. At density 3.0, 8 dp gives 8 * 3 + 0.5 = 24.5, which is cut
        // to 24.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 初始化控件或者变量
     */
    private void findView(View v) {
        // ggnum (preference 10009, default 2) and xwnum (preference 10008, default 4) are the ad
        // and article counts taken for the banner.
        ggnum = ShardPreferencesTool.getshare(getActivity(), "10009", 2);
        xwnum = ShardPreferencesTool.getshare(getActivity(), "10008", 4);
        refreshableView = (PtrFrameLayout) v.findViewById(R.id.refreshable_view);
        refreshableView.setLoadingMinTime(500);
        MaterialHeader materialHeader = new MaterialHeader(getActivity());
        materialHeader.setPadding(0, dip2px(getActivity(), 8), 0, dip2px(getActivity(), 10));
        refreshableView.setDurationToCloseHeader(800);
        refreshableView.setHeaderView(materialHeader);
        refreshableView.addPtrUIHandler(materialHeader);
        refreshableView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                RefreshData();
                isneedsave = true;
            }
        });
        // Starts one refresh through onRefreshBegin 200 ms after the views are set up; the
        // isrefing guard in RefreshData absorbs overlap with other triggers.
        refreshableView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshableView.autoRefresh(false);
            }
        }, 200);
        listView = (ListView) v.findViewById(R.id.list_view);
        news_logo_load = (RelativeLayout) v.findViewById(R.id.news_logo_load);
        TextView web_logo_load_icon = (TextView) v.findViewById(R.id.news_logo_load_icon);
        web_logo_load_icon.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "yanweiapp.ttf"));
        web_logo_load_icon.setText("\ue667");
        try {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Exception ignored) {
        }
        StyleSetting.setListViewStyle(listView, refreshableView);
        noclisk = (TextView) v.findViewById(R.id.news_none_click);
        click_button = (RelativeLayout) v.findViewById(R.id.news_none_click_button);
        // The footer is inflated once and added or removed around each load-more; its presence
        // also marks a load in progress.
        mFooter = getActivity().getLayoutInflater().inflate(R.layout.topbrace_item, null);
        sliderShow = getActivity().getLayoutInflater().inflate(R.layout.read_viewpager_item, null);
        listView.setOnScrollListener(this);
        SLS = (SliderLayout) sliderShow.findViewById(R.id.view_slider);
        // Only a list with no headers yet gets the slider, which stays hidden until ADSlider has
        // slides to show.
        if (listView.getHeaderViewsCount() <= 0) {
            try {
                SLS.setVisibility(View.GONE);
                listView.addHeaderView(sliderShow);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 初始化数据
     */
    private void addInItDate(List<Map<String, Object>> DATAIN) {
        // The adapter is given the rows, the album style flag, the column id and this handler.
        adapter1 = new Read_ListViewAdapter(DATAIN, getActivity(), listView, isListzhuanji, FragID, handler);
        listView.setAdapter(adapter1);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // Records this column as the current one in AppWord.isnewsid each time the fragment
        // starts.
        AppWord.isnewsid = FragID;
        super.onStart();
    }

    public void cleardate() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stops the banner rotation while the fragment is not visible on screen.
        SLS.stopAutoCycle();
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        xw_down_id = 0;
        xw_down_time = "0";
        DOWN_GG_NUM = 0;
        DOWN_NEWS_NUM = 0;
    }

    /**
     * Clears the rows, the display lists and the slides, then invalidates the adapter. It does
     * nothing before an adapter exists.
     */
    private void DestoryData() {
        if (adapter1 != null) {
            if (adapter1.InDATA.size() > 0) {
                adapter1.InDATA.clear();
                adapter1.AllView.clear();
            }
            clearData();
            SLS.removeAllSliders();
            adapter1.notifyDataSetInvalidated();

        }
    }

    @Override
    public void onDestroy() {
        DestoryData();
        super.onDestroy();
    }

    private Boolean isneedsave = true;
    /**
     * Posted by setUserVisibleHint to refresh once a minute after the page is shown.
     */
    Runnable update = new Runnable() {
        @Override
        public void run() {
            MyLog.L("更新更新更新更新更新更新更新更新更新" + FragID);
            RefreshData();
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page is shown, a refresh is scheduled 60 s later unless the page is hidden
        // first or RefreshData clears the queue. Only the first showing also refreshes at once.
        if (isVisibleToUser) {
            isneedsave = false;
            Foucs = true;
            handler.postDelayed(update, 60000);
            if (isfirstIn) {
                isfirstIn = false;
                MyLog.L("onStart.RefreshData" + FragID);
                RefreshData();
            }
        } else {
            try {
                // Hiding the page cancels the pending timed refresh.
                handler.removeCallbacks(update);
            } catch (Exception ignored) {
            }
        }
    }

    Boolean isfirstIn = true;

    /**
     * 初始化数据
     */
    private void inIt(View v) {
        title_id = FragID;
        selectDate();
    }

    /**
     * 用 DATAIN 初始化列表，没有数据时刷新
     */
    private void selectDate() {
        // With rows already present, the list is drawn through message 0 and the banner is
        // restored from the slides that ADSlider last saved for this column. With none, a refresh
        // starts.
        addInItDate(DATAIN);
        if (DATAIN.size() > 0) {
            handler.sendEmptyMessage(0);
            ADSlider(AppWord.LoadFileData("NewsSlider" + ShardPreferencesTool.getshare(getActivity(), "openId", ""),
                    FragID));
            MyLog.L("urlurlurlurlurlmsgDATAIN.size()!=0");
        } else {
            MyLog.L("urlurlurlurlurlmsgDATAIN.size()==0RefreshData");
            RefreshData();
        }
        reloaed = true;
    }

    boolean clearListViewImaged = true;


    /**
     * clearListViewImaged blocks nested calls while a pass runs. Each tracked row whose tag id is
     * not listed in privcontentVisibalPosition gets the default picture in every image view.
     */
    public void clearListViewImage() {
        if (!clearListViewImaged) return;
        clearListViewImaged = false;
        try {
            if (adapter1.AllView != null && adapter1.AllView.size() > 0) {
                for (String key : adapter1.AllView.keySet()) {
                    TagView view = adapter1.AllView.get(key);
                    if (view == null) continue;
                    if (view.getView().getTag() == null) continue;
                    if (!privcontentVisibalPosition.contains(Integer.toString(view.getTagID()))) {
                        // Holders are matched by exact class, so a subclass of a holder type would
                        // not be reset.
                        if (view.getView().getTag().getClass() == Read_ListViewAdapter.NewsHolder.class) {
                            Read_ListViewAdapter.NewsHolder newsHolder = (Read_ListViewAdapter.NewsHolder) view.getView().getTag();
                            newsHolder.dantu_article_thumb.setImageResource(R.mipmap.indexlistdefault);
                        } else if (view.getView().getTag().getClass() == Read_ListViewAdapter.SantuHolder.class) {
                            Read_ListViewAdapter.SantuHolder santuHolder = (Read_ListViewAdapter.SantuHolder) view.getView().getTag();
                            santuHolder.santushi_pic1.setImageResource(R.mipmap.indexlistdefault);
                            santuHolder.santushi_pic2.setImageResource(R.mipmap.indexlistdefault);
                            santuHolder.santushi_pic3.setImageResource(R.mipmap.indexlistdefault);
                        } else if (view.getView().getTag().getClass() == Read_ListViewAdapter.GGHolder.class) {
                            Read_ListViewAdapter.GGHolder ggHolder = (Read_ListViewAdapter.GGHolder) view.getView().getTag();
                            ggHolder.guanggao_pic.setImageResource(R.mipmap.indexlistdefault);
                            ggHolder.guanggao_icon.setImageResource(R.mipmap.indexlistdefault);
                        } else if (view.getView().getTag().getClass() == Read_ListViewAdapter.VideoHolder.class) {
                            Read_ListViewAdapter.VideoHolder videoHolder = (Read_ListViewAdapter.VideoHolder) view.getView().getTag();
                            videoHolder.shiping_item_imag.setImageResource(R.mipmap.indexlistdefault);
                        } else if (view.getView().getTag().getClass() == Read_ListViewAdapter.TopicHolder.class) {
                            Read_ListViewAdapter.TopicHolder topicHolder = (Read_ListViewAdapter.TopicHolder) view.getView().getTag();
                            topicHolder.zhuanti_special_pic.setImageResource(R.mipmap.indexlistdefault);
                        } else if (view.getView().getTag().getClass() == Read_ListViewAdapter.ZhuanjiHolder.class) {
                            Read_ListViewAdapter.ZhuanjiHolder zhuanjiHolder = (Read_ListViewAdapter.ZhuanjiHolder) view.getView().getTag();
                            zhuanjiHolder.zhuanji_pic.setImageResource(R.mipmap.indexlistdefault);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        clearListViewImaged = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView viewlast, int scrollState) {
        // getCount includes header and footer views, so this fires when the last of these is
        // visible and scrolling has stopped.
        if (
                scrollState == SCROLL_STATE_IDLE
                        && viewlast.getLastVisiblePosition() == viewlast.getCount() - 1) {
            // A footer means a load is already running. At least two rows are needed before paging
            // starts.
            if (listView.getFooterViewsCount() <= 0 && adapter1.InDATA.size() >= 2) {
                LoadMore();
            }
        }
    }

    List<String> privcontentVisibalPosition = new ArrayList<>();
    boolean scrolled = true;

    /**
     * Returns positions as strings from one before the first visible row, five in all, or 0 to 3
     * at the top. For example, first visible 3 gives "2" to "6". The size check is on the start
     * only, so no entry is returned when AllView has fewer entries than the start.
     */
    public List<String> contentVisiblePosition() {
        List<String> re = new ArrayList<>();
        int tempint = listView.getFirstVisiblePosition() - 1;
        int length = 5;
        if (tempint < 0) {
            tempint = 0;
            length = 4;
        }
        for (int i = tempint; i < tempint + length && (tempint < adapter1.AllView.size()); i++) {
            re.add(i + "");
        }
        return re;
    }


    /**
     * Synchronized, and it does nothing while a refresh or load is running or refAPed is false.
     */
    public synchronized void LoadMore() {
        if (!isrefing) {
            if (refAPed) {
                isrefing = true;
                try {
                    if (listView.getFooterViewsCount() <= 0) listView.addFooterView(mFooter);
                    // The first page after a refresh starts at PageSize, for example 0 becomes 10,
                    // because the refresh already showed the first PageSize rows.
                    if (LoadStartNUM < PageSize) LoadStartNUM = PageSize;
                    if (list_TEXT_DOWN.size() > 0) {
                        // The article_id of the top row goes with the request.
                        newsfirst_id = (list_TEXT_DOWN.get(0).get("article_id")).toString();
                    }
                    if (list_TEXT_DOWN.size() > 0) {
                        MyHttp.ArticleColumnsListAPI(handler, 23, title_id, LoadStartNUM, MoreLoadSize, newsfirst_id,
                                xw_down_time);
                    } else {
                        newsfirst_id = "0";
                        xw_down_time = "0";
                        MyHttp.ArticleColumnsListAPI(handler, 23, title_id, LoadStartNUM, MoreLoadSize, newsfirst_id,
                                xw_down_time);
                    }
                } catch (Exception e) {
                    // If building the request throws, the busy flag and the footer are reset two
                    // seconds later so paging can be tried again.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isrefing = false;
                            refAPed = true;
                            if (listView.getFooterViewsCount() > 0) listView.removeFooterView(mFooter);
                        }
                    }, 2000);
                }
            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible 4 with 6 visible gives visibleLastIndex 9.
        this.visibleItemCount = visibleItemCount;
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * 获取数据
     */
    public List<Map<String, Object>> FromatListItemData(List<Map<String, Object>> In, int TYPE) {
        // Maps rows to slide entries with description, image, url and TYPE keys. TYPE 2 is ads, 3
        // is albums and 1 is articles; any other TYPE gives an empty list.
        List<Map<String, Object>> RE = new ArrayList<>();
        if (TYPE == 2) {//广告
            int num = In.size();
            for (int i = 0; i < num; i++) {
                Map M = In.get(i);
                Map O = new HashMap();
                O.put("description", M.get("title").toString());
                O.put("image", HttpUrl.addUrl(HttpUrl.HEAD_IMG, M.get("pic").toString()));
                // Optional ids are passed as null when the row lacks them; type and out_addr must
                // be present.
                String url = GGUrl.geturl(M.get("type").toString(), M.get("out_addr").toString(), (M.get("goods_id") != null ? M.get
                        ("goods_id").toString() : null), (M.get("ad_id") != null ? M.get("ad_id").toString() : null), (M.get(
                        "business_id") != null ? M.get("business_id").toString() : null), (M.get("album_id") != null ? M.get
                        ("album_id").toString() : null));
                O.put("url", url);
                O.put("TYPE", "GG");
                RE.add(O);
            }
        } else if (TYPE == 3) {//专辑
            int num = In.size();
            for (int i = 0; i < num; i++) {
                Map M = In.get(i);
                Map O = new HashMap();
                O.put("description", M.get("name").toString());
                O.put("image", HttpUrl.addUrl(HttpUrl.HEAD_IMG, M.get("pic").toString()));
                // The album link is HttpFile.zhuanjinews plus HttpFile.addzhuanjifirst, followed
                // by the album name and album_id joined with no separator.
                O.put("url", HttpFile.zhuanjinews + HttpFile.addzhuanjifirst + M.get("name") + M.get("album_id"));
                O.put("TYPE", "zhuanji");
                RE.add(O);
            }
        } else if (TYPE == 1) {
            int num = In.size();
            for (int i = 0; i < num; i++) {
                Map M = In.get(i);
                Map O = new HashMap();
                O.put("description", M.get("title").toString());
                if (M.get("pic_carousel") != null) {
                    O.put("image", HttpUrl.addUrl(HttpUrl.HEAD_IMG, M.get("pic_carousel").toString()));
                } else {
                    O.put("image", "res://com.techinone.yourworld/2130903102");
                }
                // article_type must parse as an int. 12 links to HttpFile.tupianwenzhang, 13 to
                // HttpFile.shipingwenzhang, and any other value to HttpFile.putongwenzhang.
                int type = Integer.parseInt(M.get("article_type").toString());
                String url;
                if (type == 12) {
                    url = HttpFile.head + HttpFile.tupianwenzhang + M.get("article_id");
                } else if (type == 13) {
                    url = HttpFile.head + HttpFile.shipingwenzhang + M.get("article_id");
                } else {
                    url = HttpFile.head + HttpFile.putongwenzhang + M.get("article_id");
                }
                O.put("url", url);
                O.put("TYPE", "article");
                O.put("isad", M.get("isad"));
                RE.add(O);
            }
        }
        return RE;
    }

    /**
     * 头部轮播控件数据混合
     *
     * @return 混合后数据  TOP
     */
    private List<Map<String, Object>> AdCOL() {
        List<Map<String, Object>> ARTICLECOL = FromatListItemData(list_TEXT_TOP, 1);
        List<Map<String, Object>> GGCOL = FromatListItemData(list_GG_TOP, 2), ZHUANJICOL = FromatListItemData(list_Album_TOP, 3);
        // flagNunber (preference 10009, default 4) sets the album spacing in album style.
        int flagNunber = (ShardPreferencesTool.getshare(getActivity(), "10009", 4));
        ShardPreferencesTool.getshare(getActivity(), "10008", 2);
        ShardPreferencesTool.getshare(getActivity(), "10002", 2);
        int f = 0;
        List<Map<String, Object>> RECOL = new ArrayList<>();
        if (isbannerzhuanji) {
            if (ARTICLECOL.size() > 0) {
                int num = ARTICLECOL.size();
                for (int i = 0; i < num; i++) {
                    Map M = ARTICLECOL.get(i);
                    RECOL.add(M);
                    // An album follows an article when the list size modulo flagNunber is 1. With
                    // flagNunber 4, three articles and two albums: A0 makes size 1, so Z0 is
                    // added; A1 and A2 add none, giving A0 Z0 A1 A2.
                    if (ZHUANJICOL.size() > f && RECOL.size() % flagNunber == 1) {
                        RECOL.add(ZHUANJICOL.get(f));
                        f++;
                    }
                }
                // Unused albums pad the banner up to four entries.
                if (RECOL.size() < 4) {
                    int num2 = ZHUANJICOL.size();
                    for (int i = f; i < num2 && RECOL.size() < 4; i++) {
                        RECOL.add(ZHUANJICOL.get(i));
                    }
                }
            } else {
                RECOL.addAll(ZHUANJICOL);
            }
        } else {
            if (ARTICLECOL.size() > 0) {
                int num = ARTICLECOL.size();
                for (int i = 0; i < num; i++) {
                    Map M = ARTICLECOL.get(i);
                    RECOL.add(M);
                    // An ad follows each article while ads remain, giving A0 G0 A1 G1 and so on.
                    if (GGCOL.size() > f && RECOL.size() % 2 == 1) {
                        RECOL.add(GGCOL.get(f));
                        f++;
                    }
                }
                // Padding up to six entries happens only while fewer than ggnum ads have been
                // used. For example, with 2 articles, 3 ads and ggnum 3, A0 G0 A1 G1 becomes A0 G0
                // A1 G1 G2.
                if (RECOL.size() < 3 * 2 && f < ggnum) {
                    int num2 = GGCOL.size();
                    for (int i = f; i < num2 && RECOL.size() < 3 * 2; i++) {
                        RECOL.add(GGCOL.get(i));
                    }
                }
            } else {
                RECOL.addAll(GGCOL);
            }
        }
        return RECOL;
    }

    /**
     * 头部轮播控件数据混合
     *
     * @return 混合后数据  TOP
     */
    private List<Map<String, Object>> AdCOL2() {
        // Same mixing as AdCOL, except that the ad banner is capped at ggnum + xwnum entries.
        List<Map<String, Object>> ARTICLECOL = FromatListItemData(list_TEXT_TOP, 1);
        List<Map<String, Object>> GGCOL = FromatListItemData(list_GG_TOP, 2), ZHUANJICOL = FromatListItemData(list_Album_TOP, 3);
        ShardPreferencesTool.getshare(getActivity(), "10009", 4);
        ShardPreferencesTool.getshare(getActivity(), "10008", 2);
        ShardPreferencesTool.getshare(getActivity(), "10009", 2);
        int f = 0;
        List<Map<String, Object>> RECOL = new ArrayList<>();
        if (isbannerzhuanji) {
            if (ARTICLECOL.size() > 0) {
                for (Map<String, Object> M : ARTICLECOL) {
                    RECOL.add(M);
                    // Any integer modulo 1 is 0, so no album goes between articles here; albums
                    // enter only through the padding up to four entries.
                    if (ZHUANJICOL.size() > f && RECOL.size() % 1 == 1) {
                        RECOL.add(ZHUANJICOL.get(f));
                        f++;
                    }
                }
                if (RECOL.size() < 4) {
                    for (int i = f; i < ZHUANJICOL.size() && RECOL.size() < 4; i++) {
                        RECOL.add(ZHUANJICOL.get(i));
                    }
                }
            } else {
                RECOL.addAll(ZHUANJICOL);
            }
        } else {
            // With the defaults ggnum 2 and xwnum 4 the cap is 6, the same as in AdCOL.
            int BannerNumber = ggnum + xwnum;
            if (ARTICLECOL.size() > 0) {
                for (Map<String, Object> M : ARTICLECOL) {
                    RECOL.add(M);
                    if (GGCOL.size() > f && RECOL.size() % 2 == 1) {
                        RECOL.add(GGCOL.get(f));
                        f++;
                    }
                }
                if (RECOL.size() < BannerNumber && f < ggnum) {
                    for (int i = f; i < GGCOL.size() && RECOL.size() < BannerNumber; i++) {
                        RECOL.add(GGCOL.get(i));
                    }
                }
            } else {
                RECOL.addAll(GGCOL);
            }
        }
        return RECOL;
    }

    /**
     * SlI头部轮播控件数据
     */
    private void ADSlider(final List<Map<String, Object>> COLDATA) {
        // Rebuilds every slide from COLDATA, so the banner always reflects the latest mix.
        SLS.removeAllSliders();
        SLS.destroyDrawingCache();
        int num = COLDATA.size();
        for (int i = 0; i < num; i++) {
            Map M = COLDATA.get(i);
            // At most seven slides, indices 0 to 6, are added.
            if (i > 6) break;
            MyTextSliderView s = new MyTextSliderView(getActivity());
            String description, image, url;
            if (M.keySet().contains("description")) {
                description = M.get("description").toString();
            } else description = "";
            // Entries without an image key get no slide. Entries with one must also have url and
            // TYPE.
            if (M.keySet().contains("image")) {
                image = AppWord.ImgURL(M.get("image").toString(), 300);
                url = M.get("url").toString();
                Boolean look = true;
                if ("GG".equals(M.get("TYPE").toString())) {
                    look = true;
                } else look = false;
                final Boolean finalLook = look;
                s.description(description).setisGG(look).image(image).error(R.mipmap.indexlistdefault).setScaleType
                        (BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(new MyBaseSliderView
                        .OnSliderClickListener() {
                    @Override
                    public void onSliderClick(MyBaseSliderView slider) {
                        if (url.length() > 0) {
                            AddNewWebView.NewWebView(getActivity(), url);
                            // Opened ad links are kept per user as "|url|" items in preference
                            // Add_GG plus myopenid, so each ad url is reported through message 111
                            // only once.
                            String Add_GG = ShardPreferencesTool.getshare(getActivity(), "Add_GG" + AppWord.myopenid, "");
                            if (finalLook && !Add_GG.contains("|" + url + "|")) {
                                handler.sendEmptyMessage(111);
                                ShardPreferencesTool.saveshare(getActivity(), "Add_GG" + AppWord.myopenid, Add_GG + "|" + url + "|");
                            }
                        } else {
                            Toast.makeText(getActivity(), "没有链接！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                SLS.addSlider(s);
            }
        }
        // The banner is shown only when there are slides and list rows; otherwise it is hidden.
        // Rotation is stopped and reset to the first slide.
        if (COLDATA.size() > 0 && adapter1.InDATA.size() > 0) {
            SLS.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
            SLS.stopAutoCycle();
            SLS.setCurrentPosition(0);
            SLS.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The slide data is saved on a worker thread under the key that selectDate
                    // reads back when cached rows exist.
                    AppWord.SaveFileData("NewsSlider" + ShardPreferencesTool.getshare(getActivity(), "openId", ""), FragID, COLDATA);
                }
            }).start();
        } else SLS.setVisibility(View.GONE);
    }
}
