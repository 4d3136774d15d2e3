/*
 * A two-button dialog whose clicks go to a caller-set ClickListenerInterface. The public
 * constructor uses the apply layout, while the protected one lets subclasses such as ShenHeDialog
 * swap the layout and button ids. onCreate inflates the layout and wires both buttons.
 * setClicklistener must therefore be called before either button can be pressed.
 */
package fenlafen.fuwu_club;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syraren.tennis.R;

/**
 * 申请加入俱乐部：取消（doCancle）或申请（doConfirm）
 */
public class ShenQingOrNotDialog extends Dialog {

    /**
     * Read at click time, so setting or replacing it after show() still takes effect.
     */
    private ClickListenerInterface clickListenerInterface;
    /**
     * Fixed at construction and read only in onCreate.
     */
    private final int layout, cancleId, okId;

    public interface ClickListenerInterface {

        public void doCancle();

        public void doConfirm();

    }

    public ShenQingOrNotDialog(Context context) {
        this(context, R.layout.shenqing_dialog, R.id.shenqing_cancle, R.id.shenqing_ok);
    }

    /** 同样两个按钮的提示框：布局及调 doCancle、doConfirm 的两个按钮 */
    protected ShenQingOrNotDialog(Context context, int layout, int cancleId, int okId) {
        // Both constructors end here, so every instance uses Theme_dialog.
        super(context, R.style.Theme_dialog);
        this.layout = layout;
        this.cancleId = cancleId;
        this.okId = okId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        findViewById(cancleId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancle();
            }
        });
        findViewById(okId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doConfirm();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
