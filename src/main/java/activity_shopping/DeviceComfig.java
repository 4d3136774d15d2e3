/*
 * Shows a themed confirm dialog with cancel and OK labels, and can replace the message text with a
 * string given to the constructor. init runs from onCreate: it inflates the layout, wires both
 * labels to one listener that dispatches by view id, and sizes the window from the screen metrics.
 * Clicks are forwarded to the ClickListenerInterface given to setClicklistener.
 */
package activity_shopping;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syraren.tennis.R;

/** 
* 默认提示框 包含取消，确定事件
*/
public class DeviceComfig extends Dialog {

	private TextView tvCancle;// 取消
	private TextView tvOk;// 确定
	private Context context;
	private ClickListenerInterface clickListenerInterface;
	private TextView sureDuihuan;
	/**
	 * Null when the one-argument constructor is used, and the layout's own text is then kept.
	 */
	private String strr;
	
	/**
	 * Receives the two button actions; the dialog itself does not dismiss on either click.
	 */
	public interface ClickListenerInterface {

		public void doCancle();

		public void doConfirm();

	}

	public DeviceComfig(Context context) {
		super(context, R.style.Theme_dialog);
		this.context = context;
	}

	public DeviceComfig(Context context, String strr) {
		super(context, R.style.Theme_dialog);
		this.context = context;
		this.strr=strr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();

	}

	private void init() {

		// Inflated with a null parent, so the window size is set explicitly below.
		View view = LayoutInflater.from(context).inflate(R.layout.device_delete_dialog, null);
		setContentView(view);
		tvCancle = (TextView) findViewById(R.id.dia_device_cancle);
		tvOk = (TextView) findViewById(R.id.dia_device_ok);
		sureDuihuan=(TextView) findViewById(R.id.score_sure_duihuan);
		// Only a non-null string replaces the text.
		if(strr!=null){
			sureDuihuan.setText(strr);
		}
		
		// Two instances of the same listener; onClick tells the buttons apart by view id.
		tvCancle.setOnClickListener(new CustomClickListener());
		tvOk.setOnClickListener(new CustomClickListener());

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		//获取屏幕对象  
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Example: on a 1080×1920 screen the dialog is 810 px wide and 864 px tall, with fractions
		// cut off by the int cast.
		lp.width = (int) (d.widthPixels * 0.75); // 宽度为屏幕的0.75
		lp.height= (int) (d.heightPixels * 0.45);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Must be called before any click, because onClick calls the listener without a null check.
	 */
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class CustomClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dia_device_cancle:
				clickListenerInterface.doCancle();
				break;
			case R.id.dia_device_ok:
				clickListenerInterface.doConfirm();
				break;
			default:
				break;
			}
		}

	}

}
