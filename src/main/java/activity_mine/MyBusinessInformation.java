/*
 * Shows one merchant's profile in a list and lets the user share it. onCreateView hides the host's
 * bottom bar, puts a share button into the shared title bar, and requests the merchant data for
 * biId through MyHttp, with replies arriving on handler as what 0. A good reply is cached in
 * shared preferences, then inIt turns it into a BusinessInformation that both the list adapter and
 * the share action read. The adapter also gets the handler, and case 1 handles an unbind reply by
 * clearing the stored binding and leaving the screen. onDestroyView brings the bottom bar and its
 * padding back.
 */
package activity_mine;

import activity_main.Main_Center_Click;
import activity_main.Main_InterFace;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import listviewadapter.BusinessInfoaAapter;

import tool.MyLog;
import tool.MyString;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.bussinessinformation.BussinessInformation;

public class MyBusinessInformation extends Fragment {

    private ListView businessinfo_list;
    /**
     * Stays null until the first good what 0 reply reaches inIt, so a share tap made before that
     * does nothing.
     */
    private BusinessInformation businessInformation;
    private String business_id;
    private String business_info;
    /**
     * Set from the arguments in onCreateView, so it also has a value after the system rebuilds the
     * fragment with the empty constructor.
     */
    private String biId;//传入进来的商家id


    public MyBusinessInformation() {
    }

    /**
     * biId is passed to both the request and the adapter. It is kept in the arguments too, so a
     * fragment the system recreates through the no-argument constructor gets it back.
     */
    public MyBusinessInformation(String biId) {
        this.biId = biId;
        Bundle args = new Bundle();
        args.putString("biId", biId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take priority over the field, which is what restores biId after a rebuild.
        if (getArguments() != null) biId = getArguments().getString("biId");
        // The cast fails when the host does not implement Main_InterFace, and the empty catch lets
        // the screen open anyway without the call.
        try {
            ((Main_InterFace) getActivity()).yingCangDiBu();
        } catch (Exception e){

        }
        View.OnClickListener  mOnClickListener =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                goToFenXiang();
            }
        };

        // Passes the share listener and glyph text to the title bar, which draws that text in the
        // app's icon font.
        MyMineBarChange.setBarBusi(getActivity(), View.VISIBLE, "我的商家信息", mOnClickListener,"\ue653");
            getActivity().findViewById(R.id.down_fram).setVisibility(View.GONE);
            getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0, 0);
        View v = inflater.inflate(R.layout.mybusinessinformation_item, container, false);
        business_id = ShardPreferencesTool.getshare(getActivity(), "business_id", "");
        // The cache key ends with the user's openid, so each signed-in user keeps a separate copy
        // of the merchant JSON.
        business_info =  ShardPreferencesTool.getshare(getActivity(), "business_info"+ AppWord.myopenid, "");
        businessinfo_list = (ListView) v.findViewById(R.id.businessinfo_list);
            // Both branches send the request, so the list is always filled from a fresh response
            // and never straight from this cached string.
            if (business_info.length() != 0 && business_info.contains("code_picture")) {
                sendHttp();
            } else {
                sendHttp();
            }
        return v;
    }

    private void goToFenXiang() {
        // 商家信息尚未加载时无法分享
        if (businessInformation == null) {
            return;
        }
        Intent share = new Intent(getActivity(), Main_Center_Click.class);
        Bundle bun = new Bundle();
        // Only the share link and a title made from the merchant name plus a fixed suffix are sent
        // on; imageurl and articid go out empty.
        bun.putString("outurl", businessInformation.getBusi_share());
        bun.putString("title", businessInformation.getName() + "商家名片");
        bun.putString("imageurl", "");
        bun.putString("articid", "");
        share.putExtras(bun);
        // Resets the stored "callback" value to empty before the share screen starts.
        ShardPreferencesTool.saveshare(getActivity(), "callback", "");
        getActivity().startActivity(share);
    }

    private void sendHttp() {
            MyHttp.GetBusinessInfo(handler, 0, biId);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply can come back after the fragment has left its activity, and returning here
            // keeps the preference and Toast calls from running without a context.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 0:
                    Log.e("businessInfo", "msg=" + msg.obj);
                    if (JsonParser.CheckCode((String) msg.obj)) {

                        // The cache is only overwritten after CheckCode accepts the reply, so a
                        // failed request leaves the last good copy in place.
                        ShardPreferencesTool.saveshare(getActivity(), "business_info"+ AppWord.myopenid, "" + msg.obj);
                        inIt("" + msg.obj);
                    } else {
                        Toast.makeText(getActivity(), "获取商家信息失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    MyLog.L("businessInfomsg=" + msg.obj);
                            // CheckCodebind returns a string, and only the exact value "true"
                            // counts as success.
                            if("true".equals(JsonParser.CheckCodebind((String) msg.obj))){
                                // On success, both bind_busi and business_id are cleared before
                                // going back, so later screens see no bound merchant.
                                ShardPreferencesTool.saveshare(getActivity(), "bind_busi", "");
                                ShardPreferencesTool.saveshare(getActivity(), "business_id", "");
                                Toast.makeText(getActivity(), "成功解除绑定！", Toast.LENGTH_SHORT).show();
                                getActivity().onBackPressed();
                            }else{
                                Toast.makeText(getActivity(), "解除绑定失败！", Toast.LENGTH_SHORT).show();
                            }
                    break;

            }
        }
    };

    private void inIt(String obj) {
        BussinessInformation root = JsonParser.getBussinessInformation(obj);
        String s = "";
        // Joins the guarantee titles with commas, for example A, B and C give "A,B,C" and an empty
        // list gives "". An item that throws is skipped.
        int num = root.guarantee.size();
        for (int i = 0; i < num; i++) {
            try {
                if (i == 0)
                    s += root.guarantee.get(i).title;
                else
                    s += "," + root.guarantee.get(i).title;
            } catch (Exception e) {

            }
        }
        Log.e("TAG", "执行了favorable_info::" + root.favorable_info);
        // A new object is built on every good reply, replacing whatever goToFenXiang would share.
        businessInformation = new BusinessInformation();
        businessInformation.setName(root.name);
        businessInformation.setAddr(root.addr);
        businessInformation.setAvatar(root.avatar);
        businessInformation.setPhone(root.phone);
        businessInformation.setQQ(root.qq);
        businessInformation.setGuarantee(s);
        businessInformation.setCode_picture(root.code_picture);
        businessInformation.setBusi_share(root.busi_share);
        businessInformation.setFavorable_info(root.favorable_info);
        if (businessInformation != null) {
            // Passes this handler and biId on, so the adapter can post into the same switch.
            BusinessInfoaAapter aapter = new BusinessInfoaAapter(getActivity(), businessInformation,handler,biId);
            businessinfo_list.setAdapter(aapter);
        }
    }

    @Override
    public void onStart() {
        // Saves 47 under BACKFRAGMENT on every start. MyPreference saves 44 under the same key, so
        // the key holds the marker of whichever of these screens started last.
        ShardPreferencesTool.saveshare(getActivity(), MyString.BACKFRAGMENT, 47);

        super.onStart();
    }

    @Override
    public void onDestroyView() {
            // Undoes the hiding done in onCreateView.
            getActivity().findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
            try {
                // Gives the list area a bottom padding equal to the bar's height. The catch covers
                // a host activity that lacks either view.
                int hight = getActivity().findViewById(R.id.down_fram).getHeight();
                getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0, hight);
            } catch (NullPointerException e) {

            }
        super.onDestroyView();
    }
}
