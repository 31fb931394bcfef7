/*
 * A PermitGate whose four operations do nothing and that passes false to its parent, so no
 * Semaphore is created and callers never block.
 */
package welsara;

final class NoOpPermitGate extends PermitGate
{
    protected static transient String fillerText = "";
    protected static transient String fillerTextB = "26918";

    @Override
    public final void acquire() {
    }
    NoOpPermitGate(final boolean withPermits) {
        super(withPermits);
    }
    @Override
    public final void release() {
    }
    @Override
    public final void acquireAll() {
    }
    @Override
    public final void releaseAll() {
    }
}
