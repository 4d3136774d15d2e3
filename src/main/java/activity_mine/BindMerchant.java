/*
 * Provides the form that links the signed-in user to a merchant account, taking a name, password,
 * 11-character phone number and SMS code. The code button calls MyHttp.GetCode with tag 0 and the
 * confirm button calls MyHttp.BindBusiness with tag 1. Their JSON replies come back to one
 * Handler, which updates the code button or, on success, saves business_id to preferences and goes
 * back. The codeCooldown flag and a 60-second delayed runnable, shared between the click listener
 * and that Handler, stop repeat code requests. While the form is shown, the activity's down_fram
 * is hidden and mine_main_text loses its bottom padding; onDestroyView restores both.
 */
package activity_mine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import tool.MyString;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.userbaseinfoapi.RootConsumerInfo;

/***
 * 绑定商家
 */

public class BindMerchant extends Fragment {
    private EditText business_username;//名称
    private EditText business_userpassword;//密码
    private EditText business_userphone;//手机
    private EditText business_usercode;//验证码

    private TextView business_getcode;//获取验证码

    private TextView confirmbinding_icon;//确认绑定的图标
    private LinearLayout confirmbinding_button;//确认绑定按钮
    /**
     * Sorts replies by what: 0 is the SMS-send reply, 1 is the bind reply, 2 resets the code
     * button after the cooldown, and 99 only clears the cooldown flag.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment has left its activity; without this guard the
            // Toast and preference calls below would get a null context.
            if (getActivity() == null) return;
            switch (msg.what){
                case 0:
                    Log.i("friends","msg="+msg.obj);
                    if(JsonParser.CheckCode((String) msg.obj)){
                        Toast.makeText(getActivity(),"已发送！",Toast.LENGTH_SHORT).show();
                        // Greying the button only marks the code as sent; further taps are blocked
                        // by codeCooldown, not by the button.
                        business_getcode.setText("已发送");
                        business_getcode.setTextColor(Color.parseColor("#dcdcdc"));
                        business_getcode.setBackgroundResource(R.drawable.radius_online_item5);
                    }else {
                        Toast.makeText(getActivity(),"发送失败！",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    Log.i("friends","msg="+msg.obj);
                    // CheckCodebind yields a string: exactly "true" (any case) means success, and
                    // any other text is shown to the user as the failure reason.
                    String  bindResult=JsonParser.CheckCodebind((String) msg.obj);
                    if(bindResult.equalsIgnoreCase("true")){
                        // Any exception while parsing or saving is swallowed, so the user then
                        // sees no toast and stays on this screen.
                        try {
                            // Parses the same reply a second time, now as consumer info, to get
                            // the merchant id that was just bound.
                            RootConsumerInfo consumerInfo = JsonParser.UserBaseInfoAPI(msg.obj + "");
                            ShardPreferencesTool.saveshare(getActivity(),"business_id",consumerInfo.business_id);
                            // Clears the merchant info cached under this user's openid by writing
                            // an empty string.
                            ShardPreferencesTool.saveshare(getActivity(),"business_info"+AppWord.myopenid,"");
                            Toast.makeText(getActivity(), "绑定成功！", Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        }catch (Exception e){

                        }
                    }else {
                        Toast.makeText(getActivity(), "绑定失败:"+bindResult, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Runs when the 60-second runnable fires and restores the label, colour and
                    // background the button had before the send.
                    business_getcode.setText("获取验证码");
                    business_getcode.setTextColor(0xff646edc);
                    business_getcode.setBackgroundResource(R.drawable.radius_online_item4);
                    break;
                case 99:
                    codeCooldown=0;
                    break;
            }
        }
    };
    /**
     * Holds 0 when a new code may be requested and 1 during the 60 seconds after a request; the
     * click listener sets it and the delayed runnable clears it.
     */
    int codeCooldown=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyMineBarChange.setBar(getActivity(), View.VISIBLE, "绑定商家", View.GONE);
        // Hides the activity's bottom frame and removes the matching padding so the form fills the
        // space; onDestroyView undoes both.
        getActivity().findViewById(R.id.down_fram).setVisibility(View.GONE);
        getActivity().findViewById(R.id.mine_main_text).setPadding(0,0,0,0);

        View v=inflater.inflate(R.layout.bindmerchant_item,container,false);
        // Must run before inIt, because the listeners set there use the view fields assigned here.
        findView(v);
        inIt();
        return v;
    }
    private void findView(View v){
        business_username=(EditText)v.findViewById(R.id.business_username);
        business_userpassword=(EditText)v.findViewById(R.id.business_userpassword);
        business_userphone=(EditText)v.findViewById(R.id.business_userphone);
        business_usercode=(EditText)v.findViewById(R.id.business_usercode);
        business_getcode=(TextView)v.findViewById(R.id.business_getcode);
        confirmbinding_icon=(TextView)v.findViewById(R.id.confirmbinding_icon);
        confirmbinding_button=(LinearLayout)v.findViewById(R.id.confirmbinding_button);

        // Loads the app's icon font so the private-use character below shows as a glyph.
        confirmbinding_icon.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "yanweiapp.ttf"));
        confirmbinding_icon.setText("\ue620");
    }
    private void inIt(){
        business_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only that the length is 11; the characters are not checked to be digits.
                if(business_userphone!=null&&business_userphone.getText().toString().length()==11){
                    if(codeCooldown==0) {
                        // Tag 0 routes the reply to case 0 of the handler.
                        MyHttp.GetCode(handler, 0, business_userphone.getText().toString(), MyString.BIND_);//用户验证,调用此为发短信到手机
                        // The flag is set before the delayed task is posted, so a second tap right
                        // away is refused. For example, taps at 0 s and 30 s give one request and
                        // one "do not click again" toast, and at 60 s the runnable clears the flag
                        // and sends what 2.
                        codeCooldown=1;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                codeCooldown=0;
                                handler.sendEmptyMessage(2);
                            }
                        },60000);
                    }else{
                        Toast.makeText(getActivity(), "请不要重复点击！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    try {
                        Toast.makeText(getActivity(), "手机号码输入有误！", Toast.LENGTH_SHORT).show();
                    }catch (Exception e){}
                    return;
                }
            }
        });
        confirmbinding_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username=business_username.getText().toString();
                String userpassword=business_userpassword.getText().toString();
                String userphone=business_userphone.getText().toString();
                String usercode=business_usercode.getText().toString();
                // Rejects the form if any field is empty or the phone is not exactly 11
                // characters; the length of the code itself is not checked.
                if(username.length()==0||userpassword.length()==0||userphone.length()==0||usercode.length()==0||userphone.length()!=11){
                    try {
                        Toast.makeText(getActivity(), "信息输入有误!", Toast.LENGTH_SHORT).show();
                    }catch (Exception e){}
                    return;
                }
                // Tag 1 routes the bind reply to case 1 of the handler.
                MyHttp.BindBusiness(handler,1,username,userpassword,userphone,usercode,MyString.BIND_);
            }
        });
    }

    @Override
    public void onStart() {
        // Records 46 under the shared BACKFRAGMENT key; other screens in this package write their
        // own numbers (42, 43) to the same key.
        ShardPreferencesTool.saveshare(getActivity(), MyString.BACKFRAGMENT,46);
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        getActivity().findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
        // Puts back mine_main_text's bottom padding equal to the height of the bar that is visible
        // again, so content is not hidden under it.
        int hight= getActivity().findViewById(R.id.down_fram).getHeight();
        getActivity().findViewById(R.id.mine_main_text).setPadding(0,0,0,hight);
        super.onDestroyView();
    }
}
