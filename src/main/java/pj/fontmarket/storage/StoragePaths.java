/*
 * Fixed paths under the external storage root: an app folder, a tmp folder inside it and three apk
 * file paths inside tmp, all computed once when the class loads.
 */
package pj.fontmarket.storage;

import android.os.Environment;

public final class StoragePaths {

	/**
	 * The trailing slash lets file names be appended directly, as tmpDir is below.
	 */
	public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fontmarket/";

	public static final String tmpDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fontmarket/tmp/";

	public static final String lvdouApkPath = tmpDir + "lvdou.apk";

	public static final String lvphoneApkPath = tmpDir + "lvphone.apk";

	public static final String updateApkPath = tmpDir + "update.apk";

}
