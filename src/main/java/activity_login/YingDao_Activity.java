/*
 * Shows a first-run guide screen. Its one button finishes the activity with result code 291, so
 * the activity that started it can tell the guide was completed.
 */
package activity_login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.syraren.tennis.R;

/**
 * 第一次打开时的引导页；“立即体验”回到启动流程（结果码 291）
 */
public class YingDao_Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yingdao);
		findViewById(R.id.yingdao_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(291);
				finish();
			}
		});
	}
}
