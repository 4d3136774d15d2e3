/*
 * One static File slot that any code can set or read.
 */
package tool;

import java.io.File;

/**
 * 网页录制的视频文件（上传时读取）
 */
public class AddWebView {
	public static File file;
}
