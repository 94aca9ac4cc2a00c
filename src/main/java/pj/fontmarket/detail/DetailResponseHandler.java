/*
 * Routes the detail request's result to the view. A Good check parses the JSON and calls
 * showDetail; when the intent gave a preview URL, that URL becomes the first image. Any other
 * check result calls showError.
 */
package pj.fontmarket.detail;

import framework.download2.CheckResult;
import framework.download2.ResultListener;

final class DetailResponseHandler implements ResultListener {
	final DetailLoader loader;
	private final String previewUrl;

	DetailResponseHandler(final DetailLoader loader, final String preview) {
		this.loader = loader;
		this.previewUrl = preview;
	}

	@Override
	public final void onResult(final String result, final CheckResult check) {
		if (check == CheckResult.Good) {
			// Either parser returns null when code is not 1 or a field is missing, and that value
			// is passed on to showDetail as is.
			FontInfo info = previewUrl == null ? FontInfo
					.parse(result) : FontInfo.parseWithPreview(
					result, previewUrl);
			this.loader.callback.showDetail(info);
		} else {
			this.loader.callback.showError();
		}
	}
}
