/*
 * Clock that returns wall-clock time from System.currentTimeMillis.
 */
package unnamed;

import com.google.android.datatransport.runtime.time.Clock;

public final class SystemClock implements Clock {
  @Override
  public long getTime() {
	return System.currentTimeMillis();
  }
}
