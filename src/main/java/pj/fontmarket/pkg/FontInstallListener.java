/*
 * Passes each installer event straight to a FlashCallback. No root goes to onRootFailed, start to
 * the executing status, success to the font dialog, and failure to onExecuteFailed.
 */
package pj.fontmarket.pkg;

import framework.script.InstallListener;

final class FontInstallListener implements InstallListener {
    final DownloadHelper helper;
    private final FlashCallback callback;

    FontInstallListener(DownloadHelper helper, FlashCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onUnavailable() {
        callback.onRootFailed();
    }

    @Override
    public void onSuccess() {
        callback.showFontDialog();
    }

    @Override
    public void onStart() {
        // Flash script is waken, we now show executing status screen.
        callback.showExecutingStatus();
    }

    @Override
    public void onFailure() {
        callback.onExecuteFailed();
    }
}
