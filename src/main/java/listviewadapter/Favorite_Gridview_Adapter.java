/*
 * Shows a grid of category titles from a list of maps, drops the first 头条 entry, and lets the user
 * toggle cells on and off. Each cell's selection is stored by position in the static flag_map.
 * addILike later reads that map to build an underscore-joined id string and a JSON text of the
 * chosen categories, always led by a fixed 推荐 entry with id 2.
 */
package listviewadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syraren.tennis.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Favorite_Gridview_Adapter extends BaseAdapter {
    private List<Map<String, Object>> list;
    private Map<String, Object> map;
    private Context con;
    /**
     * Static, so a newly built adapter replaces the selection map seen by every instance; keys are
     * positions 0 to size-1.
     */
    private static Map<Integer, Boolean> flag_map;
    ViewGroup.LayoutParams params;
    /**
     * addILike appends to this and nothing clears it, so each call adds another full JSON text
     * after the previous one.
     */
    public String my_lanmu = "";

    public Favorite_Gridview_Adapter(Context con, List<Map<String, Object>> list) {
        this.list = list;
        this.con = con;
        int num = list.size();
        // getView gives every cell this fixed size of 150 by 80 pixels.
        params = new AbsListView.LayoutParams(150, 80);
        // Removes only the first entry titled 头条. The list is the caller's object, so the caller's
        // list shrinks too. Every entry must have a title.
        for (int i = 0; i < num; i++) {
            if ("头条".equals(list.get(i).get("title").toString())) {
                list.remove(i);
                break;
            }
        }
        flag_map = new HashMap<Integer, Boolean>();
        // Size is read again after the removal so the flags match the remaining positions.
        num = list.size();
        for (int i = 0; i < num; i++) {
            flag_map.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Myhollder {
        TextView tv_1;

        Myhollder(View convertView) {
            tv_1 = (TextView) convertView.findViewById(R.id.favorite_gridview_tv);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int index = position;
        Myhollder myhollder;
        if (convertView == null) {
            convertView = LayoutInflater.from(con).inflate(R.layout.favorite_gridview_adapter, null);
            myhollder = new Myhollder(convertView);
            convertView.setTag(myhollder);
        } else {
            myhollder = (Myhollder) convertView.getTag();
        }
        // Every call binds, a recycled view or one made while the grid measures too.
        myhollder.tv_1.setText(list.get(index).get("title").toString());
        final View finalConvertView = convertView;
        final Myhollder finalMyhollder = myhollder;
        // Each bind makes a new listener whose counter starts at 0, so the first click after
        // binding always selects. Later clicks alternate, and deselecting restores the parity
        // background used below.
        myhollder.tv_1.setOnClickListener(new View.OnClickListener() {
            private int i = 0;
            Boolean ischoice = true;

            @Override
            public void onClick(View v) {
                if (i == 0) {
                    ischoice = true;
                    finalConvertView.setBackgroundResource(R.drawable.gridview_radius_button_check_item);
                    finalMyhollder.tv_1.setTextColor(0xff646edc);
                    i++;
                } else {
                    ischoice = false;
                    finalMyhollder.tv_1.setTextColor(Color.WHITE);
                    // (index + 2) % 2 equals index % 2 for non-negative positions: odd positions
                    // use gridview_radius_button_item, even ones the item2 variant.
                    if ((index + 2) % 2 == 1) {
                        finalConvertView.setBackgroundResource(R.drawable.gridview_radius_button_item);
                    } else {
                        finalConvertView.setBackgroundResource(R.drawable.gridview_radius_button_item2);
                    }
                    i = 0;
                }
                // Selection is recorded under the cell's position, the key that addILike reads.
                flag_map.put(index, ischoice);
            }
        });

        if ((position + 2) % 2 == 1) {
            convertView.setBackgroundResource(R.drawable.gridview_radius_button_item);
        } else {
            convertView.setBackgroundResource(R.drawable.gridview_radius_button_item2);
        }
        convertView.setLayoutParams(params);
        return convertView;
    }

    /**
     * The loop runs num+1 times: the first pass only writes the fixed 推荐 entry, and pass i then
     * checks flag i-1. Example: three items with positions 0 and 2 selected and ids 5 and 9 give
     * "2_5_9", and my_lanmu gets entries for ids 2, 5 and 9.
     */
    public String addILike() {
        String mylike_id = "";
        int num = list.size();
        int flag = 0;
        for (int i = 0; i <= num; i++) {
            if (flag_map != null) {
                // Empty only on the first pass, since "2" is appended then.
                if (mylike_id.length() == 0) {
                    mylike_id += "2";
                    my_lanmu += "{\"guide_columns\":[{\"id\":2,\"parent_id\":0,\"title\":\"推荐\"}";
                } else {
                    // The constructor filled every key from 0 to size-1, so the unboxing always
                    // finds a value.
                    if (flag_map.get(i - 1)) {
                        mylike_id += "_" + list.get(i - 1).get("id").toString();
                        my_lanmu += ",{\"id\":" + list.get(i - 1).get("id").toString() + ",\"parent_id\":" + list.get(i - 1).get("parent_id").toString() + ",\"title\":\"" + list.get(i - 1).get("title").toString() + "\"}";

                        flag += 1;
                    }
                }
            }
        }
        // Closes the array and object opened on the first pass.
        my_lanmu += "]}";
        return mylike_id;
    }
}
