/*
 * Confirmation dialog for a reboot whose layout is chosen by the RebootTarget mode. Confirm
 * dismisses it, shows the controller's shared LoadingDialog with a reboot hint, starts a
 * RebootTask thread when the mode is FONT, and notifies the RebootListener. The cancel button
 * dismisses it and notifies the listener, while BACK only dismisses. RebootTask later calls onDone
 * from its worker thread, which posts RebootFailTask to the UI thread to hide the loading dialog
 * and show a failure toast.
 */
package framework.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import framework.script.RebootTarget;
import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;

/**
 * 重启对话框
 * <p>会根据{@link RebootTarget}的不同显示不同的操作窗口
 * <p>点击确定按钮后，进行重启操作，关闭窗口，并交由{@link RebootListener}做下一步操作
 * <p>点击取消按钮后，直接关闭窗口
 * <p>此窗口必须在UI线程下使用
 */
public final class RebootDialog extends Dialog implements View.OnClickListener, DoneListener {
	
	/**
	 * 用户的活动对象
	 */
	final Activity activity;
	
	/**
	 * 应用对象
	 */
	final SoftApplication app;
	
	/**
	 * 确定和取消按钮的监听器
	 */
	private RebootListener listener = RebootListener.EMPTY;
	
	/**
	 * 重启的模式
	 */
	private final RebootTarget mode;
	
	/**
	 * onClick tells the two buttons apart by comparing references.
	 */
	private View confirmButton;
	private View cancelButton;
	/**
	 * 构造函数
	 * <p>需要一个用户的活动对象
	 * @param activity 用户的活动
	 * @param mode 重启的模式
	 * @throws NullPointerException activity不能为null
	 */
	public RebootDialog(Activity activity, RebootTarget mode){
		super(activity, R.style.theme_newPanel);
		this.mode = mode;
		
		this.activity = activity;
		this.app = (SoftApplication)activity.getApplication();
		
		// 根据指定的模式显示不同的窗口
		switch (this.mode){
		// 字体重启
		case FONT:
			// The button lookups below depend on this layout containing both reboot buttons.
			setContentView(R.layout.dialog_rebootfont);
			break;
		}
		
		confirmButton = findViewById(R.id.dialog_reboot_confirmBtn);
		confirmButton.setOnClickListener(this);
		cancelButton = findViewById(R.id.dialog_reboot_cancelBtn);
		cancelButton.setOnClickListener(this);
		// 构造逻辑接口
		controller = new RebootController(activity);
	}
	
	/**
	 * 逻辑接口
	 * <p>持有重启等待窗口
	 * @see RebootController
	 */
	RebootController controller;
	
	private static int[] modeOrdinalMap;
	/**
	 * Builds on first use, then caches a table from each RebootTarget ordinal to a case number in
	 * onClick; FONT gets 4, which starts the RebootTask. A constant missing at run time is skipped
	 * through the caught NoSuchFieldError, leaving its slot at 0, which matches no case.
	 */
	private static int[] getModeOrdinals(){
		int[] map = modeOrdinalMap;
		if (map == null){
			map = new int[RebootTarget.values().length];
			try {
				map[RebootTarget.BOOTLOADER.ordinal()] = 3;
			} catch (NoSuchFieldError _ex){}

			try {
				map[RebootTarget.FONT.ordinal()] = 4;
			} catch (NoSuchFieldError _ex){}

			try {
				map[RebootTarget.NORMAL.ordinal()] = 1;
			} catch (NoSuchFieldError _ex){}

			try {
				map[RebootTarget.RECOVERY.ordinal()] = 2;
			} catch (NoSuchFieldError _ex){};
			modeOrdinalMap = map;
		}
		return map;
	}
	
	// ---------------------------
	// DoneListener
	// ---------------------------
	
	/**
	 * 当重启任务结束后
	 * <p>在UI线程上操作
	 * <p>
	 * <ul>
	 * <li>关闭重启等待窗口
	 * <li>显示重启失败
	 * </ul>
	 */
	@Override
	public final void onDone(){
		// RebootTask calls this from its worker thread, so the work moves to the UI thread, where
		// RebootFailTask can touch dialogs and toasts.
		activity.runOnUiThread(new RebootFailTask(this));
	}
	
	// ---------------------------
	// setListener
	// ---------------------------
	
	/**
	 * 设置监听器
	 * <p>监听确定和取消按钮是否被点击
	 * @param listener 非空的监听器
	 */
	public final void setListener(RebootListener listener){
		// A null argument keeps the current listener, which starts as EMPTY, so onClick never has
		// to check for null.
		if (listener != null)
			this.listener = listener;
	}
		
	// ---------------------------
	// onClick
	// ---------------------------
	
	@Override
	public final void onClick(View view){
		// 确认按钮点击
		if (view == confirmButton){
			// 关闭窗口
			dismiss();
			// 开启等待中的窗口
			String hint = activity.getString(R.string.dialog_reboot_rebootHint);
			// The loading dialog is made once per controller, with the activity as its context,
			// and reused on later confirms.
			if (controller.loadingDialog == null)
				controller.loadingDialog = new LoadingDialog(controller.context);
			LoadingDialog loadingDialog = controller.loadingDialog;
			if (hint != null)
				loadingDialog.hintText.setText(hint);
			// Showing only when hidden avoids calling show again on a dialog already on screen.
			if (!controller.loadingDialog.isShowing())
				controller.loadingDialog.show();
			
			// 显示不同的重启提示
			switch (getModeOrdinals()[mode.ordinal()]){
			// 未使用
			case 1:
				// NORMAL, RECOVERY and BOOTLOADER only show the loading dialog and start no task.
				break;
				
			case 2:
				break;
				
			case 3:
				break;
				
			// 字体重启
			case 4:
				// This dialog is passed as the DoneListener, so onDone runs when the task
				// finishes.
				new Thread(new RebootTask(controller, this)).start();
				break;
			}
			
			// 通知监听器
			listener.onConfirm();
		}
		// 取消按钮点击
		else if (view == cancelButton){
			// 关闭窗口
			dismiss();
			
			// 通知监听器
			listener.onCancel();
		}
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event){
		// BACK dismisses the dialog without calling listener.onCancel, unlike the cancel button;
		// SEARCH is consumed and does nothing.
		boolean ret = true;
		switch (keyCode){
		case KeyEvent.KEYCODE_SEARCH:
			break;
			
		case KeyEvent.KEYCODE_BACK:
			dismiss();
			break;
			
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
}
