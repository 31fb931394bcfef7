/*
 * A LongAdder whose get reports its current sum to CountSource users.
 */
package welsara;

import java.util.concurrent.atomic.LongAdder;

public final class LongCounter extends LongAdder implements CountSource {
  public LongCounter() {
  }

  @Override
  public final long get() {
    return this.sum();
  }
}
