/*
 * Builds and runs the "mine" tab fragment, which shows either a logged-in profile header or a
 * login prompt, a grid of rows that open fragments, web pages or activities, and an editable
 * signature box. onCreateView inflates the layout, embeds a bar fragment and wires click
 * listeners, and then onResume draws the icon font and the login-dependent state from shared
 * preferences. The open id stored in shared preferences decides the logged-in state everywhere:
 * most click branches check it and send the user to a login activity when it is empty. Network
 * replies come back as messages to the shared handler, which parses them, writes the profile
 * fields to preferences and redraws through addItem. Signature edits are sent to the server by
 * addAfterWrite, which a debounced text watcher, the Enter or Back key, the IME Go action or a
 * click elsewhere can all trigger.
 */
package activity_mine;

import activity_login.Login;
import activity_login.Login_Selfway;
import activity_login.Sex_Choice;
import activity_login.UserXieyi;

import activity_main.Main_InterFace;

import activity_social.chatting.EasemobLogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import httpurl.HttpFile;

import tool.AddFrament;
import tool.AddNewWebView;
import tool.MyLog;
import tool.ShardPreferencesTool;
import tool.ShareDemo;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.getuser_from_login.RootUserInformation;
import tool.http_use.gsonclass.userbaseinfoapi.RootConsumerInfo;
import tool.http_use.httpurl.HttpLoginReturn;
import tool.http_use.httpurl.HttpUrl;

public class Mine_Main_Text extends Fragment implements View.OnClickListener {
	
	private static final String TAG = "Mine_Main_Text";  // log tag
	/**
	 * Loaded again on every addFonts call; the glyph strings set in addFonts only draw correctly
	 * while this font is applied to the view.
	 */
	private Typeface font ;//自定义的图标字体，目前在使用的图标有哪些参考mine_main_text_item.xml
	private TextView mine_feedback;//意见反馈
 	private TextView mine_legend;//图例图
	private TextView right_6;//右箭头
	private TextView right_9;//右箭头
	View v;
	InputMethodManager inputMethodManager;
	String openId;
	/**
	 * Snapshot of the signature taken in addItem; addAfterWrite sends an update only when the box
	 * text differs from it.
	 */
	private String myWords=""; //记录个性签名文字，以便做更新提示
	private boolean isInIt=false; //记录是否切换到此fragnemt
	AddFrament AF=new AddFrament();
	
