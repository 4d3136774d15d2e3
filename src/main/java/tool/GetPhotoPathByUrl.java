/*
 * Turns a Uri from a file picker into a file-system path. File Uris give their path directly,
 * content Uris are looked up in the media data column, and any other scheme gives null.
 */
package tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由选择文件返回的 Uri 得到文件路径
 */
public class GetPhotoPathByUrl {

	public static String getPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	/** 查询媒体库的 _data 列（文件路径） */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			// Only the first row is read. A null cursor, an empty cursor or a query error all end
			// in null, and a cursor that was opened is closed in finally.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			MyLog.L("getDataColumn: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
