/*
 * RebootListener whose confirm and cancel do nothing; RebootListener.EMPTY uses it as the default.
 */
package framework.view;

final class NoOpRebootListener implements RebootListener {
	@Override
	public final void onConfirm(){}

	@Override
	public final void onCancel(){}
}
