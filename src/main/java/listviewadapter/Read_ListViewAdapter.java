/*
 * Binds a list of row maps to a ListView, choosing for each row one of six layouts from the row's
 * ITEMTYPE value and filling it through a holder object kept in the view's tag. Each getView call
 * inflates or reuses a layout, copies text and image URIs out of the row map, tints the row when
 * its id is marked as read, and installs a click listener that marks the row read and opens a web
 * page whose URL is built from the row's fields plus FlagID and the position. Read state lives in
 * two places: a boolean shared preference keyed by the stored openId plus the row id, and the
 * AppWord read-id lists that check rewrites and saves. Bound views are also recorded by position
 * in AllView, so getItem can hand them back until ViewClear empties the map.
 */
package listviewadapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;
import com.syraren.tennis.TagView;

import httpurl.HttpFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvonor.Logl;

import tool.AddNewWebView;
import tool.ShardPreferencesTool;
import tool.ggurl.GGUrl;
import tool.http_use.httpurl.HttpUrl;
import tool.stylecolor.MyColor;

/**
 * 作用：数据适配器
 */
public class Read_ListViewAdapter extends BaseAdapter {

    /**
     * 接收数据的集合
     * 处理后的数据
     */
    public List<Map<String, Object>> InDATA = new ArrayList<>();
    /**
     * Position (as a decimal string) to TagView, filled the first time each position is bound in
     * getView and read back by getItem; a position that has never been bound, or any position
     * after ViewClear, maps to null.
     */
    public Map<String, TagView> AllView = new HashMap<String, TagView>();
    LayoutInflater inflater;
    private Boolean isAlbum;
    /**
     * Custom typeface loaded once from the app assets and passed to every holder; among the
     * holders, only VideoHolder applies it, to its start marker.
     */
    private Typeface font;
    private Activity con;
    /**
     * Column id appended to click URLs, as columns_id for article and topic rows and as
     * spread_column for album rows.
     */
    int FlagID;
    private int flag;

    /**
     * Receives message 111 the first time a given ad URL is clicked for the current user (see the
     * Add_GG check in the ad click listener).
     */
    private Handler handler;

    /**
     * 构造方法
     * 初始化Data；
     */
    public Read_ListViewAdapter(List<Map<String, Object>> In,
                                Activity con, ListView mListView, Boolean isAlbum,
                                int FlagID, Handler handler) {

        inflater = LayoutInflater.from(con);
        this.isAlbum = isAlbum;
        // Typeface.createFromAsset throws if the font file is missing from assets, so the adapter
        // cannot be built without it.
        font = Typeface.createFromAsset(con.getAssets(), "yanweiapp.ttf");
        this.con = con;
        // Stores the caller's list reference, not a copy, so rows the caller adds or removes are
        // seen here once the list is told to refresh.
        this.InDATA = In;
        this.FlagID = FlagID;

        this.handler = handler;
    }

    //清理获得ViewList
    public void ViewClear() {
        // Only forgets the recorded views; rows already on screen are untouched, and getItem
        // returns null for each position until getView records it again.
        AllView.clear();

    }

