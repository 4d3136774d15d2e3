/*
 * Reuses ShenQingOrNotDialog with its own layout and buttons, so callers set the same listener.
 */
package fenlafen.fuwu_club;

import android.content.Context;

import com.syraren.tennis.R;

/**
 * 审核成员：通过（doCancle）或拒绝（doConfirm）
 */
public class ShenHeDialog extends ShenQingOrNotDialog {

    public ShenHeDialog(Context context) {
        super(context, R.layout.shenhe_dialog, R.id.shenhe_tongguo, R.id.shenhe_jujue);
    }
}
