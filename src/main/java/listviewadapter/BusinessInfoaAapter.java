/*
 * Fills a list with one merchant's details from a single BusinessInformation object: a header with
 * avatar and name, four label-and-value rows, a QR-code row, an HTML offers row and an unbind row,
 * eight rows in all. getItemViewType maps each position to one of five row kinds, and getView
 * inflates or reuses the matching layout and holder, then binds it from info. Row clicks lead to
 * other screens: the phone row dials when the number passes checkMobileNumber and the call
 * permission is held. The QR-code row opens a dialog whose share action runs goToFenXiang, and the
 * last row opens an unbind confirmation that receives the handler and biId from the constructor.
 */
package listviewadapter;

import activity_main.Main_Center_Click;

import activity_mine.BuinCodeDialog;
import activity_mine.BusinessInformation;
import activity_mine.TelPopupwindow;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tool.MyDialogStyle;
import tool.ShardPreferencesTool;
import tool.http_use.httpurl.HttpUrl;

public class BusinessInfoaAapter extends BaseAdapter{

    /**
     * Source of every value shown; getView reads it again on each bind, so changes to it appear
     * the next time rows are bound.
     */
    public BusinessInformation info;
    /**
     * Row labels. getView uses title[position-1], so entries 0 to 3 label rows 1 to 4 and entry 4
     * labels the QR-code row at position 5. The array's length also fixes where the CODE, YOUHUI
     * and END rows sit.
     */
    private String[] title = {"商家地址", "商家电话", "商家QQ", "商家认证","商家二维码","商家信息",};
    LayoutInflater inflater;
    /**
     * Row kinds returned by getItemViewType; their values 0 to 4 must stay below getViewTypeCount,
     * which returns 5.
     */
    private final int TOP = 0;
    private final int LIST = 1;
    private final int END = 2;
    private final int CODE = 3;
    private final int YOUHUI = 4;
    private FragmentActivity activity;
    private Handler handler;
    private String biId;
    private TelPopupwindow telPopupwindow;
    /**
     * The activity is used for inflating, permission checks, dialogs and starting screens; handler
     * and biId are only handed on to the unbind dialog.
     */
    public BusinessInfoaAapter(FragmentActivity activity,BusinessInformation info ,Handler handler,String biId){
        this.activity=activity;
        this.info = info;
        this.handler = handler;
        this.biId = biId;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {

        // One header row, one row per title and the unbind row: 6 + 2 = 8 positions, numbered 0 to
        // 7.
        return title.length+2;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // With six titles, position 0 is TOP, 7 (length+1) is END, 5 (length-1) is CODE and 6
        // (length) is YOUHUI; positions 1 to 4 fall through to LIST.
        return position == 0?TOP:position==title.length+1?END:(position==title.length-1)?CODE:(position==title.length)?YOUHUI:LIST;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Binding runs while holding the inflater's monitor; in this class only getView takes that
        // lock.
        synchronized (inflater){
            // Each case reuses the passed view only when it is non-null and relies on the list
            // returning views of the same type, so the getTag cast matches.
            int type = getItemViewType(position);
            switch(type){
                case TOP:

                    Tophollder tophollder;
                    if(view==null){
                        view = inflater.inflate(R.layout.businessinfo_icon_item,null);
                        tophollder = new Tophollder(view);
                        view.setTag(tophollder);
                    }else {
                        tophollder = (Tophollder) view.getTag();
                    }

                    Log.i("business_info",""+info.getAvatar());

                    // The avatar URL is the HEAD_IMG base joined to the avatar path by
                    // HttpUrl.addUrl.
                    tophollder.info_avatar.setImageURI( Uri.parse(HttpUrl.addUrl(HttpUrl.HEAD_IMG,info.getAvatar())));
                    Log.e("TAG",""+Uri.parse(HttpUrl.addUrl(HttpUrl.HEAD_IMG,info.getAvatar()).toString()));

                   tophollder.info_name.setText(info.getName());
                    break;
                case LIST:
                    Listhollder listhollder;
                    if(view==null){
                        view = inflater.inflate(R.layout.businessinfo_list_item, null);
                        listhollder = new Listhollder(view);
                        view.setTag(listhollder);
                    }else{
                        listhollder = (Listhollder) view.getTag();
                    }
                    // LIST rows are positions 1 to 4, so this test always holds here and
                    // title[position-1] stays inside the array.
                    if (position>0){
                        listhollder.business_info_title.setText(title[position-1]);
                        // Positions 1 to 4 show address, phone, QQ and certification in that
                        // order, matching titles 0 to 3.
                        switch(position){
                            case 1:listhollder.business_info_value.setText(info.getAddr());
                                break;
                            case 2: listhollder.business_info_value.setText(info.getPhone());
                                // Copy kept for the listener, which reads the displayed text when
                                // clicked rather than at bind time.
                                Listhollder finalListhollder = listhollder;
                                listhollder.rl_tel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Dials only when the merchant has a phone and the shown
                                        // text passes checkMobileNumber; otherwise the click does
                                        // nothing.
                                        if (info.getPhone()!=null&&checkMobileNumber(finalListhollder.business_info_value.getText().toString())){
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.getPhone()));
                                            // ACTION_CALL needs the CALL_PHONE runtime permission.
                                            // Without it, a toast asks the user to enable it in
                                            // settings, no call starts and no permission request
                                            // is made here.
                                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                Log.e("TAG", "确实是没有拍照权限");
                                                Toast.makeText(activity, "请到应用设置中打开应用拨打电话的权限", Toast.LENGTH_SHORT).show();
                                                return;
                                            }else{
                                                activity.startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                break;
                            case 3: listhollder.business_info_value.setText(info.getQQ());
                                break;
                            case 4:
                                Log.e("TAG","商家认证："+info.getGuarantee());
                                listhollder.business_info_value.setText(info.getGuarantee());
                                break;
                        }

                    }
                    break;
                case END:
                    Endhollder endhollder;
                    if(view==null){
                        view = inflater.inflate(R.layout.outofbusiness, null);
                        endhollder = new Endhollder(view);
                        view.setTag(endhollder);
                    }else{
                        endhollder = (Endhollder) view.getTag();
                    }
                    // A fresh listener is attached on every bind; it opens a confirmation dialog
                    // and passes along the handler and biId from the constructor.
                    endhollder.outbusiness_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyDialogStyle.dialog_Out_Buniess(activity, "确定解除商家绑定吗？", "取消","确定", handler, biId);
                        }
                    });
                    break;
                case CODE:
                    Codeholder codeholder;
                    if(view==null){
                        view = inflater.inflate(R.layout.businessinfo_code_item, null);
                        codeholder = new Codeholder(view);
                        view.setTag(codeholder);
                    }else {
                        codeholder = (Codeholder) view.getTag();
                    }
                    // At position 5 this reads title[4], the QR-code label.
                    codeholder.business_code_title.setText(title[position-1]);
                    // The QR image uses the same HEAD_IMG base as the avatar.
                    codeholder.business_code_pic.setImageURI( Uri.parse(HttpUrl.addUrl(HttpUrl.HEAD_IMG,info.getCode_picture())));
                    codeholder.buin_code_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog gets the avatar, name and code picture; its share
                            // callback hands off to goToFenXiang.
                            BuinCodeDialog codeDialog = new BuinCodeDialog(activity,info.getAvatar(),info.getName(),info.getCode_picture());
                            codeDialog.show();
                            codeDialog.setClicklistener(new BuinCodeDialog.ClickListenerInterface() {
                                @Override
                                public void doFenxiang() {
                                    goToFenXiang();
                                }
                            });
                        }
                    });
                    break;
                case YOUHUI:
                    YouHuiHolder youHuiHolder;
                    if (view == null) {
                        view = inflater.inflate(R.layout.web_youhui, null);
                        youHuiHolder = new YouHuiHolder(view);
                        view.setTag(youHuiHolder);
                    } else {
                        youHuiHolder = (YouHuiHolder) view.getTag();
                    }
                    // Offer text is loaded as HTML with no base URL. When it is null, only a log
                    // line is written and the WebView keeps its current content.
                    if (info.getFavorable_info()!=null){
                        youHuiHolder.webView.loadDataWithBaseURL(null, info.getFavorable_info(), "text/html", "utf-8", null);
                    }else{
                        Log.e("TAG","传过来的为空");
                    }
                    break;
            }
        }

        return view;
    }



    /**
     * Returns true only when the whole string matches one of three forms: an 11-digit mobile
     * number starting 13x, 15x (not 154) or 18 plus one allowed character, or a landline with a 3-
     * or 4-digit area code. Example: "13812345678" matches as 138 plus eight digits,
     * "010-12345678" as 0, two digits, a hyphen and eight digits, and "0755-1234567" as the
     * four-digit area code form. Any exception gives false.
     */
    private boolean checkMobileNumber(String mobileNumber) {
        boolean flag = false;
        try {
            Pattern regex = Pattern.compile("^(((13[0-9])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$");
            Matcher matcher = regex.matcher(mobileNumber);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }


        return flag;
    }

    /**
     * Opens Main_Center_Click with the merchant's share link as outurl and the name plus the
     * suffix 商家名片 as title, with imageurl and articid left empty. The callback entry in shared
     * preferences is set to an empty string before the screen starts.
     */
    private void goToFenXiang(){
        Intent share = new Intent(activity, Main_Center_Click.class);
        Bundle bun = new Bundle();
        bun.putString("outurl", info.getBusi_share());
        bun.putString("title", info.getName() + "商家名片");
        bun.putString("imageurl", "");
        bun.putString("articid", "");
        share.putExtras(bun);
        ShardPreferencesTool.saveshare(activity, "callback", "");
        activity.startActivity(share);
    }

    class Codeholder{
        public RelativeLayout buin_code_rl;
        public TextView business_code_title;
        public SimpleDraweeView business_code_pic;
        public TextView buin_code_right;
        public Codeholder(View v){
            business_code_title = (TextView) v.findViewById(R.id.business_code_title);
            buin_code_rl = (RelativeLayout) v.findViewById(R.id.buin_code_rl);
            business_code_pic = (SimpleDraweeView) v.findViewById(R.id.business_code_pic);
            buin_code_right = (TextView) v.findViewById(R.id.buin_code_right);
            // The font is read from assets each time a holder is built, once per inflated CODE
            // row; the glyph set below depends on it.
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "yanweiapp.ttf");
            buin_code_right.setTypeface(font);
            buin_code_right.setText("\ue653");
        }
    }

    class Endhollder{
        public RelativeLayout outbusiness_ll;
        public TextView outbusiness;
        public Endhollder(View v){
            outbusiness_ll = (RelativeLayout) v.findViewById(R.id.outbusiness_ll);
            outbusiness = (TextView) v.findViewById(R.id.outbusiness);
        }
    }
    class Tophollder{
        public SimpleDraweeView info_avatar;
        public TextView info_name;
        public Tophollder(View v){
            info_avatar = (SimpleDraweeView) v.findViewById(R.id.info_avatar);
            info_name = (TextView) v.findViewById(R.id.info_name);
        }
    }
    /**
     * rl_tel exists in every LIST row, but getView attaches a click listener only when binding
     * position 2.
     */
    class Listhollder{
        public RelativeLayout rl_tel;
        public TextView business_info_title;
        public TextView business_info_value;
        public Listhollder(View v)  {
            business_info_title = (TextView) v.findViewById(R.id.business_info_title);
            business_info_value = (TextView) v.findViewById(R.id.business_info_value);
            rl_tel = (RelativeLayout) v.findViewById(R.id.rl_tel);
        }
    }
    class  YouHuiHolder
    {
        public  WebView webView;
        public  YouHuiHolder(View v)
        {
            webView = (WebView) v.findViewById(R.id.youhui_webview);
        }
    }
}
