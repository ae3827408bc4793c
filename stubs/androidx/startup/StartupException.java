// Stand-in for AndroidX startup's StartupException: the RuntimeException that wraps a startup failure.
package androidx.startup;

public final class StartupException extends RuntimeException {
   /**
    * Only the cause constructor exists here; AndroidX also takes a message.
    */
   public StartupException(Throwable cause) {
      super(cause);
   }
}
