/*
 * An implementation reports its outcome only through the listener set here; start returns nothing.
 */
package framework.flash;

import framework.script.InstallListener;

/**
 * Installs a package, telling its listener how the install went.
 */
public interface Installer {

	public void setListener(InstallListener listener);

	public void start();
}
