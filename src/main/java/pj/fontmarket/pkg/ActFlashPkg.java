/*
 * Hosts the font flash screen. initLayout builds the views, takes a wake lock and pauses every
 * other download. It then either reports a missing SD card or starts StorageCheckTask on a new
 * thread. That task and its handlers report back through FlashCallback. Each callback wraps a
 * small Runnable in runOnUiThread, so the views are only touched on the UI thread.
 */
package pj.fontmarket.pkg;

import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import framework.download.DownloadManager;
import framework.util.AppInfo;

import pj.fontmarket.R;
import pj.fontmarket.ui.TitleActivity;

public class ActFlashPkg extends TitleActivity implements FlashCallback {

    /**
     * Intent extra key under which the caller passes the package name to flash.
     */
    public static String dataExtraKey = "_data";
    /**
     * Container of the progress bar and text; package-visible so ExecutingStatusTask can hide it.
     */
    View progressMode;
    private DownloadHelper downloader = null;
    private ProgressBar progressBar;
    private TextView percentageTxt;
    private TextView sizeTxt;
    private PowerManager.WakeLock lock;

    @Override
    protected void initLayout() {
        View layout = getLayoutInflater().inflate(R.layout.act_flashpkg, null);
        TextView titleText = (TextView) layout.findViewById(R.id.titlebar_nameTxt);
        // 设置头标题的文本
        titleText.setText(R.string.act_flashPkg_title_font);
        setContentView(layout);
        
        progressMode = findViewById(R.id.act_flashPkg_progressMode);
        progressBar = (ProgressBar) findViewById(R.id.act_flashPkg_progressBar);
        sizeTxt = (TextView) findViewById(R.id.act_flashPkg_sizeTxt);
        percentageTxt = (TextView) findViewById(R.id.act_flashPkg_percentageTxt);

        downloader = new DownloadHelper(this, this);

        // Null if the caller omitted the extra; it is passed on unchanged to StorageCheckTask.
        String pkgName = getIntent().getStringExtra(dataExtraKey);
        // Held while the screen is open, through the download and the flash.
        lock = downloader.wakeLockProvider.acquireWakeLock(this);
        // Downloads of both the service and the manager are paused before any flash work starts.
        app.getDownloadService().pauseAll();
        DownloadManager.getInstance(this).pauseAll();
        if (!AppInfo.isExternalStorageMounted()) {
            onNoSdCard();
        } else {
            new Thread(new StorageCheckTask(downloader, this, pkgName)).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the lock taken in initLayout, so initLayout must have run before this point.
        lock.release();
    }

	@Override
	protected String getTitleText() {
		return getString(R.string.act_flashPkg_title_font);
	}

	@Override
	protected boolean hasBackButton() {
		return false;
	}

	@Override
	public void onNoSdCard() {
        runOnUiThread(new NoSdCardTask(this));
    }

    @Override
    public void onRootFailed() {
        runOnUiThread(new RootFailTask(this));
    }

    @Override
    public void onNetError() {
        runOnUiThread(new NetErrorTask(this));
    }

    @Override
    public void onExecuteFailed() {
        runOnUiThread(new ExecuteFailTask(this));
    }

	@Override
	public void showFontDialog() {
        runOnUiThread(new FontDialogTask(this));
	}
	@Override
	public void showExecutingStatus() {
        runOnUiThread(new ExecutingStatusTask(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back and search cannot close the screen; only the
        // callback tasks finish it.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
