/*
 * A title-less dialog built from score_buzu_dialog whose only button, score_buzu_ok, dismisses it.
 */
package belvonor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.syraren.tennis.R;

/**
 * 积分不足提示框
 */
public class ScoreBuzuDialog extends Dialog {

	public ScoreBuzuDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.score_buzu_dialog);
		findViewById(R.id.score_buzu_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
