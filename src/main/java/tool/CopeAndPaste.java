/*
 * Wraps the system clipboard for plain text: copy replaces the primary clip, and paste reads back
 * the first item's text.
 */
package tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板：读出和写入文字
 */
public class CopeAndPaste {
	private ClipboardManager clipboard;

	public CopeAndPaste(Context context) {
		clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/** 剪贴板里的文字，没有时为 null */
	public String paste() {
		ClipData clip = clipboard.getPrimaryClip();
		// Any of these three cases means there is no readable text, so callers get null instead of
		// an exception.
		if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null)
			return null;
		return clip.getItemAt(0).getText().toString();
	}

	public void copy(String text) {
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
