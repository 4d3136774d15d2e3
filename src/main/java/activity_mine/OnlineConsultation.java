/*
 * Chat-style question screen. Each question sent is appended locally as "我：…", URL-encoded as
 * UTF-8 and sent through MyHttp.OnlineConsultation together with a running counter. The reply
 * arrives on the handler, which appends the answer line or shows a failure toast. The lines list
 * backs the adapter directly, so any change only needs notifyDataSetChanged.
 */
package activity_mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.syraren.tennis.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.onlineconsultation.RESULT;

/**
 * 在线咨询：输入问题，显示智能客服的回答
 */
public class OnlineConsultation extends Fragment {
	/**
	 * This list is a field of the fragment, so history survives a rebuilt view: onCreateView wraps
	 * the same list in a new adapter.
	 */
	private ArrayList<String> lines = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private EditText keyword;
	/**
	 * Starts at 0 and is post-incremented, so the first request carries 0, the next 1, and so on.
	 */
	private int index = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 with a reply that passes CheckCode is shown. Any other message,
			// including one with a different what, shows the failure toast.
			if (msg.what == 0 && JsonParser.CheckCode((String) msg.obj)) {
				RESULT root = JsonParser.rootOnlineConsultation((String) msg.obj);
				lines.add("客服：" + root.answer);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getActivity(), "咨询失败，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.online_consultation_item, container, false);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines);
		((ListView) v.findViewById(R.id.online_list)).setAdapter(adapter);
		keyword = (EditText) v.findViewById(R.id.online_keyword);
		v.findViewById(R.id.online_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String s = keyword.getText().toString().trim();
				// Input is trimmed first, so blank or whitespace-only text sends nothing and adds
				// no line.
				if (s.length() == 0) {
					return;
				}
				lines.add("我：" + s);
				adapter.notifyDataSetChanged();
				keyword.setText("");
				try {
					// UTF-8 is a charset every Java runtime must support, so the empty catch is
					// not expected to run.
					MyHttp.OnlineConsultation(handler, 0, index++, URLEncoder.encode(s, "UTF-8"));
				} catch (java.io.UnsupportedEncodingException e) {
				}
			}
		});
		return v;
	}
}
