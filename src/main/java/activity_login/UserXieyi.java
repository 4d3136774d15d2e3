/*
 * Shows one of three web pages in a WebView, chosen by the integer extra "isuser_xieyi", and sets
 * the title to match; a back control closes the screen.
 */
package activity_login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syraren.tennis.R;

public class UserXieyi extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userxy);
		WebView webView = (WebView) findViewById(R.id.user_webviewe);
		TextView tv_xieyi=(TextView)findViewById(R.id.tv_user_xieyi);
		int isuser_xieyi=this.getIntent().getIntExtra("isuser_xieyi", 0);//0:用户协议，1：积分规则 2：关于网悦
		// Only 1 and 2 change the title text; for 0 the layout's own title stays. Any other value
		// loads no page and leaves the title unchanged.
		if (isuser_xieyi==0) {
			webView.loadUrl("http://www.tennis-club.example/cloud/userDeal/user_agreement.html");
		}else if (isuser_xieyi==1) {
			webView.loadUrl("http://www.tennis-club.example/cloud/static_file/getScoreRule.html");
			tv_xieyi.setText("积分攻略");
		}else if (isuser_xieyi==2) {
			webView.loadUrl("http://www.tennis-club.example/cloud/static_file/about.html");
			tv_xieyi.setText("关于网悦");
		}
		//协议返回
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
		// The back control is a plain text view. It shows an icon only because the bundled asset
		// font is applied to it before the glyph text is set. Tapping it finishes this activity.
		final TextView login_left = (TextView) findViewById(R.id.xieyi_left);
		login_left.setTypeface(typeFace);
		login_left.setText("\ue618");
		login_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UserXieyi.this.finish();
			}
		});
	}
}
