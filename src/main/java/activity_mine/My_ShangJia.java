/*
 * Lists the user's merchants from the server, marks the default one, and lets the user make
 * another merchant the default or open its details. onResume requests the list, and the handler
 * checks each reply with JsonParser.CheckCode. It rebuilds the adapter from a 124 reply and only
 * logs a 125 reply. Tapping a row's zhiding view sends that merchant's id and reorders the list
 * locally without waiting for the server. Tapping the row itself opens MyBusinessInformation. The
 * add button opens the scanner activity, and onStart and onDestroyView hide and restore the bottom
 * bar.
 */
package activity_mine;

import activity_main.Main_InterFace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.R;

import java.util.ArrayList;
import java.util.List;

import tool.AddFrament;
import tool.MyString;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.httpurl.HttpUrl;

import zxing.activity.CaptureActivity;

public class My_ShangJia extends Fragment {
    private static final String TAG = "My_ShangJia" ;  //用来打log
	/**
	 * Holds the last parsed list for refreshShangJiaData. It keeps its old value when parsing
	 * throws.
	 */
	private ShangJiaLieBiao lieBiaos;//解析数据
	/**
	 * Shared by every row's click listener to show the details fragment.
	 */
	AddFrament	AF=new AddFrament();//fragment管理类
	private ListView listView;
	private TextView tvHint;
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // super runs before the activity check, so base handling happens even for replies that
            // arrive after the view is gone.
            super.handleMessage(msg);
			 if (getActivity() == null) return;
			 // Any reply that fails CheckCode shows the failure toast whatever its code, including
			 // replies to the set-default request.
			 if (JsonParser.CheckCode((String) msg.obj)) {
                Log.e("TAG", "积分JSON数据：：" + msg.obj.toString());
                switch (msg.what) {
                    case 124://列表
                        try {
                            lieBiaos = JsonParser.getShangJiaRoot("" + msg.obj);
                        } catch (Exception e1) {
							// A parse exception leaves the old list, adapter and hint exactly as
							// they were.
							break;
                        }
                        // An empty list shows the hint but still gets a new adapter, so rows from
                        // an earlier reply are cleared.
                        if(lieBiaos.busList.size()==0){
							tvHint.setVisibility(View.VISIBLE);
                        }else {
							tvHint.setVisibility(View.GONE);
						}
						MyMineBarChange.setBar(getActivity(),View.VISIBLE,"我的商家",1);
						refreshShangJiaData();
                        break;
					case 125:
						Log.e("TAG", "设置成功:" + msg.obj.toString());
						break;
                    default:

                        break;
                }

            } else {
                Toast.makeText(getActivity(), "获取商家信息失败！", Toast.LENGTH_SHORT).show();
            }
        }

	};
   	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);// 创建fragment时显示软键盘
		try {
			((Main_InterFace) getActivity()).yingCangDiBu();
		} catch (Exception e) {
		}// 将底部隐藏
		View v = inflater.inflate(R.layout.mine_shangjia_fragment, container, false);
		tvHint = (TextView) v.findViewById(R.id.noshangjia_hint);
		v.findViewById(R.id.tianjia_shangjia).setOnClickListener(shangjia_listenner);
		listView = (ListView) v.findViewById(R.id.lv_shangjia);
		View vFoot = new View(getActivity());
		vFoot.setBackgroundColor(Color.WHITE);
		// Adds 80 dp of white space after the last row. At density 2.0, dip2px gives 80 × 2 + 0.5
		// = 160.5, truncated to 160 px.
		android.widget.AbsListView.LayoutParams parm = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,dip2px(80));
		vFoot.setLayoutParams(parm);
		listView.addFooterView(vFoot);
        return v;
    }

    private void getHttpShangJia() {//网络请求
		MyHttp.getShangJia(handler);
    }

	private void refreshShangJiaData() {//刷新数据
		if (lieBiaos != null) {
			ShangJiaAdapter adapter = new ShangJiaAdapter(getActivity(), lieBiaos.busList);
			listView.setAdapter(adapter);


		}
	}
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel for positive values. At density
	 * 1.5, 25 dp gives 37.5 + 0.5 = 38.0, which becomes 38.
	 */
	public int dip2px( float dpValue) {
		final float scale = getActivity().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	
	class ShangJiaViewHolder {
		TextView jiantou;
		TextView zhiding;
		TextView name;
		TextView kongge;
		SimpleDraweeView icon;
		RelativeLayout rl_shangjia;
		public ShangJiaViewHolder(View v) {
         icon = (SimpleDraweeView) v.findViewById(R.id.shangjia_icon);
         name = (TextView) v.findViewById(R.id.shangjia_name);
		zhiding = (TextView) v.findViewById(R.id.moren_or_zhiding);
		jiantou = (TextView) v.findViewById(R.id.you_jiantou);
		 kongge = (TextView) v.findViewById(R.id.tou_kong);
			rl_shangjia = (RelativeLayout) v.findViewById(R.id.rl_shangjia);
			// The font is loaded again for each holder, that is, once per inflated row.
			Typeface font= Typeface.createFromAsset(getActivity().getAssets(), "yanweiapp.ttf");
			jiantou.setTypeface(font);
			zhiding.setTypeface(font);
			jiantou.setText("\ue637");
		}
	}

	class ShangJiaAdapter extends BaseAdapter {
		private List<ShangJiaRemark> busList = new ArrayList<ShangJiaRemark>();
		private Context context;

		public ShangJiaAdapter(Context context, List<ShangJiaRemark> list) {
			this.context = context;
			if (list != null) {
				busList = list;
			}
		}

		public int getCount() {
			return busList.size();
		}

		public Object getItem(int position) {
			return busList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ShangJiaViewHolder holder = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.shangjia_item, null);
				holder = new ShangJiaViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ShangJiaViewHolder) convertView.getTag();
			}			 
			// Each avatar path is joined to HttpUrl.HEAD_IMG before being loaded into the drawee
			// view.
			holder.icon.setImageURI(Uri.parse(HttpUrl.addUrl(HttpUrl.HEAD_IMG,busList.get(position).avatar)));
			holder.name.setText(busList.get(position).busi_name);
			// Only the exact string "1" marks the default row. Both branches set size, colour,
			// text and visibility, because a recycled row still carries the previous row's
			// styling.
			if (busList.get(position).is_default.equals("1")) {         //默认商家的显示样式
				holder.zhiding.setTextSize(18);
				holder.zhiding.setTextColor(0xFF02AA42);
				holder.zhiding.setText("默认");
				holder.kongge.setVisibility(View.VISIBLE);
			} else {
				holder.zhiding.setTextSize(40);
				holder.zhiding.setTextColor(0xFFBEBEBE);
				holder.zhiding.setText("\ue666");
				holder.kongge.setVisibility(View.INVISIBLE);//如果不是默认商家 占位图片只要占位不要显示
			}
			holder.name.setText(busList.get(position).busi_name);
			holder.zhiding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick( View v) {
					Log.e("TAG", "点击事件触发");
					Log.e("TAG", "置顶事件触发");
					// The request goes out first, but the list is reordered without waiting for
					// its answer. A 125 reply is only logged.
					sendZhiding(busList.get(position).business_id);
                    // Index 0 is cleared before the tapped row is set. When the tapped row is
                    // itself at index 0, it ends as "1".
                    busList.get(0).is_default = "0";//背景图片颜色 判断
					busList.get(position).is_default = "1";
					// Moves the tapped item to the top. Example with [A,B,C] and position 2: add
					// gives [C,A,B,C], then remove(3) gives [C,A,B]. With position 0, [A,A,B,C]
					// becomes [A,B,C].
					busList.add(0, busList.get(position));
					busList.remove(position + 1);
					notifyDataSetChanged();//刷新机制
				}
			});
			holder.rl_shangjia.setOnClickListener(new View.OnClickListener() {//item点击事件
				@Override
				public void onClick(View v) {
					// Opens that merchant's details inside mine_main_text under the tag
					// "My_Business_Information".
					AF.ShowFramentAll(
							getActivity(), 
							R.id.mine_main_text,
							new MyBusinessInformation(busList.get(position).business_id),//商家详情
							"My_Business_Information");
				}

			});
			return convertView;
		}
	}


	@Override
	public void onStart() {//去掉底部
		getActivity().findViewById(R.id.down_fram).setVisibility(View.GONE);
        getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0, 0);
		// Stores 42 under MyString.BACKFRAGMENT, the same key the other screen writes its own
		// number to.
		ShardPreferencesTool.saveshare(getActivity(),MyString.BACKFRAGMENT,42);
		super.onStart();
	}


	@Override
	public void onResume() {
		// The list is requested on every resume, so returning from the scanner or the details
		// screen reloads it.
		getHttpShangJia();
		MyMineBarChange.setBar(getActivity(),View.VISIBLE,"我的商家",1);
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		getActivity().findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
  		int	hight = getActivity().findViewById(R.id.down_fram).getHeight();
  		// Restores bottom padding equal to the bar's height, undoing the zero padding set in
  		// onStart.
  		getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0, hight);
		super.onDestroyView();
	}


	private View.OnClickListener shangjia_listenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			getActivity().startActivity(intent);//扫码界面
		}
	};
	private void sendZhiding(String buId) {//商家置顶
		MyHttp.getZhiDing(handler, buId);
	}

}
