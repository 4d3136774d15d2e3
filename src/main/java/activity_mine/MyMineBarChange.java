/*
 * Static helpers that reconfigure the title bar found in the host activity under mine_bar. Both
 * set the visibility of the mine_bar_right view, the title text, and that view's icon glyph in the
 * yanweiapp.ttf asset font. setBar only empties the share view's text, while setBarBusi gives it
 * the font, text, click listener and visibility.
 */
package activity_mine;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.syraren.tennis.R;

public class MyMineBarChange {

    public static void setBar(FragmentActivity activity, int left,String title,int right){
        View bar=activity.findViewById(R.id.mine_bar);
        TextView left_button=(TextView)bar.findViewById(R.id.mine_bar_right);
        TextView title_button=(TextView)bar.findViewById(R.id.mine_bar_title);
        TextView mine_bar_share=(TextView)bar.findViewById(R.id.mine_bar_share);
        // Clearing the text is all setBar does to the share view: the visibility and click
        // listener left by an earlier setBarBusi stay as they were.
        mine_bar_share.setText("");
        left_button.setVisibility(left);
        title_button.setText(title);
        // A Typeface is loaded from the assets again on each call, and the same font file is used
        // for the share view in setBarBusi.
        left_button.setTypeface(Typeface.createFromAsset(activity
                .getAssets(), "yanweiapp.ttf"));
        left_button.setText("\ue618");
    }


    public static void setBarBusi(FragmentActivity activity, int left,String title,View.OnClickListener onClickListener,String zitiText){
        View bar=activity.findViewById(R.id.mine_bar);
        TextView left_button=(TextView)bar.findViewById(R.id.mine_bar_right);
        TextView title_button=(TextView)bar.findViewById(R.id.mine_bar_title);
        TextView mine_bar_share=(TextView)bar.findViewById(R.id.mine_bar_share);
        left_button.setVisibility(left);
        title_button.setText(title);
        left_button.setTypeface(Typeface.createFromAsset(activity
                .getAssets(), "yanweiapp.ttf"));
        mine_bar_share.setTypeface(Typeface.createFromAsset(activity
                .getAssets(), "yanweiapp.ttf"));

        // Replaces any listener the share view had before, so only the latest caller's action runs
        // on tap.
        mine_bar_share.setOnClickListener(onClickListener);
        mine_bar_share.setText(zitiText);
        mine_bar_share.setVisibility(View.VISIBLE);
        left_button.setText("\ue618");
    }
}
