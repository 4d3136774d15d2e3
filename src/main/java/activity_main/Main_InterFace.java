/*
 * Hosts the app's main screen: a WebView with a bottom navigation fragment, plus the flows for
 * picking, capturing, cropping and uploading media, loading the user's profile and reacting to IM
 * messages and disconnects. Activity results move media through crop and upload, and upload
 * replies come back on the shared Handler. Uploads and their replies are tied together through the
 * shared-preference keys loadpictype, callback and selectresource and the timeOut flag. Back
 * presses are decided by the checked bottom tab together with the stored MyString.BACKFRAGMENT
 * code. The IM receiver and connection listener exist only after recivemsg() and relogin() are
 * called.
 */
package activity_main;

import activity_mine.Mine_Main_Bar;
import activity_mine.Mine_Main_Text;
import activity_mine.MyPreference;
import activity_mine.My_ShangJia;

import activity_shopping.Shop_Main_Text;

import activity_social.Social_Text;
import activity_social.chatting.EasemobLogin;
import activity_social.mychat.MyChat2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import belvonor.Logl;

import tool.AddFrament;
import tool.AddNewWebView;
import tool.AddWebView;
import tool.GetPhotoPathByUrl;
import tool.IsWifi;
import tool.MyDialogStyle;
import tool.MyLog;
import tool.MyMobclickAgent;
import tool.MyString;
import tool.MyTool;
import tool.PicturePress;
import tool.ShardPreferencesTool;
import tool.clipimage.ClipImageActivity;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.imagepath.Imagepath;
import tool.http_use.gsonclass.userbaseinfoapi.RootConsumerInfo;
import tool.http_use.httpurl.HttpUrl;

public class Main_InterFace extends FragmentActivity{

	/**
	 * Touch coordinates: the 01 pair is taken on ACTION_DOWN and the 02 pair on ACTION_UP. They
	 * are only overwritten, never reset, so a zero down value only means no down event has been
	 * seen yet.
	 */
	float x_temp01=0;
	float y_temp01=0;
	float x_temp02=0;
	float y_temp02=0;
	/**
	 * Helper that shows or switches fragments in named containers by tag. Every fragment change in
	 * this class goes through it.
	 */
	AddFrament	   AF=new AddFrament();
	
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always shows the toast instead of finishing.
	 */
	private long   mExitTime;
	/**
	 * Nothing in this class assigns these private fields, so they stay null and each getter below
	 * returns a newly created fragment on every call.
	 */
	private static Fragment fragment_Shop_Main_Text;
	private static Fragment fragment_RadioGroupDown;
	private static Fragment fragment_Mine_Main_Text;
	private static Fragment fragment_Mine_Main_Bar;
	private static Fragment fragment_Mine_ShangJia;
	
	WebView wb;
	private FragmentManager f;
	private FragmentTransaction ft;
	/**
	 * Stays null until recivemsg() runs. onDestroy unregisters it only when it is set.
	 */
	NewMessageBroadcastReceiver msgReceiver;//当前app收到消息的监听
	
	//=======分享
		UMSsoHandler ssoHandler;
		/**
		 * Its config supplies the SSO handler that onActivityResult looks up by request code.
		 */
		final  UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.login");
		Boolean flag=false;
	//拍照
			public static final int BINDBUSI_REQUEST = 101;
			public static final int BINDBUSI_RESULT = 102;
			/**
			 * GETPHOTO is the request code that the crop screen answers with, carrying the cropped
			 * file path. Codes 1 and 2 come from the file and photo pickers, and 18 and 19 from
			 * the camera and the video recorder.
			 */
			public static final int GETPHOTO =20;
			/**
			 * File name under the external storage root. The camera result is read from
			 * "<external>/clip_temp".
			 */
			public static final String TMP_PATH = "clip_temp";
			public static final int SELECT_PIC_BY_PICK_VIDEO  = 1;
			public static final int SELECT_PIC_BY_PICK_PHOTO  = 2;
			
			public static final int REQUEST_CODE_CAMERA       =18;//拍照
			public static final int REQUEST_CODE_VIDEO        =19;//录像
			
			/**
			 * Set by doPhoto. Request codes that skip its validation block reuse the Uri left over
			 * from an earlier call.
			 */
			private Uri photoUri;//相册路径
			private String picPath; //相册的位置
			/**
			 * Written by compressImage and saveBitmap2file. It holds the final saved path, or the
			 * input path when no card is mounted.
			 */
			private String getPicPath = ""; //变换后的位置
			
