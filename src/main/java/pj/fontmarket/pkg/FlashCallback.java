/*
 * Stage callbacks the flash workers may call off the UI thread; ActFlashPkg implements them by
 * posting UI tasks.
 */
package pj.fontmarket.pkg;

/**
 * Describes callback operation after each step in processing.
 * <p/>
 * 对flash下载流程中不同stage的callback通过FlashCallback接口声明，然后在不同的
 * 实现类中处理对应的页面幅度。
 */
interface FlashCallback {
    void onNoSdCard();

    void onRootFailed();

    void onNetError();

    void onExecuteFailed();
    
    void  showFontDialog();
    
    void showExecutingStatus();
}
