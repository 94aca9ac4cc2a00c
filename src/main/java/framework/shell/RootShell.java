package framework.shell;

import android.content.Context;

import framework.script.ScriptBuilder;
import framework.script.ShellScriptBuilder;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import pj.fontmarket.R;

/**
 * Singleton helper class to establish and maintain a ROOT/SHELL.
 */
public final class RootShell implements ShellSession {

	private boolean rooted = false;
	private Process process = null;

	private BufferedReader reader = null;
	private BufferedOutputStream writer = null;

	private static ShellSession instance = null;

	/**
	 * Private constructor.
	 * <li>Spawn SU process
	 * <li>Verify root
	 *
	 * @param context context to be used
	 */
	private RootShell(Context context) {
		try {
			// If su cannot be started, rooted stays false and the streams stay null.
			this.process = Runtime.getRuntime().exec("su");
			this.writer = new BufferedOutputStream(this.process.getOutputStream());
			this.reader = new BufferedReader(new InputStreamReader(this.process.getInputStream()));
			this.verifyRoot(context);
		} catch (IOException e) {
			this.rooted = false;
		}
	}

	/**
	 * Return instance of this class.
	 * Spawns su process if needed.
	 * Note: su process spawn may fail thus {@link #isRooted()}
	 *
	 * @param context context to be used
	 * @return instance of this class
	 */
	public static synchronized ShellSession getInstance(Context context) {
		// A session that failed root is discarded, so every call on an unrooted device spawns su
		// again.
		if (RootShell.instance == null) {
			RootShell.instance = new RootShell(context);
		} else if (!RootShell.instance.isRooted()) {
			// retry-rooted
			RootShell.instance.close();
			RootShell.instance = new RootShell(context);
		}
		return RootShell.instance;
	}

	/**
	 * Verify that we are rooted
	 *
	 * @param context for installBusybox
	 */
	private void verifyRoot(Context context) {
		try {
			// The trailing newline makes the shell execute the command. Reading stops at the first
			// line with uid=0 or at end of output.
			this.write("id\n");
			String line;
			while (null != (line = this.readLine())) {
				if (line.contains("uid=0")) {
					// Root counts only if the busybox install also succeeds.
					this.rooted = installBusybox(context);
					return;
				}
			}
		} catch (IOException e) {
			// nothing
		}
		this.rooted = false;
	}

	private boolean installBusybox(Context context) {
		boolean result = true;
		try {
			final Context appContext = context.getApplicationContext(); // just in case...
			// The raw resource is gzip-compressed and is inflated into the app's files directory.
			final InputStream is = appContext.getResources().openRawResource(R.raw.busybox);
			final FileOutputStream fo = appContext.openFileOutput("busybox", Context.MODE_WORLD_READABLE);
			final GZIPInputStream gi = new GZIPInputStream(is);
			final byte[] buf = new byte[1024];
			while (true) {
				final int read = gi.read(buf);
				if (read < 0) {
					break;
				}
				fo.write(buf, 0, read);
			}
			gi.close();
			// Syncs the file to storage before the shell script reads it.
			fo.getChannel().force(true);
			fo.flush();
			fo.close();
		} catch (final Exception e) {
			this.close();
		}

		// install busybox
		final String path = context.getFilesDir() + "/busybox";
		ScriptBuilder builder = new ShellScriptBuilder();
		builder.installBusybox(path);
		// dispose
		builder.remove(path);
		try {
			// Only a failed write counts as failure. The script's own output is never read, so its
			// outcome is not checked.
			this.write(builder.build());
		} catch (IOException e) {
			result = false;
			this.close();
		}
		return result;
	}
	
	@Override
	public final void write(String content) throws IOException {
		this.writer.write(content.getBytes());
		// Flushed at once so the shell receives the command without waiting for the buffer to
		// fill.
		this.writer.flush();
	}

	@Override
	public final synchronized boolean isRooted() {
		return this.rooted;
	}

	@Override
	public final String readLine() throws IOException {
		return this.reader.readLine();
	}

	@Override
	public final void close() {
		try {
			if (this.writer != null) {
				this.writer.close();
			}
		} catch (IOException e) {
			// nothing
		}
		try {
			if (this.reader != null) {
				this.reader.close();
			}
		} catch (IOException e) {
			// nothing
		}
		if (this.process != null) {
			this.process.destroy();
		}
		// Clears the singleton so the next getInstance call starts a new su process.
		RootShell.instance = null;
	}
}
