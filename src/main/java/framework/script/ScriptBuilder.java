/*
 * Each method appends commands; build returns everything appended so far and can be called more
 * than once.
 */
package framework.script;

/**
 * Builds a shell script for the root shell, one command a call, in call order.
 */
public interface ScriptBuilder {

	public void installBusybox(String path);

	public void remove(String path);

	public void reboot(RebootTarget target, String toolboxPath);

	public String build();
}
