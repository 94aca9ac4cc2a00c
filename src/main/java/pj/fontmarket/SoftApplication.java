/*
 * Process-wide state holder for the app. onCreate sets up shared preferences, the image loader and
 * the download service, and reads device and package identifiers that buildParams later packs into
 * a map. Activities reach it through getApplication to hand a pending download between screens, to
 * show one toast at a time and to coordinate exit. markExiting sets a flag that
 * BaseActivity.onResume checks, so each screen that resumes afterwards finishes itself;
 * clearExiting resets the flag.
 */
package pj.fontmarket;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import dalvik.system.VMRuntime;

import framework.core.ContextManager;
import framework.download.DownloadManager;
import framework.download.DownloadService;
import framework.util.AppInfo;
import framework.util.Base64Codec;
import framework.util.ImageLoader;

import java.net.URLEncoder;
import java.util.HashMap;

import pj.fontmarket.storage.DownloadInfo;

public final class SoftApplication extends Application {

	/**
	 * Called from both markExiting and onTerminate; pauses every download before releasing the
	 * context manager bound to the application context.
	 */
	private void releaseResources()
	{
		this.downloadService.pauseAll();
		ContextManager.get(this.getApplicationContext()).release();
	}

	private ImageLoader engine;

	public final ImageLoader getEngine()
	{
		return engine;
	}

	private boolean exiting = false;
	private Toast toast;

	/**
	 * Cancelling the previous toast first makes rapid calls replace the message on screen instead
	 * of queueing several toasts.
	 */
	public final void showToast(String message)
	{

		if (this.toast != null)
		{
			this.toast.cancel();
		}

		this.toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		this.toast.show();

	}

	private DownloadInfo pendingDownload;

	public final void setPendingDownload(DownloadInfo downloadInfo)
	{
		this.pendingDownload = downloadInfo;
	}

	private pj.fontmarket.more.DownloadInfo moreState;

	public final void setMoreState(pj.fontmarket.more.DownloadInfo info)
	{
		this.moreState = info;
	}

	private DownloadService downloadService;

	public final DownloadService getDownloadService()
	{
		return this.downloadService;
	}

	private SharedPreferences preferences;

	public final SharedPreferences getPreferences()
	{
		return this.preferences;
	}

	/**
	 * One-shot handoff: returns the stored download and clears it, so a second call returns null
	 * until setPendingDownload runs again.
	 */
	public final DownloadInfo takePendingDownload()
	{
		DownloadInfo info = this.pendingDownload;
		this.pendingDownload = null;
		return info;
	}

	/**
	 * The flag is set before resources are released, so activities resuming afterwards see
	 * isExiting true and finish.
	 */
	public final void markExiting()
	{
		this.exiting = true;
		this.releaseResources();
	}

	public final void clearExiting()
	{
		this.exiting = false;
	}

	public final boolean isExiting()
	{
		return this.exiting;
	}

	public final pj.fontmarket.more.DownloadInfo getMoreState()
	{
		return this.moreState;
	}

	private String subscriberId;
	private String signatureHash;
	private String deviceId;
	private String model;
	private String brand;
	private String packageName;
	private String deviceModel;
	/**
	 * Stays -1 until onCreate copies the version code from AppInfo.
	 */
	private int versionCode = -1;
	private String lang;

	/**
	 * Each value is URL-encoded with the platform default charset; the fields are only filled in
	 * onCreate, so this map is meaningful only after that has run.
	 */
	public final HashMap buildParams()
	{
		HashMap params = new HashMap();
		params.put("", URLEncoder.encode(this.brand));
		params.put("dev", URLEncoder.encode(this.model));
		params.put("", URLEncoder.encode(""));
		params.put("mac", URLEncoder.encode(this.subscriberId));
		params.put("imsi", URLEncoder.encode(this.deviceId));
		params.put("", URLEncoder.encode(this.lang));
		params.put("", URLEncoder.encode(this.deviceModel));
		params.put("version", URLEncoder.encode(String.valueOf(this.versionCode)));
		params.put("pkg", URLEncoder.encode(this.packageName));
		params.put("cert", URLEncoder.encode(this.signatureHash));
		return params;
	}

	@Override
	public final void onCreate()
	{
		super.onCreate();
		// Heap hints for the Dalvik runtime: a 16 MB minimum heap and a 75 % target utilization.
		VMRuntime.getRuntime().setMinimumHeapSize(16 * 1024 * 1024);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		preferences = this.getSharedPreferences("setting", MODE_PRIVATE);
		// If an ImageLoader singleton already exists in this process it is re-initialised with
		// this context rather than replaced; otherwise a new one is created.
		if (ImageLoader.instance == null)
		{
			ImageLoader.instance = new ImageLoader(this);
		}
		else
		{
			ImageLoader.instance.init(this);
		}
		engine = ImageLoader.instance;
		this.downloadService = DownloadManager.getInstance(this);

		final AppInfo app = AppInfo.getInstance(this);

		final String subscriberId = ((TelephonyManager) app.context.getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
		// TelephonyManager can return null, for example with no SIM, so "unknown" is used instead
		// and the Base64 step below always gets a string.
		this.subscriberId = subscriberId == null ? "unknown" : subscriberId;
		// signatureHash is the Base64 of the subscriber id bytes in the default charset, or of
		// "unknown" when no id was available.
		this.signatureHash = new String(Base64Codec.encode(this.subscriberId.getBytes()));
		final String deviceId = ((TelephonyManager) app.context.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		this.deviceId = deviceId == null ? "unknown" : deviceId;
		this.model = Build.MODEL;
		this.brand = Build.BRAND;
		this.lang = new String(new byte[] {});
		this.versionCode = app.getVersionCode();
		this.deviceModel = Build.MODEL;
		this.packageName = app.getPackageName();
	}

	@Override
	public final void onTerminate()
	{
		super.onTerminate();
		this.releaseResources();
	}
}
