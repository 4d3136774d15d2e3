/*
 * Finishes a sign-up payment whose order response arrives ready-made in the "bmzhifu" intent
 * extra, not from a network call. onCreate posts that string to mHandler as ADD_GOODS, and from
 * there the flow is the same as for a fetched order. A non-PAYMENT reply ends at once, while a
 * PAYMENT reply stores msg in sign and goes through check(), then pay(sign), then the SDK result
 * branch. Outcomes are shown only as toasts and logs, and returnBack closes the open sign-up
 * screens together with this one.
 */
package activity_shopping;

import fenlafen.PaySaishi_Activity;
import fenlafen.Saishi_XiangQing_Activity;
import fenlafen.fuwu_club.TuantiBaoMingActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import paydemo.PayResult;

import tool.MyMobclickAgent;
import tool.MyString;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.checkcode.RootCodeTwo;

/**
 * 首页额自动支付宝支付业务示例
 *
 */
public class AlipayUserCopy extends FragmentActivity {

	String paytype = "";// 支付类型
	String order = "";// 订单
	String channel = "";// 来源
	String money = "";// 金额
	String score = "";// 积分数量
	String callback = "";
    /**
     * what codes shared by the background threads and the branches of mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;
    private static final int ADD_GOODS = 3;

    /**
     * Bound to the main thread; the first message it handles is posted by onCreate itself.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // "9000" and any status other than "8000" call returnBack, while "8000" shows
                    // a toast only and leaves the screens open.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(AlipayUserCopy.this, "支付成功", Toast.LENGTH_SHORT).show();
                        
                        returnBack();
                        // Still runs and shows its toast, because finish() only schedules the
                        // close and does not stop the code that follows.
                        Toast.makeText(AlipayUserCopy.this, "报名成功", Toast.LENGTH_SHORT).show();
                  
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(AlipayUserCopy.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(AlipayUserCopy.this, "支付失败", Toast.LENGTH_SHORT).show();
							returnBack();
                        }
                    }
                    break;
                }
                // Goes on to payment only when sign is non-empty; the boolean from the account
                // query in msg.obj is not read.
                case SDK_CHECK_FLAG: {
                    if (sign.length() != 0) {
						pay(sign);
					} else {
						Toast.makeText(AlipayUserCopy.this,
								"交易出错，请重新开始！", Toast.LENGTH_SHORT)
								.show();
						returnBack();
					}
                    break;
                }
            case ADD_GOODS: {					// 下单结果
				// msg.obj here is the "bmzhifu" extra that onCreate posted.
				RootCodeTwo root = JsonParser.CheckCodeTwo((String) msg.obj);
				Log.e("TAG", "支付返回的一堆链接：" + msg.obj.toString());
				// 判断成功还是失败
				if (!MyString.PAYMENT.equals(root.type)) {
					Log.e("TAG", "是else吗？");
					// A non-PAYMENT reply closes the chain whatever its code: "SUCCESS" also shows
					// the sign-up toast, and other codes are only logged.
					if ("SUCCESS".equals(root.code)) {
						Log.e("TAG", "进入成功了。。SUCCESS");
					Toast.makeText(AlipayUserCopy.this, "报名成功", Toast.LENGTH_SHORT).show();
					} else {
						Log.e("TAG", "进入成功了。。不是SUCCESS");
					}
					returnBack();
				} else{
					// Stored before check() so that the SDK_CHECK_FLAG branch can read it.
					sign = root.msg;
					check();
				}
			}
            break;
                default:
                    break;
            }
        };
    };
    
    
	 /**
	  * Every way out of this screen closes the whole sign-up chain. Each static instance is
	  * null-checked, since any of these screens may not be open. The callers say whether the
	  * sign-up succeeded.
	  */
	 private void returnBack() {
		 if (PaySaishi_Activity.paySaishi_activityInstance != null) {
			 PaySaishi_Activity.paySaishi_activityInstance.finish();					// 报名支付过程 赛事信息
		 }
		 if (TuantiBaoMingActivity.tuantiBaoMingActivity_instance != null) {
			 TuantiBaoMingActivity.tuantiBaoMingActivity_instance.finish();					// 报名支付过程 球队报名
		 }
		 if (Saishi_XiangQing_Activity.saishi_xiangQing_activityInstance != null) {
			 Saishi_XiangQing_Activity.saishi_xiangQing_activityInstance.finish();					// 详情界面信息
		 }
		 // This activity is finished last, after the screens beneath it.
		 finish();
		
	}
    /**
     * Empty until a PAYMENT reply arrives.
     */
    private String sign = "";			// 支付宝支付的加密字符串

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	 // The return value is discarded; the only value used is the bmzhifu extra.
    	 getIntent().getExtras();
         String zhifu = getIntent().getStringExtra("bmzhifu");
         // The message is queued, not handled inline, so the ADD_GOODS branch runs on the main
         // thread after onCreate returns.
         Message msg = new Message();
         msg.what = ADD_GOODS;
         msg.obj = zhifu;
         mHandler.sendMessage(msg);
        
        initMobclickAgent();
    }

	private void sendHttpGetGoods(){
        new Thread(new Runnable(){
			@Override
			public void run() {
				// Sends the order fields with openId, defaulting to an empty string, and routes
				// the reply to the ADD_GOODS branch.
				MyHttp.PAYCONTROL(mHandler, ADD_GOODS,
						ShardPreferencesTool.getshare(AlipayUserCopy.this, "openId", ""),
						order, paytype, channel, score, money);
			}
        }).start();
     
    }
	
	// 支付宝消费
	  private void pay(final String payInfo) {
	        // 必须异步调用
	        Runnable payRunnable = new Runnable() {
	            @Override
	            public void run() {
	                // The SDK result string is sent back as SDK_PAY_FLAG for parsing on the main
	                // thread.
	                PayTask alipay = new PayTask(AlipayUserCopy.this);
	                String result = alipay.pay(payInfo);
	                Message msg = new Message();
	                msg.what = SDK_PAY_FLAG;
	                msg.obj = result;
	                mHandler.sendMessage(msg);
	            }
	        };
	        Thread payThread = new Thread(payRunnable);
	        payThread.start();
	    }
	
	 /**
     * 查询终端设备是否存在支付宝认证账户
     * 
     */
    public void check() {
        // The account query runs on a worker thread and reports back as SDK_CHECK_FLAG.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(AlipayUserCopy.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Paired with Pause in onPause so that analytics tracks time in the foreground.
        MyMobclickAgent.Resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyMobclickAgent.Pause(this);
    }

    /**
     * 初始化友盟
     */
    private void initMobclickAgent() {
        MyMobclickAgent.initMobclickAgent();
    }
	
}
