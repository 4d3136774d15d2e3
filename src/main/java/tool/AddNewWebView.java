/*
 * Static state for a web layer: the main_webview WebView and its optional top bar in the current
 * activity, plus a list of loaded URLs used as the layer's own back stack. NewWebView binds to the
 * given activity, sets up a WebView the first time it meets it, and loads the URL. Links clicked
 * inside the page are loaded in the same view and pushed onto the list too. Back pops the list,
 * Close empties and hides everything, and returnback restores the activity, history and views
 * saved when another activity took the layer over. App is exposed to the page's JavaScript under
 * the name app.
 */
package tool;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import activity_main.Main_InterFace;
import activity_shopping.AlipayUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网页层：在当前界面的 main_webview / main_webview_top 里打开网页，自己记下浏览历史
 */
public class AddNewWebView {
	/**
	 * These fields are shared by every caller and follow whichever activity NewWebView was last
	 * called with.
	 */
	static FragmentActivity activity;
	static WebView web;
	static FrameLayout top;
	/**
	 * Loaded URLs, newest last; the last entry is the current page.
	 */
	static List<String> history = new ArrayList<>();

	/** 另一个界面（如推送页）打开网页前所在的界面，returnback 时回到它 */
	static FragmentActivity lastActivity;
	/**
	 * The history, WebView and top bar of lastActivity, saved together when another activity takes
	 * over.
	 */
	static List<String> lastHistory;
	static WebView lastWeb;
	static FrameLayout lastTop;

