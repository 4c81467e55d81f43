/*
 * Subclass of kx that stores a continuation made by hh0.for__2 from the block. F resumes that
 * continuation, and on any throw it reports the throwable through resumeWith before rethrowing it.
 */
package unnamed;

public final class DeferredAwaitCoroutine extends kx {
    public final js continuation;

    public DeferredAwaitCoroutine(ys coroutineContext, pa0 block) {
        super(coroutineContext, false);
        this.continuation = hh0.for__2(block, this, this);
    }

    @Override
    public final void F() {
        js continuation = this.continuation;
        try {
            zu.A(hh0.J(continuation), vc1.constructor_impl(fx1.a));
        } catch (Throwable th) {
            resumeWith(vc1.constructor_impl(wc1.a(th)));
            throw th;
        }
    }
}
