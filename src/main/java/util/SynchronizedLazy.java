package util;

import functions.Initializer;

import intrinsics.ObjectsUtil;

import java.io.Serializable;

/**
 * Runs the initializer at most once per successful call, then drops it so it can be collected.
 */
public final class SynchronizedLazy implements Serializable {
   public volatile Object _value = UninitializedValue.INSTANCE;
   public Initializer initializer;
   /**
    * The lock is the instance itself, so outside code synchronizing on this object shares it.
    */
   public final Object lock = this;

   public SynchronizedLazy(Initializer initializer) {
      this.initializer = initializer;
   }

   public final Object getValue() {
      Object value = this._value;
      UninitializedValue uninitialized = UninitializedValue.INSTANCE;
      // Lock-free fast path; the volatile read makes a published value visible to all threads.
      if (value != uninitialized) {
         return value;
      }

      Object result;
      synchronized(this.lock) {
         // Re-checked under the lock so concurrent first callers run the initializer only once.
         result = this._value;
         if (result == uninitialized) {
            Initializer initializer = this.initializer;
            ObjectsUtil.checkNotNull(initializer);
            // If invoke throws, _value stays uninitialized and the initializer is kept, so the
            // next call retries.
            result = initializer.invoke();
            this._value = result;
            this.initializer = null;
         }
      }

      return result;
   }

   public final String toString() {
      Object value;
      // toString never triggers initialization.
      if (this._value != UninitializedValue.INSTANCE) {
         value = this.getValue();
      } else {
         value = "Lazy value not initialized yet.";
      }

      return String.valueOf(value);
   }
}
