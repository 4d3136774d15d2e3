/*
 * Shows the "网悦传说" article in a WebView. A background thread requests the article with type code
 * "6". The Handler parses the reply into GetSysArticleContent, rewrites relative image sources to
 * full HEAD_IMG paths, and wraps the result in HTML whose CSS limits images to the page width.
 * onStart hides the activity's bottom frame and onDestroyView restores it and its padding.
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
import android.webkit.WebView;
import android.widget.TextView;

import com.syraren.tennis.R;

import tool.MyString;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.getSysArticleContent.GetSysArticleContent;
import tool.http_use.httpurl.HttpUrl;

/**
 * 网悦动图例文字画面
 */

public class Main_Text_Legend extends Fragment {
    private TextView mine_legend_back;//返回
    WebView text;
    /**
     * replaceAll treats repacefrom as a regex. The only caller passes a pattern with no special
     * characters, so src="/yw_cloud/a.png" becomes src="<HEAD_IMG>/a.png" and every occurrence is
     * replaced.
     */
    private String replaceString(String main,String repacefrom,String repaceto){
        return "<html><head><style type=\"text/css\">img{max-width:100%;}</style></head><body>"+main.replaceAll(repacefrom,repaceto)+"</body></html>";
    }
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Handles only what 0, the tag passed by sendMyHttp; other messages are ignored.
            if(msg.what==0){
                GetSysArticleContent root= JsonParser.GETSYSARTICLECONTENT( msg.obj+"");
                // If parsing fails the WebView is left empty and no message is shown.
                if(root!=null){
                    String filsh= replaceString(root.articleContent.contents.toString(),"src=\"/yw_cloud","src=\""+ HttpUrl.HEAD_IMG);
                    // The base URL is null, so relative image paths would not resolve; this is why
                    // replaceString turns them into full ones first.
                    text.loadDataWithBaseURL(null,filsh,"text/html","UTF-8",null);
                }
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.main_text_legend_item,container,false);
        MyMineBarChange.setBar(getActivity(), View.VISIBLE, "网悦传说", View.GONE);

        text=(WebView)v.findViewById(R.id.legend_text);
        sendMyHttp();
        return v;
    }

    @Override
    public void onStart() {
        getActivity().findViewById(R.id.down_fram).setVisibility(View.GONE);
        getActivity().findViewById(R.id.mine_main_text).setPadding(0,0,0,0);
        // Records 43 under the shared BACKFRAGMENT key.
        ShardPreferencesTool.saveshare(getActivity(), MyString.BACKFRAGMENT,43);
        super.onStart();
    }

    private void sendMyHttp() {
        // The request runs off the main thread, and the reply reaches the WebView through the
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String articleTypeCode= "6";
                MyHttp.GETSYSARTICLECONTENT(handler, 0, articleTypeCode);
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        getActivity().findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
        int hight= getActivity().findViewById(R.id.down_fram).getHeight();
        getActivity().findViewById(R.id.mine_main_text).setPadding(0,0,0,hight);
        super.onDestroyView();
    }
}
