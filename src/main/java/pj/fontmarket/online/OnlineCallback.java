package pj.fontmarket.online;

import pj.fontmarket.api.SortType;

/**
 * 结果回调.
 */
interface OnlineCallback {

    /**
     * 显示加载进度.
     */
    void showProgress();

    /**
     * 显示加载失败的提醒.
     */
    void showError();

    /**
     * 页面加载完成.
     * @param page 页面
     * @param sortType 排序方式
     */
    void onPageLoaded(FontPage page, SortType sortType);

}
