// Stand-in for the AndroidX RuntimeException that wraps a startup failure.
package androidx.fragment.app;

public final class q_2 extends RuntimeException {
   public q_2(Throwable cause) {
      super(cause);
   }
}
