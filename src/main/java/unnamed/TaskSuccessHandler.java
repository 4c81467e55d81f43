package unnamed;

import java.util.concurrent.Executor;

/**
 * Play services ~ Rpc's direct executor (a synthetic lambda there): runs each task continuation on
 * the thread that completes the task.
 */
public final class TaskSuccessHandler implements Executor {
    public static final TaskSuccessHandler INSTANCE = new TaskSuccessHandler();

    private TaskSuccessHandler() {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
