/*
 * Shrinks an image for upload. It first reads only the image bounds, then picks a power-of-two
 * sample size so the long side fits, decodes, and re-encodes the result as JPEG into a temp file.
 * If decoding or writing fails, it hands back the original file.
 */
package tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：长边不超过 1280，JPEG 质量 80，写到一个临时文件
 */
public class PicturePress {
	private static final int MAX_SIDE = 1280;

	public static File compressToFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// The sample size doubles until the long side fits. For 4000 px, 4000/2 is 2000 and 4000/4
		// is 1000, so inSampleSize ends at 4. Sizes of 0 skip the loop.
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// 不是图片（或读不出）时原文件照传
		if (bitmap == null) {
			return new File(path);
		}
		try {
			File out = File.createTempFile("press", ".jpg");
			FileOutputStream fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			bitmap.recycle();
			return out;
		} catch (IOException e) {
			MyLog.L("PicturePress: " + e);
			return new File(path);
		}
	}
}
