/*
 * Runs an Alipay order on its own screen: the order fields from the launching intent go to the
 * server on a worker thread, and every result returns as a message to mHandler on the main thread.
 * If the server's reply type is anything but MyString.PAYMENT, the outcome goes straight to the
 * stored callback through AddNewWebView.Refresh and the screen closes. If it is PAYMENT, the
 * reply's msg becomes sign and the chain check(), then the SDK_CHECK_FLAG branch, then pay(sign),
 * then the SDK_PAY_FLAG branch runs. Each result that is reported also resets the CALLBACK
 * preference to MyString.NULL.
 */
package activity_shopping;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import paydemo.PayResult;

import tool.AddNewWebView;
import tool.MyMobclickAgent;
import tool.MyString;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.checkcode.RootCodeTwo;

/**
 * 支付宝支付业务示例
 *
 */
public class AlipayUser extends FragmentActivity {

	/**
	 * Filled from the intent extras in onCreate and sent unchanged as the order request.
	 */
	String paytype = "";// 支付类型
	String order = "";// 订单
	String channel = "";// 来源
	String money = "";// 金额
	String score = "";// 积分数量
	String callback = "";

    /**
     * Distinct what codes that route each background result into its branch of mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;
    private static final int ADD_GOODS = 3;

    /**
     * Created on the activity's main thread, so every branch may show Toasts and call finish; the
     * worker threads only post messages here.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string that PayTask.pay returned inside pay().
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // The status picks the outcome: "9000" reports success and closes, "8000" only
                    // shows a toast and leaves the screen open, and any other value reports
                    // failure and closes.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(AlipayUser.this, "支付成功", Toast.LENGTH_SHORT).show();
                        //支付完成通知
                        AddNewWebView.Refresh(ShardPreferencesTool.getshare(
                                AlipayUser.this, MyString.CALLBACK,
                                MyString.NULL), MyString.SUCCESS);
                        // The callback is reset after it is used, so a later read of CALLBACK gets
                        // MyString.NULL instead of this order's callback.
                        ShardPreferencesTool.saveshare(AlipayUser.this,
                                MyString.CALLBACK, MyString.NULL);
                        
                        returnBack();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Pending case: nothing is reported and returnBack is not called.
                            Toast.makeText(AlipayUser.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(AlipayUser.this, "支付失败", Toast.LENGTH_SHORT).show();
                            //支付完成通知
							AddNewWebView.Refresh(ShardPreferencesTool.getshare(
									AlipayUser.this, MyString.CALLBACK,
									MyString.NULL), MyString.FILED);
							ShardPreferencesTool.saveshare(AlipayUser.this,
									MyString.CALLBACK, MyString.NULL);
                            
                            returnBack();
                        }
                    }
                    break;
                }
                // Reached after check(); the branch tests only whether sign holds the string
                // stored by the order response, not the boolean in msg.obj.
                case SDK_CHECK_FLAG: {
                    if (sign.length() != 0) {
						pay(sign);
					} else {
						Toast.makeText(AlipayUser.this,
								"交易出错，请重新开始！", Toast.LENGTH_SHORT)
								.show();
						returnBack();
					}
                    break;
                }
            // Order response posted for the ADD_GOODS code given to MyHttp.PAYCONTROL.
            case ADD_GOODS: {					// 下单结果
				// When the type is not PAYMENT, the order settled without the SDK: code "SUCCESS"
				// reports success and any other code reports failure, and both then close the
				// screen.
				RootCodeTwo root = JsonParser.CheckCodeTwo((String) msg.obj);
				
				Log.e("TAG", "支付返回的一堆链接：" + msg.obj.toString());
				// 判断成功还是失败
				if (!MyString.PAYMENT.equals(root.type)) {
					if ("SUCCESS".equals(root.code)) {
						//支付完成通知
						AddNewWebView.Refresh(ShardPreferencesTool.getshare(
								AlipayUser.this, MyString.CALLBACK,
								MyString.NULL), MyString.SUCCESS);
						ShardPreferencesTool.saveshare(AlipayUser.this,
								MyString.CALLBACK, MyString.NULL);
					} else {
						AddNewWebView.Refresh(ShardPreferencesTool.getshare(
								AlipayUser.this, MyString.CALLBACK,
								MyString.NULL), MyString.FILED);
						ShardPreferencesTool.saveshare(AlipayUser.this,
								MyString.CALLBACK, MyString.NULL);
					}
					returnBack();
				} else{
					// sign must be set before check(), because the SDK_CHECK_FLAG branch reads it
					// when the query comes back.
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
	  * Closes only this activity; the result has already been reported by the caller.
	  */
	 private void returnBack() {
			finish();
		}
    /**
     * Stays empty until a PAYMENT response arrives; if it is still empty at SDK_CHECK_FLAG, an
     * error toast shows and the screen closes.
     */
    private String sign = "";			// 支付宝支付的加密字符串

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	 // The launching intent must carry extras; getExtras returns null when it has none, and
    	 // the next line would then throw.
    	 Bundle bun = getIntent().getExtras();
         paytype = bun.getString("paytype");
         order = bun.getString("order");
         channel = bun.getString("channel");
         money = bun.getString("money");
         score = bun.getString("score");
    	
        // The order request starts at once; its reply comes back as an ADD_GOODS message.
        sendHttpGetGoods();
        initMobclickAgent();
    }

	private void sendHttpGetGoods(){
        new Thread(new Runnable(){
			@Override
			public void run() {
				// openId comes from preferences, with an empty string as the default. The handler
				// and ADD_GOODS are passed so that the reply matches the order-response branch.
				MyHttp.PAYCONTROL(mHandler, ADD_GOODS,
						ShardPreferencesTool.getshare(AlipayUser.this, "openId", ""),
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
	                // The SDK result string is wrapped as SDK_PAY_FLAG so that it is parsed on the
	                // main thread.
	                PayTask alipay = new PayTask(AlipayUser.this);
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
        // The account query runs on a worker thread, and its boolean comes back as SDK_CHECK_FLAG.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(AlipayUser.this);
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
        // Resume and Pause are paired so that analytics tracks the time this screen is in the
        // foreground.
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
