/*
 * Opens HTTP connections for a URL and reads their responses either into a file or into a byte
 * array. When the active network is mobile and the system reports a default proxy host and port,
 * the connection goes through that proxy. Callers use open, then getResponseCode (which connects),
 * then saveTo or readBody. Failures are printed and become null, -1 or false rather than
 * exceptions. A single lazily created instance is kept in a static field.
 */
package framework.download2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

public final class HttpHelper implements HttpClient {

	private final Context appContext;
	/**
	 * Set by the first getInstance call; later calls return it and ignore the context they pass.
	 */
	private static HttpClient instance;

	private HttpHelper(Context context) {
		this.appContext = context.getApplicationContext();
	}
	
	// TODO people can not release the right reference of Context because of this method
	public static HttpClient getInstance(Context context) {
		if(instance == null)
			instance = new HttpHelper(context);
		return instance;
	}
	
	@Override
	public final int getResponseCode(HttpURLConnection connect) {
		// Stays -1 when connect is null or when connecting or reading the status line throws
		// IOException.
		int code = -1;
		try {
			if (connect != null) {
				connect.connect();
				code = connect.getResponseCode();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	@Override
	public final HttpURLConnection open(String urlStr) {
		HttpURLConnection connect = null;
		try {
			URL url = new URL(urlStr);
			ConnectivityManager cm = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ani = cm.getActiveNetworkInfo();
			// With no active network nothing is opened and open returns null, which
			// getResponseCode then turns into -1.
			if(ani != null) {
				if(ani.getType() == ConnectivityManager.TYPE_MOBILE) {
					// check if the mobile network has been set proxy
					String proxyHost = Proxy.getDefaultHost();
					int proxyPort = Proxy.getDefaultPort();
					// A null host or a port of -1 means no proxy is configured, so a direct
					// connection is used.
					if((proxyHost == null) || (proxyPort == -1)) {
						connect = (HttpURLConnection) url.openConnection();
					} else {
						InetSocketAddress addr = new InetSocketAddress(proxyHost, proxyPort);
						// The system proxy is an HTTP proxy, which carries https as well.
						java.net.Proxy.Type proxyType = java.net.Proxy.Type.HTTP;
						java.net.Proxy proxy = new java.net.Proxy(proxyType, addr);
						connect = (HttpURLConnection) url.openConnection(proxy);
					}
				} else {
					connect = (HttpURLConnection) url.openConnection();
				}
				
				// set timeout
				connect.setConnectTimeout(15 * 1000);
				// Both timeouts are 15 * 1000 = 15000 ms, applied to connecting and to each
				// blocking read.
				connect.setReadTimeout(15 * 1000);
				connect.setDoInput(true);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return connect;
	}
	
	@Override
	public final boolean saveTo(HttpURLConnection connect, String target) {
		// Becomes false only on IOException. Unlike readBody, this method does not disconnect the
		// connection.
		boolean result = true;
		// save to file system
		File save = new File(target);
		File parent = save.getParentFile();
		if(parent != null)
			parent.mkdirs();
		InputStream in = null;
		FileOutputStream out = null;
		byte[] buf = new byte[1024];
		int len;
		try {
			// The file is opened before the response stream, so a failed read still leaves an
			// empty or truncated target file.
			out = new FileOutputStream(save);
			in = connect.getInputStream();
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				out.flush();
			}
			out.flush();
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} finally {  
			try {
				if(in != null)
					in.close();
				if(out != null)
					out.close();
			} catch (IOException ignored) {
			}
		}
		return result;
	}
	
	@Override
	public final byte[] readBody(HttpURLConnection connect) {
		// Stays null when reading fails. The finally block disconnects the connection, so it
		// cannot be reused after this call.
		byte[] body = null;
		InputStream in = null;
		ByteArrayOutputStream out = null;
		int len;
		try {
			out = new ByteArrayOutputStream();
			in = connect.getInputStream();
			while ((len = in.read()) != -1) {
				out.write(len);
			}
			body = out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (connect != null) {
					connect.disconnect();
				}
			} catch (IOException ignored) {
			}
		}
		return body;
	}
}
