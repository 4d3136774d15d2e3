/*
 * Shows an article in a WebView, on a screen where the host activity's bottom frame is hidden.
 * onCreateView sets the bar title and starts a background fetch. The handler then turns relative
 * image paths into absolute ones under HttpUrl.HEAD_IMG and loads the page. onStart hides the
 * bottom frame, clears the padding and saves the BACKFRAGMENT code; onDestroyView shows the frame
 * again and restores the padding.
 */
package activity_shopping;

import activity_mine.MyMineBarChange;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syraren.tennis.R;

import tool.MyString;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.getSysArticleContent.GetSysArticleContent;
import tool.http_use.httpurl.HttpUrl;

public class Main_Text_Legend extends Fragment {
	WebView text;
	private TextView mine_legend_back;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_text_legend_item, container,
				false);
		// Shows the activity's bar with this screen's title.
		MyMineBarChange.setBar(getActivity(), View.VISIBLE, "言味传说", View.GONE);

		text = (WebView) v.findViewById(R.id.legend_text);
		sendMyHttp();

		return v;

	}

	@Override
	public void onStart() {
		// Hides the bottom frame and removes the content padding that made room for it.
		getActivity().findViewById(R.id.down_fram).setVisibility(View.GONE);
		getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0, 0);
		// Records this screen's code in BACKFRAGMENT.
		ShardPreferencesTool.saveshare(getActivity(), MyString.BACKFRAGMENT,
				43);


		super.onStart();
	}

	private void sendMyHttp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// what 0 matches the handler's only active case; the argument "6" is passed as it
				// stands.
				MyHttp.GETSYSARTICLECONTENT(handler, 0, "6");
			}
		}).start();
	}

	/**
	 * Created on the main thread, so it can load into the WebView.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				GetSysArticleContent root = JsonParser
						.GETSYSARTICLECONTENT(msg.obj + "");
				// If parsing gives null, the WebView stays blank.
				if (root != null) {
					// Example: src="/yw_cloud/a.png" becomes src=" followed by HEAD_IMG and
					// /a.png; the pattern is used as a regex, but it holds no special characters.
					String filsh =replaceString(root.articleContent.contents.toString(),"src=\"/yw_cloud","src=\"" +HttpUrl.HEAD_IMG);
					// With a null base URL, relative image paths would not resolve, which is why
					// they are rewritten above.
					text.loadDataWithBaseURL(null, filsh, "text/html", "UTF-8",
							null);
				}
			
				break;

			default:
				break;
			}
		}
	};
	
    private String replaceString(String main, String repacefrom,String repaceto){
    	 // The CSS rule img{max-width:100%} keeps wide images within the WebView's width.
    	 return "<html><head><style type=\"text/css\">img{max-width:100%;}</style></head><body>"+main.replaceAll(repacefrom,repaceto)+"</body></html>";
     }

	@Override
	public void onDestroyView() {
		getActivity().findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
		// Restores bottom padding equal to the frame's current height, so content does not sit
		// under it.
		int hight = getActivity().findViewById(R.id.down_fram).getHeight();
		getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0,hight);
		super.onDestroyView();
	}
	
}