    @Override
    public int getCount() {
        return InDATA.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the TagView recorded for this position rather than the row map, or null if the
        // row has not been bound since the last ViewClear.
        return AllView.get(Integer.toString(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to lie in 0..5 for this count, so
        // ITEMTYPE values must stay within that range.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields type 0 without reading InDATA.
        int type = 0;
        if (getCount() > 0) {
            try {
                // ITEMTYPE may hold an integer string such as "3" or a decimal such as "3.0"; the
                // latter makes parseInt throw, and the catch below parses it as a double and
                // truncates it, so "3.0" becomes 3. A missing ITEMTYPE throws again inside the
                // catch and leaves this method.
                type = Integer.parseInt(InDATA.get(position).get("ITEMTYPE").toString());
            } catch (Exception e) {
                type = (int) Double.parseDouble(InDATA.get(position).get("ITEMTYPE").toString());
            }
        }
        return type;
    }

    private View setView(int position, View convertView, ViewGroup parent) {

        return convertView;
    }

    public synchronized View findView(Activity con, int CV) {
        synchronized (con) {
            View convertView = null;

            try {
                convertView = inflater.inflate(CV, null);
            } catch (InflateException e) {
                try {
                    Thread.sleep(300);
                } catch (Exception e1) {
                }
            }
            return convertView;
        }
    }

    private View ErrView() {
        return inflater.inflate(R.layout.error_item, null);
    }

    /**
     * 构造视图
     */
    @Override
    synchronized
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getView is synchronized on the adapter and also holds the inflater's lock, so inflation
        // and binding run one at a time for this adapter.
        synchronized (inflater) {
            boolean needLoad = true;
            int ViewType = getItemViewType(position);
            NewsHolder newsholder = null;
            SantuHolder santuholder = null;
            VideoHolder videoHolder = null;
            TopicHolder topicHolder = null;
            GGHolder ggHolder = null;
            ZhuanjiHolder zhuanjiHolder = null;

            // A fresh row is inflated from the layout for its type and gets a new holder stored as
            // its tag; later binds of a recycled row read the holder back from that tag.
            if (convertView == null) {
                switch (ViewType) {
                    case 0:
                        try {
                            convertView = inflater.inflate(R.layout.dantu_item, null);
                        } catch (InflateException e) {
                            // If inflation fails, an error_item layout is returned at once, with
                            // no holder in its tag, and nothing else is bound for this position.
                            convertView = inflater.inflate(R.layout.error_item, null);
                            return convertView;
                        }
                        newsholder = new NewsHolder(convertView, font);
                        convertView.setTag(newsholder);
                        break;
                    case 1:
                        try {
                            convertView = inflater.inflate(R.layout.santu_itme, null);
                        } catch (InflateException e) {
                            convertView = inflater.inflate(R.layout.error_item, null);
                            return convertView;


                        }
                        santuholder = new SantuHolder(convertView, font);
                        convertView.setTag(santuholder);
                        break;
                    case 2:
                        try {
                            convertView = inflater.inflate(R.layout.gg_item, null);
                        } catch (InflateException e) {
                            convertView = inflater.inflate(R.layout.error_item, null);
                            return convertView;


                        }
                        ggHolder = new GGHolder(convertView, font);
                        convertView.setTag(ggHolder);
                        break;
                    case 3:
                        try {
                            convertView = inflater.inflate(R.layout.vadio_item, null);
                        } catch (InflateException e) {
                            convertView = inflater.inflate(R.layout.error_item, null);
                            return convertView;


                        }
                        videoHolder = new VideoHolder(convertView, font);
                        convertView.setTag(videoHolder);
                        break;
                    case 4:
                        try {
                            convertView = inflater.inflate(R.layout.zhuanji_item, null);
                        } catch (InflateException e) {
                            convertView = inflater.inflate(R.layout.error_item, null);
                            return convertView;

                        }
                        zhuanjiHolder = new ZhuanjiHolder(convertView, font);
                        convertView.setTag(zhuanjiHolder);
                        break;
                    case 5:
                        try {
                            convertView = inflater.inflate(R.layout.zhuanti_item, null);
                        } catch (InflateException e) {
                            convertView = inflater.inflate(R.layout.error_item, null);
                            return convertView;

                        }
                        topicHolder = new TopicHolder(convertView, font);
                        convertView.setTag(topicHolder);
                        break;
                }
            } else {
                // ListView only recycles a view into a row of the same type, so the tag normally
                // holds the holder class created for that type.
                switch (ViewType) {
                    case 0:
                        newsholder = (NewsHolder) convertView.getTag();
                        break;
                    case 1:
                        try {
                            santuholder = (SantuHolder) convertView.getTag();
                        } catch (Exception e) {
                            newsholder = (NewsHolder) convertView.getTag();

                        }
                        break;
                    case 2:
                        ggHolder = (GGHolder) convertView.getTag();
                        break;
                    case 3:
                        videoHolder = (VideoHolder) convertView.getTag();
                        break;
                    case 4:
                        zhuanjiHolder = (ZhuanjiHolder) convertView.getTag();
                        break;
                    case 5:
                        topicHolder = (TopicHolder) convertView.getTag();
                        break;
                }
            }
            // A recycled error_item view has no holder in its tag, so it is handed back unchanged
            // before any field of a null holder is touched.
            if (convertView.findViewById(R.id.error_item) != null) {
                return convertView;
            }

            // The binding below reads keys from the row map; an empty try/catch shields only some
            // lookups, and only OutOfMemoryError is caught around the whole block.
            try {
                switch (ViewType) {
                    case 0:
                        try {
                            // Title, author and source share one try, so a missing key here skips
                            // the remaining text fields of this block but not the rest of the row.
                            newsholder.dantu_title.setText(InDATA.get(position).get("title").toString());
                            newsholder.dantu_author.setText(InDATA.get(position).get("author").toString());
                            newsholder.dantu_source.setText(InDATA.get(position).get("source").toString());


                            String s = InDATA.get(position).get("intro").toString();
                            if (s.length() > 21) {
                                s = s.substring(0, 21) + "...";
                            }
                        } catch (Exception e) {
                        }

                        // read_num sits outside the inner try, so a row without read_num throws
                        // out of getView.
                        newsholder.dantu_read_num.setText(InDATA.get(position).get("read_num").toString());


                        if (InDATA.get(position).containsKey("source") && !"原创".equals(InDATA.get(position).get("source").toString())) {
                        }


                        // Tints the row's TextView when the preference for this article_id is
                        // true, and clears it otherwise, so a recycled row never keeps the
                        // previous row's tint.
                        setbackgrond(newsholder.mynews_out_item, position,
                                InDATA.get(position).get("article_id")
                                        .toString());
                        if (needLoad) {
                            try {
                                // The thumbnail path from the row is joined onto HttpUrl.HEAD_IMG
                                // before being handed to the image view as a URI.
                                String article_thumb = HttpUrl.addUrl(HttpUrl.HEAD_IMG,
                                        InDATA.get(position).get("article_thumb").toString());

                                HttpUrl.addUrl(HttpUrl.HEAD_IMG,
                                        InDATA.get(position).get("source_avatar").toString());

                                newsholder.dantu_article_thumb.setImageURI(Uri.parse(article_thumb));
                            } catch (Exception e) {
                            }

                            // The anonymous listener can only capture effectively final locals,
                            // hence this copy; position is final for the same reason.
                            final NewsHolder finalNewsholder = newsholder;
                            newsholder.dantu_item.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Marks the article as read (preference, read-id lists and
                                    // tint) before opening it.
                                    update(finalNewsholder.mynews_out_item, position,
                                            InDATA.get(position).get("article_id")
                                                    .toString());
                                    Logl.e("TAG", "isad为空吗？" + InDATA.get(position).get("isad"));
                                    // The URL is the head for the article type plus article_id,
                                    // columns_id, sort and isad; with article_type "12",
                                    // article_id "345", FlagID 7 and position 2 it ends with
                                    // 345&columns_id=7&sort=2&isad= followed by the row's isad
                                    // value, which concatenation turns into the text null when the
                                    // key is absent.
                                    AddNewWebView.NewWebView((FragmentActivity) con,
                                            GETNEWSHEAD(InDATA.get(position).get("article_type").toString())
                                                    + InDATA.get(position).get("article_id")
                                                    + "&columns_id=" + FlagID +
                                                    "&sort=" + position + "&isad=" + InDATA.get(position).get("isad"));
                                }
                            });

                        }
                        break;
                    case 1:
                        santuholder.santushi_title.setText(InDATA.get(position).get("title")
                                .toString());

                        try {
                            // A source or author whose text is the string "null" is not shown;
                            // real values replace whatever the recycled view displayed before.
                            if (InDATA.get(position).get("source").toString() != null && !InDATA.get(position).get("source").toString().equals("null")) {
                                santuholder.santu_source.setText(InDATA.get(position).get("source")
                                        .toString());
                            }
                            if (InDATA.get(position).get("author").toString() != null && !InDATA.get(position).get("author").toString().equals("null")) {
                                santuholder.santu_author.setText(InDATA.get(position).get("author")
                                        .toString());
                            }
                        } catch (Exception e) {
                        }

                        santuholder.santushi_read_num
                                .setText(InDATA.get(position).get("read_num").toString());

                        setbackgrond(santuholder.myshantu_out_item, position,
                                InDATA.get(position).get("article_id").toString());

                        if (needLoad) {
                            try {
                                // Each occurrence of ".jpg" in the picture path is replaced with
                                // "_zoom.jpg", so "p/a.jpg" becomes "p/a_zoom.jpg", before the
                                // path goes through HttpUrl.checkUrl11; the three pictures share
                                // one try, so a failure stops the ones after it.
                                santuholder.santushi_pic1.setImageURI(Uri.parse(HttpUrl.checkUrl11(InDATA
                                        .get(position).get("pic1").toString().replace(".jpg", "_zoom" +
                                                ".jpg"))));
                                santuholder.santushi_pic2.setImageURI(Uri.parse(HttpUrl.checkUrl11(InDATA
                                        .get(position).get("pic2").toString().replace(".jpg", "_zoom" +
                                                ".jpg"))));
                                santuholder.santushi_pic3.setImageURI(Uri.parse(HttpUrl.checkUrl11(InDATA
                                        .get(position).get("pic3").toString().replace(".jpg", "_zoom" +
                                                ".jpg"))));

                            } catch (Exception e) {
                            }
                            final SantuHolder finalSantuholder = santuholder;
                            santuholder.santushi_item.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    update(finalSantuholder.myshantu_out_item, position,
                                            InDATA.get(position).get("article_id")
                                                    .toString());
                                    AddNewWebView.NewWebView((FragmentActivity) con,
                                            GETNEWSHEAD(InDATA.get(position).get("article_type").toString())
                                                    + InDATA.get(position).get("article_id")
                                                    + "&columns_id=" + FlagID +
                                                    "&sort=" + position + "&isad=" + InDATA.get(position)
                                                    .get("isad"));
                                }
                            });
                        }
                        break;
                    case 2:
                        ggHolder.guanggao_title.setText(InDATA.get(position)
                                .get("title").toString());
                        ggHolder.guanggao_intro.setText(InDATA.get(position)
                                .get("intro").toString());
                        // Ad rows key their read state by ad_id rather than article_id, and tint
                        // the whole item layout instead of a TextView.
                        setbackgrond(ggHolder.guanggao_item, position,
                                InDATA.get(position).get("ad_id").toString());

