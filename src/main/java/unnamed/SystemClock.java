package unnamed;

public final class SystemClock implements TimeSource, Clock {
  @Override
  public long now() {
	// Wall-clock milliseconds since the epoch; jumps when the system time changes.
	return System.currentTimeMillis();
  }
}
