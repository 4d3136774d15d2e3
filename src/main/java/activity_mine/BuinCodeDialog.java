/*
 * Shows a dialog with a merchant's icon, name and code image, loading both images from paths
 * joined to HttpUrl.HEAD_IMG. The constructor only stores the values; the views are built in
 * onCreate and the window is sized to 75% of screen width and 62% of screen height. Tapping the
 * share glyph calls the ClickListenerInterface given to setClicklistener. That listener must be
 * set before the glyph is tapped, because the click handler calls it with no null check.
 */
package activity_mine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.R;

import tool.http_use.httpurl.HttpUrl;

public class BuinCodeDialog extends Dialog {
	private ClickListenerInterface clickListenerInterface;
	private SimpleDraweeView nameIcon;
	private SimpleDraweeView codeIcon;
	private String nameIconUrl;
	private String codeIconUrl;
	private String name;
	private TextView nameTitle;
	private TextView fenxiangTv;
	private Context context;
	/**
	 * Callback for the share glyph; doFenxiang runs on every tap.
	 */
	public interface ClickListenerInterface {
	        public void doFenxiang();
	 
	    }
	/**
	 * Only stores the inputs; nothing is drawn until the dialog is shown and onCreate calls init.
	 */
	public BuinCodeDialog(Context context,String nameIconUrl,String name,String codeIconUrl) {
		super(context,R.style.Theme_dialog);
		this.context = context;
		this.nameIconUrl=nameIconUrl;
		this.name=name;
		this.codeIconUrl=codeIconUrl;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.buin_code_dialog, null);
        setContentView(view);
        nameIcon = (SimpleDraweeView) findViewById(R.id.business_icon_pic_dialog);
        codeIcon = (SimpleDraweeView) findViewById(R.id.business_code_pic_dialog);
        nameTitle=(TextView)findViewById(R.id.business_name);
        fenxiangTv=(TextView) findViewById(R.id.business_fenxiang_dialog);
        // HttpUrl.addUrl joins the stored relative path onto the HEAD_IMG base before it is parsed
        // as a URI for Fresco.
        nameIcon.setImageURI(Uri.parse(HttpUrl.addUrl(HttpUrl.HEAD_IMG, nameIconUrl)));
        nameTitle.setText(name);
        codeIcon.setImageURI(  Uri.parse( HttpUrl.addUrl( HttpUrl.HEAD_IMG, codeIconUrl)) );
        Typeface font = Typeface.createFromAsset(context.getAssets(), "yanweiapp.ttf");
        fenxiangTv.setTypeface(font);
        // A private-use character that shows as the share icon only with the yanweiapp.ttf font
        // set on the line before.
        fenxiangTv.setText("\ue653");
        fenxiangTv.setOnClickListener(new CustomClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The size comes from the screen, not the layout; on a 1080x1920 screen the dialog is 810
        // px wide and 1190 px tall (1920 × 0.62 = 1190.4, truncated).
        lp.width = (int)(d.widthPixels * 0.75);
        lp.height = (int)(d.heightPixels * 0.62);

        dialogWindow.setAttributes(lp);
    }

    public  void  setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    private class CustomClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            clickListenerInterface.doFenxiang();
        }
    }
}
