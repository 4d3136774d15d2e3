package fenlafen.fuwu_club;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syraren.tennis.R;

/**
 * 审核成员：通过（doCancle）或拒绝（doConfirm）
 */
public class ShenHeDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        public void doCancle();

        public void doConfirm();

    }

    public ShenHeDialog(Context context) {
        super(context, R.style.Theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shenhe_dialog);
        TextView tvTongguo = (TextView) findViewById(R.id.shenhe_tongguo);
        TextView tvJujue = (TextView) findViewById(R.id.shenhe_jujue);
        tvTongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancle();
            }
        });
        tvJujue.setOnClickListener(new View.OnClickListener() {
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
