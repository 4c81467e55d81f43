/*
 * Resumes one suspended coroutine from either of two callback APIs: FFmpegKit's session-complete
 * callback passes the finished session, and a Play services Task completion listener passes the
 * task's outcome.
 */
package unnamed;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class SessionCompletionContinuation
    implements OnCompleteListener, FFmpegSessionCompleteCallback
{
	public final CancellableContinuation continuation;

	public SessionCompletionContinuation(CancellableContinuation resumablecontinuation)
	{
		continuation = resumablecontinuation;
	}

    @Override
    public void apply(FFmpegSession fFmpegSession)
    {
        CancellableContinuation resumablecontinuation = continuation;
        // resume only while the continuation is still pending
        if (resumablecontinuation.isActive())
        {
            resumablecontinuation.resumeWith(fFmpegSession);
        }
    }

	@Override
	public void onComplete(Task task)
	{
		// Task outcomes map three ways: an exception resumes with a failure, cancellation with no
		// exception cancels the continuation, and otherwise the task's result resumes it.
		Exception e = task.getException();
		if (e == null) {
			if (task.isCanceled()) {
				continuation.cancel(null);
				return;
			}
			continuation.resumeWith(task.getResult());
			return;
		}
		continuation.resumeWith(ResultKt.createFailure(e));
	}
}
