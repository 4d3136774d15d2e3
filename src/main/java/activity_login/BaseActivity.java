package activity_login;

import android.support.v4.app.FragmentActivity;

/**
 * 界面基类：子类自己设置布局
 */
public class BaseActivity extends FragmentActivity {
}
