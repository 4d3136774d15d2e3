/*
 * Shows the text passed in the club_xinxi extra in one TextView, under a back button drawn as a
 * glyph from the bundled font; tapping that button finishes the screen.
 */
package fenlafen.fuwu_club;

import activity_login.BaseActivity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syraren.tennis.R;

public class ClubInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView login_lefttt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_info_activity);
        login_lefttt=(TextView)findViewById(R.id.login_lefttt);
        Typeface font= Typeface.createFromAsset(getAssets(),"yanweiapp.ttf");
        login_lefttt.setTypeface(font);
        login_lefttt.setText("\ue618");
        login_lefttt.setOnClickListener(this);
        String xinxi=getIntent().getStringExtra("club_xinxi");
        TextView xinxi_tv=(TextView)findViewById(R.id.xinxi_tv);
        // Joining with "" means a missing extra shows as the text "null" rather than failing.
        xinxi_tv.setText(xinxi+"");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_lefttt:
                finish();
                break;
        }
    }
}
