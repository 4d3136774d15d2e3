/*
 * Shows a grid of share targets for a link passed in through the launching intent, and sends that
 * link, tagged for the chosen target, to that channel. getDate reads the extras and keeps an
 * untouched copy of the URL in outurlPeizhi, which onResume copies back into outurl so parameters
 * appended by one share do not pile up on the next. Grid clicks route by position: above 7 copies
 * the link, 6 and 7 go through the ZFB API, and 0 to 5 map onto shareStyle and go to ShareDemo.
 * The global AppWord.canshare flag gates clicks, and each handled branch sets it back to true;
 * ShareDemo is handed the handler, which turns messages 0 and 1 into message 2 and so finishes the
 * activity.
 */
package activity_main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import listviewadapter.Center_Gridview_Adapter;

import tool.AddNewWebView;
import tool.MyMobclickAgent;
import tool.ShardPreferencesTool;
import tool.ShareDemo;
import tool.http_use.JsonParser;

public class Main_Center_Click extends Activity implements View.OnClickListener{
	private GridView gridview;
	private ImageView button_down;
	private List<Map<String,Object>> data;
	private TextView button_share;
	/**
	 * Reloads appshare and wordshare from preferences on every message. For 0 and 1 it posts 2
	 * whatever CheckCode returns, so either message ends by closing the screen.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			appshare=""+ShardPreferencesTool.getshare(Main_Center_Click.this, "10015", 0);
			wordshare=""+ShardPreferencesTool.getshare(Main_Center_Click.this, "10014", 0);
			switch (msg.what) {
			case 0:
				if (JsonParser.CheckCode((String) msg.obj) == true) {
					
				}else{
				}
				
				handler.sendEmptyMessage(2);
				break;
				case 1:
					if (JsonParser.CheckCode((String) msg.obj) == true) {
						
					}else{
					}
					handler.sendEmptyMessage(2);
					break;
			case 2:
				finish();
				break;
			}
		}
	};
	String outurl="";
	String imageurl="";
	String articid="";
	/**
	 * Default only; getDate overwrites it with the "title" extra.
	 */
	String title="示例应用";
	String intro="";
	private String appshare="",wordshare="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_center_click_item);
		getDate();
		// findView must run before inIt, which sets the adapter on the gridview that findView
		// looks up.
		findView();
		inIt();
			initMobclickAgent();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				
				// 透明状态栏
				setTranslucentStatus(true);
				// 创建状态栏的管理实例
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				// 激活状态栏设置
				tintManager.setStatusBarTintEnabled(true);
				// 状态栏背景色
				tintManager.setStatusBarTintResource(R.color.statusbar_bg);
			}

	}
	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes and writes them
	 * back; onCreate calls it only on KITKAT or newer.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	/**
	 * Pristine URL from the intent, restored into outurl on every resume.
	 */
	public String outurlPeizhi="";
	private void getDate(){
		Intent intent=getIntent();
		Bundle bun=intent.getExtras();
		outurl=bun.getString("outurl");
		title=bun.getString("title");
		imageurl=bun.getString("imageurl");
		try {
			articid=bun.getString("articid");
		}catch (Exception e){

		}
		intro=bun.getString("intro");
		if (intro==null){
			intro=title;
		}
		// Checked after the null fallback, so intro is never null here; a missing or "undefind"
		// intro both fall back to the title.
		if (intro.equals("undefind")){
			intro=title;
		}
		outurlPeizhi =outurl;
	}
	private void findView(){
		button_share=findViewById(R.id.center_button_share);
		button_down=findViewById(R.id.center_button_down_text);
		gridview= findViewById(R.id.center_button_gridview);
		button_down.setOnClickListener(this);

		//设置字体
		Typeface font = Typeface.createFromAsset(getAssets() , "yanweiapp.ttf") ;
		// The text is a single code point from the bundled font, so it only shows as intended with
		// this typeface set.
		button_share.setTypeface(font);
		button_share.setText("\ue60f");//设置字体样式
	}

	private void inIt(){
		gridview.setAdapter(new Center_Gridview_Adapter(this));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id){
				int point=0;
				Log.e("TAG", "postition:"+position);
				// A set flag is claimed by clearing it for this click; a cleared flag means
				// another share is in progress, so the tap only shows a warning.
				if(AppWord.canshare){
					AppWord.canshare=false;
				}else{
					point++;
					if(point==2){
						AppWord.canshare=true;
					}

					Toast.makeText(Main_Center_Click.this,"系统繁忙，不要频繁操作",  Toast.LENGTH_SHORT).show();
					return;
				}
                // Copies outurl as it stands, before any parameters are added. A stored "callback"
                // value is passed to AddNewWebView.Refresh with "1", then cleared so it fires
                // once.
                if(position>7){
					Log.e("TAG", "已经进入复制链接");
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(outurl);
					Toast.makeText(Main_Center_Click.this, "复制成功！", Toast.LENGTH_SHORT).show();
					if(ShardPreferencesTool.getshare(Main_Center_Click.this, "callback", "").length()>0){
						AddNewWebView.Refresh(ShardPreferencesTool.getshare(Main_Center_Click.this, "callback", ""),"1");
						ShardPreferencesTool.saveshare(Main_Center_Click.this, "callback", "");
					}
					AppWord.canshare=true;
					return;
				}
				if(!outurl.contains("http")){
					outurl="http://"+outurl;
				}
				String itemid=UUID.randomUUID().toString().replaceAll("-","");
                outurl=outurl+"&send_id="+UUID.randomUUID().toString().replaceAll("-","");
				// Position 6 sends a web page message with the request's default scene; the ptype
				// string yields "&ptype=e&vertype=cdwx".
				if(position==6){
					Log.e("TAG", "已跳到支付宝");
					String xPingTai="e"+"&vertype=cdwx";
					outurl=outurl+"&ptype="+xPingTai;
					String APPID="YOUR_ALIPAY_APP_ID";
					IAPApi api = APAPIFactory.createZFBApi(Main_Center_Click.this.getApplicationContext(), APPID, false);

					APWebPageObject webPage = new APWebPageObject();
					webPage.webpageUrl =outurl;
					APMediaMessage msg = new APMediaMessage();
					msg.mediaObject = webPage;
					msg.title=title;
					msg.thumbUrl=imageurl;

					// 构造一个Req
					SendMessageToZFB.Req req = new SendMessageToZFB.Req();
					req.message = msg;
					// 调用api接口发送数据到支付宝
					api.sendReq(req);
					AppWord.canshare=true;
					return;
				}
				if(position==7){
					Log.e("TAG", "已跳到支付宝");
					String xPingTai="e"+"&vertype=cdwx";
					outurl=outurl+"&ptype="+xPingTai;
					String APPID="YOUR_ALIPAY_APP_ID";
					IAPApi api = APAPIFactory.createZFBApi(Main_Center_Click.this.getApplicationContext(), APPID, false);
					// Position 7 uses scene 1 and needs the app installed at version 84 or above.
					// Either failure shows the same toast, and the flag is restored in every case.
					if(api.isZFBAppInstalled()){
						if(api.getZFBVersionCode() >= 84){
							APWebPageObject webPage = new APWebPageObject();
							webPage.webpageUrl =outurl;
							APMediaMessage msg = new APMediaMessage();
							msg.title=title;
							msg.mediaObject = webPage;
							msg.thumbUrl=imageurl;

							// 构造一个Req
							SendMessageToZFB.Req req = new SendMessageToZFB.Req();
							req.message = msg;
							req.transaction= buildTransaction("webpage");
							req.scene = 1;
							api.sendReq(req);
						}else{
							Toast.makeText(Main_Center_Click.this,"版本过低，暂时无法分享到生活圈",Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(Main_Center_Click.this,"版本过低，暂时无法分享到生活圈",Toast.LENGTH_SHORT).show();
					}
					AppWord.canshare=true;
					return;
				}
				if(position>5){
					return ;
				}
				//分享出去的链接
				String xPingTai="e";
				// Letter per target: c for the two WEIXIN entries, b for QQ, QZONE and TENCENT, d
				// for SINA. Example: position 3 is QQ, giving "&ptype=b&vertype=cdwx".
				if(shareStyle[position].equals(SHARE_MEDIA.WEIXIN_CIRCLE)||shareStyle[position].equals(SHARE_MEDIA.WEIXIN)){
					xPingTai="c";
				}else if(shareStyle[position].equals(SHARE_MEDIA.QQ)||shareStyle[position].equals(SHARE_MEDIA.QZONE)||shareStyle[position].equals(SHARE_MEDIA.TENCENT)){
					xPingTai="b";
				}else if(shareStyle[position].equals(SHARE_MEDIA.SINA)){
					xPingTai="d";
				}
				outurl=outurl+"&ptype="+xPingTai+"&vertype=cdwx";
				// Static fields are set before share so ShareDemo can report back to this handler
				// with this article id.
				ShareDemo.mhandler=handler;
				ShareDemo.articid=articid;
				Log.e("TAG", "分享出去的链接确定:"+outurl);
				ShareDemo.share(Main_Center_Click.this,shareStyle[position],title,intro, outurl,imageurl,itemid);
				AppWord.canshare=true;
			}

		});
	}


	/**
	 * Yields "webpage" followed by the current milliseconds, or just the milliseconds when type is
	 * null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Order must match grid positions 0 to 5 used by the click listener.
	 */
	private SHARE_MEDIA[] shareStyle={SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN,  SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.TENCENT};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The close control in the header finishes the screen.
		case R.id.center_button_down_text:
			finish();
			break;

		}
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Discards send_id and ptype parameters added during the previous share.
		outurl=outurlPeizhi;
		MyMobclickAgent.Resume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MyMobclickAgent.Pause(this);
	}
	/**
	 * 初始化统计分析SDK
	 */
	private void initMobclickAgent(){

		MyMobclickAgent.initMobclickAgent();
	}


}
