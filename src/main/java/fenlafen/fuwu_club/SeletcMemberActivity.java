/*
 * Shows a list of members from a JSON response and lets the user tick either one member or two
 * members, then returns the ticked members to the calling screen as a result. The response comes
 * either from a network call or from a copy cached in shared preferences, and both paths go
 * through the same Handler message so parsing happens in one place. Intent extras set the mode
 * before the views are built, because initView reads the mode. A tap on a row flips that member's
 * selection flag, and the adapter redraws rows from those flags.
 */
package fenlafen.fuwu_club;

import activity_login.BaseActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import belvonor.Logl;

import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.checkcode.RootCode;
import tool.http_use.httpurl.HttpUrl;

public class SeletcMemberActivity extends BaseActivity implements OnClickListener {
    private ListView lv;
    /**
     * Number of rows currently ticked; item clicks raise and lower it, and in two-member mode it
     * reaching 2 ends the screen.
     */
    private int isTwo = 0;
    private SelectMemBer adapter;
    private LayoutInflater inflater;
    private List<UserList> userLists;
    private TextView select_indi;
    private int REQUEST = 99;
    /**
     * Result code passed to setResult; it is 100 normally and becomes RESULT_XIUGAI (101) when the
     * intent asks for edit mode, so the caller can tell the two cases apart.
     */
    private int resultTrue = 100;
    private int RESULT = 100;
    private int RESULT_XIUGAI = 101;
    private boolean isXiugai = false;
    /**
     * True only in one-member mode when not editing; only then does tapping the indicator return
     * the selection instead of just closing.
     */
    private boolean isDian = false;
    /**
     * True means one-member mode and false means two-member mode, but getIntentData replaces this
     * default with the intent extra, which falls back to false.
     */
    private boolean isDanDaOrDouble = true;
    private ArrayList<UserList> fanHuiLists;
    /**
     * Used both as the request tag handed to MyHttp and as the what value of cached messages, so
     * the handler treats both sources the same way.
     */
    private int SELECT_USER_LIST = 0;
    private String memberId, itemId;
    private SelectUserListRoot selectUserListRoot;
    String userListJson;
    /**
     * Member ids to leave out of the list, split from a comma-separated extra; they are applied
     * only when the list comes from the cache.
     */
    private String[] yichuStrs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member);
        // The cache must be read before getIntentData, because that method reads the exclusion ids
        // only when the cache is non-empty.
        userListJson = ShardPreferencesTool.getshare(this, "select_userlist", "");
        getIntentData();
        initView();
        if ("".equals(userListJson)) {
            // With no cache, the list is fetched from the server and the reply arrives in handler.
            sendHttp();
        } else {
            Logl.e("TAG", "走的缓存");
            sendHandlerInfo(userListJson);
        }

    }

    /**
     * Reads the mode flags, the item id and the exclusion ids from the launching intent, and the
     * member id from shared preferences. Example: is_danda_or_double=true with is_xiugai=false
     * gives isDian=true and result code 100.
     */
    private void getIntentData() {
        Intent intentJieShou = getIntent();
        memberId = ShardPreferencesTool.getshare(this, "member_id", "");
        itemId = intentJieShou.getStringExtra("item_id");
        isDanDaOrDouble = intentJieShou.getBooleanExtra("is_danda_or_double", false);
        Logl.e("TAG", "isDanDaOrDouble：" + isDanDaOrDouble + "itemId:" + itemId);
        isXiugai = intentJieShou.getBooleanExtra("is_xiugai", false);

        if (isDanDaOrDouble && !isXiugai) {
            isDian = true;
        }
        if (!("".equals(userListJson))) {
            String strr = intentJieShou.getStringExtra("chongfu_yichu");
            Log.e("TAG", "chongfu_yichu::" + strr);
            if (!isKong(strr)) {
                yichuStrs = strr.split(",");
            }
        }

        if (isXiugai) {
            resultTrue = RESULT_XIUGAI;
        }
    }


    private boolean isKong(String str) {
        if (str == null || str.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Posts the cached JSON to handler rather than parsing it inline, so it takes the same path as
     * a server reply.
     */
    private void sendHandlerInfo(String str) {
        Message msg = new Message();
        msg.obj = str;
        msg.what = SELECT_USER_LIST;
        handler.sendMessage(msg);
    }

    /**
     * Without a stored member id there is nothing to query, so a toast is shown and the list stays
     * empty.
     */
    private void sendHttp() {
        if (memberId == null) {
            Toast.makeText(this, "请先完善你的运动员信息", Toast.LENGTH_SHORT).show();
        } else if ("".equals(memberId)) {
            Toast.makeText(this, "请先完善你的运动员信息", Toast.LENGTH_SHORT).show();
        } else {
            MyHttp.getSelectUserList(handler, SELECT_USER_LIST, memberId, itemId);
        }

    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Logl.e("TAG", "选择页面会员列表：" + msg.obj.toString());
            if (msg.what == SELECT_USER_LIST) {
                // If thCheck rejects the payload, it is read as a RootCode error instead, and its
                // msg, when present, is shown as a toast.
                if (JsonParser.thCheck(msg.obj.toString())) {
                    selectUserListRoot = JsonParser.getSelectUserList(msg.obj.toString());
                    if (selectUserListRoot != null) {
                        userLists = selectUserListRoot.userList;
                        // The first successful fetch is written to the cache unfiltered; later
                        // launches reuse it and apply the exclusion ids.
                        if ("".equals(userListJson)) {
                            ShardPreferencesTool.saveshare(SeletcMemberActivity.this, "select_userlist", msg.obj.toString());
                        } else if (yichuStrs != null) {
                            // drop the members whose ids were passed in "chongfu_yichu"
                            HashMap<String, UserList> map = new HashMap<String, UserList>();

                            // Keying by id means that if two members share an id, the later one
                            // replaces the earlier one. Example: with exclusion "3,7", the rebuilt
                            // list holds every id except 3 and 7.
                            for (UserList usr : userLists) {
                                Logl.e("TAG", "select map遍历");
                                map.put(usr.id, usr);
                            }
                            if (yichuStrs != null) {
                                for (String idd : yichuStrs) {
                                    map.remove(idd);
                                }
                            }
                            userLists.clear();
                            // The list is rebuilt in HashMap iteration order, not in the order the
                            // server sent.
                            Iterator<String> iter = map.keySet().iterator();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                userLists.add(map.get(key));
                            }

                        }
                        // The adapter is created only here, after userLists has been set, because
                        // getCount reads it directly.
                        setDataView();
                    }
                } else {
                    RootCode root = JSON.parseObject(msg.obj.toString(), new TypeReference<RootCode>() {
                    });
                    if (root.msg != null) {
                        Toast.makeText(SeletcMemberActivity.this, root.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    };


    private int man_icon = R.drawable.man_cy;
    private int wman_icon = R.drawable.wman_cy;
    private int agree = R.drawable.agree_flag;
    private int disagree = R.drawable.disagree_flag;

    private void setDataView() {
        adapter = new SelectMemBer();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Toggles the tapped member and keeps isTwo in step. Example in two-member mode:
                // tap A gives "1/2", tap A again gives "0/2", then tapping A and B returns both.
                if (userLists.get(position).isSelect) {
                    userLists.get(position).isSelect = false;
                    isTwo--;
                } else {
                    userLists.get(position).isSelect = true;
                    isTwo++;
                }
                if (!isDanDaOrDouble) {
                    if (isTwo == 0) {
                        select_indi.setText("0/2");
                    } else if (isTwo == 1) {
                        select_indi.setText("1/2");
                    } else if (isTwo == 2) {
                        setResultIntent();
                    }
                }
                // In edit plus one-member mode, the first tap returns at once; in every other case
                // the list is redrawn so the new tick icon shows.
                if (isXiugai && isDanDaOrDouble) {
                    setResultIntent();
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Collects the ticked members in list order, hands them back under "fanhui_lists" with the
     * current result code, and closes the screen.
     */
    private void setResultIntent() {
        fanHuiLists = new ArrayList<UserList>();
        for (int j = 0; j < userLists.size(); j++) {
            if (userLists.get(j).isSelect) {
                fanHuiLists.add(userLists.get(j));
            }
        }
        Intent intentResult = new Intent();
        intentResult.putExtra("fanhui_lists", fanHuiLists);
        setResult(resultTrue, intentResult);
        finish();
    }


    private void initView() {
        TextView login_left = (TextView) findViewById(R.id.login_left);
        Typeface font = Typeface.createFromAsset(getAssets(),
                "yanweiapp.ttf");
        login_left.setTypeface(font);
        // Shows a glyph from the bundled icon font as the back button; tapping it closes the
        // screen without setting a result.
        login_left.setText("\ue618");
        login_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });


        inflater = LayoutInflater.from(this);
        select_indi = (TextView) findViewById(R.id.select_indi);
        lv = (ListView) findViewById(R.id.lv_select_member);

        // In one-member mode the indicator acts as a confirm button; in two-member mode it only
        // shows a count and has no click listener.
        if (isDanDaOrDouble) {
            select_indi.setText("确定");
            select_indi.setOnClickListener(this);
        } else {
            select_indi.setText("0/2");
        }


    }


    @Override
    public void onClick(View v) {
        // Reached only in one-member mode; outside the isDian case, a tap closes without returning
        // a selection.
        switch (v.getId()) {
            case R.id.select_indi:
                if (isDian) {
                    setResultIntent();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }

    }


    class SelectMemBer extends BaseAdapter {

        @Override
        public int getCount() {

            return userLists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so nothing should rely on getItem; rows are read straight from
            // userLists by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectHolder holder;
            // Rows are reused: a new view is inflated and its holder stored in the tag only when
            // there is no view to recycle.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cy_item_2, null);
                holder = new SelectHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SelectHolder) convertView.getTag();
            }

            holder.cy_name.setText(userLists.get(position).user_name);

            // Any sex value other than "m", including null, gets the woman icon.
            if (("m").equals(userLists.get(position).sex)) {
                holder.cy_m_or_wm.setImageResource(man_icon);
            } else {
                holder.cy_m_or_wm.setImageResource(wman_icon);
            }
            if (userLists.get(position).jssp != null) {
                holder.cy_jssp.setText("技术水平：" + userLists.get(position).jssp);
            } else {
                // Clearing the text matters because a recycled row would otherwise still show the
                // previous member's skill level.
                holder.cy_jssp.setText("");
            }
            if (userLists.get(position).portrait_path != null) {
                // The portrait path is passed through HttpUrl.checkUrl before the image view loads
                // it; a null path clears the image for the same recycling reason.
                String url = HttpUrl.checkUrl(userLists.get(position).portrait_path);
                holder.cy_icon.setImageURI(Uri.parse(url));
            } else {
                holder.cy_icon.setImageURI(null);
            }
            if (userLists.get(position).isSelect) {
                holder.cy_you_select.setImageResource(agree);
            } else {
                holder.cy_you_select.setImageResource(disagree);
            }
            return convertView;
        }

    }

    /**
     * Holds the child views of one row so getView looks them up once per inflated view, not on
     * every bind.
     */
    class SelectHolder {
        SimpleDraweeView cy_icon;
        TextView cy_name;
        TextView cy_jssp;
        ImageView cy_you_select;
        ImageView cy_m_or_wm;

        public SelectHolder(View v) {
            cy_icon = (SimpleDraweeView) v.findViewById(R.id.cy_icon);
            cy_name = (TextView) v.findViewById(R.id.cy_name);
            cy_jssp = (TextView) v.findViewById(R.id.cy_jssp);
            cy_you_select = (ImageView) v.findViewById(R.id.cy_you_select);
            cy_m_or_wm = (ImageView) v.findViewById(R.id.cy_m_or_wm);
        }
    }


}
