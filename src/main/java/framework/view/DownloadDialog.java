/*
 * Modal dialog that downloads one URL to a file on a worker thread and shows the name, the MB size
 * and the percentage as it goes. The constructor binds the views and starts a DownloadRunnable at
 * once. That runnable calls saveToFile, which posts a ProgressUpdater per chunk read. The shared
 * volatile cancelled flag is set on the UI thread by the second BACK press and checked by the read
 * loop, which then stops and deletes the partial file. The runnable ends by posting a success,
 * interrupted or network-error task that dismisses the dialog and calls the callback.
 */
package framework.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import framework.util.DefaultUrlHelper;
import framework.util.SizeUnit;
import framework.util.UrlHelper;
import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;

/**
 * 下载对话框
 * <p>这是通用的下载框（仅用于下载单个文件）
 * <p>它显示了下载的文件名称、大小等信息，并以进度条的形式展现下载进度
 * <p>下载过程中，用户可连按两次KEYCODE_BACK以终止下载
 * <p>下载失败或中断后，会有Toast给出提示
 * <p>事件会发给{@link DownloadCallback}
 */
/**
 * @see DownloadCallback
 */
public final class DownloadDialog extends Dialog {
	
	/**
	 * 下载的地址
	 */
	final String url;
	
	/**
	 * 保存的路径
	 */
	final String savePath;
	
	/**
	 * 关于下载事件的回调
	 */
	DownloadCallback callback;
	
	/**
	 * Used to load strings and to post every UI update from the worker thread.
	 */
	final Activity activity;
	final SoftApplication app;
	
	/**
	 * 是否已取消
	 * <p>用户连按两次返回键后被标记为{@code true}
	 */
	volatile boolean cancelled= false;
	
	public DownloadDialog(Activity activity, String fontName, String url, String savePath){
		super(activity, R.style.theme_newPanel);
		setContentView(R.layout.dialog_download);
		// Since the dialog is not cancelable, BACK never dismisses it; onKeyDown turns BACK into
		// the two-press cancel.
		setCancelable(false);
		this.url = url;
		this.activity = activity;
		app = (SoftApplication)this.activity.getApplication();
		this.savePath = savePath;
		
		// Assigned before the worker starts, because saveToFile formats every size through it.
		sizeFormatter = DefaultUrlHelper.getInstance();
		
		TextView descText = (TextView)findViewById(R.id.dialog_download_titleTxt);
		String desc = this.activity.getString(
				R.string.dialog_download_titleTemplate,
				fontName);
		descText.setText(desc);
		sizeText = (TextView)findViewById(R.id.dialog_download_sizeTxt);
		sizeText.setText("");
		percentText = (TextView)findViewById(R.id.dialog_download_percentageTxt);
		percentText.setText("");
		// This is the last view bound before the worker starts; ProgressUpdater writes sizeText,
		// percentText and progressBar, so all three must be set first.
		progressBar = (ProgressBar)findViewById(R.id.dialog_download_progressBar);
		// 开始下载
		new Thread(new DownloadRunnable(this)).start();
	}
	
	// ------------------------------------------------
	// 界面
	// ------------------------------------------------
	
	/**
	 * 下载的进度
	 */
	ProgressBar progressBar;
	TextView sizeText;
	TextView percentText;
	
	/**
	 * 保存文件
	 * <p>如果取消了下载，那么文件会被删除
	 * @param connection 网络连接
	 * @param filePath 该文件的路径
	 * @return 如果下载完成，则返回{@code true}
	 */
	final boolean saveToFile(HttpURLConnection connection, String filePath){
		// Both streams start null so the finally block closes only the ones that were opened.
		FileOutputStream fos = null;
		InputStream is = null;
		boolean success = false;
		File file = new File(filePath);
		// 如果文件夹尚不存在，那么就创建文件夹
		File parent = file.getParentFile();
		// A path with no directory part has no parent, and then no folder is made.
		if (parent != null)
			parent.mkdirs();
		// 下载文件
		try {
			byte[] buffer = new byte[1024];
			fos = new FileOutputStream(file);
			is = connection.getInputStream();
			int length = 0;
			int p = 0;
			// 计算总大小
			String total = sizeFormatter.formatSize(connection.getContentLength(), SizeUnit.MB) + "MB";
			// Each read happens before the cancelled check, so a chunk read after cancelling is
			// dropped without being written.
			while ((p = is.read(buffer)) != -1 && !cancelled){
				// 写入文件
				fos.write(buffer, 0, p);
				fos.flush();
				// 进度
				length += p;
				String size = sizeFormatter.formatSize(length, SizeUnit.MB) + "MB";
				// 524288 of 1048576 bytes gives 100*524288/1048576 = 50.
				// An unknown length (-1) gives 0.
				int percent = connection.getContentLength() > 0
						? (int) (100L * length / connection.getContentLength()) : 0;
				
				String sizeLabel = activity.getString(
						R.string.dialog_download_sizeTemplate,
						size,
						total);
				// One UI update is posted for each read of up to 1024 bytes, carrying the label
				// and percent computed here on the worker thread.
				activity.runOnUiThread(new ProgressUpdater(this, sizeLabel, percent));
			}
			// 成功标志为cancel取反
			fos.flush();
			// The loop ends at end of stream or on cancel, and only the flag tells them apart, so
			// a cancel that lands after the last read still returns false.
			success = !this.cancelled;
		} catch (IOException ex){
			// Any I/O failure, including failing to create the output file, returns false, and
			// DownloadRunnable then reports it as a network error unless cancelled is set.
			success = false;
		} finally {
			try {
				if (is != null){
					is.close();
				}
				if (fos != null){
					fos.close();
				}
			} catch (IOException _ex){
				;
			}
			// 如果已经取消，那么尝试删除文件
			if (this.cancelled){
				if (file.exists()){
					// 删除
					file.delete();
				}
			}
		}
		return success;
	}
	
	private final UrlHelper sizeFormatter;
		
	/**
	 * 设置回调
	 * @param callback 为null时不做改变
	 */
	public final void setCallback(DownloadCallback callback){
		// A null argument keeps the current callback.
		if (callback != null)
			this.callback = callback;
	}
	
	/**
	 * 按下返回键的次数
	 */
	private int cancelPressCount = 0;
	
	/**
	 * BACK and SEARCH are consumed by returning true; any other key falls through to Dialog's
	 * handling.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = true;
		switch (keyCode){
		// 返回键需连按两次才会取消下载
		case KeyEvent.KEYCODE_BACK:
			// The count covers the dialog's whole life with no time window, so the second BACK
			// press at any point sets cancelled.
			cancelPressCount++;
			// 需要连续按两次
			if (cancelPressCount < 2)
				app.showToast("再按一次，将停止下载...");
			else
				this.cancelled = true;
			break;
		// 语音搜索键不起作用
		case KeyEvent.KEYCODE_SEARCH:
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
}
