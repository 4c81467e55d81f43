package unnamed;

import sun.misc.Unsafe;
import com.google.common.util.concurrent.AbstractFuture;

public abstract class UnsafeUtil {
  // Retries the CAS while the field still holds the expected value.
  public static boolean casObjectField(Unsafe unsafe, AbstractFuture target, long fieldOffset, RunnableExecutorPair oldValue, RunnableExecutorPair newValue) {
    while (true) {
      if (unsafe.compareAndSwapObject(target, fieldOffset, oldValue, newValue)) {
        return true;
      }
      // This compares by identity. Once the field holds any other reference, the method returns
      // false without retrying.
      if (unsafe.getObject(target, fieldOffset) != oldValue) {
        return false;
      }
    }
  }
}
