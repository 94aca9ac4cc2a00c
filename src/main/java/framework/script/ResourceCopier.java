/*
 * A static helper that unpacks a gzip-compressed raw resource into a file in the app's files
 * folder, replacing any earlier file of that name.
 */
package framework.script;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class ResourceCopier {

	private ResourceCopier() {
	}

	/**
	 * Inflates a gzip'd raw resource into the app's files folder under name, and makes it
	 * executable.
	 */
	public static void copyRawResource(int id, String name, Context context) throws IOException {
		File file = new File(context.getFilesDir(), name);
		InputStream in = new GZIPInputStream(context.getResources().openRawResource(id));
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[1024];
			int read;
			while ((read = in.read(buf)) != -1) {
				out.write(buf, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
		// ownerOnly false sets the execute bit for every user, not only the owner.
		file.setExecutable(true, false);
	}
}
