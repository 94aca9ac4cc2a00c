/*
 * Runs a flash script in the root shell and adds an echo of its exit status behind a marker. It
 * then reads shell output until the marker line gives that status. Status 0 calls the subclass's
 * finish and then onSuccess; any other status, an IO error or output that ends before the marker
 * calls onFailure. Without root only onUnavailable is called, and the script never runs.
 */
package framework.script;

import android.content.Context;

import framework.flash.Installer;
import framework.shell.RootShell;
import framework.shell.ShellSession;

import java.io.IOException;

/**
 * Runs a flash script as root with the package path and the tmp path, in the caller's thread.
 */
public abstract class FlashInstaller implements Installer {

	/**
	 * The prefix that separates the exit status from the script's own output.
	 */
	private static final String EXIT_MARK = "flash-exit:";

	private final Context context;
	private final String resPath;
	private final String scriptPath;
	private final String tmpPath;
	private InstallListener listener;

	public FlashInstaller(Context context, String resPath, String scriptPath, String tmpPath) {
		this.context = context;
		this.resPath = resPath;
		this.scriptPath = scriptPath;
		this.tmpPath = tmpPath;
	}

	/**
	 * Called after the script has exited with status 0, before onSuccess.
	 */
	public abstract void finish();

	@Override
	public final void setListener(InstallListener listener) {
		this.listener = listener;
	}

	@Override
	public final void start() {
		// start reads listener without a null check, so setListener must be called first.
		ShellSession shell = RootShell.getInstance(context);
		if (!shell.isRooted()) {
			listener.onUnavailable();
			return;
		}
		listener.onStart();
		// Starts at -1, so output that ends before the marker counts as a failure.
		int status = -1;
		try {
			// Example: script /a/f.sh, package /b/p.zip and tmp /c give "sh /a/f.sh /b/p.zip /c;
			// echo flash-exit:$?".
			shell.write("sh " + scriptPath + " " + resPath + " " + tmpPath + "; echo " + EXIT_MARK + "$?\n");
			String line;
			while ((line = shell.readLine()) != null) {
				if (line.startsWith(EXIT_MARK)) {
					status = Integer.parseInt(line.substring(EXIT_MARK.length()).trim());
					break;
				}
			}
		} catch (IOException e) {
			status = -1;
		}
		if (status == 0) {
			finish();
			listener.onSuccess();
		} else {
			listener.onFailure();
		}
	}
}
