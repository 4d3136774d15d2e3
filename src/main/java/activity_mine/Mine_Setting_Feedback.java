/*
 * Feedback form with a phone field and a text field whose submit button is enabled only when the
 * phone has 11 characters and the text is non-empty. A click sends both through
 * MyHttp.returnMeans, and the reply comes back to the handler as message 0. On a successful reply
 * the first feedback for the current openid triggers a points request, and later ones skip it;
 * both paths end at message 7, which shows a points toast on success and leaves the screen.
 */
package activity_mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import tool.MyString;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;

public class Mine_Setting_Feedback extends Fragment {
	LinearLayout button;
	EditText feedback_words;
	EditText feedback_phone;
	/**
	 * Message 0 carries the submit reply; message 7 carries the points reply or arrives empty when
	 * points were already given.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment is detached, when there is no activity to show
			// toasts or go back with.
			if (getActivity() == null) return;
			if (msg.what == 0) {// 反馈
				if (JsonParser.CheckCode((String) msg.obj)) {
					// A per-openid flag that defaults to true; the first successful submission
					// requests points and stores false, so later ones post an empty message 7
					// instead.
					if (ShardPreferencesTool.getshare(getActivity(),
							"share_feedback" + AppWord.myopenid, true)) {
						MyHttp.CONSLOGMANGER(handler, 7, "2", "1", "10016",
								"意见反馈增加积分", "");
						ShardPreferencesTool.saveshare(getActivity(),
								"share_feedback" + AppWord.myopenid,
								false);
					} else {
						handler.sendEmptyMessage(7);
					}

				} else {
					Toast.makeText(AppWord.MainActivity, "反馈失败，重新来一次吧！", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 7) {
				if (JsonParser.CheckCode((String) msg.obj)) {
					// The shown amount is whatever is stored under key "10016", or 0 if nothing is
					// stored.
					Toast.makeText(AppWord.mContext,
							"反馈成功，积分+"
									+ ShardPreferencesTool.getshare(
											AppWord.MainActivity, "10016", 0),
							Toast.LENGTH_SHORT).show();
				}
				// Leaves the screen after the points step, whether or not that reply passed
				// CheckCode.
				getActivity().onBackPressed();
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		View v = inflater.inflate(R.layout.mine_setting_feedback_item,
				container, false);

		MyMineBarChange.setBar(getActivity(), View.VISIBLE, "意见反馈", View.GONE);
		findView(v);
		sendresult(v);
		return v;

	}

	@Override
	public void onStart() {
		getActivity().findViewById(R.id.down_fram).setVisibility(View.GONE);
		getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0, 0);
		ShardPreferencesTool.saveshare(getActivity(), MyString.BACKFRAGMENT,
				42);
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void findView(View v) {
		TextView icon = (TextView) v.findViewById(R.id.feedback_tijiao_icon);
		// The icon is a glyph drawn from the custom font in assets.
		icon.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"yanweiapp.ttf"));
		icon.setText("\ue620");
		RelativeLayout feedback_rl = (RelativeLayout) v
				.findViewById(R.id.feedback_rl);

		feedback_words = (EditText) v.findViewById(R.id.feedback_words);
		// a tap anywhere in the surrounding layout is forwarded to the text field
		feedback_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends only an ACTION_DOWN event 5 px inside the field's top-left corner; no
				// matching up event is sent.
				feedback_words.dispatchTouchEvent(MotionEvent.obtain(
						SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_DOWN,
						feedback_words.getLeft() + 5,
						feedback_words.getTop() + 5, 0));
			}
		});
		feedback_phone = (EditText) v.findViewById(R.id.feedback_phone);
		feedback_phone.addTextChangedListener(textWatcher);
		feedback_words.addTextChangedListener(textWatcher);
	}

	/**
	 * The button starts inert; textWatcher attaches or removes its click listener as the fields
	 * change.
	 */
	private void sendresult(View v) {
		button = (LinearLayout) v
				.findViewById(R.id.mine_set_feedback_bar_button);
		button.setClickable(false);
		button.setFocusable(false);
		button.setOnClickListener(null);

	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Needs exactly 11 characters in the phone field, with no check of what the characters
			// are, plus any non-empty feedback text.
			if (feedback_phone.getText() != null
					&& feedback_phone.getText().length() == 11
					&& feedback_words.getText() != null
					&& feedback_words.getText().length() != 0) {
				button.setBackgroundResource(R.drawable.radius_mine_button_item3_1);
				onclick();
				button.setPadding(15, 15, 15, 15);
			} else {
				// Removing the listener keeps a form that has become invalid from being sent.
				button.setBackgroundResource(R.drawable.radius_mine_button_item3_2);
				button.setOnClickListener(null);
				button.setPadding(15, 15, 15, 15);
			}

		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	private void onclick() {
		button.setOnClickListener(click);
	}

	@Override
	public void onDestroyView() {
		// Undoes onStart, showing the bottom frame again and padding the content area by its
		// height.
		getActivity().findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
		int hight = getActivity().findViewById(R.id.down_fram).getHeight();

		getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0,
				hight);
		super.onDestroyView();
	}

	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			String phone = feedback_phone.getText().toString();
			String content = feedback_words.getText().toString();

			// The openId is read from shared preferences and defaults to an empty string; the
			// reply arrives at the handler as message 0.
			MyHttp.returnMeans(handler, 0, ShardPreferencesTool.getshare(
					getActivity(), "openId", ""), content, "", phone, "");
		}
	};
}
