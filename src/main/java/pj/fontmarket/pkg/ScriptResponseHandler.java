/*
 * Handles the response to the flash-script lookup. A good response is parsed into ScriptInfo. If
 * the local font archive exists and its MD5 matches, the script is downloaded and FontInstaller is
 * started with FontInstallListener. The temp directory is then emptied through a root shell. Every
 * other path ends in onNetError.
 */
package pj.fontmarket.pkg;

import framework.download.DownloadTask;
import framework.download.DownloadType;
import framework.download2.CheckResult;
import framework.download2.ResultListener;
import framework.flash.Installer;
import framework.shell.RootShell;
import framework.shell.ShellSession;
import framework.util.Md5Helper;

import java.io.File;
import java.io.IOException;

import pj.fontmarket.storage.StoragePaths;

final class ScriptResponseHandler implements ResultListener {
    final StorageCheckTask task;
    private final String pkgName;
    private final FlashCallback callback;

    ScriptResponseHandler(StorageCheckTask task, String pkgName, FlashCallback callback) {
        this.task = task;
        this.pkgName = pkgName;
        this.callback = callback;
    }

    @Override
    public void onResult(String responseText, CheckResult result) {
        if (result == CheckResult.Good) {
            ScriptInfo info = new ScriptInfo(responseText, pkgName);

            // The archive must be a regular file; a directory at localPath fails this test and
            // falls through.
            if (info.valid && new File(info.localPath).exists()
                    && !new File(info.localPath).isDirectory()) {
                // Local file exists; it is only used if its MD5 matches the server's.

                String localMd5 = Md5Helper.md5OfFile(new File(info.localPath));

                // The comparison ignores case, so uppercase and lowercase hex digests compare
                // equal; a mismatch skips the whole branch and reaches onNetError below.
                if (localMd5.equalsIgnoreCase(info.md5)) {
                    if (task.helper.downloadResource(info)) {
                        DownloadHelper downloader = task.helper;
                        Installer installer = new FontInstaller(downloader, downloader.activity,
                                info.localPath, info.scriptPath, StoragePaths.tmpDir, info);
                        installer.setListener(new FontInstallListener(downloader, callback));
                        installer.start();
                        // Clean up the temporary files as root
                        final ShellSession session = RootShell.getInstance(downloader.activity);

                        // Cleanup only happens on a rooted device; otherwise the temp files stay.
                        if (session.isRooted()) {
                            try {
                                // Sends rm -r for everything under tmpDir, including the script
                                // saved above; an IOException is ignored and the handler still
                                // returns.
                                session.write("rm -r " + StoragePaths.tmpDir + "*\n");
                            } catch (IOException e) {
                                // Shell exit previously
                            }
                        }

                        return;
                    } else {
                        // Fail to download resource
                        callback.onNetError();

                        return;
                    }
                }
            }

            if (info.valid) {
                // Builds a font DownloadTask from the parsed fields when the info is valid, before
                // the network error is reported.
                new DownloadTask(info.resId, info.baoName, info.pkgName,
                        info.localPath, info.resUrl, info.name, DownloadType.Font);
            }
            callback.onNetError();
        } else {
            // Fail to read script from server
            callback.onNetError();
        }
    }
}
