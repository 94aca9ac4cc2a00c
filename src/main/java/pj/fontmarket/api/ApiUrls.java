/*
 * Endpoint addresses are built once, when the class loads. Each constant joins a base, read from
 * the "fontmarket.api" system property or its default, with a fixed suffix, so changing the
 * property after loading has no effect. emptyUrl alone carries no base. rankFontsUrl is
 * package-private.
 */
package pj.fontmarket.api;

public final class ApiUrls {

	private static final String baseUrl = System.getProperty("fontmarket.api", new String(new byte[] {}));
	public static final String allFontsUrl = baseUrl +
			new String(new byte[] {});

	public static final String latestFontsUrl = baseUrl + new String(new byte[] {});

	static final String rankFontsUrl = baseUrl + new String(new byte[] {});

	public static final String fontDetailUrl = baseUrl + new String(new byte[] {});

	public static final String downloadUrl = baseUrl + new String(new byte[] {});

	public static final String pageUrl = baseUrl + new String(new byte[] {});

	public static final String imageUrl = baseUrl + new String(new byte[] {});

	public static final String emptyUrl = new String(new byte[] {});

	public static final String updateUrl = baseUrl + new String(new byte[] {});

	public static final String firstLaunchStats = baseUrl + new String(new byte[] {});

	public static final String launchStats = baseUrl + new String(new byte[] {});

	public static final String flashScript = baseUrl + new String(new byte[] {});

	public static final String flashReport = baseUrl + new String(new byte[] {});
}
