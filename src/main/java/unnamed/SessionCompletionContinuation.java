package unnamed;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SessionCompletionContinuation
    implements TaskCompleteListener, FFmpegSessionCompleteCallback
{
	public final ResumableContinuation continuation;

	public SessionCompletionContinuation(ResumableContinuation resumablecontinuation)
	{
		continuation = resumablecontinuation;
	}

    @Override
    public void apply(FFmpegSession fFmpegSession)
    {
        AtomicReferenceFieldUpdater atomicreferencefieldupdater = ResumableContinuation.stateUpdater;
        ResumableContinuation resumablecontinuation = continuation;
        Object obj = atomicreferencefieldupdater.get(resumablecontinuation);
        // resume only while the continuation is still pending
        if (obj instanceof PendingState)
        {
            resumablecontinuation.resumeWith(ResultBox.constructor_impl(fFmpegSession));
        }
    }

	@Override
	public void onComplete(Payload task)
	{
		Exception e = task.getException();
		if (e == null) {
			if (((TaskCompletion) task).cancelled) {
				continuation.cancel(null);
				return;
			}
			continuation.resumeWith(ResultBox.constructor_impl(task.getResult()));
			return;
		}
		continuation.resumeWith(ResultBox.constructor_impl(ResultHelper.createFailure(e)));
	}
}
