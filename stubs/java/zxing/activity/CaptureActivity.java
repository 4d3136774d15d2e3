// Stand-in for the zxing QR scanner (camera): the decoded text comes from the setting tennis.qr (a merchant name).
package zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tool.http_use.JsonParser;
import tool.http_use.MyHttp;

/**
 * Scans a merchant's QR code and binds that merchant by the name it carries (MyHttp.BindBusiness, the
 * two-field form openIdent + name), then closes; My_ShangJia reloads its list when it resumes.
 */
public class CaptureActivity extends Activity {

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.what == 1 ? JsonParser.CheckCodebind((String) msg.obj) : "扫描失败";
			Toast.makeText(CaptureActivity.this, "true".equals(result) ? "添加商家成功！" : "添加商家失败:" + result,
					Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String decoded = System.getProperty("tennis.qr", "");
		if (decoded.length() == 0) {
			Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		MyHttp.BindBusiness(handler, 1, decoded);
	}
}
