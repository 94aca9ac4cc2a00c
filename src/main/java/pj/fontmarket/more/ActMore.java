/*
 * Tab page with four buttons. Three of them launch the pj.ishuaji package when it is installed and
 * otherwise show GreenBeanDialog to download an APK. The fourth does the same for com.mungbean,
 * using PhoneDownloadDialog. That fourth button only gets a listener when the application holds a
 * DownloadInfo from getMoreState; otherwise it is hidden, and PhoneDownloadDialog reads that info
 * without checking it. Installation is checked through PackageManager on every click, and launches
 * go through an am start shell command rather than an Intent.
 */
package pj.fontmarket.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.io.IOException;

import pj.fontmarket.R;
import pj.fontmarket.ui.Tab;
import pj.fontmarket.ui.TabActivity;

/**
 * 更多页面。
 */
public class ActMore extends TabActivity {
    // 一键ROOT按钮
    private View rootButton;
    // 刷入ROM按钮
    private View flashRomButton;
    // 刷入BOOT按钮
    private View flashBootButton;
    // 屏独按钮
    private View flashPhoneButton;

    /**
     * Returns true only when getPackageInfo finds pj.ishuaji; a NameNotFoundException counts as
     * not installed.
     */
    private boolean isIshuajiInstalled() {
        boolean installed = true;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("pj.ishuaji", 0);
            if (packageInfo == null) {
                installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private boolean isMungbeanInstalled() {
        boolean installed = true;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.mungbean", 0);
            if (packageInfo == null) {
                installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private static void launchIshuaji() {
        try {
            // An IOException from exec is swallowed, so a failed launch gives the user no
            // feedback.
            Runtime.getRuntime().exec("am start -n pj.ishuaji/.actSplash.ActSplash");
        } catch (IOException e) {
        }
    }

    @Override
    protected final Tab getCurrentTab() {
        return Tab.More;
    }

    @Override
    protected final void initLayout() {
        // 初始化更多组件
        setContentView(R.layout.act_more);
        // 一键ROOT
        rootButton = findViewById(R.id.act_more_rootBtn);
        rootButton.setOnClickListener(this);
        // 刷入ROM
        flashRomButton = findViewById(R.id.act_more_flashRomBtn);
        flashRomButton.setOnClickListener(this);
        // 刷入BOOT
        flashBootButton = findViewById(R.id.act_more_flashBootBtn);
        flashBootButton.setOnClickListener(this);
        // 屏独
        flashPhoneButton = findViewById(R.id.act_more_flashPhoneBtn);
        // A null getMoreState result hides the button and never attaches a listener, so
        // PhoneDownloadDialog can only be opened while that info exists.
        if (app.getMoreState() != null) {
            flashPhoneButton.setOnClickListener(this);
        } else {
            flashPhoneButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.act_more_title);
    }

    @Override
    public void onClick(View v) {
        // The base TabActivity receives every click first; the branches below act only on this
        // page's own buttons.
        super.onClick(v);
        // 一键ROOT
        if (v == rootButton) {
            // The ROOT, ROM and BOOT buttons behave the same way: each checks for and launches, or
            // offers to download, the same package.
            if (!isIshuajiInstalled()) {
                // 弹出下载提示框
                GreenBeanDialog rootDialog = new GreenBeanDialog(this);
                rootDialog.show();
            } else {
                // 启动 pj.ishuaji 应用
                launchIshuaji();
            }
            // 刷入ROM
        } else if (v == flashRomButton) {
            if (!isIshuajiInstalled()) {
                // 弹出下载提示框
                GreenBeanDialog romDialog = new GreenBeanDialog(this);
                romDialog.show();
            } else {
                // 启动 pj.ishuaji 应用
                launchIshuaji();
            }
            // 刷入BOOT
        } else if (v == flashBootButton) {
            if (!isIshuajiInstalled()) {
                // 弹出下载提示框
                GreenBeanDialog bootDialog = new GreenBeanDialog(this);
                bootDialog.show();
            } else {
                // 启动 pj.ishuaji 应用
                launchIshuaji();
            }
            // 屏独
        } else if (v == flashPhoneButton) {
            // com.mungbean is checked the same way as isIshuajiInstalled, but the download info
            // comes from getMoreState.
            if (!isMungbeanInstalled()) {
                // 弹出下载屏独APK提示框
                PhoneDownloadDialog phoneDownloadDialog = new PhoneDownloadDialog(this);
                phoneDownloadDialog.show();
            } else {
                // 打开屏独应用
                try {
                    // Errors are ignored here, the same as in launchIshuaji.
                    Runtime.getRuntime().exec("am start -n com.mungbean/.SplashActivity");
                } catch (IOException e) {
                }
            }
        }
    }
}
