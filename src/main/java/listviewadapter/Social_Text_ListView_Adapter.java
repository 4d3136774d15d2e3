/*
 * Feeds a social screen's ListView with three row kinds chosen per item: a recommend-friends
 * header, a conversation row and a community row. getItemViewType reads each map's VIEWTYPE, or
 * ITEMTYPE as a fallback, and getView uses that value both to pick which layout and holder class
 * to create or reuse and to pick how to bind it. The ListView passes back only a convertView of
 * the same type, so casting the tag to the matching holder class works. Rows are built under a
 * lock on the inflater. The header's click swaps the visible fragment for a YueQuan fragment.
 */
package listviewadapter;

import activity_social.Social_Main;
import activity_social.YueQuan;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import java.util.List;
import java.util.Map;

import tool.AddFrament;
import tool.GetTime;
import tool.StyleSetting;

public class Social_Text_ListView_Adapter extends BaseAdapter {

    /**
     * The caller's list object itself, read by getCount, getItem and the per-row bindings.
     */
    private List<Map<String, Object>> date;
    LayoutInflater inflater;
    /**
     * Used for inflating, for toasts, for fonts in the holders and as the FragmentActivity for
     * fragment switching.
     */
    private Activity con;
    /**
     * Private and not assigned anywhere in this class, so getFragment_YueQuan always builds a new
     * YueQuan.
     */
    private Fragment fragment_YueQuan;
    private ListView mListView;
    /**
     * The three type values must stay within 0 to getViewTypeCount() minus 1, which is 2, because
     * the ListView recycles views by these indices.
     */
    private final int START = 0;
    private final int LIST = 1;
    private final int END = 2;

    public Social_Text_ListView_Adapter(List<Map<String, Object>> date, Activity con, ListView mListView) {
        this.date = date;
        this.con = con;
        this.mListView = mListView;
        inflater = LayoutInflater.from(con);
    }

    /**
     * ----------- ------------ 基础方法的重写
     **/
    //返回的是listVView中item的数量
    @Override
    public int getCount() {
        return date.size();
    }

    //我们直接从Map属性中取出所需数据
    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    //每一项的id
    @Override
    public long getItemId(int position) {
        return position;
    }