                        if (needLoad) {
                            try {
                                // The picture path is joined onto HEAD_IMG and then passed with
                                // 300 to AppWord.ImgURL before loading.
                                ggHolder.guanggao_pic.setImageURI(Uri.parse(AppWord
                                        .ImgURL(HttpUrl.addUrl(HttpUrl.HEAD_IMG,
                                                InDATA.get(position).get("pic").toString()), 300)));

                                Resources resources = ggHolder.guanggao_pic.getResources();
                                // When the image view has no Resources, a fixed resource URI is
                                // loaded in place of the ad picture.
                                if (resources == null) {
                                    ggHolder.guanggao_pic.setImageURI(Uri.parse(AppWord.ImgURL("res://com.techinone.yourworld/2130903103", 300)));
                                }


                            } catch (Exception e) {
                            }

                            final GGHolder finalGgHolder = ggHolder;
                            ggHolder.guanggao_item
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            update(finalGgHolder.guanggao_item, position,
                                                    InDATA.get(position)
                                                            .get("ad_id").toString());

                                            // Only type and out_addr are required; each optional
                                            // id is passed as null when its key is absent, and a
                                            // missing type or out_addr throws inside the click.
                                            Map M = InDATA.get(position);
                                            String url = GGUrl.geturl(M.get("type").toString(), M.get("out_addr")
                                                            .toString()
                                                    , M.get("goods_id") != null ? M.get("goods_id")
                                                            .toString() : null
                                                    , M.get("ad_id") != null ? M.get("ad_id").toString() : null
                                                    , M.get("business_id") != null ? M.get("business_id")
                                                            .toString() : null,
                                                    M.get("album_id") != null ? M.get("album_id")
                                                            .toString() : null
                                            );
                                            // Add_GG plus the user's openid holds every clicked ad
                                            // URL wrapped in pipes; with "|u1|" stored, a first
                                            // click on u2 sends message 111 and saves "|u1||u2|",
                                            // while a second click on u2 finds "|u2|" and sends
                                            // nothing.
                                            String Add_GG = ShardPreferencesTool.getshare(con,
                                                    "Add_GG" + AppWord.myopenid, "");
                                            if (!Add_GG.contains("|" + url + "|")) {
                                                handler.sendEmptyMessage(111);
                                                ShardPreferencesTool.saveshare(con,
                                                        "Add_GG" + AppWord.myopenid,
                                                        Add_GG + "|" + url + "|");
                                            }

                                            if (!url.contains("?")) {
                                                // The sort value is the absolute value of position
                                                // minus one, so position 0 gives sort=1 and position
                                                // 3 gives sort=2; "?" or "&" is chosen by whether
                                                // the URL already has a query string.
                                                url = url + "?sort=" + Math.abs(position-1);
                                            } else {
                                                url = url + "&sort=" + Math.abs(position-1);
                                            }
                                            AddNewWebView.NewWebView((FragmentActivity) con, url);
                                        }
                                    });

                        }
                        break;
                    case 3:
                        videoHolder.shiping_item_title.setText(InDATA.get(position).get("title")
                                .toString());
                        if (needLoad) {
                            try {
                                String url = AppWord
                                        .ImgURL(HttpUrl.addUrl(
                                                HttpUrl.HEAD_IMG, InDATA
                                                        .get(position)
                                                        .get("article_thumb")
                                                        .toString()), 600);
                                videoHolder.shiping_item_imag.setImageURI(Uri.parse(url));

                            } catch (Exception e) {
                            }
                            videoHolder.shiping_item.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Video rows call check directly, updating the read-id lists
                                    // without writing the read preference or changing any
                                    // background, and their URL carries no isad parameter.
                                    check(InDATA.get(position)
                                            .get("article_id").toString());
                                    AddNewWebView.NewWebView((FragmentActivity) con,
                                            GETNEWSHEAD(InDATA.get(position).get("article_type").toString())
                                                    + InDATA.get(position).get("article_id")
                                                    + "&columns_id=" + FlagID + "&sort=" + position);
                                }
                            });
                        }
                        break;

                    case 4:
                        zhuanjiHolder.zhuanji_name.setText(InDATA.get(position).get("name")
                                .toString());
                        zhuanjiHolder.zhuanji_remark
                                .setText(InDATA.get(position).get("remark").toString());
                        // click_rate is cast to String, so the row map must store it as a String
                        // for this row to bind.
                        zhuanjiHolder.zhuanji_click_rate.setText("点击"
                                + (String) InDATA.get(position).get("click_rate") + "次");


                        setbackgrond(zhuanjiHolder.myzhuanji_out_item, position,
                                InDATA.get(position).get("album_id").toString());

                        // The album picture is loaded outside the needLoad branch, with the same
                        // 300 size and the same fallback URI as the ad picture.
                        try {
                            zhuanjiHolder.zhuanji_pic.setImageURI(Uri.parse(AppWord.ImgURL(HttpUrl.addUrl(HttpUrl.HEAD_IMG,
                                    InDATA.get(position).get("pic").toString()), 300)));

                            Resources resources = zhuanjiHolder.zhuanji_pic.getResources();
                            if (resources == null) {
                                zhuanjiHolder.zhuanji_pic.setImageURI(Uri.parse(AppWord.ImgURL("res://com.techinone.yourworld/2130903103", 300)));
                            }
                        } catch (Exception e) {
                        }
                        if (needLoad) {
                            final ZhuanjiHolder finalZhuanjiHolder = zhuanjiHolder;
                            zhuanjiHolder.zhuanji_item
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            update(finalZhuanjiHolder.myzhuanji_out_item, position,
                                                    InDATA.get(position)
                                                            .get("album_id").toString());
                                            // The album page URL places the album name between
                                            // HttpFile.addzhuanjifirst and addzhuanjiand, followed
                                            // by album_id, spread_column and sort.
                                            AddNewWebView.NewWebView((FragmentActivity) con,
                                                    HttpFile.head + HttpFile.zhuanjinews
                                                            + HttpFile.addzhuanjifirst
                                                            + InDATA.get(position).get("name")
                                                            + HttpFile.addzhuanjiand
                                                            + InDATA.get(position).get("album_id")
                                                            + "&spread_column=" + FlagID +
                                                            "&sort=" + position);
                                        }
                                    });
                        }
                        break;

                    case 5:
                        topicHolder.zhuanti_special_name.setText(InDATA.get(position).get("special_name").toString());
                        topicHolder.zhuanti_special_remark
                                .setText(InDATA.get(position).get("special_remark").toString());

                        // Topic rows key their read state by article_id, while their click URL
                        // uses special_id and special_name.
                        setbackgrond(topicHolder.myzhuanti_out_item, position,
                                InDATA.get(position).get("article_id").toString());
                        if (needLoad) {

                            try {
                                topicHolder.zhuanti_special_pic.setImageURI(Uri.parse(AppWord.ImgURL(HttpUrl.addUrl(
                                        HttpUrl.HEAD_IMG,
                                        InDATA.get(position).get("special_pic").toString()
                                ), 300)));
                            } catch (Exception e) {

                            }


                            final TopicHolder finalTopicHolder = topicHolder;
                            topicHolder.zhuanti_item
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            update(finalTopicHolder.myzhuanti_out_item, position,
                                                    InDATA.get(position)
                                                            .get("article_id").toString());
                                            AddNewWebView.NewWebView((FragmentActivity) con,
                                                    HttpFile.head + HttpFile.zhuantinews
                                                            + HttpFile.addfirst
                                                            + InDATA.get(position).get("special_id")
                                                            + HttpFile.addand
                                                            + InDATA.get(position).get("special_name")
                                                            + "&columns_id=" + FlagID +
                                                            "&sort=" + position);
                                        }
                                    });
                        }

                        break;
                }
                //将已有的view添加到集合。方便获得对象
                if (!AllView.keySet().contains(position + "")) {
                    // Only the first bind of a position is recorded; later binds of the same
                    // position, even into another recycled view, leave the stored TagView as it
                    // was.
                    TagView temp = new TagView(position, convertView);
                    AllView.put(Integer.toString(position), temp);
                }

            } catch (OutOfMemoryError e) {

                // On OutOfMemoryError during binding the thread sleeps three seconds and null is
                // returned to the list for this position.
                try {
                    Thread.sleep(3000);
                } catch (Exception e1) {

                }
                return null;
            }
            return convertView;
        }

    }

    /**
     * Holds the views of a dantu_item row, looked up once by id when the row is inflated so later
     * binds skip findViewById.
     */
    public class NewsHolder {
        public LinearLayout dantu_item;
        public TextView mynews_out_item;
        public RelativeLayout reading_dantu_item;
        public SimpleDraweeView dantu_article_thumb;
        public TextView dantu_title;
        public TextView dantu_author;
        public TextView dantu_source;
        public TextView dantu_read_num;
        public TextView dantu_langfei = new TextView(con);

        NewsHolder(View convertView, Typeface font) {
            dantu_item = (LinearLayout) convertView.findViewById(R.id.dantu_item);
            mynews_out_item = (TextView) convertView
                    .findViewById(R.id.mynews_out_item);

            reading_dantu_item = (RelativeLayout) convertView.findViewById(R.id.reading_dantu_item);

            dantu_article_thumb = (SimpleDraweeView) convertView
                    .findViewById(R.id.dantu_article_thumb);

            dantu_title = (TextView) convertView.findViewById(R.id.dantu_title);

            dantu_author = (TextView) convertView.findViewById(R.id.dantu_author);
            dantu_source = (TextView) convertView.findViewById(R.id.dantu_source);
            dantu_read_num = (TextView) convertView.findViewById(R.id.dantu_read_num);
        }
    }

    /**
     * Holds the title, source, author, read count, the three pictures and the tinted TextView of a
     * santu_itme row.
     */
    public class SantuHolder {
        public TextView tvSanTuLangFei = new TextView(con);

        public LinearLayout santushi_item;
        public SimpleDraweeView santushi_pic1;
        public SimpleDraweeView santushi_pic2;
        public SimpleDraweeView santushi_pic3;
        public TextView santushi_title;
        public TextView myshantu_out_item;
        public TextView santushi_read_num;
        public TextView santu_source;
        public TextView santu_author;


        SantuHolder(View convertView, Typeface font) {
            santushi_item = (LinearLayout) convertView.findViewById(R.id.santushi_item);
            santushi_pic1 = (SimpleDraweeView) convertView.findViewById(R.id.santushi_pic1);
            santushi_pic2 = (SimpleDraweeView) convertView.findViewById(R.id.santushi_pic2);
            santushi_pic3 = (SimpleDraweeView) convertView.findViewById(R.id.santushi_pic3);
            santushi_title = (TextView) convertView.findViewById(R.id.santushi_title);
            myshantu_out_item = (TextView) convertView.findViewById(R.id.myshantu_out_item);
            santushi_read_num = (TextView) convertView.findViewById(R.id.santushi_read_num);
            santu_source = (TextView) convertView.findViewById(R.id.santu_source);
            santu_author = (TextView) convertView.findViewById(R.id.santu_author);


        }
    }

    /**
     * Holds the views of a gg_item row; the icon is set once here, so rebinding a recycled ad row
     * never touches it.
     */
    public class GGHolder {
        public LinearLayout guanggao_item;
        public SimpleDraweeView guanggao_pic;
        public SimpleDraweeView guanggao_icon;
        public TextView guanggao_title;
        public TextView guanggao_intro;

        GGHolder(View convertView, Typeface font) {
            guanggao_item = (LinearLayout) convertView.findViewById(R.id.guanggao_item);
            guanggao_pic = (SimpleDraweeView) convertView.findViewById(R.id.guanggao_pic);
            guanggao_icon = (SimpleDraweeView) convertView.findViewById(R.id.guanggao_icon);
            guanggao_title = (TextView) convertView.findViewById(R.id.guanggao_title);
            guanggao_intro = (TextView) convertView.findViewById(R.id.guanggao_intro);

            // The icon is loaded from a fixed resource URI passed through AppWord.ImgURL with size
            // 300.
            guanggao_icon.setImageURI(Uri.parse(AppWord.ImgURL("res://com.techinone.yourworld/2130903154", 300)));

        }
    }

    public class VideoHolder {
        public RelativeLayout shiping_item;
        public SimpleDraweeView shiping_item_imag;
        public TextView shiping_item_start;
        public TextView shiping_item_title;


        VideoHolder(View convertView, Typeface font) {
            shiping_item = (RelativeLayout) convertView.findViewById(R.id.shiping_item);
            shiping_item_imag = (SimpleDraweeView) convertView.findViewById(R.id.shiping_item_imag);
            shiping_item_start = (TextView) convertView.findViewById(R.id.shiping_item_start);
            shiping_item_title = (TextView) convertView.findViewById(R.id.shiping_item_title);
            // The start marker is a single glyph drawn with the custom font, set once at creation.
            shiping_item_start.setTypeface(font);
            shiping_item_start.setText("\ue642");


        }
    }

    /**
     * Holds the views of a zhuanti_item row; zhuanti_sourse is looked up but not written in
     * getView.
     */
    public class TopicHolder {
        public LinearLayout zhuanti_item;
        public SimpleDraweeView zhuanti_special_pic;
        public TextView zhuanti_special_name;
        public TextView zhuanti_special_remark;
        public TextView zhuanti_sourse;
        public TextView myzhuanti_out_item;

        TopicHolder(View convertView, Typeface font) {

            zhuanti_item = (LinearLayout) convertView.findViewById(R.id.zhuanti_item);
            zhuanti_special_pic = (SimpleDraweeView) convertView.findViewById(R.id.zhuanti_special_pic);
            zhuanti_special_name = (TextView) convertView.findViewById(R.id.zhuanti_special_name);
            zhuanti_special_remark = (TextView) convertView.findViewById(R.id.zhuanti_special_remark);
            zhuanti_sourse = (TextView) convertView.findViewById(R.id.zhuanti_sourse);
            myzhuanti_out_item = (TextView) convertView.findViewById(R.id.myzhuanti_out_item);


        }
    }

    /**
     * Holds the views of a zhuanji_item row; zhuanji_item is forced visible when the holder is
     * built.
     */
    public class ZhuanjiHolder {
        public SimpleDraweeView zhuanji_pic;
        public TextView zhuanji_name;
        public TextView zhuanji_remark;
        public TextView zhuanji_sourse;
        public TextView zhuanji_click_rate;
        public TextView myzhuanji_out_item;
        public LinearLayout zhuanji_item;

        ZhuanjiHolder(View convertView, Typeface font) {
            zhuanji_item = (LinearLayout) convertView.findViewById(R.id.zhuanji_item);
            zhuanji_pic = (SimpleDraweeView) convertView.findViewById(R.id.zhuanji_pic);
            zhuanji_name = (TextView) convertView.findViewById(R.id.zhuanji_name);
            zhuanji_remark = (TextView) convertView.findViewById(R.id.zhuanji_remark);
            zhuanji_click_rate = (TextView) convertView.findViewById(R.id.zhuanji_click_rate);
            zhuanji_sourse = (TextView) convertView.findViewById(R.id.zhuanji_sourse);
            myzhuanji_out_item = (TextView) convertView.findViewById(R.id.myzhuanji_out_item);

            zhuanji_item.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the URL head by article type: "12" gives head plus tupianwenzhang, "13" gives head
     * plus shipingwenzhang, and any other value gives head plus putongwenzhang; a null type
     * throws.
     */
    private String GETNEWSHEAD(String TYPE) {
        return TYPE.equals("12") ?
                HttpFile.head + HttpFile.tupianwenzhang :
                TYPE.equals("13") ? HttpFile.head + HttpFile.shipingwenzhang :
                        HttpFile.head + HttpFile.putongwenzhang;
    }

    /**
     * Which update overload runs depends on the static type of the view passed; all of them store
     * true under the stored openId plus id, call check, and tint the given view.
     */
    private void update(LinearLayout mitem, int position, String id) {
        // The preference key is the stored openId followed by the id, so openId "abc" and id "42"
        // give key "abc42"; with no openId stored the key is just "42".
        ShardPreferencesTool.saveshare(con, ShardPreferencesTool.getshare(con,"openId","") + id, true);
        check(id);
        mitem.setBackgroundColor(MyColor.nowcheckedlistbackground);
    }

    private void update(RelativeLayout mitem, int position, String id) {
        ShardPreferencesTool.saveshare(con, ShardPreferencesTool.getshare(con,"openId","") + id, true);
        check(id);
        mitem.setBackgroundColor(MyColor.nowcheckedlistbackground);
    }

    /**
     * Same as the other overloads apart from the log line; this is the one used for the TextView
     * tints of article, three-picture, album and topic rows.
     */
    private void update(TextView mitem, int position, String id) {
        Logl.e("TAG","update:"+ShardPreferencesTool.getshare(con, "openId",""));
        ShardPreferencesTool.saveshare(con, ShardPreferencesTool.getshare(con,"openId","") + id, true);
        check(id);
        mitem.setBackgroundColor(MyColor.nowcheckedlistbackground);
    }

    /**
     * Moves id to the end of both read-id lists, removing an existing entry and appending it, so
     * [a, b, c] with id b becomes [a, c, b]; both lists are then saved under their names plus
     * AppWord.myopenid.
     */
    private void check(String id) {

        removeReadId(AppWord.news_readIds, id);
        removeReadId(AppWord.news_other_readIds, id);

        // Appending after the removal keeps a repeated read from adding a second copy and leaves
        // the most recent id last.
        AppWord.news_readIds.add(id);
        AppWord.news_other_readIds.add(id);
        AppWord.SaveFileData2("news_readIds" + AppWord.myopenid,
                -11, AppWord.news_readIds);
        AppWord.SaveFileData2("news_other_readIds" + AppWord.myopenid,
                -11, AppWord.news_other_readIds);
    }

    /**
     * Scans the whole list and remembers the last index equal to RE, then removes only that one
     * entry; earlier duplicates stay in place, and the result is always true.
     */
    private Boolean removeReadId(List<String> IN, String RE) {
        List<Map<String, Object>> TEMP = new ArrayList<Map<String, Object>>();
        int delect = -1;

        int num = IN.size();
        for (int i = 0; i < num; i++) {
            String data = IN.get(i);
            if (RE.equals(data)) {
                delect = i;
            }

        }
        if (delect != -1) {
            // delect is an int, so this is List.remove(int) and deletes by index, not by value.
            IN.remove(delect);
        }

        return true;
    }

    /**
     * Reads the same preference key that update writes; true paints the checked color, while false
     * or no stored value clears the background to transparent.
     */
    private void setbackgrond(LinearLayout mitem, int position, String id) {
        Boolean ischeck = ShardPreferencesTool.getshare(con, ShardPreferencesTool.getshare(con,"openId","") + id, false);
        if (ischeck) {
            mitem.setBackgroundColor(MyColor.nowcheckedlistbackground);
        } else {
            // The explicit reset matters because recycled rows may still carry the checked color
            // from the row they showed before.
            mitem.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Same rule as the LinearLayout version, for a RelativeLayout.
     */
    private void setbackgrond(RelativeLayout mitem, int position, String id) {
        Boolean ischeck = ShardPreferencesTool.getshare(con,ShardPreferencesTool.getshare(con,"openId","") + id, false);
        if (ischeck) {
            mitem.setBackgroundColor(MyColor.nowcheckedlistbackground);
        } else {
            mitem.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Same rule for a TextView; getView uses this form for the tinted TextView of article,
     * three-picture, album and topic rows.
     */
    private void setbackgrond(TextView mitem, int position, String id) {
        Boolean ischeck = ShardPreferencesTool.getshare(con,ShardPreferencesTool.getshare(con,"openId","") + id, false);
        if (ischeck) {
            mitem.setBackgroundColor(MyColor.nowcheckedlistbackground);
        } else {
            mitem.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
