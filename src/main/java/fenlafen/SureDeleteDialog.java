/*
 * A confirmation dialog that adds nothing to DeviceComfig; it only passes on the context and
 * prompt text.
 */
package fenlafen;

import android.content.Context;

import activity_shopping.DeviceComfig;

/**
 * 确认提示框：显示传入的提示语，包含取消，确定事件（即 DeviceComfig）
 */
public class SureDeleteDialog extends DeviceComfig {

	public SureDeleteDialog(Context context, String text) {
		super(context, text);
	}
}
