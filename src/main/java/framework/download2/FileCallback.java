/*
 * Receives the saved file, a connection or save failure, or a status other than 200.
 */
package framework.download2;

import java.io.File;

/**
 * Outcome of a FileFetchTask.
 */
public interface FileCallback {

	public void onSuccess(File file);

	public void onFailure();

	public void onHttpError();
}