	public static void NewWebView(FragmentActivity a, String url) {
		// An activity without main_webview is ignored, and the previous state stays as it was.
		WebView w = (WebView) a.findViewById(R.id.main_webview);
		if (w == null)
			return;
		// On an activity switch, the old state is saved for returnback only if that activity is
		// not finishing, and the history always starts fresh.
		if (a != activity) {
			if (activity != null && !activity.isFinishing()) {
				lastActivity = activity;
				lastHistory = history;
				lastWeb = web;
				lastTop = top;
			}
			history = new ArrayList<>();
		}
		activity = a;
		// Settings, the client and the bridge are set once per WebView instance, so calling again
		// with the same view only loads the URL.
		if (w != web) {
			web = w;
			web.getSettings().setJavaScriptEnabled(true);
			web.getSettings().setDomStorageEnabled(true);
			web.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links followed inside the page are pushed and loaded here so that Back can
					// return to them; returning true stops the WebView's own handling.
					history.add(url);
					view.loadUrl(url);
					return true;
				}
			});
			web.addJavascriptInterface(new App(a), "app");
		}
		// The top bar is looked up on every call and may be missing.
		top = (FrameLayout) a.findViewById(R.id.main_webview_top);
		if (top != null)
			top.setVisibility(View.VISIBLE);
		web.setVisibility(View.VISIBLE);
		history.add(url);
		web.loadUrl(url);
	}

	/** 当前地址（没打开网页时为 null） */
	public static String nowUrl() {
		return history.isEmpty() ? null : history.get(history.size() - 1);
	}

	public static boolean CanBack() {
		// At least two entries are needed, so one page is left after popping.
		return history.size() > 1;
	}

	/** 回上一页；当前页在白名单里时回到白名单指定的页 */
	public static void Back() {
		if (!CanBack())
			return;
		// The current page is popped. If it matches a white-list entry's nowHtml, entries are
		// removed from the end until one contains toHtml, never removing index 0. Only the first
		// matching entry is used. E.g. with [a, b, c, d], d matching and b containing toHtml: d is
		// popped, c is removed, and b loads.
		String now = history.remove(history.size() - 1);
		for (WebBackUrlWhiteList w : AppWord.WhiteList) {
			if (now.contains(w.nowHtml)) {
				for (int i = history.size() - 1; i > 0 && !history.get(i).contains(w.toHtml); i--)
					history.remove(i);
				break;
			}
		}
		// The new last entry is loaded as it is, without being pushed again.
		web.loadUrl(history.get(history.size() - 1));
	}

	/** 关掉网页层 */
	public static void Close() {
		// Loading about:blank replaces the page, so the old one does not reappear when the view is
		// shown again.
		history.clear();
		if (web != null) {
			web.stopLoading();
			web.loadUrl("about:blank");
			web.setVisibility(View.GONE);
		}
		if (top != null)
			top.setVisibility(View.GONE);
	}

	public static void ClearHistoryURL() {
		// Unlike Close, this leaves the WebView and the top bar as they are.
		history.clear();
	}

	/** 调用网页的 js 回调 callback(value) */
	public static void Refresh(String callback, String value) {
		// E.g. Refresh("done", "ok") runs javascript:done('ok') in the page; a null or empty
		// callback does nothing.
		if (web != null && callback != null && callback.length() > 0)
			web.loadUrl("javascript:" + callback + "('" + value + "')");
	}

	/** 重新载入当前页（如登录之后） */
	public static void Refresh() {
		if (web != null && !history.isEmpty())
			web.loadUrl(nowUrl());
	}

	/** 推送页关掉后，网页层回到之前的界面 */
	public static void returnback() {
		// Only one state is kept; restoring it clears lastActivity, so a second call does nothing.
		if (lastActivity == null)
			return;
		FragmentActivity a = lastActivity;
		List<String> h = lastHistory;
		lastActivity = null;
		lastHistory = null;
		activity = a;
		history = h;
		web = lastWeb;
		top = lastTop;
	}

	/**
	 * 网页调用的 window.app：支付（AlipayUser）和选图上传（结果回到界面的 onActivityResult，
	 * 上传回复按 callback 交给网页）
	 */
	public static class App {
		/**
		 * The activity this bridge was created for; every call acts on it, not on whichever
		 * activity is current.
		 */
		final FragmentActivity activity;

		App(FragmentActivity a) {
			activity = a;
		}

		/** 网页订单付款：AlipayUser 读这些 extras，付款结果交给网页的 callback */
		@JavascriptInterface
		public void pay(final String paytype, final String order, final String channel, final String money,
				final String score, String callback) {
			// The callback is saved under MyString.CALLBACK for the payment flow to read. Bridge
			// methods run off the main thread, so the activity is started through runOnUiThread.
			ShardPreferencesTool.saveshare(activity, MyString.CALLBACK, callback);
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Intent i = new Intent(activity, AlipayUser.class);
					i.putExtra("paytype", paytype);
					i.putExtra("order", order);
					i.putExtra("channel", channel);
					i.putExtra("money", money);
					i.putExtra("score", score);
					activity.startActivity(i);
				}
			});
		}

		/**
		 * 商品详情页（HttpFile.shangpingxiangxi）告诉 app 它展示的商品：goods 是 JSON（goods_id、title、subtitle、price、
		 * market_price、score、goods_thumb），记入登录用户的足迹（FootDate + openId），最新的在前，同一商品只留一条
		 */
		@JavascriptInterface
		public void footprint(final String goods) {
			// Nothing is recorded without a logged-in openid.
			if (TextUtils.isEmpty(AppWord.myopenid))
				return;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					String file = AppWord.FootDate + AppWord.myopenid;
					Map<String, Object> g = JSON.parseObject(goods);
					// Any earlier entry with the same goods_id is removed, the new item is put
					// first, and the list is stored both in AppWord.foot_list and back in the
					// file. Ids are compared as strings, so 5 and "5" match.
					List<Map<String, Object>> foot = AppWord.LoadFileData(file, -2);
					// Looping from the end keeps the remaining indices valid while removing.
					for (int i = foot.size() - 1; i >= 0; i--) {
						if (String.valueOf(foot.get(i).get("goods_id")).equals(String.valueOf(g.get("goods_id"))))
							foot.remove(i);
					}
					foot.add(0, g);
					AppWord.foot_list = foot;
					AppWord.SaveFileData(file, -2, foot);
				}
			});
		}

		/** 选图（相册或拍照）后裁剪上传：loadpictype 上传类型，selectresource 是否裁剪，callback 收图片路径 */
		@JavascriptInterface
		public void pickPicture(String loadpictype, String callback, String selectresource, final boolean fromCamera) {
			// The three arguments go to preferences so they can be read when the result arrives in
			// the activity's onActivityResult.
			ShardPreferencesTool.saveshare(activity, "loadpictype", loadpictype);
			ShardPreferencesTool.saveshare(activity, "callback", callback);
			ShardPreferencesTool.saveshare(activity, "selectresource", selectresource);
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (fromCamera) {
						Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// With EXTRA_OUTPUT the camera writes the full picture to TMP_PATH on
						// external storage instead of returning a thumbnail.
						i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
								new File(Environment.getExternalStorageDirectory(), Main_InterFace.TMP_PATH)));
						// Each source uses its own request code, so onActivityResult can tell them
						// apart.
						activity.startActivityForResult(i, Main_InterFace.REQUEST_CODE_CAMERA);
					} else {
						Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
						activity.startActivityForResult(i, Main_InterFace.SELECT_PIC_BY_PICK_PHOTO);
					}
				}
			});
		}
	}
}
