/*
 * FlashInstaller calls either onUnavailable alone, or onStart followed by onSuccess or onFailure.
 */
package framework.script;

/**
 * Events of an Installer's run.
 */
public interface InstallListener {

	public void onStart();

	public void onSuccess();

	public void onFailure();

	/**
	 * No root shell could be had.
	 */
	public void onUnavailable();
}
