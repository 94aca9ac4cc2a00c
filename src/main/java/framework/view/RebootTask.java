/*
 * Background work started by RebootDialog in FONT mode. After a 9-second wait it copies the
 * bundled busybox and toolbox binaries into the app's files directory. It then builds a shell
 * script that installs busybox, reboots to the NORMAL target through toolbox and removes both
 * binaries, and writes that script to the root shell. It waits 3 more seconds and then calls
 * onDone.
 */
package framework.view;

import java.io.IOException;

import framework.script.ResourceCopier;
import framework.script.RebootTarget;
import framework.script.ScriptBuilder;
import framework.script.ShellScriptBuilder;
import framework.shell.RootShell;
import pj.fontmarket.R;

final class RebootTask implements Runnable {
	final RebootController controller;
	private final DoneListener callback;
	
	RebootTask(RebootController controller, DoneListener callback){
		this.controller = controller;
		this.callback = callback;
	}
	
	@Override
	public final void run(){
		try {
			Thread.sleep(9000);
			// 首先将raw中的文件复制到files中，然后生成脚本最后写入
			// 复制出错时忽略
			try {
				ResourceCopier.copyRawResource(
						R.raw.busybox,
						"busybox",
						controller.context.getApplicationContext());
				ResourceCopier.copyRawResource(
						R.raw.toolbox,
						"toolbox",
						controller.context.getApplicationContext());
			} catch (Exception _ex){}
			// These paths are built without checking the copy, so the script uses them whether or
			// not the copy above succeeded.
			String busyboxPath = controller.context.getFilesDir().getAbsolutePath() + "/busybox";
			String toolboxPath = controller.context.getFilesDir().getAbsolutePath() + "/toolbox";
			
			ScriptBuilder builder = new ShellScriptBuilder();
			builder.installBusybox(busyboxPath);
			builder.reboot(RebootTarget.NORMAL, toolboxPath);
			builder.remove(toolboxPath);
			builder.remove(busyboxPath);
			String script = builder.build();
			// 写入脚本
			RootShell.getInstance(controller.context).write(script);
			// IOException and interruption are both swallowed, so onDone still runs after a failed
			// write or an interrupted sleep.
			Thread.sleep(3000);
		} catch (IOException _ex){
		} catch (InterruptedException _ex){}
		
		// 完毕
		callback.onDone();
	}
}
