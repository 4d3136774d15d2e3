package fenlafen.fuwu_club;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syraren.tennis.R;

/**
 * 申请加入俱乐部：取消（doCancle）或申请（doConfirm）
 */
public class ShenQingOrNotDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        public void doCancle();

        public void doConfirm();

    }

    public ShenQingOrNotDialog(Context context) {
        super(context, R.style.Theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shenqing_dialog);
        TextView tvCancle = (TextView) findViewById(R.id.shenqing_cancle);
        TextView tvOk = (TextView) findViewById(R.id.shenqing_ok);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancle();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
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
