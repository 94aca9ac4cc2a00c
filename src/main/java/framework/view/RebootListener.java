package framework.view;

/**
 * 重启对话框的择定监听器
 */
public interface RebootListener {
	/**
	 * 默认空监听器
	 */
	RebootListener EMPTY = new NoOpRebootListener();
	
	/**
	 * 点下确定按钮时触发
	 */
	void onConfirm();
	
	/**
	 * 点下取消按钮时触发
	 */
	void onCancel();
}
