package framework.view;

/**
 * 下载状态
 * <p>该状态决定了{@link DownloadButton}界面的改变
 */
public enum DownloadState  {
	/**
	 * DownloadButton maps these constants through its own table, so reordering them does not
	 * change the icons.
	 */
	Downloading,
	Pause,
	Other
}
