package framework.download2;

/**
 * Accepts a Runnable for execution; TaskDispatcher picks the thread that runs it.
 */
public interface TaskExecutor {

	public void execute(Runnable command);
}