	/**
	 * Set to 1 when the signature box is clicked and back to 0 by addAfterWrite, so a submit goes
	 * out only after the user has entered the box.
	 */
	public int point=0; //点击签名框个性签名有效标识
	/**
	 * Debounced auto-submit for the signature: each text change bumps changeCount, and the check runs
	 * 500 ms later. Typing at 0 ms and again at 300 ms makes the 500 ms check see a changed count,
	 * so it re-checks at 1000 ms. It submits once 500 ms pass with no new change.
	 */
	private TextWatcher textWatcher=new TextWatcher() { //页面外点击收起软键盘及发更新
		private int changeCount=0; //记录文字变化事件个数
		private int checkedCount=0;//延迟前记录的 文字变化事件个数
		private Boolean checkPosted=false; //记录是否已经在运行中
		private Runnable run=new Runnable() { //延时器 
			@Override
			public void run() {
				if(checkedCount==changeCount){ //标识在规定延迟时间内没有新的点击事件
					addAfterWrite();
					handler.removeCallbacks(run);
					InputMethodManager	inputMethodManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
				}else{
					checkedCount=changeCount;
					handler.postDelayed(run, 500);
				}
				checkPosted=false;
			}
		};
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			changeCount++;
			if(!checkPosted){
				checkPosted=true;
				checkedCount=changeCount;
				handler.postDelayed(run, 500);
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {      //edittext的enter发个性签名
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only ACTION_DOWN counts, so one press submits once instead of on both down and up.
			// Returning true consumes the key, so Back hides the keyboard and submits instead of
			// reaching the activity.
			if ((keyCode == KeyEvent.KEYCODE_ENTER||keyCode==KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
				closrThisInputMethodManager();
				addAfterWrite();
				return true;
			}
			return false;
		}
	};

	@Override
	public void setUserVisibleHint(boolean _isVisibleToUser) {
		super.setUserVisibleHint(_isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// isInIt is always false by the second check, so inIt runs on every resume and redraws
		// fonts and the login state each time the fragment returns.
		Log.e("TAG","Mine_Main_text,onResume():");
		if(isInIt){
			isInIt=false;
		}
		if(!isInIt){
			inIt();
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The steps after inflating need this order: findView binds the views that inItNum and,
		// later, addFonts and addItem use.
		v = inflater.inflate(R.layout.mine_main_text_item, container,false);
		String Businessid = ShardPreferencesTool.getshare(getActivity(), "business_id", "");
		Log.e("TAG", "Mine_main-text:onCreateView:" + Businessid);
		addMainBar(); //添加titlebar
		findView(v);
		inItNum(v);
		// Closes the app-wide popup, if one is showing, when this view is built.
		if(AppWord.titlePopup!=null){
			AppWord.titlePopup.dismiss();
		}
		return v;
	}

	@Override
	public void onStart(){
			// getCurrentFocus returns null when nothing has focus, and the resulting
			// NullPointerException is caught, so in that case the keyboard is simply left alone.
			try {
				InputMethodManager	im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);    //隐藏键盘处理
				im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), 0);
			}
			catch (NullPointerException ex){
			}
		super.onStart();
	}

	/**
	 * The reply comes back to the handler as message 2, which stores the profile fields and
	 * redraws the header.
	 */
	public void getUser(){
		MyHttp.UserBaseInfoAPI(handler, 2, ShardPreferencesTool.getshare(getActivity(), "openId", ""));
	}
	
	/**
	 * Hides the points, subscription and favourites rows; their click listeners stay attached but
	 * cannot be reached while the rows are gone.
	 */
	private void inItNum(View v) {
		RelativeLayout main_jifen_rl=(RelativeLayout) v.findViewById(R.id.main_jifen_rl);//积分
		RelativeLayout main_dingyue_rl=(RelativeLayout) v.findViewById(R.id.main_dingyue_rl);//订阅
		RelativeLayout main_shoucang_rl=(RelativeLayout) v.findViewById(R.id.main_shoucang_rl);//收藏
		
		main_jifen_rl.setVisibility(View.GONE);
		main_dingyue_rl.setVisibility(View.GONE);
		main_shoucang_rl.setVisibility(View.GONE);
	}
	
	private static Fragment fragment_Mine_Main_Bar;
	/**
	 * Returns a new Mine_Main_Bar while the static field is null; the other getFragment_ helpers
	 * below follow the same pattern.
	 */
	private Fragment getFragment_Mine_Main_Bar() {
		if (fragment_Mine_Main_Bar == null) {
			return new Mine_Main_Bar();
		}
		return fragment_Mine_Main_Bar;
	}

	private void addMainBar(){
		AF.ShowFrament(getActivity(), R.id.mine_bar, getFragment_Mine_Main_Bar());
	}
	/**
	 * findTextView must run before findRelativeLayout, because the latter attaches listeners to
	 * userwrite, which findTextView binds.
	 */
	private void findView(View v){
		user_imag=(SimpleDraweeView) v.findViewById(R.id.user_imag);
		findTextView(v);
		findRelativeLayout(v);
		findLinearLayout(v);
		RelativeLayout  feedback=(RelativeLayout) v.findViewById(R.id.mine_setting_feedback);
		feedback.setOnClickListener(this);
		LinearLayout  legend=(LinearLayout) v.findViewById(R.id.mine_setting_legend); //mine_setting_legend
		legend.setOnClickListener(this);
		RelativeLayout mine_user_click=(RelativeLayout)v.findViewById(R.id.mine_user_click);
		mine_user_click.setOnClickListener(this);

		View fankui_youli=v.findViewById(R.id.fankui_youli); // 意见反馈
		fankui_youli.setOnClickListener(this);
	}
	private void findTextView(View v) {
		line=(TextView) v.findViewById(R.id.mine_shoucang_line);
		ed_right=(TextView) v.findViewById(R.id.mine_ed_right);
		mine_Bindmerchant_text=(TextView) v.findViewById(R.id.mine_Bindmerchant_text);
		jifen=(TextView) v.findViewById(R.id.mine_jifen);
		jifen_right=(TextView) v.findViewById(R.id.mine_jifen_right);
		mine_feedback=(TextView) v.findViewById(R.id.mine_feedback);
		mine_legend=(TextView) v.findViewById(R.id.mine_legend); //图例页面
		right_6=(TextView) v.findViewById(R.id.mine_setting_right_6);
		right_9=(TextView) v.findViewById(R.id.mine_setting_right_9);
		username=(TextView) v.findViewById(R.id.username);
		userrank=(TextView) v.findViewById(R.id.userrank);
		userjifen=(TextView) v.findViewById(R.id.userjifen);
        userwrite=(EditText) v.findViewById(R.id.mine_write);
		user_right_to=(TextView) v.findViewById(R.id.user_right_to);
		mine_dingyue=(TextView) v.findViewById(R.id.mine_dingyue);
		mine_dingyue_right=(TextView) v.findViewById(R.id.mine_dingyue_right);
		mine_shoucang=(TextView) v.findViewById(R.id.mine_shoucang);
		mine_shoucang_right=(TextView) v.findViewById(R.id.mine_shoucang_right);
		mine_Network=(TextView) v.findViewById(R.id.mine_Network);
		mine_Network_right=(TextView) v.findViewById(R.id.mine_Network_right);
		mine_address=(TextView) v.findViewById(R.id.mine_address);
		mine_address_right=(TextView) v.findViewById(R.id.mine_address_right);
		mine_shops=(TextView) v.findViewById(R.id.mine_shops);
		mine_shops_right=(TextView) v.findViewById(R.id.mine_shops_right);
		mine_setting=(TextView) v.findViewById(R.id.mine_setting);
		mine_setting_right=(TextView) v.findViewById(R.id.mine_setting_right);
		mine_fankui=(TextView) v.findViewById(R.id.mine_fankui);
		outlogin_img=(TextView) v.findViewById(R.id.outlogin_img);
		xuanshang=(TextView) v.findViewById(R.id.mine_xuanshang); //悬赏主
		chaogao=(TextView) v.findViewById(R.id.mine_chaogao); //需求单
		cengjin=(TextView) v.findViewById(R.id.mine_cengjin); //赠票
	}

	private void findRelativeLayout(View v){
		LinearLayout traceroute_rootview=(LinearLayout) v.findViewById(R.id.traceroute_rootview);
		traceroute_rootview.setOnClickListener(this);
		mine_denglu=(RelativeLayout) v.findViewById(R.id.mine_denglu);
		mine_weidenglu=(RelativeLayout) v.findViewById(R.id.mine_weidenglu);
		shouchang=(RelativeLayout) v.findViewById(R.id.mine_shoucang_ll);
		setting_ll=(LinearLayout) v.findViewById(R.id.mine_setting_ll);
		mine_jifen_ll=(LinearLayout) v.findViewById(R.id.mine_jifen_ll);
		mine_dingyue_ll=(RelativeLayout) v.findViewById(R.id.mine_dingyue_ll);
		mine_Network_ll=(RelativeLayout) v.findViewById(R.id.mine_Network_right_ll);
		mine_address_ll=(RelativeLayout) v.findViewById(R.id.mine_address_ll);
		mine_shops_ll=(RelativeLayout) v.findViewById(R.id.mine_shops_ll);
		mine_outlogin_ll=(RelativeLayout) v.findViewById(R.id.mine_outlogin_ll);
		View mine_business_right_ll=v.findViewById(R.id.mine_business_right_ll);
		mine_business_right_ll.setOnClickListener(this);
		mine_denglu.setOnClickListener(this);
		shouchang.setOnClickListener(this);
		mine_weidenglu.setOnClickListener(this);
		mine_jifen_ll.setOnClickListener(this);
		mine_dingyue_ll.setOnClickListener(this);
		mine_Network_ll.setOnClickListener(this);
		mine_address_ll.setOnClickListener(this);
		mine_shops_ll.setOnClickListener(this);
		setting_ll.setOnClickListener(this);
		mine_outlogin_ll.setOnClickListener(this);
		userwrite.setOnClickListener(this);
		// Installs the IME Go handler on the signature box; the box must already be bound by
		// findTextView at this point.
		setEdtext((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
	}
	private void findLinearLayout(View v) {
		RelativeLayout mine_cengjin_ll=(RelativeLayout) v.findViewById(R.id.mine_cengjin_ll);
	    mine_cengjin_ll.setOnClickListener(this);
	}

	/**
	 * Resets the stored backfragment value to 0 each time the page is drawn.
	 */
	private void inIt() {
		addFonts();  //页面data init
		addItem();
		ShardPreferencesTool.saveshare(getActivity(), "backfragment", 0);
	}

	/**
	 * Each escape is a private-use code point that the asset font draws as an icon; the rows
	 * ending in the same code share the same trailing glyph.
	 */
	private void addFonts() {//字体选择
		font = Typeface.createFromAsset(getActivity().getAssets(), "yanweiapp.ttf");
		ed_right.setTypeface(font);
		jifen.setTypeface(font);
		jifen_right.setTypeface(font);
		mine_dingyue.setTypeface(font);
		mine_dingyue_right.setTypeface(font);
		mine_shoucang.setTypeface(font);
		mine_shoucang_right.setTypeface(font);
		mine_Network.setTypeface(font);
		mine_Network_right.setTypeface(font);
		mine_setting.setTypeface(font);
		outlogin_img.setTypeface(font);
		mine_setting_right.setTypeface(font);
		mine_fankui.setTypeface(font);
		mine_address.setTypeface(font);
		mine_address_right.setTypeface(font);
		mine_shops.setTypeface(font);
		mine_shops_right.setTypeface(font);
		mine_feedback.setTypeface(font);
		mine_legend.setTypeface(font);
		right_6.setTypeface(font);
		right_9.setTypeface(font);
		mine_feedback.setText("\ue600");
		mine_legend.setText("\ue662"); //图例
		right_6.setText("\ue637");
		right_9.setText("\ue637");
		ed_right.setText("\ue60d");
		jifen.setText("\ue640");
		outlogin_img.setText("\ue62b");
		xuanshang.setTypeface(font);
		chaogao.setTypeface(font);
		cengjin.setTypeface(font);
		user_right_to.setTypeface(font);
		user_right_to.setText("\ue647");
		jifen_right.setText("\ue637");
		mine_dingyue.setText("\ue601");
		mine_dingyue_right.setText("\ue637");
		mine_shoucang.setText("\ue613");
		mine_shoucang_right.setText("\ue637");
		mine_Network.setText("\ue62a");
		mine_Network_right.setText("\ue637");
		mine_setting.setText("\ue607");
		mine_setting_right.setText("\ue637");
		mine_fankui.setText("\ue663");
		mine_address.setText("\ue625");
		mine_address_right.setText("\ue637");
		mine_shops.setText("\ue608");
		mine_shops_right.setText("\ue637");
		xuanshang.setText("\ue608");
		chaogao.setText("\ue640");
		cengjin.setText("\ue60c");
	}
	private TextView line;
	private TextView ed_right;
	private TextView jifen;
	private TextView jifen_right;
	private TextView mine_dingyue;
	private TextView mine_dingyue_right;
	private TextView mine_shoucang;
	private TextView mine_shoucang_right;
	private TextView mine_Network;
	private TextView mine_Network_right;
	private TextView mine_shops;
	private TextView mine_shops_right;
	private TextView mine_address;
	private TextView mine_address_right;
	private RelativeLayout shouchang;
	public LinearLayout mine_jifen_ll;   //积分
	public RelativeLayout mine_dingyue_ll;
	public RelativeLayout mine_Network_ll;
	public RelativeLayout mine_address_ll;
	public RelativeLayout mine_shops_ll;
	private LinearLayout setting_ll;
	private RelativeLayout mine_outlogin_ll;

	private SimpleDraweeView user_imag;
	private TextView user_right_to;
	private TextView xuanshang;
	private TextView chaogao;
	private TextView cengjin;
	private EditText userwrite;//个性签名文本框
	private TextView mine_setting;
	private TextView mine_setting_right;
	private TextView mine_fankui;
	private TextView mine_Bindmerchant_text; //绑定商家
	private TextView outlogin_img;
	private TextView username;
	private TextView userjifen;  //积分
	private TextView userrank;  //头衔
	private RelativeLayout mine_denglu; //登陆
	private RelativeLayout mine_weidenglu; //未登陆

	public void addItem() {//添加是否登录的division
		Log.e("TAG","addItem");
		// Logged in means a non-empty stored open id; with an empty one only the not-logged-in
		// block and no logout row are shown.
		if (ShardPreferencesTool.getshare(getActivity(), "openId", "").length() != 0) {
			mine_denglu.setVisibility(View.VISIBLE);
			mine_weidenglu.setVisibility(View.GONE);
			mine_outlogin_ll.setVisibility(View.VISIBLE);
			userjifen.setText("积分："+ShardPreferencesTool.getshare(getActivity(), "score", ""));  //积分
			userrank.setText("头衔："+ShardPreferencesTool.getshare(getActivity(), "authentication", ""));
			username.setText(ShardPreferencesTool.getshare(getActivity(), "nick_name", ""));
			user_imag.setVisibility(View.VISIBLE);
			if (ShardPreferencesTool.getshare(getActivity(), "avatar", "")
					.startsWith("res")) {
				user_imag.setImageURI(Uri
						.parse(ShardPreferencesTool.getshare(getActivity(),
								"avatar", "")));
			} else {
				user_imag.setImageURI(Uri.parse(AppWord.ImgURL(
						ShardPreferencesTool.getshare(getActivity(), "avatar",
								""), 300)));
			}
			user_imag.setOnClickListener(this);
			// myWords is taken after setText, so text restored from preferences does not count as
			// an edit in addAfterWrite.
			userwrite.setText(ShardPreferencesTool.getshare(getActivity(), "signature", ""));
			myWords= userwrite.getText().toString();
		} else {
			mine_denglu.setVisibility(View.GONE);
			mine_weidenglu.setVisibility(View.VISIBLE);
			mine_outlogin_ll.setVisibility(View.GONE);
		}
	}
	private static Fragment fragment_Setting;
	private Fragment getFragment_Setting() {
		if (fragment_Setting == null) {
			return new Setting();
		}
		return fragment_Setting;
	}

	@Override
	public void onClick(View v) {
		// Every click except one on the signature box first hides the soft keyboard.
		RadioGroup group =(RadioGroup) getActivity().findViewById(R.id.main_down_radiogroup);
		if(v.getId()!=R.id.mine_write){
			closrThisInputMethodManager();
		}
		switch (v.getId()) {
		// Tapping the page root or the logged-in header submits a pending signature edit, so
		// leaving the box by tapping outside also saves it.
		case R.id.traceroute_rootview: //根缩放
			addAfterWrite();
			break;
		case R.id.mine_denglu:
			addAfterWrite();
			break;
		case R.id.user_imag:
				// Opens the profile preferences only when logged in; the bottom bar is hidden
				// either way, and the call is wrapped because the host activity may not be a
				// Main_InterFace.
				if(ShardPreferencesTool.getshare(getActivity(), "openId", "").length()>0){
					AF.ShowFramentAll(getActivity(), R.id.mine_main_text,getFragment_MyPreference(), "MyPreference");
				}
			try {
				((Main_InterFace)getActivity()).yingCangDiBu();
			} catch (Exception e) {
			}
			
			break;
		case R.id.mine_write: //点击个性签名的事件
			// Marks the signature as being edited and attaches both submit triggers; the watcher
			// is removed before it is added so that repeated clicks do not register it twice.
			point=1;
			try {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInputFromInputMethod(userwrite.getWindowToken(), 0);
			} catch (Exception e) {
			}
			userwrite.setFocusable(true);
			userwrite.setOnKeyListener(onKeyListener);    //为mine_write添加keylistener
			userwrite.removeTextChangedListener(textWatcher); // typing then pausing also sends (once attached)
			userwrite.addTextChangedListener(textWatcher);
			break;
		case R.id.mine_weidenglu:
			Intent i = new Intent(getActivity(),Login.class);
			i.putExtra("is_title", true);
			// The isviewonclick value stored before opening a login screen is 1 here and in most
			// branches, and 2 only in the points branch.
			ShardPreferencesTool.saveshare(getActivity(), "isviewonclick", 1);
			getActivity().startActivity(i);
			break;
			case R.id.mine_business_right_ll:   //绑定商家 点击事件
				Log.e("TAG","点击绑定");
				// Example: business_id "" with open id "abc" opens BindMerchant; business_id "7"
				// with open id "abc" opens My_ShangJia; an empty open id always opens Login.
				if (ShardPreferencesTool.getshare(getActivity(), "business_id", "").length() == 0
						&& ShardPreferencesTool.getshare(getActivity(), "openId", "").length() > 0) {
					AF.ShowFramentAll(getActivity(), R.id.mine_main_text, getFragment_BindMerchant(), "BindMerchant");
				} else if (ShardPreferencesTool.getshare(getActivity(), "openId", "")
						.length() > 0) {
					AF.ShowFramentAll(getActivity(), R.id.mine_main_text,
							getFragment_My_ShangJia(), "Mine_ShangJia");
				} else {
					Intent i1 = new Intent(getActivity(), Login.class);
					i1.putExtra("is_title", true);
					ShardPreferencesTool.saveshare(getActivity(),
							"isviewonclick", 1);
					getActivity().startActivity(i1);
				}
				break;

		case R.id.mine_jifen_ll:
			if(ShardPreferencesTool.getshare(getActivity(), "openId", "").length()>0){
				// Logged-in users get the help fragment; others are sent to Login_Selfway rather
				// than Login, with isviewonclick set to 2.
				AF.ShowFramentAll(getActivity(), R.id.mine_main_text, getFragment_Mine_Help(), "OnlineConsultation");
			}else{
				Intent i1 = new Intent(getActivity(), Login_Selfway.class);
				i1.putExtra("is_title", true);
				ShardPreferencesTool.saveshare(getActivity(), "isviewonclick", 2);
				getActivity().startActivity(i1);
			}
			try {
				((Main_InterFace)getActivity()).yingCangDiBu();
			} catch (Exception e) {
			}
			break;
	case R.id.mine_setting_ll:
		AF.ShowFramentAll(getActivity(), R.id.mine_main_text, getFragment_Setting(), "Setting");
		break;
			case R.id.mine_setting_legend:
				// The legend row starts the chat login for online support when logged in, and
				// otherwise opens Login.
				if(ShardPreferencesTool.getshare(getActivity(), "openId", "").length()>0){
					Log.e("TAG", "在线客服点击事件");
					EasemobLogin.login(getActivity()); //在线客服
				}else{
					Intent i1 = new Intent(getActivity(), Login.class);
					i1.putExtra("is_title", true);
					ShardPreferencesTool.saveshare(getActivity(), "isviewonclick", 1);
					getActivity().startActivity(i1);
				}
				break;
	case R.id.mine_address_ll:
		AddNewWebView.NewWebView(getActivity(),
				 HttpFile.head+HttpFile.dizhi);
		break;
	case R.id.mine_Network_right_ll:
		//人证申请
		// When a location is known, the page opens with city, province and city id in the query;
		// otherwise the plain page opens.
		if(AppWord.location!=null){
		// With city "A", province "B" and city code "C" the URL ends in
		// "?city=A&province=B&cityId=C"; the values are appended as they are.
		String city=AppWord.location.getCity();
		String province=AppWord.location.getProvince();
			AddNewWebView.NewWebView(getActivity(),
					HttpFile.head + HttpFile.renzheng
							+ "?city=" + city
							+ "&province=" + province
							+ "&cityId=" + AppWord.myCityCody
			);
		}else{
			AddNewWebView.NewWebView(getActivity(),
					HttpFile.head+HttpFile.renzheng);
			Toast.makeText(getActivity(), "获取位置失败！", Toast.LENGTH_SHORT).show();
		}


		break;
	case R.id.mine_cengjin_ll:
		AddNewWebView.NewWebView(getActivity(),
				HttpFile.head+HttpFile.cengjing);
		break;
	case R.id.mine_dingyue_ll:
		AddNewWebView.NewWebView(getActivity(),
				HttpFile.head+HttpFile.dingyue);
	    break;
	case R.id.mine_shoucang_ll:
		AddNewWebView.NewWebView(getActivity(),
				HttpFile.head+HttpFile.shouchang);
	    break;
		case R.id.fankui_youli: // 意见反馈 跳转
			// The two feedback rows differ: this one opens the feedback fragment, while
			// mine_setting_feedback opens UserXieyi with isuser_xieyi set to 2.
			if (ShardPreferencesTool.getshare(getActivity(), "openId", "").length() > 0) {  //登录
				AF.ShowFramentAll(getActivity(), R.id.mine_main_text, getFankui_Youli(), "Mine_Setting_Feedback");
			}else{
				Intent i1 = new Intent(getActivity(), Login_Selfway.class);
				i1.putExtra("is_title", true);
				ShardPreferencesTool.saveshare(getActivity(), "isviewonclick", 1);
				getActivity().startActivity(i1);
			}
			break;
			case R.id.mine_setting_feedback:
				if (ShardPreferencesTool.getshare(getActivity(), "openId", "").length() > 0) {  //登录
					Intent intent=new Intent(getActivity(),UserXieyi.class);
					intent.putExtra("isuser_xieyi",2);
					getActivity().startActivity(intent);
				}else{
					Intent i1 = new Intent(getActivity(), Login.class);
					i1.putExtra("is_title", true);
					ShardPreferencesTool.saveshare(getActivity(), "isviewonclick", 1);
					getActivity().startActivity(i1);
				}
				break;

		case R.id.mine_outlogin_ll:
			// Clears the member id, logs out through outLogin, then runs inIt to reapply fonts and
			// redraw the logged-out layout.
			ShardPreferencesTool.saveshare(getActivity(), "member_id","");
			AppWord.mymemberid="";
			outLogin();
			inIt();
			break;
		default:
			break;
		}
	}
	private void closrThisInputMethodManager() {
		// Stores the manager in the field and hides the keyboard using the root view's window
		// token, so it works whichever child has focus.
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Social-login controller passed to ShareDemo.outLogin so the third-party session for the
	 * stored login style is also ended.
	 */
	UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	public void outLogin() {

		// Failures in the chat logout, the third-party logout or closing the chat activity are
		// swallowed, so the local member state below is cleared in every case.
		try {
			String style = ShardPreferencesTool.getshare(getActivity(),
					"loginstyle", "");

			// The chat server is only logged out of while a connection is open.
			if (EMChatManager.getInstance().isConnected()) {
				EMChatManager.getInstance().logout();
			}

			// The stored login style text is turned into a share-platform enum to pick which
			// third-party session to end.
			ShareDemo.outLogin(handler, getActivity(),
					SHARE_MEDIA.convertToEmun(style), mController);
			if (AppWord.MYCHAT != null) {
				AppWord.MYCHAT.finish();
			}
		} catch (Exception e) {
		}

		// MANBARDOWN is set to 1 here and to 2 after a successful login in the handler.
		AppWord.MANBARDOWN = 1;
		// also run by Main_InterFace when the account logs in elsewhere: clear the member id and redraw logged out
		ShardPreferencesTool.saveshare(getActivity(), "member_id", "");
		AppWord.mymemberid = "";
		addItem();
	}

	/**
	 * Lets other code open pages through the handler: 1 posts message 5, which opens feedback, and
	 * 2 posts message 6, which opens help; any other value does nothing.
	 */
	public void click(int i){
		switch (i) {
		case 1:
			handler.sendEmptyMessage(5);
			break;
		case 2:
			handler.sendEmptyMessage(6);
			break;
		default:
			break;
		}
	}
	
	private static Fragment fragment_MyPreference;
	private Fragment getFragment_MyPreference(){
		if (fragment_MyPreference==null) {
			return new MyPreference();
		}
		return fragment_MyPreference;
	}
	private static Fragment fragment_BindMerchant;
	private Fragment getFragment_BindMerchant () {
		if (fragment_BindMerchant == null) {
			return new BindMerchant();

		}
		return fragment_BindMerchant;
	}
	private static Fragment fragment_My_ShangJia;

	private Fragment getFragment_My_ShangJia() {
		if (fragment_My_ShangJia == null) {
			return new My_ShangJia();
		}
		return fragment_My_ShangJia;
	}
	
	/**
	 * Sets AppWord.canlogin back to true 3 seconds after the call.
	 */
	private void sendKeyUpdate() {
		handler.postDelayed(new Runnable() {
			public void run() {
				AppWord.canlogin =true;
			}
		}, 3000);
	}
	
	private static Fragment fragment_Mine_Setting_Feedback;
	private Fragment getFragment_Mine_Setting_Feedback() {
		if (fragment_Mine_Setting_Feedback == null) {
			return new Mine_Setting_Feedback();
		}
		return fragment_Mine_Setting_Feedback;
	}
	/**
	 * Instance field, unlike the static fields the other getters check.
	 */
	private Fragment fankui;
	private Fragment getFankui_Youli() {
		if (fankui == null) {
			return new Mine_Setting_Feedback();
		}
		return fankui;
	}

	private static Fragment fragment_Mine_Help;
	private Fragment getFragment_Mine_Help() {
		if (fragment_Mine_Help == null) {
			return new Mine_Help();
		}
		return fragment_Mine_Help;
	}
	private static Fragment fragment_Main_Text_Legend;
	private Fragment getFragment_Main_Text_Legend() {
		if (fragment_Main_Text_Legend == null) {
			return new Main_Text_Legend();
		}
		return fragment_Main_Text_Legend;
	}

	/**
	 * Created without a Looper, so it is bound to the thread that builds the fragment; each
	 * message code matches the request id passed to MyHttp or HttpLoginReturn.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					// Example: a reply of {"code":"0","name":"a"} splits at the first "}" into
					// {"code":"0","name":"a", and the stored "myuser" becomes
					// {"code":"0","name":"a","openId":"X"} with X the stored open id.
					if (JsonParser.CheckCode((String) msg.obj)) {
						String reply = "" + msg.obj;
						String[] replyParts = reply.split("\\}");
						ShardPreferencesTool
								.saveshare(
										getActivity(),
										"myuser",
										replyParts[0]
												+ ",\"openId\":\""
												+ ShardPreferencesTool
														.getshare(
																getActivity(),
																"openId", "")
												+ "\"}");
						RootUserInformation root = JsonParser
								.UserInformation(reply);
						Toast.makeText(getActivity(), "登录成功！", Toast.LENGTH_SHORT).show();
						// saveUser reports back as message 4, and getUser then fetches the base
						// profile as message 2.
						HttpLoginReturn.saveUser(root, getActivity(), handler,
								4);
						getUser();
						AppWord.MANBARDOWN = 2;
					} else {
						// A failed login clears the stored open id, so every later check treats
						// the user as logged out.
						ShardPreferencesTool.saveshare(getActivity(),
								"openId", "");
						Toast.makeText(getActivity(), "登录失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				// Opens the sex choice screen and finishes the host activity only when the
				// is_guide value is 0.
				if (ShardPreferencesTool.getshare(getActivity(), "is_guide", 0)==0) {
					Intent i = new Intent(getActivity(),Sex_Choice.class);
					startActivity(i);
					getActivity().finish();
				}
				break;
			case 2:
				String reply = "" + msg.obj;
				MyLog.L("writedc头像url=" + msg.obj);
				// The split runs before the code check, and the same first-brace cut as in case 0
				// builds "myuser".
				String[] replyParts = reply.split("\\}");
				if (JsonParser.CheckCode((String) msg.obj)) {
					try {
						ShardPreferencesTool.saveshare(getActivity(), "myuser",
								replyParts[0]
										+ ",\"openId\":\""
										+ ShardPreferencesTool.getshare(
												getActivity(), "openId", "")
										+ "\"}");
						RootConsumerInfo consumerInfo = JsonParser
								.UserBaseInfoAPI(""
										+ msg.obj);
						ShardPreferencesTool.saveshare(getActivity(),
								"consumer_id", consumerInfo.consumer_id);
						ShardPreferencesTool.saveshare(getActivity(),
								"nick_name", consumerInfo.nick_name);
						ShardPreferencesTool.saveshare(getActivity(), "score",
								consumerInfo.score);
						// The avatar goes through HttpUrl.checkUrl before it is stored; both the
						// stored and the raw values are logged.
						ShardPreferencesTool.saveshare(getActivity(), "avatar",
								HttpUrl.checkUrl(consumerInfo.avatar));
						MyLog.L("头像url=return"
								+ ShardPreferencesTool.getshare(getActivity(),
										"avatar", ""));
						MyLog.L("头像url=old" + consumerInfo.avatar);
						ShardPreferencesTool.saveshare(getActivity(),
								"signature", consumerInfo.signature);
						ShardPreferencesTool.saveshare(getActivity(),
								"authentication_id", consumerInfo.authentication_id);
						ShardPreferencesTool
								.saveshare(getActivity(), "authentication",
										consumerInfo.authentication);
					} catch (Exception e) {
					}
				}
				// Runs even when the code check fails, so the header always reflects the stored
				// profile after a reply.
				addItem();
				break;
			case 3:
				// Only a successful reply gives feedback; a failed update shows nothing and leaves
				// myWords unchanged.
				if (JsonParser.CheckCode((String) msg.obj)) {
					Toast.makeText(getActivity(),
							"个性签名更新成功！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				// Unlike case 1, this sets iswebintent to true and opens the sex choice screen
				// without finishing the host activity.
				if (ShardPreferencesTool.getshare(getActivity(), "is_guide",0)==0) {
					ShardPreferencesTool.saveshare(getActivity(),"iswebintent",true);
					Intent i = new Intent(getActivity(),Sex_Choice.class);
					startActivity(i);
				}
				break;
			case 5:
				// Both page messages do nothing when no open id is stored.
				if (ShardPreferencesTool.getshare(getActivity(), "openId","").length() > 0) {
				AF.ShowFramentAll(getActivity(), R.id.mine_main_text, getFragment_Mine_Setting_Feedback(), "Mine_Setting_Feedback");
				// 跳消息页面
				}
				break;
			case 6:
				if (ShardPreferencesTool.getshare(getActivity(), "openId", "")
						.length() > 0) {
					AF.ShowFramentAll(getActivity(), R.id.mine_main_text,
							getFragment_Mine_Help(),
							"OnlineConsultation");

				}
				break;
			default:

				break;
			}
		}
	};
	/**
	 * Only the Go action submits; returning true consumes it, and any other action returns false
	 * so the default handling runs.
	 */
	private void setEdtext(InputMethodManager imm) {
		userwrite.setOnEditorActionListener(new TextView.OnEditorActionListener() { //添加请求更新个性签名处理
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId== EditorInfo.IME_ACTION_GO){
					if (imm.isActive()) {  // 用来判断该inputMethodManager是否为激活状态，即判断是否当前正在使用输入法界面
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					addAfterWrite();

					return true;
				}
				return false;
			}
		});
	}
	/**
	 * Submits only when the box was entered (point is 1) and its text differs from myWords;
	 * otherwise it just resets point.
	 */
	private void addAfterWrite() {  //描述个性签名，只有更改过之后再执行请求更新,已经执行过个性签名更新(就是自动或手动收键盘),就不在执行了
		if (point == 1 && !myWords.equals(userwrite.getText().toString())) {
			point = 0;
			// Clearing focus before the request means later key events on the box do not repeat
			// the submit.
			userwrite.clearFocus();
			// The reply arrives as message 3 with the text taken from the box at this moment.
			MyHttp.UserSloganModifyAPI(handler, 3,
					userwrite.getText() + "", ShardPreferencesTool.getshare(getActivity(), "openId", ""));
			// Resets point again 2 seconds later, so a click on the box within that time does not
			// keep a submit enabled.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					point = 0;
				}
			}, 2000);
		}else{
			point=0;
		}
	}
	private void putDialog() {
		// Shows a short notice that the feature needs a login.
		Toast.makeText(getActivity(), "你还未登录，无法使用此功能！！", Toast.LENGTH_SHORT).show();
	}
}
