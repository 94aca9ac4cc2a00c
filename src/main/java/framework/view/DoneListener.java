/*
 * Callback a RebootTask invokes from its worker thread once its reboot attempt ends.
 */
package framework.view;

/**
 * 完成重启任务时的监听器
 */
interface DoneListener {
	void onDone();
}
