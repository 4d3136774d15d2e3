/*
 * Builds the app's dialogs: one shared wait dialog kept in a static field, an upgrade prompt, a
 * network-settings prompt, an exit-only prompt and an unbind confirmation. Both openDialog
 * variants close the previous wait dialog first, so the field holds at most the one on screen. The
 * prompts act on the given activity from their button listeners.
 */
package tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import tool.http_use.MyHttp;

/**
 * 应用里的各种对话框：等待框、升级提示、确认框
 */
public class MyDialogStyle {
	/** 正在显示的等待框 */
	public static Dialog dialog;
	/** 网络异常退出框（只弹一次） */
	public static AlertDialog.Builder mbuilder;

	/** 带文字的等待框 */
	public static void openDialog(Activity activity, String msg) {
		// Closing first keeps dialog pointing at the box on screen; otherwise an older box would
		// stay up with no reference to it.
		closeDialog();
		ProgressDialog pd = new ProgressDialog(activity);
		pd.setMessage(msg);
		// The back key cannot dismiss it, so only closeDialog removes it.
		pd.setCancelable(false);
		pd.show();
		dialog = pd;
	}

	public static void openDialog(int type, Activity activity) {
		openDialog(type, activity, 0);
	}

	/** 可按返回取消的等待框；style 2 为上传 */
	public static void openDialog(int type, Activity activity, int style) {
		closeDialog();
		ProgressDialog pd = new ProgressDialog(activity);
		// Any style other than 2 gets the loading text.
		pd.setMessage(style == 2 ? "正在上传，请稍候..." : "数据加载中，请稍候...");
		pd.setCancelable(true);
		pd.show();
		dialog = pd;
	}

	public static void closeDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// The field is cleared even when the dialog was already hidden, so a later call never
		// dismisses a stale box.
		dialog = null;
	}

	/**
	 * 升级提示：确定打开下载地址；取消时，强制升级（upgrade 为 1/true）则关掉界面，否则调用界面的 addView() 接着启动
	 */
	public static void dialog_tishi(final Activity activity, String msg, final String url, String ok, String cancel,
			Object upgrade) {
		// toString lets a number 1, a boolean true or their text forms all count as forced; null
		// counts as optional.
		final boolean force = upgrade != null && ("1".equals(upgrade.toString()) || "true".equals(upgrade.toString()));
		new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						try {
							// If no app can open the link, the error is printed and a forced
							// upgrade still finishes the activity.
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (force)
							activity.finish();
					}
				}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (force) {
							activity.finish();
							return;
						}
						try {
							// addView is found by reflection, so the activity needs a public
							// no-argument addView; if it has none, the exception is printed and
							// nothing else happens.
							activity.getClass().getMethod("addView").invoke(activity);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();
	}

	/** 网络出错时的确认框：确认打开网络设置 */
	public static void dialog_Second_Notarize(final Activity activity, String msg, String ok, String cancel) {
		if (activity == null)
			return;
		new AlertDialog.Builder(activity).setMessage(msg)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						try {
							// Opens the system wireless settings; the cancel button only closes
							// the box.
							activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton(cancel, null).show();
	}

	/** 网络或服务一直失败：只能退出 */
	public static void NETEXITAPP(final Activity activity, String msg, String ok, String cancel) {
		if (activity == null)
			return;
		// The builder is kept in mbuilder. Since the box cannot be cancelled, its one button,
		// which finishes the activity, is the only way out.
		mbuilder = new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						activity.finish();
					}
				});
		mbuilder.show();
	}

	/** 解除商家绑定的确认框：确定后发解绑请求，回复以 what 1 到 handler */
	public static void dialog_Out_Buniess(Activity activity, String msg, String cancel, String ok,
			final Handler handler, final String biId) {
		new AlertDialog.Builder(activity).setMessage(msg).setNegativeButton(cancel, null)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// This runs only from the positive button; the negative button just
						// dismisses.
						MyHttp.Relievebindbusiness(handler, 1, biId);
					}
				}).show();
	}
}
