/*
 * Callbacks DetailLoader uses to drive the detail screen, implemented by ActFontDetail.
 */
package pj.fontmarket.detail;

interface FontDetailView {

	void showError();

	void showDetail(FontInfo info);

	void showLoading();

	void showSdcardError();

}
