/*
 * Collects newline-ended shell commands in a StringBuilder, with paths appended as given and no
 * quoting.
 */
package framework.script;

public final class ShellScriptBuilder implements ScriptBuilder {

	private final StringBuilder script = new StringBuilder();

	@Override
	public final void installBusybox(String path) {
		script.append("chmod 755 ").append(path).append('\n');
		// The binary, made executable by the line above, installs its applets into /system/xbin as
		// symlinks.
		script.append(path).append(" --install -s /system/xbin\n");
	}

	@Override
	public final void remove(String path) {
		script.append("rm -f ").append(path).append('\n');
	}

	/**
	 * The reboot runs through the given toolbox, never the shell's own reboot command.
	 */
	@Override
	public final void reboot(RebootTarget target, String toolboxPath) {
		// Example: BOOTLOADER with /data/tb gives "/data/tb reboot bootloader"; NORMAL and FONT
		// add no argument.
		script.append(toolboxPath).append(" reboot");
		if (target == RebootTarget.RECOVERY) {
			script.append(" recovery");
		} else if (target == RebootTarget.BOOTLOADER) {
			script.append(" bootloader");
		}
		script.append('\n');
	}

	@Override
	public final String build() {
		return script.toString();
	}
}
