package activity_mine;

import android.widget.PopupWindow;

/**
 * 商家电话弹窗（BusinessInfoaAapter只声明了这个类型的字段）
 */
public class TelPopupwindow extends PopupWindow {
}