			/**
			 * Screen width in pixels, read once in onCreate. A right swipe must travel more than a
			 * third of it.
			 */
			int pingMuWidth;
			
			/**
			 * True from the start of an upload in sendMyHttp until a reply containing "path"
			 * arrives or timeOut() runs. Handler case 99 reports a failure only while it is true.
			 */
			private   Boolean timeOut =false;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_interface_item);
		ShardPreferencesTool.saveshare(Main_InterFace.this, "webviewactivity", 1);
		//=======================友盟统计分析================
		initMobclickAgent();
		//=============初始化底部的标签界面================
		inIt();
		//===============
		Log.e("唐浩测试", "Main_InterFace onCreate");
		
		//===============
		String myopenId=ShardPreferencesTool.getshare(Main_InterFace.this, "openId", "");
		if(myopenId.length()!=0){
		}
		//===============
		if (AppWord.location!=null) {
			//===============
			AppWord.myCityCody=MyTool.getCityId(this, AppWord.location.getCity());
		}
		
		//===============
		wb = (WebView) findViewById(R.id.main_webview);
		// The width is read before the listener is installed so that the swipe threshold is ready
		// for the first gesture.
		pingMuWidth=getScreenWidth();
		
		// The listener only watches events. Returning false leaves scrolling and taps to the
		// WebView itself.
		wb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				switch (event.getAction()) { 
		        case MotionEvent.ACTION_DOWN: 
		        	x_temp01=x;
		    		y_temp01=y;
		          break; 
		        case MotionEvent.ACTION_MOVE: 
		          break; 
		        case MotionEvent.ACTION_UP:
		        	x_temp02=x;
		    		y_temp02=y;
		    		//=========左右滑动的监听时间
		    		if(x_temp01!=0&&y_temp01!=0){
		    			// The finger must move right, with x increasing. Example on a
		    			// 1080-pixel-wide screen: 1080/3 is 360 in integer division, so the
		    			// gesture needs more than 360 pixels to the right and less than 100 pixels
		    			// of vertical drift.
		    			if((x_temp02-x_temp01)>pingMuWidth/3&&Math.abs(y_temp01-y_temp02)<100){
		    				Log.e("TAG", "已经捕捉到左滑事件");
		    				AppWord.BackBotton(Main_InterFace.this);
		    				 //=====动画
		    				Animation animation = new TranslateAnimation(0.0f, 
		    				pingMuWidth, 0.0f, 0.0f);
		    		        //设置动画持续时间
		    		        animation.setFillAfter(false);
		    		        animation.setDuration(300);
		    		        if (wb!=null&&animation!=null) {
		    		        	wb.startAnimation(animation);
		    				}
		    		    //===========================
		    			}
		    		}
		          break; 
				}
				if (x_temp01<x_temp02) {
					
				} else {
							
				}
				return false;
			}
		});
		
		
		//修改状态的背景
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		}
		//==============获取用户基本信息===================================BEGIN
		String openId =AppWord.myopenid;
		if("".equals(openId)){
			openId =ShardPreferencesTool.getshare(Main_InterFace.this, "openId", "");
		}
				MyHttp.UserBaseInfoAPI(handler, 2, openId);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT) 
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
	
	private int getScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;// 获取分辨率宽度
	}
	
	
	private void inIt() {
		down();
	}
	//初始化底部导航
	private Fragment  getFragment_RadioGroupDown() {
		return (fragment_RadioGroupDown == null) ? new RadioGroupDown() : fragment_RadioGroupDown;
	}
	/**
	 * Shows RadioGroupDown in down_fram under the tag "BottomBar". MyConnectionListener later
	 * finds it by that tag.
	 */
	private void down(){
		AF.ShowFramentAll(this, R.id.down_fram, getFragment_RadioGroupDown(), "BottomBar");
	}

	/*
	 * 拾取图片后的回调
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// The SSO handler is chosen from each result's requestCode.
		ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (resultCode == RESULT_OK) {
				switch (requestCode) {
				//===录制视频
				case REQUEST_CODE_VIDEO:
					Log.i("vadio=", "回调1");
					vadio();
					break;
				case SELECT_PIC_BY_PICK_VIDEO:// 选择文件回调
					Log.i("vadio=", "回调2");
					doPhoto(requestCode, data);
					break;
				case SELECT_PIC_BY_PICK_PHOTO:
					// This local picPath shadows the field of the same name, so the field is not
					// updated here.
					String picPath = MyTool.getFilePath(this, data.getData());
					startCropImageActivity(Main_InterFace.this, picPath);
					break;
				case REQUEST_CODE_CAMERA:
					String tmpPicPath = Environment.getExternalStorageDirectory()
					+ "/"+ TMP_PATH;
					startCropImageActivity(Main_InterFace.this, tmpPicPath);
					break;
				case GETPHOTO:
					// The crop screen returns its output path in the "crop_image" extra. Passing
					// GETPHOTO on makes sendMyHttp compress that file before uploading it.
					String path =data.getStringExtra("crop_image");					
					Log.i("dsadwphoto", " path=="+path);
					sendMyHttp(Main_InterFace.this,path,requestCode);
					break;
	
				default:
					break;
				}
		}
	}
	/**
	 * The crop result comes back to onActivityResult under GETPHOTO.
	 */
	public   void startCropImageActivity(Activity con, String path){
		ClipImageActivity.startActivity(con, path, GETPHOTO);
	}
	
	/**
	 * Uploads AddWebView.file only when it exists. A file over 10,000,000 bytes only triggers a
	 * warning toast and is still uploaded. The progress dialog is closed by a background timer
	 * after 20 s, whether or not a reply has come. This path never sets timeOut, so case 99 shows
	 * no failure toast for it unless an earlier upload left the flag on.
	 */
	private void vadio(){
		if (AddWebView.file!=null&&AddWebView.file.exists()) {
			if (AddWebView.file.length()>10000000) {
				Toast.makeText(getApplicationContext(), "视频过大，请耐心等待！", Toast.LENGTH_SHORT).show();
			}
			MyHttp.SYSTEMCONTROL(handler, 0, ShardPreferencesTool.getshare(this, "openId", ""), 
					AddWebView.file, ShardPreferencesTool.getshare(this, "loadpictype", ""), 1);
			MyDialogStyle.openDialog(0, this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(20000);
						MyDialogStyle.closeDialog();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			
		}
	}
	
	/**
	 * In the shown code it is called only with request code 1. A missing Intent or Uri shows a
	 * toast and returns before any upload starts.
	 */
	private void doPhoto(int requestCode, Intent data) {
		// 获取图片路径的 uri
		if(requestCode == SELECT_PIC_BY_PICK_PHOTO||requestCode == SELECT_PIC_BY_PICK_VIDEO || requestCode == GETPHOTO){
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错data", Toast.LENGTH_LONG)
						.show();
				return;
			}
			photoUri=null;
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(this, "选择图片文件出错photoUri", Toast.LENGTH_LONG)
						.show();
				return;
			}
		}

		// The Uri is turned into a file path with the helper that matches the API level. A null
		// path clears loadpictype so that no reply handler later acts on the aborted upload.
		if (photoUri != null) {
			//----兼容安卓4.4才method
			if (Build.VERSION.SDK_INT >= 19) {
				picPath = (photoUri == null) ? null : GetPhotoPathByUrl.getPath(
						Main_InterFace.this, photoUri);
			}else{
				picPath = (photoUri == null) ? null : GetPhotoPathByUrl.getDataColumn(
						Main_InterFace.this, photoUri, null, null);
			}

			if (picPath!=null) {
				sendMyHttp(Main_InterFace.this,picPath,requestCode);
			}else {
				Toast.makeText(this, "选择文件不正确" + picPath, Toast.LENGTH_LONG)
				.show();
				ShardPreferencesTool.saveshare(Main_InterFace.this, "loadpictype", "");
			}
		}
	}
	/**
	 * Compresses the image to JPEG at quality 50 in memory, decodes it back, and saves the result
	 * at quality 100 through saveBitmap2file. It returns getPicPath, which holds the full external
	 * path when a card is mounted and the unchanged picPath otherwise.
	 */
	private String compressImage(String picPath,Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// 质量压缩方法，把压缩后的数据存放到baos中
		image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		getPicPath=picPath;
		saveBitmap2file(bitmap, picPath);
		return getPicPath;
	}
	/**
	 * The filename is appended directly to the external storage directory with no separator added,
	 * so it must begin with "/". For example, "/a.jpg" becomes "<external>/a.jpg". Returns false
	 * when no card is mounted or the compression fails.
	 */
	boolean saveBitmap2file(Bitmap bmp, String filename) {  
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;  
        boolean flag=false;
        int quality = 100;  
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
			if (sdCardExist) {
				getPicPath =Environment.getExternalStorageDirectory() + filename;
				File outFile = new File(getPicPath); 
				FileOutputStream fos = new FileOutputStream(outFile); 
				flag=bmp.compress(format, quality, fos);
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}  
       
        return flag;  
    }
	
	/**
	 * Request codes 2 and GETPHOTO upload a compressed copy made by PicturePress. Code 1 uploads
	 * the chosen file unchanged. Callers in this class pass only 1 or GETPHOTO.
	 */
	private void sendMyHttp(FragmentActivity activity, String mpicPath,int requestCode) {
		File file =null;
		if(requestCode == SELECT_PIC_BY_PICK_PHOTO || requestCode==GETPHOTO){
			file=PicturePress.compressToFile(mpicPath);
		}else if( requestCode == SELECT_PIC_BY_PICK_VIDEO){
			file = new File(mpicPath);
		}
		
		
		Log.i("dsadwphoto", " file1=="+file.length());
		//=====是否裁剪===BEGIN=====
		String iscut=ShardPreferencesTool.getshare(activity, "selectresource", "1");
		//=====是否裁剪===END=======
		MyHttp.SYSTEMCONTROL(handler, 0, ShardPreferencesTool.getshare(activity, "openId", ""), 
				file, ShardPreferencesTool.getshare(activity, "loadpictype", ""),Integer.parseInt(iscut.length()==0?"1":iscut));
		// timeOut is set only after the request is issued. Case 0 clears it on success, and case
		// 99 uses it to decide whether to report a failure.
		timeOut=true;
		MyDialogStyle.openDialog(0, Main_InterFace.this,2);
	}
	
	/**
	 * Created together with the activity, so its messages run on the main thread and may touch
	 * views and fragments directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Upload reply. A reply containing "path" counts as success. Anything else is
			// re-posted as an empty message 99 whose null obj selects the timeout wording.
			case 0:
				Log.i("dsadwphoto", "getFactoryurl2url=="+msg.obj);
				//=====上传操作=======
				if(msg.obj.toString().contains("path")){
					timeOut=false;
					String reback = (String) msg.obj;
					Log.i("dsadwphoto", "loadpictype=="+ShardPreferencesTool.getshare(Main_InterFace.this, "loadpictype", ""));
					Log.i("dsadwphoto", "callback=="+ShardPreferencesTool.getshare(Main_InterFace.this, "callback", ""));
					
					//=======重置素材选择标识============== 
					ShardPreferencesTool.saveshare(Main_InterFace.this, "selectresource", "");
					
					// Proceeds only when both loadpictype and callback are set, or when
					// loadpictype is "04". Type "03" with a ".3gp" reply, or type "10" with a
					// ".jpg" reply, returns early and leaves the dialog and the preferences
					// untouched.
					if((ShardPreferencesTool.getshare(Main_InterFace.this, "loadpictype", "").length()!=0&&
						ShardPreferencesTool.getshare(Main_InterFace.this, "callback", "").length()!=0)||
						ShardPreferencesTool.getshare(Main_InterFace.this, "loadpictype", "").equals("04")){//---编辑资料里的直接赋值
						if(ShardPreferencesTool.getshare(Main_InterFace.this, "loadpictype", "").equals("03")){
							if(reback.contains(".3gp")){
								return;
							}
						}else if(ShardPreferencesTool.getshare(Main_InterFace.this, "loadpictype", "").equals("10")){
							if (reback.contains(".jpg")) {
								return ;
							}
						}else if(ShardPreferencesTool.getshare(Main_InterFace.this, "loadpictype", "").equals("04")){//---修改头像
							ShardPreferencesTool.saveshare(Main_InterFace.this, "loadpictype", "");
							MyDialogStyle.closeDialog();
							Imagepath root = JsonParser.GETPATH(msg.obj+"");
							String url=HttpUrl.checkUrl(root.path);
							ShardPreferencesTool.saveshare(Main_InterFace.this, "avatar", url);
							MyPreference mfragment=(MyPreference) getSupportFragmentManager().findFragmentByTag("MyPreference");
							if(mfragment!=null){
								mfragment.mlistadapter.notifyDataSetChanged();
							}
							if(ShardPreferencesTool.getshare(Main_InterFace.this, "callback", "").length()!=0)//-----给带悬浮框里的webview赋值
							{
							}else {
								return;
							}
						}
						
						// The type is cleared before the refresh, and the callback is cleared
						// after it. This keeps a later reply from reusing a finished callback.
						ShardPreferencesTool.saveshare(Main_InterFace.this, "loadpictype", "");
						MyDialogStyle.closeDialog();
						Imagepath root = JsonParser.GETPATH(msg.obj+"");
						//=======webview页面刷新=========
						AddNewWebView.Refresh(ShardPreferencesTool.getshare(Main_InterFace.this, "callback", ""), root.path);
						ShardPreferencesTool.saveshare(Main_InterFace.this, "callback", "");
					}	
				}else{
					handler.sendEmptyMessage(99);
				}  
				break;
			// Example: a reply of {"nick":"x"} splits at the first "}" into {"nick":"x", and
			// "myuser" becomes {"nick":"x","openId":"<stored id>"}. A nested object would be cut
			// at its first closing brace.
			case 2:
				// 用户基本信息
				  String s2=msg.obj+"";
				  MyLog.L("writedc头像url="+msg.obj);
					String[] tar2 = s2.split("\\}");
					if (JsonParser.thCheck((String) msg.obj)) {
						try {
								ShardPreferencesTool.saveshare(Main_InterFace.this, "myuser", tar2[0] + ",\"openId\":\"" + ShardPreferencesTool.getshare(Main_InterFace.this, "openId", "") + "\"}");
								// Any exception stops the remaining saves silently, while the
								// values already written stay stored. member_id is written, and
								// mirrored into AppWord.mymemberid, only when it is non-null.
								RootConsumerInfo root = JsonParser.UserBaseInfoAPI(msg.obj+"");
								ShardPreferencesTool.saveshare(Main_InterFace.this, "consumer_id",root.consumer_id);
								ShardPreferencesTool.saveshare(Main_InterFace.this, "nick_name",root.nick_name);
								ShardPreferencesTool.saveshare(Main_InterFace.this, "score",root.score);
								ShardPreferencesTool.saveshare(Main_InterFace.this, "avatar", HttpUrl.checkUrl(root.avatar));
								Logl.e("TAG","头像url=return"+ShardPreferencesTool.getshare(Main_InterFace.this, "avatar", ""));
								MyLog.L("头像url=old"+root.avatar);
								ShardPreferencesTool.saveshare(Main_InterFace.this, "signature",root.signature);
								ShardPreferencesTool.saveshare(Main_InterFace.this, "authentication_id",root.authentication_id);
								ShardPreferencesTool.saveshare(Main_InterFace.this,	"authentication", root.authentication);
								if (root.member_id!=null) {
									Logl.e("TAG", "memberId::"+root.member_id);
									ShardPreferencesTool.saveshare(Main_InterFace.this, "member_id", root.member_id);
									AppWord.mymemberid=root.member_id;
								}
								Logl.e("TAG", "memberId::"+root.member_id);
							} catch (Exception e) {
							}
					}
				break;
			// A non-null obj selects the network-error wording, and a null obj selects the timeout
			// wording.
			case 99:
				if (timeOut) {
					String text="";
					if (msg.obj!=null) {
						text +="网络异常，";
					}else {
						text +="请求超时，";
					}
					timeOut(text);
				}
				break;
			default:
				break;
			}
			
			
		}
	};
	/**
	 * Clears all three upload preference keys so that the next upload does not inherit a stale
	 * type, callback or crop flag.
	 */
	private void timeOut(String text){
		//若上传文件取消后，进行数据的无效化
		MyDialogStyle.closeDialog();
		timeOut=false;
		ShardPreferencesTool.saveshare(this, "loadpictype", "");
		ShardPreferencesTool.saveshare(this, "callback", "");
		ShardPreferencesTool.saveshare(this, "selectresource", "");
		Toast.makeText(Main_InterFace.this, text+"上传图片失败！", Toast.LENGTH_SHORT).show();
	}
	
