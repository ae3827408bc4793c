/*
 * Computes a value once from a Function0 on first request and caches it, using double-checked
 * locking on a volatile field. The UNINITIALIZED_VALUE sentinel marks the not-yet-computed state,
 * and the instance itself serves as the lock.
 */
package util;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
   public volatile Object _value = UNINITIALIZED_VALUE.INSTANCE;
   public Function0 initializer;
   public final Object lock = this;

   public SynchronizedLazy(Function0 initializer) {
      this.initializer = initializer;
   }

   public final Object getValue() {
      Object value = this._value;
      UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
      // On the fast path a set value is returned without locking, and volatile makes the write
      // from the locked block visible here.
      if (value != uninitialized) {
         return value;
      }

      Object result;
      synchronized(this.lock) {
         result = this._value;
         // The value is re-checked under the lock so that only the first thread to enter runs the
         // initializer, and the others reuse its result. If invoke throws, _value and the
         // initializer both stay as they were, so the next call tries again.
         if (result == uninitialized) {
            Function0 initializer = this.initializer;
            Intrinsics.checkNotNull(initializer);
            result = initializer.invoke();
            this._value = result;
            this.initializer = null;
         }
      }

      return result;
   }

   public final String toString() {
      Object value;
      // toString never triggers the computation; it only reports a value that is already cached.
      if (this._value != UNINITIALIZED_VALUE.INSTANCE) {
         value = this.getValue();
      } else {
         value = "Lazy value not initialized yet.";
      }

      return String.valueOf(value);
   }
}
