/*
 * Clears the image pipeline's memory caches and then requests garbage collection; a null activity
 * does nothing, and cache errors are only printed.
 */
package tool;

import android.support.v4.app.FragmentActivity;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

/**
 * 切换页面时释放内存：清掉图片内存缓存
 */
public class MemoryDemo {
	public static void kill(FragmentActivity activity) {
		if (activity == null)
			return;
		try {
			ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}
}
