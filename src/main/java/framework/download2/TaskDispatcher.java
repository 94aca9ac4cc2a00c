package framework.download2;

/**
 * Routes each Runnable to an executor chosen by its concrete class: DownloadTask to
 * DownloadExecutor, FileFetchTask and PrefetchTask to the shared SerialExecutor, and ValidateTask
 * to FetchExecutor. Runnables of any other type are dropped without being run. The executors are
 * package-wide singletons, created on first use by the dispatcher's constructor, and the
 * dispatcher itself is a lazily created singleton.
 */
public final class TaskDispatcher implements TaskExecutor {
	
	private final SerialExecutor serialExecutor;
	private final FetchExecutor networkExecutor;
	private final DownloadExecutor backgroundExecutor;
	
	private static TaskExecutor instance;
	
	public static TaskExecutor getInstance() {
		if(instance == null)
			instance = new TaskDispatcher();
		return instance;
	}
	
	private TaskDispatcher() {
		// Reuses the package-wide instance, so every FileFetchTask and PrefetchTask shares one
		// queue and runs strictly one after another.
		if(SerialExecutor.instance == null)
			SerialExecutor.instance = new SerialExecutor();
		this.serialExecutor = SerialExecutor.instance;
		
		if(FetchExecutor.instance == null)
			FetchExecutor.instance = new FetchExecutor();
		this.networkExecutor = FetchExecutor.instance;
		if(DownloadExecutor.instance == null)
			DownloadExecutor.instance = new DownloadExecutor();
		this.backgroundExecutor = DownloadExecutor.instance;
	}
	
	@Override
	public final void execute(Runnable command) {
		if(command instanceof DownloadTask) {
			this.backgroundExecutor.executor.execute(command);
		} else if(command instanceof FileFetchTask) {
			this.serialExecutor.execute(command);
		} else if(command instanceof PrefetchTask) {
			this.serialExecutor.execute(command);
		} else if(command instanceof ValidateTask) {
			this.networkExecutor.executor.execute(command);
		}
	}
}
