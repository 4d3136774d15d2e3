/*
 * Shows the fee summary for an event sign-up and sends the sign-up request with the chosen payment
 * channel. onCreate reads the member id from shared preferences and the head count, unit fee,
 * title, ids and item id from the intent, then initView fills the summary. Tapping a payment row
 * sets isWeixinOrZfb and swaps the check images. The confirm button calls MyHttp.baoMing with "wx"
 * or "ali" and a matching message code. For a long enough reply, handler opens the WeChat or
 * Alipay payment screen and passes the reply as an extra.
 */
package fenlafen;

import activity_login.BaseActivity;

import activity_shopping.AlipayUserCopy;
import activity_shopping.WxpayUserCopy;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syraren.tennis.R;

import belvonor.Logl;

import tool.ShardPreferencesTool;
import tool.http_use.MyHttp;

public class PaySaishi_Activity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_weixin,rl_zfb;
    private ImageView weixin_sure_flag,zfb_sure_flag;
	private TextView pay_sure;
	private TextView login_left,tv_renshu,heji_num,bm_danjia,saishi_title;

	private int numRen;
    private String danJia="";
    private String title="";
    private String ids= "";
    private String itemId= "";
	//0	报名接口	（支付宝支付）
	//1	报名接口	（微信支付）

    private double jinE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_saishi);
		// Defaults to an empty string when no member id is stored; it is sent with every sign-up
		// request.
		memberId = ShardPreferencesTool.getshare(this, "member_id", "");
		// Kept in a static field, so the most recently created instance can be reached from
		// outside this class.
		paySaishi_activityInstance=this;
        Intent intent = getIntent();
		numRen = intent.getIntExtra("num",0);
        danJia = intent.getStringExtra("danjia");
        title = intent.getStringExtra("title");
        ids = intent.getStringExtra("ids");
        itemId = intent.getStringExtra("itemId");
		initView();
	}





	private void initView() {
		pay_sure = (TextView) findViewById(R.id.pay_sure);
		tv_renshu = (TextView) findViewById(R.id.ren_num);
		heji_num = (TextView) findViewById(R.id.heji_num);
		bm_danjia = (TextView) findViewById(R.id.bm_danjia);
		saishi_title = (TextView) findViewById(R.id.saishi_title);



		login_left = (TextView) findViewById(R.id.login_left);
		Typeface font = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
		login_left.setTypeface(font);
		login_left.setText("\ue618");
		login_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PaySaishi_Activity.this.finish();
			}
		});

        rl_weixin = (RelativeLayout)findViewById(R.id.rl_weixin);
        rl_zfb = (RelativeLayout)findViewById(R.id.rl_zfb);
        weixin_sure_flag = (ImageView)findViewById(R.id.weixin_sure_flag);
        zfb_sure_flag = (ImageView)findViewById(R.id.zfb_sure_flag);
        rl_weixin.setOnClickListener(this);
        rl_zfb.setOnClickListener(this);


		pay_sure.setOnClickListener(this);

		// The fee fields are filled only when both a head count and a unit fee came in. The title
		// is set only inside that branch too.
		if(numRen!=0){
			tv_renshu.setText(""+numRen);
			if(!isKong(danJia)){
				bm_danjia.setText(getDanJia(danJia));
				if(!isKong(title)){
					saishi_title.setText(title);
				}

				// danJia must hold a decimal number here. The total is head count times fee: 3 and
				// "50" give 150.0, shown as "150.0".
				double danjiaDouble = Double.parseDouble(danJia);
				jinE = numRen*danjiaDouble;
				heji_num.setText(""+(numRen*danjiaDouble));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.rl_weixin:
                isWeixinOrZfb = 0;
                // quan_gou[1] marks the chosen channel and quan_gou[0] clears the other one.
                weixin_sure_flag.setImageResource(quan_gou[1]);
                zfb_sure_flag.setImageResource(quan_gou[0]);


				break;
			case R.id.rl_zfb:
                isWeixinOrZfb = 1;
                weixin_sure_flag.setImageResource(quan_gou[0]);
                zfb_sure_flag.setImageResource(quan_gou[1]);
				Logl.e("TAG", "支付宝支付点击事件");
				break;
			case R.id.pay_sure:
				Logl.e("TAG", "支付确定点击事件");

                // With no channel chosen, only the toast shows, because neither branch below
                // matches -1.
                if(isWeixinOrZfb==-1) {
                    showToast("请选择支付方式");
                }

                if(isWeixinOrZfb==0) {
                    // WeChat requests carry BAOMING_HANDLER_1 and Alipay requests carry
                    // BAOMING_HANDLER, the same codes handleMessage switches on.
                    MyHttp.baoMing(handler,BAOMING_HANDLER_1,itemId,ids,"wx",memberId);
                }
                else if(isWeixinOrZfb==1) {
                    MyHttp.baoMing(handler,BAOMING_HANDLER,itemId,ids,"ali",memberId);
                    Logl.e("TAG", "确实是支付宝支付");
                }



				break;
			
			default:
				break;
		}
		
	}
    private static final int BAOMING_HANDLER = 0;
	private static final int BAOMING_HANDLER_1=1;

	/**
	 * Created along with the activity on the main thread, so it can show toasts and start
	 * activities.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Logl.e("TAG", "报名接口返回：" + msg.obj.toString());
			switch (msg.what) {
				case BAOMING_HANDLER:
					// A reply shorter than 40 characters is taken as a failed sign-up and shown as
					// a toast. A longer one is passed whole to the payment screen.
					if (msg.obj.toString().length()<40) {
						Toast.makeText(PaySaishi_Activity.this, "信息不正确，是否报名人数已满", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent=new Intent(PaySaishi_Activity.this,AlipayUserCopy.class);
						intent.putExtra("bmzhifu",msg.obj.toString());
						startActivity(intent);
					}
					break;
				case BAOMING_HANDLER_1:
					if (msg.obj.toString().length()<40) {
						Toast.makeText(PaySaishi_Activity.this, "信息不正确，是否报名人数已满", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent=new Intent(PaySaishi_Activity.this,WxpayUserCopy.class);
						intent.putExtra("bmweixin",msg.obj.toString());
						startActivity(intent);

					}
					break;
			}
		}
	};


    /**
     * True only for null or the empty string; whitespace counts as content.
     */
    private boolean isKong(String str) {
		if(str==null||str.equals(""))
			return true;
		return false;
	}
    private String getDanJia(String str){
        return "报名费：￥"+str+"/人";
    }
    public static PaySaishi_Activity paySaishi_activityInstance=null;

    private void showToast(String str){
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
    private String memberId;
    /**
     * -1 means no channel has been chosen, 0 means WeChat and 1 means Alipay.
     */
    private int isWeixinOrZfb=-1;

    private int[] quan_gou={R.drawable.disagree_flag,R.drawable.agree_flag};
}
