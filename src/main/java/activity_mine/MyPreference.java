/*
 * Shows the user's profile and privacy settings as one list and syncs them with the server. On its
 * first entry in the app it loads profile and settings from the server and stores them in shared
 * preferences. After that it reads the cached values from preferences. The row adapter and the
 * public sendDate method read and edit the same preference keys and the static friend_auth and
 * public_subscribe fields. sendDate only uploads when those values differ from the snapshots taken
 * at load time. The handler chains the server replies one after another.
 */
package activity_mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import tool.MemoryDemo;
import tool.MyString;
import tool.ShardPreferencesTool;
import tool.baidumaplocationlistener.MyBaiduSDKUSE;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.getappli.getAppli;
import tool.http_use.gsonclass.getfactory.MyFactory;

public class MyPreference extends Fragment {
    private String[] title;
    private View v;
    public Mlistadapter mlistadapter;
    public String public_article;
    public String public_album;
    private ListView mlist;
    /**
     * Holds the result of the what 1 upload until the what 5 reply decides which toast to show.
     */
    public Boolean ISSUCCESSED = true;
    /**
     * Static, so the value outlives each instance of this fragment. It starts at "0" until
     * preferences or the server replace it.
     */
    public static String friend_auth = "0";
    public static String public_subscribe = "0";
    /**
     * Snapshot taken at load time. sendDate compares it with the current value to tell whether the
     * user changed this setting.
     */
    public String oldfriend_auth;
    public String oldpublic_subscribe;
    private MyBaiduSDKUSE myBaiduSDKUSE;
    private BDLocation location;
    private static Fragment fragment_Mine_Main_Text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MemoryDemo.kill(AppWord.MainActivity);
        MyMineBarChange.setBar(getActivity(), View.VISIBLE, "个人信息", View.GONE);
        // Users whose openid starts with "10" get a ninth row for changing the password, and all
        // others get eight rows.
        if (AppWord.myopenid.startsWith("10")) {

            title = new String[]{ "头像", "昵称", "区域", "生日", "性别","收入",  "公开我的订阅",
                    "加好友认证","修改密码"};
        } else {
            title = new String[]{ "头像", "昵称","区域", "生日", "性别","收入",  "公开我的订阅",
                    "加好友认证"};
        }
        getActivity().findViewById(R.id.down_fram).setVisibility(View.GONE);
        getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0, 0);
        v = inflater.inflate(R.layout.mypreference_item, container, false);
        location = AppWord.location;
        findView(v);
        inIt();
        setData();
        return v;
    }

    private void setData() {
        // The flag is cleared only in handler case 0, so every entry fetches from the server until
        // one profile reply succeeds.
        if (AppWord.isfirstinfactory) {
            getDate();
        } else {
            friend_auth = ShardPreferencesTool.getshare(getActivity(), "friend_auth", friend_auth);
            public_subscribe = ShardPreferencesTool.getshare(getActivity(), "public_subscribe", public_subscribe);
            // The old and current values come from the same keys, so right after loading no change
            // is detected.
            oldfriend_auth = ShardPreferencesTool.getshare(getActivity(), "friend_auth", friend_auth);
            oldpublic_subscribe = ShardPreferencesTool.getshare(getActivity(), "public_subscribe", public_subscribe);
            // Both flags default to "1" when nothing has been cached yet.
            public_article = ShardPreferencesTool.getshare(getActivity(), "public_article", "1");
            public_album = ShardPreferencesTool.getshare(getActivity(), "public_album", "1");
            // onDestroyView sets the adapter to null, so a later call rebuilds it before
            // refreshing.
            if (mlistadapter != null) {
                mlistadapter.inIt();
            } else {
                inIt();
                mlistadapter.inIt();
            }
        }
    }
    /**
     * Called from case 0 before the first-entry flag is cleared, so setData here still takes the
     * getDate branch and sends another what 0 request.
     */
    private void getAdress() {
        myBaiduSDKUSE = new MyBaiduSDKUSE(getActivity().getApplicationContext());
        setData();
    }

    /**
     * myBaiduSDKUSE is only assigned in getAdress, so this expects getAdress to have run first.
     */
    public void setAdress(BDLocation location) {
        this.location = location;
        myBaiduSDKUSE.stopSDK();
    }

    @Override
    public void onStart() {
        // Resets AppWord.myadress to 0 and records 44 as this screen's back marker on every start.
        AppWord.myadress = 0;
        ShardPreferencesTool.saveshare(getActivity(), MyString.BACKFRAGMENT, 44);
        super.onStart();
    }

    private void getDate() {
        MyHttp.getFactory(handler, 0);
    }

    public void sendDate() {
        // Runs off the main thread, and the network replies come back through the handler as what
        // 1 and then what 5.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String province = ShardPreferencesTool.getshare(getActivity(), "province", "");
                String city = ShardPreferencesTool.getshare(getActivity(), "city", "");
                String county = ShardPreferencesTool.getshare(getActivity(), "county", "");
                String provincecode = ShardPreferencesTool.getshare(getActivity(), "provincecode", "");
                String citycode = ShardPreferencesTool.getshare(getActivity(), "citycode", "");
                String countycode = ShardPreferencesTool.getshare(getActivity(), "countycode", "");
                String birthday = ShardPreferencesTool.getshare(getActivity(), "birthday", "");
                String sex = ShardPreferencesTool.getshare(getActivity(), "sex", "");
                String income = ShardPreferencesTool.getshare(getActivity(), "income", "");
                String avatar = ShardPreferencesTool.getshare(getActivity(), "avatar", "");
                String nick_name = ShardPreferencesTool.getshare(getActivity(), "nick_name", "");

                // The snapshot counts as unchanged if it matches the fields joined in this order
                // using either the region names or the region codes. Any difference, or a change
                // to either flag, triggers the upload.
                String s = ShardPreferencesTool.getshare(getActivity(), "mypreferencethis", "");
                if ((!TextUtils.equals(oldfriend_auth, friend_auth) || !TextUtils.equals(oldpublic_subscribe, public_subscribe)) ||
                        !(s.equals(birthday + city + county + income + province + sex + avatar + nick_name) ||
                                s.equals(birthday + citycode + countycode + income + provincecode + sex + avatar + nick_name))

                        ) {
                    // Uploads the region codes, not the names, along with the other profile
                    // fields.
                    MyHttp.setFactory(handler, 1, provincecode, citycode, countycode, birthday, sex, income, avatar, nick_name);
                }
            }
        }).start();

    }

    private void findView(View v) {
        // Takes over the shared bar's back view: a tap pops the back stack and then asks for
        // garbage collection.
        TextView back = (TextView) getActivity().findViewById(R.id.mine_bar_right);
        back.setTypeface(Typeface.createFromAsset(getActivity()
                .getAssets(), "yanweiapp.ttf"));
        back.setText("\ue618");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                System.gc();
            }
        });
        mlist = (ListView) v.findViewById(R.id.myPreference_list);
    }

    private void inIt() {
        mlistadapter = new Mlistadapter(getActivity(), title);
        mlist.setAdapter(mlistadapter);
    }

    /**
     * Response chain: 0 (getFactory) leads to 4 (getAPPLI), then 3 (list refresh). 1 (setFactory)
     * leads to 5 (setAppli). Once the screen is gone only 1 and 5 still run: sendDate starts them
     * as the user leaves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null && msg.what != 1 && msg.what != 5) return;
            switch (msg.what) {
                case 0:
                    Log.i("getFactoryurl2", "getFactoryurl2==" + msg.obj);
                    if (JsonParser.CheckCode((String) msg.obj)) {
                        MyFactory root = JsonParser.rootMyFactory((String) msg.obj);
                        String birthday, city, county, province, income, sex;
                        // Each field prefers the server value and falls back to the cached
                        // preference.
                        if (root.birthday != null)
                            birthday = root.birthday;
                        else
                            birthday = ShardPreferencesTool.getshare(getActivity(), "birthday", "");
                        // Asks the location SDK for a position only when the server has no region
                        // at all.
                        if (root.city == null && root.county == null && root.province == null) {
                            getAdress();
                        }
                        // Uses the device location as the first fallback, then lets a server value
                        // win. For example, with no server city and location city X, the result is
                        // X, and with server city Y, the result is Y. location must not be null
                        // here.
                        city = location.getCity() != null ? location.getCity() : "";
                        county = location.getDistrict() != null ? location.getDistrict() : "";
                        province = location.getProvince() != null ? location.getProvince() : "";
                        city = root.city != null ? root.city : city;
                        province = root.province != null ? root.province : province;
                        county = root.county != null ? root.county : county;
                        income = root.income != null ? root.income : ShardPreferencesTool.getshare(getActivity(), "income", "");
                        sex = root.sex != null ? root.sex : ShardPreferencesTool.getshare(getActivity(), "sex", "");
                        ShardPreferencesTool.saveshare(getActivity(), "birthday", birthday);
                        ShardPreferencesTool.saveshare(getActivity(), "city", city);
                        ShardPreferencesTool.saveshare(getActivity(), "county", county);
                        ShardPreferencesTool.saveshare(getActivity(), "province", province);
                        ShardPreferencesTool.saveshare(getActivity(), "income", income);
                        ShardPreferencesTool.saveshare(getActivity(), "sex", sex);
                        // Clearing the flag makes later entries use the cached path in setData.
                        AppWord.isfirstinfactory = false;

                        MyHttp.getAPPLI(handler, 4);
                    } else {
                        Toast.makeText(getActivity(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    // A success resets the flag to true, so an earlier failure does not carry
                    // over. setAppli is sent whatever the outcome.
                    if (JsonParser.CheckCode((String) msg.obj))
                        ISSUCCESSED = true;
                    else
                        ISSUCCESSED = false;
                    MyHttp.setAppli(handler, 5, public_subscribe, friend_auth, public_article, public_album);
                    break;
                case 4:

                    if (JsonParser.CheckCode((String) msg.obj)) {
                        getAppli root = JsonParser.getAppli((String) msg.obj);
                        // Old and current values are set the same, so sendDate uploads nothing
                        // until the user edits a setting.
                        oldfriend_auth = root.friend_auth;
                        friend_auth = root.friend_auth;
                        oldpublic_subscribe = root.public_subscribe;
                        public_subscribe = root.public_subscribe;
                        public_article = root.public_article;
                        public_album = root.public_album;
                        ShardPreferencesTool.saveshare(getActivity(), "friend_auth", friend_auth);
                        ShardPreferencesTool.saveshare(getActivity(), "public_subscribe", public_subscribe);
                        ShardPreferencesTool.saveshare(getActivity(), "public_article", public_article);
                        ShardPreferencesTool.saveshare(getActivity(), "public_album", public_album);

                    }
                    // The list is refreshed even when the settings reply fails, so it shows the
                    // cached values.
                    handler.sendEmptyMessage(3);
                    break;
                case 3:
                    if (mlistadapter != null) {
                        mlistadapter.inIt();
                    } else {
                        inIt();
                        mlistadapter.inIt();
                    }
                    break;
                case 5:
                    // Success is reported only if both the profile upload and the settings upload
                    // passed.
                    if (!JsonParser.CheckCode((String) msg.obj))
                        ISSUCCESSED = false;
                    if (ISSUCCESSED) {
                        // Uses the main activity as the Toast context because this reply can
                        // arrive after the fragment has left its activity.
                        Toast.makeText(AppWord.MainActivity, "修改信息成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppWord.MainActivity, "修改信息失败！", Toast.LENGTH_SHORT).show();
                    }

                    handler.sendEmptyMessage(2);
                    break;

            }
        }
    };

    private Fragment getFragment_Mine_Main_Text() {
        return fragment_Mine_Main_Text == null ? new Mine_Main_Text() : fragment_Mine_Main_Text;
    }

    @Override
    public void onDestroyView() {
        getActivity().findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
        // Reads the bar's height right after making it visible and uses it as the list area's
        // bottom padding.
        int hight = getActivity().findViewById(R.id.down_fram).getHeight();
        getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0, hight);
        // Lets the adapter release its views before the reference is dropped.
        if (mlistadapter != null)
            mlistadapter.clearView();
        mlistadapter = null;
        // Drops the messages already queued; replies that come later are checked at the handler's top.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        super.onDestroyView();
    }
}