    //返回view的种类
    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return for inflated rows:
        // START, LIST and END.
        return 3;
    }

    //根据此方法来区分view的种类
    @Override
    public int getItemViewType(int position) {
        // Returns 0 (START) when the list is empty.
        int type = 0;
        try {
            int count = getCount();
            if (count > 0) {
                // A missing VIEWTYPE counts as "1", a LIST row. A non-integer such as "2.0" throws
                // and falls through to the catch.
                type = Integer.parseInt(date.get(position).get("VIEWTYPE") == null ? "1" : date.get(position).get("VIEWTYPE").toString());
            }

        } catch (Exception e) {
            // Parses ITEMTYPE as a double and truncates it, so "2.0" gives 2, an END row. If
            // ITEMTYPE is also missing or not numeric, this exception is not caught.
            type = (int) Double.parseDouble(date.get(position).get("ITEMTYPE").toString());
        }

        return type;
    }



    /*---------------------  getVIew     加载View 获取控件 并给予相应显示      ------------------------*/
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        synchronized (inflater) {
            // The type is worked out once and drives the inflate, reuse and bind switches below,
            // so all three agree for this row.
            int ViewType = getItemViewType(position);

            RecHollder recHollder = null;
            ListHollder listHollder = null;
            ComHollder comHollder = null;
            // A new row gets its type's layout and a fresh holder stored as its tag. If inflation
            // fails, an untagged error row is returned at once.
            if (convertView == null) {
                switch (ViewType) {
                    case START:
                        try {
                            convertView = inflater.inflate(R.layout.recommend_friends_item, null);
                        } catch (InflateException e) {
                            convertView = inflater.inflate(R.layout.error_item, null);
                            return convertView;
                        }
                        recHollder = new RecHollder(convertView);
                        convertView.setTag(recHollder);
                        break;
                    case LIST:
                        try {
                            convertView = inflater.inflate(R.layout.social_listview_item, null);
                        } catch (InflateException e) {

                            convertView = inflater.inflate(R.layout.error_item, null);
                            return convertView;
                        }
                        listHollder = new ListHollder(convertView);
                        convertView.setTag(listHollder);
                        break;
                    case END:
                        try {
                            convertView = inflater.inflate(R.layout.community_item, null);
                        } catch (InflateException e) {

                            convertView = inflater.inflate(R.layout.error_item, null);
                            return convertView;
                        }
                        comHollder = new ComHollder(convertView);
                        convertView.setTag(comHollder);
                        break;
                }
            } else {
                // A recycled row comes from the same type's pool, so its tag is cast to that
                // type's holder class.
                switch (ViewType) {
                    case START:
                        recHollder = (RecHollder) convertView.getTag();
                        break;
                    case LIST:
                        listHollder = (ListHollder) convertView.getTag();
                        break;
                    case END:
                        comHollder = (ComHollder) convertView.getTag();
                        break;
                }
            }
            // A type outside 0 to 2 leaves every holder null and reaches the default branch.
            switch (ViewType) {
                case START:
                    try {
                        // The header's title and count are fixed text, not read from the item map.
                        recHollder.social_title.setText("推荐好友");
                        recHollder.social_button_num.setText("3");
                        if (recHollder.social_button_num.getText().equals("0")) {
                            recHollder.social_num_rl.setVisibility(View.GONE);
                        }
                        StyleSetting.setColorAndSize(con, recHollder.social_title, null, null, null, null, null, null);

                        // The listener is replaced on each bind of the header row.
                        recHollder.social_recomend_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Switches the content of R.id.social_main_text from the social
                                // text fragment to the YueQuan fragment, tagged "YueQuan", using
                                // the adapter's Activity as a FragmentActivity.
                                new AddFrament().switchContent((FragmentActivity) con, R.id.social_main_text, Social_Main.getFragment_Social_Text(), getFragment_YueQuan(), "YueQuan");
                            }
                        });
                        return convertView;
                    } catch (Exception e2) {
                        // For header rows, any failure while binding returns null in place of the
                        // view.
                        return null;
                    }
                case LIST:
                    try {
                        //头像
                        String url = AppWord.ImgURL("", 300);
                        listHollder.social_list_icon.setImageURI(Uri.parse(url));
                        //姓名
                        listHollder.social_list_name.setText("name");
                        //圈子
                        listHollder.social_list_from.setText(date.get(position).get("from").toString());
                        // Only the exact text "圈友会话" gets the second rounded background, and every
                        // other source text gets the first one.
                        if (listHollder.social_list_from.getText().equals("圈友会话"))
                            listHollder.social_list_from_rl.setBackgroundResource(R.drawable.social_list_from_radius_item2);
                        else
                            listHollder.social_list_from_rl.setBackgroundResource(R.drawable.social_list_from_radius_item);

                        // Runs after the text is set, so an empty "from" hides its whole label
                        // area and any other shows it, a recycled row included.
                        if (listHollder.social_list_from.getText() == null || listHollder.social_list_from.length() == 0)
                            listHollder.social_list_from_rl.setVisibility(View.GONE);
                        else
                            listHollder.social_list_from_rl.setVisibility(View.VISIBLE);
                        //朋友
                        listHollder.social_list_friend.setText("213123");
                        // Applies the shared text style to the name and friend labels, with no
                        // third view.
                        StyleSetting.setColorAndSize(con, listHollder.social_list_name, listHollder.social_list_friend, null, null, null, null, null);
                        //时间
                        try {
                            String time = GetTime.time(date.get(position).get("time").toString());
                            listHollder.social_list_time.setText(time);
                        } catch (Exception c) {
                        }
                        //点击事件
                        listHollder.social_list_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(con, "点击" + position, Toast.LENGTH_SHORT).show();
                            }
                        });
                        return convertView;
                    } catch (Exception i) {
                    }
                    // For conversation rows, a failure still returns the partly bound row, unlike
                    // header and community rows.
                    return convertView;
                case END:
                    try {
                        // The community title and body are fixed text, and only the time comes
                        // from the item map.
                        comHollder.social_community_title.setText("粉丝见面会");
                        comHollder.social_community_text.setText("不知道什么东西");
                        StyleSetting.setColorAndSize(con, comHollder.social_community_title, comHollder.social_community_text, comHollder.social_community_time, null, null, null, null);
                        //时间

                        try {
                            String time = GetTime.time(date.get(position).get("time").toString());
                            comHollder.social_community_time.setText(time);
                        } catch (Exception c) {
                        }
                        //点击事件
                        comHollder.social_community_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(con, "点击" + position, Toast.LENGTH_SHORT).show();
                            }
                        });
                        return convertView;
                    } catch (Exception e) {
                        // Any failure outside the inner time block returns null for this row.
                        return null;
                    }
                // Reached only for a type other than 0, 1 or 2. convertView is returned without
                // inflating or binding.
                default:
                    return convertView;
            }
        }
    }


    /**
     * Returns the stored fragment if it is set, and otherwise creates a new YueQuan on each call.
     */
    public Fragment getFragment_YueQuan() {
        return fragment_YueQuan == null ? new YueQuan() : fragment_YueQuan;
    }

    //推荐好友
    class RecHollder {


        TextView social_title;

        TextView social_icon;
        TextView social_button;


        TextView social_button_num;
        RelativeLayout social_recomend_item;
        RelativeLayout social_num_rl;

        /**
         * Caches the header row's child views. As an inner class it reads the adapter's con to
         * load the asset font.
         */
        RecHollder(View v) {
            //推荐好友图标
            social_icon = (TextView) v.findViewById(R.id.social_recomend_image);
            //推荐好友标题
            social_title = ((TextView) v.findViewById(R.id.social_recomend_title));
            //推荐好友按钮
            social_button = (TextView) v.findViewById(R.id.social_recomend_button);
            //数量
            social_button_num = ((TextView) v.findViewById(R.id.social_recomend_button_num));
            //圆点
            social_num_rl = (RelativeLayout) v.findViewById(R.id.social_recomend_num_rl);
            //整体布局
            social_recomend_item = ((RelativeLayout) v.findViewById(R.id.social_recomend_item));

            // Loads the icon font from the app's assets each time a header holder is created. The
            // icon and button text below are glyphs from this font, so each view gets the typeface
            // before its text.
            Typeface font = Typeface.createFromAsset(con.getAssets(), "yanweiapp.ttf");
            social_icon.setTypeface(font);
            social_icon.setText("\ue600");

            social_button.setTypeface(font);
            social_button.setText("\ue637");

            //字体颜色
            social_icon.setTextColor(0xff5a65bc);
        }
    }

    /**
     * Caches the conversation row's child views so reused rows skip the findViewById lookups
     * during binding.
     */
    class ListHollder {

        SimpleDraweeView social_list_icon;
        TextView social_list_name;
        TextView social_list_from;
        TextView social_list_friend;
        TextView social_list_text;
        TextView social_list_time;
        RelativeLayout social_list_from_rl;
        RelativeLayout social_list_item;

        /**
         * Only looks up views. All content, including backgrounds and visibility, is set in
         * getView on each bind.
         */
        ListHollder(View v) {
            //圈友会话列表图标
            social_list_icon = (SimpleDraweeView) v.findViewById(R.id.social_list_image);

            social_list_name = (TextView) v.findViewById(R.id.social_list_name);
            social_list_from = (TextView) v.findViewById(R.id.social_list_from);
            social_list_friend = (TextView) v.findViewById(R.id.social_list_friend);
            social_list_text = (TextView) v.findViewById(R.id.social_list_text);
            social_list_time = (TextView) v.findViewById(R.id.social_list_time);

            social_list_from_rl = (RelativeLayout) v.findViewById(R.id.social_list_from_rl);
            //圈友会话整体布局
            social_list_item = ((RelativeLayout) v.findViewById(R.id.social_list_item));
        }
    }

    /**
     * Caches the community row's views. Its icon gets the asset font and a fixed glyph once, when
     * the holder is created.
     */
    class ComHollder {
        //社群图标
        TextView social_community_icon;
        //社群标题
        TextView social_community_title;
        //社群内容
        TextView social_community_text;
        //社群时间
        TextView social_community_time;
        //社群整条布局
        RelativeLayout social_community_item;

        /**
         * Icon styling happens here rather than in getView, so it runs only when a community row
         * is inflated, not on reuse.
         */
        ComHollder(View v) {
            //社群图标
            social_community_icon = (TextView) v.findViewById(R.id.social_community_icon);


            //社群标题
            social_community_title = ((TextView) v.findViewById(R.id.social_community_title));
            //社群内容

            social_community_text = ((TextView) v.findViewById(R.id.social_community_text));
            //社群时间
            social_community_time = ((TextView) v.findViewById(R.id.social_community_time));
            //社群整体布局
            social_community_item = ((RelativeLayout) v.findViewById(R.id.social_community_item));

            // Reads the adapter's con to load the asset font again for each community holder, then
            // sets a glyph from that font.
            social_community_icon.setTypeface(Typeface.createFromAsset(con.getAssets(), "yanweiapp.ttf"));
            social_community_icon.setText("\ue63a");

            //字体颜色
            social_community_icon.setTextColor(0xff5a65bc);

        }
    }
}
