/*
 * Shows a picked image and cuts out its centred square. startActivity passes the source path in
 * the intent. onCreate decodes it and closes at once with a toast if that fails. OK saves the
 * square as a JPEG in the cache directory and returns its path as crop_image with RESULT_OK.
 * Cancel or a failed save finishes without setting a result, so the caller gets the default
 * cancelled result.
 */
package tool.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syraren.tennis.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：显示所选图片，确定后取中间的正方形，保存后把路径放在 "crop_image" 里返回
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {
	private static final String PATH = "path";
	/** 裁剪结果的边长上限 */
	private static final int MAX_SIDE = 600;
	private String path;
	private Bitmap bitmap;

	public static void startActivity(Activity activity, String path, int requestCode) {
		Intent intent = new Intent(activity, ClipImageActivity.class);
		intent.putExtra(PATH, path);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_image_item);
		path = getIntent().getStringExtra(PATH);
		// The full image is decoded without sampling, and clip later cuts from this same bitmap.
		bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.clip_image_view)).setImageBitmap(bitmap);
		findViewById(R.id.clip_image_cancel).setOnClickListener(this);
		findViewById(R.id.clip_image_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clip_image_ok) {
			String out = clip();
			if (out != null) {
				setResult(RESULT_OK, new Intent().putExtra("crop_image", out));
			}
		}
		finish();
	}

	/** 取中间的正方形并保存，返回保存的路径 */
	private String clip() {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// The offsets centre the square: an 800x600 image gives side 600 and offsets (100, 0).
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		// Only larger squares are scaled, so 1000 becomes 600 while 400 stays 400.
		if (side > MAX_SIDE) {
			square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
		}
		// The timestamp in the name keeps each crop from overwriting an earlier one.
		File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			return null;
		}
	}
}
