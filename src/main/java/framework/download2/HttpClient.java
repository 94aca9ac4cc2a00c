/*
 * The connection steps that the download tasks share: open a url, read its status code, then save
 * the body to a path or read it into memory.
 */
package framework.download2;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 * Opens connections and reads or saves their bodies.
 */
public interface HttpClient {

	public int getResponseCode(HttpURLConnection connect);

	public HttpURLConnection open(String url) throws SocketTimeoutException;

	public boolean saveTo(HttpURLConnection connect, String target);

	public byte[] readBody(HttpURLConnection connect);
}
