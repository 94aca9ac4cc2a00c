/*
 * ShellScriptBuilder adds recovery or bootloader arguments; NORMAL and FONT give a plain reboot.
 */
package framework.script;

/**
 * Where a reboot leads.
 */
public enum RebootTarget {
	NORMAL,
	RECOVERY,
	BOOTLOADER,
	FONT
}
