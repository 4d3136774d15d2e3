/*
 * Binds a list of product maps to shop rows, keeping each inflated row's child views in a
 * ShopItemHolder stored as the view's tag so recycled rows skip the lookups. getView fills in the
 * title, subtitle and prices, shows or hides the score label, loads the thumbnail, and sets a
 * click listener that opens the product's detail page through AddNewWebView. Each bound row is
 * also recorded in AllView under its position string. getItem returns those TagView entries, not
 * the data maps. Inflating and binding happen inside a block synchronized on the inflater.
 */
package listviewadapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import tool.AddNewWebView;
import tool.http_use.httpurl.HttpUrl;

public class Shop_ListViewAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's own list object, not a copy, so getCount and
     * every binding read whatever that list holds at the time.
     */
    public List<Map<String, Object>> InDATA = new ArrayList<Map<String, Object>>();
    /**
     * One TagView per position string, for example "3", created the first time that position is
     * bound.
     */
    public Map<String, TagView> AllView = new HashMap<String, TagView>();
    LayoutInflater inflater;
    ArrayList In = new ArrayList();
    /**
     * Static, so all instances share it: creating another adapter points the click listeners of
     * earlier ones at the newest Activity.
     */
    private static Activity con;

    public Shop_ListViewAdapter(List<Map<String, Object>> In, Activity context) {
        this.InDATA = In;
        this.con = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return InDATA.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position that getView has not bound yet.
        return AllView.get(Integer.toString(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Holds the inflater's monitor for the whole inflate-and-bind step, so getView calls on
        // one adapter run one at a time.
        synchronized (inflater) {
            ShopItemHolder shopItemHolder = null;
            if (null == convertView) {
                try {
                    convertView = LayoutInflater.from(con).inflate(R.layout.shop_listview_item, null);
                } catch (InflateException e) {
                    // The fallback row is returned with no holder tag and nothing bound to it.
                    convertView = LayoutInflater.from(con).inflate(R.layout.error_item, null);
                    return convertView;
                }

                shopItemHolder = new ShopItemHolder(convertView);
                convertView.setTag(shopItemHolder);
            } else {
                shopItemHolder = (ShopItemHolder) convertView.getTag();
            }

            // A recycled error_item row carries no holder, so it is handed back unbound here.
            if (convertView.findViewById(R.id.error_item) != null) {
                return convertView;
            }

            try {

                shopItemHolder.shop_list_item.setVisibility(View.VISIBLE);

                // 标题
                shopItemHolder.tv_title.setText("" + InDATA.get(position).get("title"));
                // 子标题
                shopItemHolder.tv_text.setText("" + InDATA.get(position).get("subtitle"));
                //原价
                String money = "" + InDATA.get(position).get("market_price");
                //折后价
                String money2 = "" + InDATA.get(position).get("price");
                // Concatenating with "" turns a missing value into "null", so absent and null
                // prices both skip the setter. A recycled row then keeps its previous price text.
                if (!(money.length() == 0 || money.equals("null"))) {
                    shopItemHolder.tv_money.setText("￥:" + money);
                }
                if (!(money2.length() == 0 || money2.equals("null"))) {
                    shopItemHolder.tv_money2.setText("￥:" + money2);
                }
                if (InDATA.get(position).get("score") == null || "null".equals(InDATA.get(position).get("score"))) {
                    shopItemHolder.tv_jifen.setVisibility(View.GONE);
                } else {
                    shopItemHolder.tv_jifen.setVisibility(View.VISIBLE);
                    shopItemHolder.tv_jifen.setText(InDATA.get(position).get("score") + "积分+");
                }

                //图片
                boolean needloadimg = true;
                // A missing goods_thumb throws here. The catch below then returns the row as bound
                // so far.
                String url = HttpUrl.addUrl(HttpUrl.HEAD_IMG, InDATA.get(position).get("goods_thumb").toString());

                if (needloadimg) {
                    shopItemHolder.image.setImageURI(Uri.parse(AppWord.ImgURL(url, 300)));

                    // The listener is set again on every bind, and goods_id is read from InDATA at
                    // click time, so a recycled row opens the page for the position it now shows.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = HttpFile.head + HttpFile.shangpingxiangxi + InDATA.get(position).get("goods_id");
                            AddNewWebView.NewWebView((FragmentActivity) con, url);
                        }
                    });
                }

                // Only the first view bound to a position is recorded. After recycling, that entry
                // may hold a view that now shows another position.
                if (!AllView.keySet().contains(position + "")) {
                    TagView temp = new TagView(position, convertView);
                    AllView.put(Integer.toString(position), temp);
                }

            } catch (Exception e) {
                // Any other failure while binding returns the row as filled up to that point.
                return convertView;
            }
            return convertView;
        }
    }

    private static class ShopItemHolder {
        RelativeLayout shop_list_item;
        //标题
        TextView tv_title;
        //子标题
        TextView tv_text;
        //市场价
        TextView tv_money;
        TextView tv_money_text;
        //折后价格
        TextView tv_money2;
        //积分
        TextView tv_jifen;
        //商品图片
        SimpleDraweeView image;

        /**
         * Looks up every child view once per inflated row. The placeholder image is set only here,
         * so a recycled row keeps its last thumbnail until a new one is bound.
         */
        ShopItemHolder(View v) {
            //整体布局
            shop_list_item = (RelativeLayout) v.findViewById(R.id.shop_list_item);
            //标题
            tv_title = (TextView) v.findViewById(R.id.shop_list_item_1_title);
            //子标题
            tv_text = (TextView) v.findViewById(R.id.shop_list_item_1_text);
            //市场价
            tv_money = (TextView) v.findViewById(R.id.shop_list_item_1_money);
            tv_money_text= (TextView) v.findViewById(R.id.shop_list_item_1_money_text);
            //折后价格
            tv_money2 = (TextView) v.findViewById(R.id.shop_list_item_1_money2);
            //积分
            tv_jifen = (TextView) v.findViewById(R.id.shop_list_item_1_jifen);
            //商品图片
            image = (SimpleDraweeView) v.findViewById(R.id.shop_list_item_1_imag);
            // 默认无图片
            image.setImageURI(Uri.parse(AppWord.ImgURL("res://app.example/2130903103", 300)));


        }
    }
}
