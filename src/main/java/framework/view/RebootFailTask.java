/*
 * UI-thread task run when RebootTask finishes: dismisses the controller's loading dialog if one
 * was created, then shows the reboot-failure toast.
 */
package framework.view;

import pj.fontmarket.R;

final class RebootFailTask implements Runnable {
	final RebootDialog dialog;
	
	RebootFailTask(RebootDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void run(){
		// 关闭等待中的窗口
		RebootController controller = dialog.controller;
		if (controller.loadingDialog != null)
			controller.loadingDialog.dismiss();
		
		// 显示Toast
		dialog.app.showToast(dialog.activity.getString(R.string.dialog_reboot_rebootFail));
	}
}
