/*
 * Lets a signed-in user spend points on one of the face values the server returns, sending the
 * number typed into the text field. onResume requests the list through MyHttp, and the handler
 * fills the grid from the reply. It also wires a click that checks the number's length, a stored
 * openId and the point balance before showing a confirm dialog. Confirming sends the request that
 * starts the handler's chain. After the last reply, the list is fetched again so the balance and
 * tile colours refresh. onStart and onDestroyView hide and restore the activity's bottom bar and
 * the matching content padding.
 */
package activity_mine;

import activity_login.Login;

import activity_main.Main_InterFace;

import activity_shopping.DeviceComfig;
import activity_shopping.OrderInfoRemark;
import activity_shopping.OrderInfoRoot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syraren.tennis.R;

import java.util.ArrayList;
import java.util.List;

import tool.AddFrament;
import tool.MyString;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;

@SuppressWarnings("deprecation")
public class My_ScoreDuiHuan extends Fragment{

	private EditText etShuru;
	private GridView gvScore;
	private HuaFeiRoot huaFeiRoot;
	private TextView duiHuanLeft;
	/**
	 * Balance parsed from the latest list reply. Both the click check and the adapter's tile
	 * colours compare against it, so it is set before the adapter is attached.
	 */
	private int userScore;
	/**
	 * Filled on each grid click from the text field. The confirm callback reads this field later,
	 * so a second click before confirming replaces the value it will send.
	 */
	private String haoMa="";
	private String mianE="";
	private DeviceComfig deviceDialog;
	/**
	 * Handles three reply codes in a chain. 124 loads the face-value list and balance, 125 carries
	 * the order number and starts the exchange, and 126 reports the result. Once the screen is gone
	 * only 125 still runs, so an exchange the user confirmed is still made.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Code 125 is let through without an activity because its branch touches no views. The
			// other branches need getActivity() for toasts, the adapter and the grid.
			if (getActivity() == null && msg.what != 125) return;
			switch (msg.what) {
			case 124:	
				huaFeiRoot = JsonParser.getHuaFeiYeMian(msg.obj.toString());
				if (huaFeiRoot!=null) {
					// userScore must be set before the adapter is built. getView colours each tile
					// from it as soon as the grid draws.
					userScore = Integer.parseInt(huaFeiRoot.userScore);
					HuaFeiAdapter adapter = new HuaFeiAdapter(getActivity(),huaFeiRoot.face_value);
					gvScore.setAdapter(adapter);
					gvScore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
				 final 	int position, long id) {//立即兑换点击事件
							Log.e("TAG", "点击事件");
							haoMa = etShuru.getText().toString();
							mianE = huaFeiRoot.face_value.get(position).score;
							// Only the length is checked. Any 11-character entry passes, while 10
							// or 12 characters stop here with a toast.
							if (haoMa ==null ||haoMa.length()!=11) {//判断手机号是否是这个格式
								Toast.makeText(getActivity(),"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
								return;
							}else {//手机号是正确的
			              // A non-empty stored openId counts as signed in. Otherwise the login
			              // screen is started instead of any exchange.
			              if(ShardPreferencesTool.getshare(getActivity(),"openId", "").length()>0){//已经登陆
			               Log.e("TAG","已经登录，用户积分："+userScore+"需要积分："+Integer.parseInt(mianE));
			                 if(!TextUtils.isEmpty(haoMa) && !TextUtils.isEmpty(mianE)){
				                   // Example: with userScore 500 and an item score of 300, the
				                   // dialog opens. With 200 the shortage toast shows. The balance
				                   // is the one from the latest list reply and is not refetched
				                   // here.
				                   if (userScore>=Integer.parseInt(mianE)) {
					               deviceDialog=new DeviceComfig(getActivity());
					               deviceDialog.setClicklistener(new DeviceComfig.ClickListenerInterface() {
					               @Override
					               public void doConfirm() {
						           // The request carries the tapped item's phoneBill, not its
						           // score, together with the number captured at click time.
						           MyHttp.getChongZhi(handler, haoMa, huaFeiRoot.face_value.get(position).phoneBill);
							        deviceDialog.cancel();
						          }
							         @Override
							         public void doCancle() {
								        deviceDialog.cancel();
								         }
							         });
							deviceDialog.show(); 
							
			 				
			                   }else {
				           Toast.makeText(getActivity(),"您的积分不足", Toast.LENGTH_SHORT).show();
			                   } 
							   
			    	        }
			              }else {
					          //跳转到登录界面
				           Intent i = new Intent(getActivity(), Login.class);
				           ShardPreferencesTool.saveshare(getActivity(),"isviewonclick", 1);
				           getActivity().startActivity(i);
			               }
						}
							
					}
							});
										
			    }
			
				break;
			case 125:    //获取到订单号，请求兑换成功接口
				String orderReply = msg.obj.toString(); 
				Log.e("TAG", "125返回:"+orderReply);
				// If the root parses but has no orderInfo, nothing is sent and nothing is logged,
				// so the chain simply stops.
				OrderInfoRoot odroot = JsonParser.getDingDanNum(orderReply);//解析返回的订单号
				if (odroot != null) {
				OrderInfoRemark remark = odroot.orderInfo;
					if (remark != null) {
						Log.e("TAG", "order_sn:" + remark.order_sn);
						String order = remark.order_sn;
						MyHttp.getDuiHuan(handler, order);
					}
				} else {
					Log.e("TAG", "odroot为空");
				}
					
				break;
			case 126:    //兑换成功回调
				String resultReply = msg.obj.toString(); 
				Log.e("TAG", "126返回:"+resultReply);
				String zhuangTai = JsonParser.getOrderSuccess(resultReply).msg;
				// Refetching the list updates userScore and recolours the tiles, so later clicks
				// are checked against the new balance.
				getHuaFeiHttp();
				Toast toast = Toast.makeText(getActivity(),zhuangTai,Toast.LENGTH_SHORT);
				toast.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Tile backgrounds picked in getView: colorQianLan when userScore covers the item's score,
	 * colorGrey when it does not.
	 */
	private int colorGrey = Color.parseColor("#efefef");
	private int colorQianLan = Color.parseColor("#EBF0FA");
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);// 创建fragment时显示软键盘
		// The cast sits in a try, so a host activity that is not Main_InterFace just keeps its
		// bottom area.
		try {
			((Main_InterFace)getActivity()).yingCangDiBu();
		} catch (Exception e) {}// 将底部隐藏
		View v = inflater.inflate(R.layout.mine_score_duihuan, container,false);
		etShuru = (EditText) v.findViewById(R.id.et_shuru);
		gvScore = (GridView) v.findViewById(R.id.gv_score);
		duiHuanLeft = (TextView) v.findViewById(R.id.duihuan_left);
		// The text set next is a private-use glyph that only renders through this bundled font, so
		// the typeface must be set as well.
		duiHuanLeft.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"yanweiapp.ttf"));
		duiHuanLeft.setText("\ue618");
		duiHuanLeft.setOnClickListener(new View.OnClickListener() {//退回上一个fragment
			
			@Override
			public void onClick(View v) {
				AddFrament AF=new AddFrament();
				FragmentManager FM=getActivity().getSupportFragmentManager();
				// The swap back finds both fragments by tag. This screen must have been added as
				// "MyScoreDuiHuan" and the previous one as "Shop_Main_Text" inside shop_main_text.
				AF.switchContent(
						getActivity(), 
						R.id.shop_main_text,
						FM.findFragmentByTag("MyScoreDuiHuan"), 
						FM.findFragmentByTag("Shop_Main_Text"), 
						"Shop_Main_Text");
				getActivity().findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
				 }
			});
		return v;
	}
	private void getHuaFeiHttp() {//花费页面网络请求	
		MyHttp.getHuaFeiList(handler);		
	}
	@Override
	public void onStart() {//去掉底部按钮
		// Hides the bar and clears the bottom padding. onDestroyView undoes both, so the two
		// methods must stay in step.
		getActivity().findViewById(R.id.down_fram).setVisibility(View.GONE);
       getActivity().findViewById(R.id.shop_main_text).setPadding(0, 0, 0, 0);
		ShardPreferencesTool.saveshare(getActivity(),MyString.BACKFRAGMENT,31);
		super.onStart();
	}
	@Override
	public void onResume() {//网络请求
		// Runs on every resume, so returning from the login screen reloads both the balance and
		// the list.
		getHuaFeiHttp();
		super.onResume();
	}
	@Override
	public void onDestroyView() {
		getActivity().findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
		// The bar's current height becomes the content's bottom padding, so content ends above the
		// bar again.
		int	hight = getActivity().findViewById(R.id.down_fram).getHeight();
  		if (getActivity().findViewById(R.id.shop_main_text)!=null) {
  			getActivity().findViewById(R.id.shop_main_text).setPadding(0, 0, 0, hight);
  		}
		
		super.onDestroyView();
	}

	class HuaFeiAdapter extends BaseAdapter {
		/**
		 * Starts empty, so a null face_value list gives a zero-count grid.
		 */
		private List<FaceValueRemark> faceValues = new ArrayList<FaceValueRemark>();
		private Context context;

		public HuaFeiAdapter(Context context, List<FaceValueRemark> list) {
			this.context = context;
			if (list != null) {
				faceValues = list;
			}
		}

		public int getCount() {
			return faceValues.size();
		}

		public Object getItem(int position) {
			return faceValues.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			HuaFeiHolder holder = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.score_duihuan_item, null);
				holder = new HuaFeiHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (HuaFeiHolder) convertView.getTag();
			}			 
			holder.tvHuaFei.setText(faceValues.get(position).phoneBill+"元");
			holder.tvScore.setText(faceValues.get(position).scoreTxt + "积分兑换");
			// The item's score is parsed on every bind and compared with the current userScore.
			// Recycled views are recoloured on each call, so no colour is left over from another
			// row.
			if (userScore>=Integer.parseInt(faceValues.get(position).score)) {
				holder.tvHuaFei.setBackgroundColor(colorQianLan);
				holder.tvScore.setBackgroundColor(colorQianLan);
			}else {
				holder.tvHuaFei.setBackgroundColor(colorGrey);
				holder.tvScore.setBackgroundColor(colorGrey);
			}
			return convertView;
		}
	}

	class HuaFeiHolder {
		TextView tvHuaFei;
		TextView tvScore;
		RelativeLayout rl_score_on;

		public HuaFeiHolder(View v) {
			tvHuaFei = (TextView) v.findViewById(R.id.huafei_value);
			tvScore = (TextView) v.findViewById(R.id.score_value);
			rl_score_on = (RelativeLayout) v.findViewById(R.id.rl_score_on);
		}
	}		
}
