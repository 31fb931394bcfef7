/*
 * Wraps a fair Semaphore with 10000 permits: acquire takes one permit for shared use, while
 * acquireAll takes all of them for exclusive use and waits for every holder to release.
 */
package welsara;

import java.util.concurrent.Semaphore;

class PermitGate {
    protected static final transient PermitGate unlimited = new NoOpPermitGate(false);
    protected static transient String fillerText = "";
    protected static transient String fillerTextB = "39650";
    protected static transient String fillerTextC = "";
    private final transient Semaphore permits;
    public void acquire() {
    	this.permits.acquireUninterruptibly();
    }
    public PermitGate() {
    	this(true);
    }
    PermitGate(boolean withPermits) {
    	// With false the field stays null, so only a subclass that overrides all four methods,
    	// such as NoOpPermitGate, can pass it.
    	this.permits = (withPermits ? new Semaphore(10000, true) : null);
    }
    public void release() {
    	this.permits.release();
    }
    public void acquireAll() {
		this.permits.acquireUninterruptibly(10000);
    }
    public void releaseAll() {
    	this.permits.release(10000);
    }
}
