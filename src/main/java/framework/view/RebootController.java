/*
 * Holds the context and the LoadingDialog that the reboot flow shares. RebootDialog creates the
 * dialog lazily and shows it, and RebootFailTask dismisses it.
 */
package framework.view;

import android.content.Context;

import framework.download2.CheckResult;
import framework.download2.ResultListener;

/**
 * 重启逻辑接口
 * <p>持有重启等待窗口
 */
final class RebootController implements ResultListener {
	
	/**
	 * 上下文
	 */
	final Context context;
	
	LoadingDialog loadingDialog = null;
	
	RebootController(Context context){
		this.context = context;
	}

	@Override
	public final void onResult(String method, CheckResult result) {
		
	}
}