//	底部变化的方法    隐藏
	public void yingCangDiBu(){
		
	}
	
		//===显示底部
		public void xianShiDiBu(){
		}
		public boolean isYingCang(){
			return false;
			
		}
		
	@Override
	public void onBackPressed() {
	Log.e("TAG", "onBackPressed____MAIN");
	RadioGroup radioGroup=(RadioGroup) findViewById(R.id.main_down_radiogroup);
	if(radioGroup!=null){//---底部导航栏不为空的情况下进行下面的操作
		FragmentManager FM=getSupportFragmentManager();
		int height = findViewById(R.id.down_fram).getHeight();
	// An id of -1 means no tab is checked, which is handled like the first tab.
	if(radioGroup.getCheckedRadioButtonId()==R.id.main_down_read || radioGroup.getCheckedRadioButtonId()==-1){//---所在页面是第一个导航栏
		
		//===标识为0的话就进行退出操作===
		if (ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0) == 0) {
			back();
		} else {//===如果标识不为0的话就证明还可以退回去==BEGIN======
		    // On this tab only code 2 does anything. Any other non-zero code leaves both the
		    // screen and the code unchanged.
		    if (ShardPreferencesTool.getshare(Main_InterFace.this,MyString.BACKFRAGMENT, 0) == 2) {
				findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
				AF.switchContent(Main_InterFace.this, R.id.reading_bar_down, FM
						.findFragmentByTag("BarDown_Button_Click"), FM.findFragmentByTag("MainBarDown"), "MainBarDown");
				ShardPreferencesTool.saveshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0);
			}
		}
		//===标识不为0的话就证明还可以退回去==END======
		}else {
			// Code 32 is excluded here on purpose, so that on the social tab it reaches the MyFoot
			// branch below. On the shop tab, code 32 matches the shop branch and does nothing.
			if (radioGroup.getCheckedRadioButtonId()==R.id.main_down_social && ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)!=32) {
				if (ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==0) {
					back();
				}else if (ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==2) {
					AF.switchContent(Main_InterFace.this,R.id.social_main_text,
							FM.findFragmentByTag("YueQuan"),
							FM.findFragmentByTag("Social_Text"),
							"Social_Text");
					ShardPreferencesTool.saveshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0);
					findViewById(R.id.social_bar).setVisibility(View.VISIBLE);
				}
				else if (ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==31) {
					Log.e("TAG","是否调到这个返回方法里了?");
					ShardPreferencesTool.saveshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0);
					AF.switchContent(Main_InterFace.this, R.id.shop_main_text,
							FM.findFragmentByTag("MyScoreDuiHuan"), 
							FM.findFragmentByTag("Shop_Main_Text"),
							"Shop_Main_Text");
				}
			}else if (radioGroup.getCheckedRadioButtonId()== R.id.main_down_shop) {
				
				if (ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==0) {
					back();
				}else if (ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==31) {
					Log.e("TAG","是否调到这个返回方法里了?");
					ShardPreferencesTool.saveshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0);
					AF.switchContent(Main_InterFace.this, R.id.shop_main_text,
							FM.findFragmentByTag("MyScoreDuiHuan"), 
							FM.findFragmentByTag("Shop_Main_Text"),
							"Shop_Main_Text");
				}
			}
			else if (ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0) == 32) {//---我的足迹返回
				
				ShardPreferencesTool.saveshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0);
				AF.switchContent(Main_InterFace.this, R.id.shop_main_text, FM
						.findFragmentByTag("MyFoot"), FM.findFragmentByTag("Shop_Main_Text"),"Shop_Main_Text");
				findViewById(R.id.shop_bar).setVisibility(View.VISIBLE);
			}
				else if(radioGroup.getCheckedRadioButtonId() == R.id.main_down_mine){//---点击我的导航栏底下的事件
					// Code 0 re-adds the mine bar even when back() only showed the exit toast.
					if (ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==0) {
						back();	
						addMainBar();
					}
					else if(ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==41){
					AF.ShowFramentAll(this, R.id.mine_main_text,
							getFragment_Mine_Main_Text(), "Mine_Main_Text");
					addMainBar();
					}
					else if (ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==42) {
						AF.ShowFramentAll(this, R.id.mine_main_text,
								getFragment_Mine_Main_Text(), "Mine_Main_Text");
						addMainBar();
					}else if(ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==43) {
						AF.ShowFramentAll(this, R.id.mine_main_text,
								getFragment_Mine_Main_Text(), "Mine_Main_Text");
						addMainBar();
					}
					else if (ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==44) {
						MyPreference mfragment = (MyPreference) getSupportFragmentManager().findFragmentByTag("MyPreference");
						if (mfragment != null) {
							mfragment.sendDate();
						}
						AF.ShowFramentAll(this, R.id.mine_main_text,
								getFragment_Mine_Main_Text(), "Mine_Main_Text");
						addMainBar();
					}else if(ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==45){//退出个人的聊天服务
						try {
							if(EMChatManager.getInstance().isConnected()){
								//================添加此方法退出当前账号
								EMChatManager.getInstance().logout();
							}
						} catch (Exception e) {
						}
						AF.ShowFramentAll(this, R.id.mine_main_text, getFragment_Mine_Main_Text(), "Mine_Main_Text");
						addMainBar();
					}
					else if(ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==46){
						AF.ShowFramentAll(this, R.id.mine_main_text, getFragment_Mine_Main_Text(), "Mine_Main_Text");
						addMainBar();
					}
					else if(ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0)==47){
						// 47 falls outside the reset range below, so the code stays 47 and every
						// further back press shows My_ShangJia again.
						AF.ShowFramentAll(this, R.id.mine_main_text, getFragment_Mine_ShangJia(), "Mine_ShangJia");
					}
					// Back on the mine page itself (41-46): the next back exits.
					if (ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0) > 40 && ShardPreferencesTool.getshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0) < 47) {
						ShardPreferencesTool.saveshare(Main_InterFace.this, MyString.BACKFRAGMENT, 0);
					}
				}else {
					back();
				}
		
		}
		//=================分割线================上面为点击事件
		try { // 当返回键按下时隐藏输入框
			// getCurrentFocus() can be null. The caught exception lets the back handling finish
			// when no view has focus.
			InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(), 0);
		} catch (NullPointerException e) {
		}
		 // Codes below 40, including a code just reset to 0, bring back the bottom bar. Code 47,
		 // for example, leaves it hidden.
		 if(ShardPreferencesTool.getshare(Main_InterFace.this,MyString.BACKFRAGMENT, 0)<40){
			 findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
		 }
		 if (findViewById(R.id.mine_bar)!=null && findViewById(R.id.mine_bar).getVisibility() == View.GONE) {
			 findViewById(R.id.mine_bar).setVisibility(View.VISIBLE);
		 }
		 if (isYingCang()) {//是否隐藏底部
			 xianShiDiBu();
		 }
	}else {
		super.onBackPressed();
	}
	}
	//===退出程序的方法
	private void back() {
		if (System.currentTimeMillis() - mExitTime > 2000) {   
        	Toast.makeText(Main_InterFace.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else { 
        	finish();
	      } 
	}
	
	//===添加我的底部导航
			private Fragment getFragment_Mine_Main_Bar() {
				return (fragment_Mine_Main_Bar == null) ? new Mine_Main_Bar() : fragment_Mine_Main_Bar;
			}
			
			/**
			 * Uses ShowFrament with no tag, unlike the tagged ShowFramentAll calls elsewhere.
			 */
			private void addMainBar(){
				AF.ShowFrament(this,R.id.mine_bar,getFragment_Mine_Main_Bar());//---添加一个头部导航
			}
	public static  Fragment  getFragment_Mine_Main_Text() {
		return (fragment_Mine_Main_Text == null) ? new Mine_Main_Text() : fragment_Mine_Main_Text;
	}
	public static  Fragment  getFragment_Mine_ShangJia() {
		return (fragment_Mine_ShangJia == null) ? new My_ShangJia() : fragment_Mine_ShangJia;
	}
	
	private Fragment getFragment_Shop_Main_Text() {
		return (fragment_Shop_Main_Text == null) ? new Shop_Main_Text() : fragment_Shop_Main_Text;
	}
	//==后退按钮的监听
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (AppWord.BackKeyFunction(keyCode, event, Main_InterFace.this)) {
					return true;
				} else {
					return super.onKeyDown(keyCode, event);
				}
			}
			@Override
			protected void onDestroy() {
				//===关闭接收信息的广播
				try {
					if (msgReceiver!=null) {
						unregisterReceiver(msgReceiver);
					}
					handler.removeCallbacksAndMessages(null);
				} catch (Exception e) {
				}
				//=============
				super.onDestroy();
			}
	//======消息广播接收者
			public void recivemsg(){
				try {
					msgReceiver = new NewMessageBroadcastReceiver();
					IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
							.getNewMessageBroadcastAction());
					intentFilter.setPriority(3);
					registerReceiver(msgReceiver, intentFilter);
				} catch (Exception e) {
				}
			}		
			/**
			 * 接收消息的广播类
			 */
			private class NewMessageBroadcastReceiver extends BroadcastReceiver{
			
			@Override
				public void onReceive(Context context, Intent intent) {
				    // 消息id
					abortBroadcast();
					String msgId = intent.getStringExtra("msgid");
					String from = intent.getStringExtra("from");
					EMMessage message = EMChatManager.getInstance().getMessage(msgId);
					if (message != null) {
						String groupid = "";
						try {
							// When the attribute is missing, groupid stays "", so a group message
							// can match only an empty AppWord.MYCHATOPENID.
							groupid = message.getStringAttribute("showGroupId");
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
						if (AppWord.MYCHAT != null && AppWord.ISCHAT) {
							boolean sameChat;
							if (message.getChatType() == EMMessage.ChatType.Chat) {
								sameChat = from.equalsIgnoreCase(AppWord.MYCHATOPENID);
							} else {
								sameChat = groupid.equalsIgnoreCase(AppWord.MYCHATOPENID);
							}
							if (sameChat && message.getChatType() == AppWord.MYCHATTYPE) {// ---退出群就不添加了
								((MyChat2) AppWord.MYCHAT).addEMMessage(message);
								try {
									String s = message.getStringAttribute("activityId");
									// Group messages carrying a non-empty activityId also send
									// message 3 to the chat's handler.
									if (message.getChatType() == EMMessage.ChatType.GroupChat&& s != null && s.length() > 0) {
										((MyChat2) AppWord.MYCHAT).mHandler.sendEmptyMessage(3);
									}
								} catch (Exception e) {
								}
							}
							}
					} 
					Social_Text social =(Social_Text) getSupportFragmentManager().findFragmentByTag("Social_Text");
					if (social != null) {
						social.Refresh();
					}
					String action = intent.getAction();
					if (action.equals("BIND_SUCESS") || !action.equals("BIND_FAILED")) {
					}
			}
			}
			//===接收信息的广播结束
			/**
			 * 当前app的账户连接监听
			 */
			private class MyConnectionListener implements EMConnectionListener {

				@Override
				public void onConnected() {
					
				}

				@Override
				public void onDisconnected(final int error) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// -1023 only shows a toast. -1014 logs the user out, hides both
							// WebViews, clears the WebView history and selects tab 0. Any other
							// code starts the reconnect poll.
							if (error == -1023) {
								// 显示帐号已经被移除
								Toast.makeText(Main_InterFace.this, "帐号已经被移除", Toast.LENGTH_LONG).show();
							} else if (error == -1014) {
								// 显示帐号在其他设备登陆
								Toast.makeText(Main_InterFace.this, "帐号在其他设备登录,即将退出登录！", Toast.LENGTH_LONG).show();
								try {
									FragmentManager FM=getSupportFragmentManager();
									Mine_Main_Text mine_main_text=(Mine_Main_Text)FM.findFragmentByTag("Mine_Main_Text");
									if (mine_main_text!=null) {
										Log.e("TAG", "mine_main_text.addItem()");
										mine_main_text.addItem();
										mine_main_text.outLogin();
									}
									findViewById(R.id.main_webview).setVisibility(View.GONE);
									findViewById(R.id.main_webview_top).setVisibility(View.GONE);
									findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
									AddNewWebView.ClearHistoryURL();//--底部加载路径
									RadioGroupDown BottomBar=(RadioGroupDown)FM.findFragmentByTag("BottomBar");
									if(BottomBar!=null){//以防报错
										AppWord.MANBARDOWN=1;
										BottomBar.checkid(0);
									}
								} catch (Exception e) {
								}
							} else {
								handler.postDelayed(run, 5000);
								
							}
						}
						
					});
				}
			}
			/**
			 * Polls every 5 s until IsWifi reports Wi-Fi, then logs in to IM again. Pending copies
			 * posted by repeated disconnects are removed at that point, so the login runs once.
			 * Mobile data alone keeps the poll going.
			 */
			private Runnable run =new Runnable() {
				
				@Override
				public void run() {
					if (!IsWifi.isWifi(Main_InterFace.this)) {
						handler.postDelayed(run, 5000);
					} else {
						EasemobLogin.login(Main_InterFace.this);//--连上wifi后重新登录IM
						handler.removeCallbacks(run);
					}
				}
			};
			
			//=============添加IM连接监听

			public void relogin(){
				try {
					EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onResume() {
				super.onResume();
			}

			@Override
			public void onPause() {
				super.onPause();
				
				MyMobclickAgent.Pause(this);
				MyLog.L("错误分析：onPause");
			}
			/**
			 * 初始化友盟统计分析
			 */
			private void initMobclickAgent() {
				MyMobclickAgent.initMobclickAgent();
				MyLog.L("错误分析：init");
			}	
}
