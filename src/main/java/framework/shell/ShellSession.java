/*
 * Line-oriented access to a shell process: write sends raw text, readLine returns its next output
 * line, and close ends the session.
 */
package framework.shell;

import java.io.IOException;

public interface ShellSession {

	public void write(String content) throws IOException;

	public boolean isRooted();

	public String readLine() throws IOException;

	public void close();
}
