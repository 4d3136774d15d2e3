package fenlafen;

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
 * 确认提示框：显示传入的提示语，包含取消，确定事件
 */
public class SureDeleteDialog extends Dialog {

	private Context context;
	private String text;
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {

		public void doCancle();

		public void doConfirm();

	}

	public SureDeleteDialog(Context context, String text) {
		super(context, R.style.Theme_sure_dialog);
		this.context = context;
		this.text = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(R.layout.sure_delete_dialog, null);
		setContentView(view);
		((TextView) findViewById(R.id.sure_delete_text)).setText(text);
		findViewById(R.id.sure_delete_cancle).setOnClickListener(new CustomClickListener());
		findViewById(R.id.sure_delete_ok).setOnClickListener(new CustomClickListener());

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		lp.width = (int) (d.widthPixels * 0.75);
		dialogWindow.setAttributes(lp);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class CustomClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sure_delete_cancle:
				clickListenerInterface.doCancle();
				break;
			case R.id.sure_delete_ok:
				clickListenerInterface.doConfirm();
				break;
			default:
				break;
			}
		}

	}
}
