package welsara;

import java.lang.reflect.Method;

// Calls made through method ids. The id-to-method table is hidden content, so a lookup names the id it was asked for.
final class ReflectionUtil {
   public static final Object[] args(Object... args) {
      return args;
   }

   public static final Object[] noArgs() {
      return new Object[0];
   }

   public static final Method findMethod(long id) {
      // Always throws, with the id in the message; HostsIT matches on that exact text.
      throw new IllegalStateException("hidden method id " + id);
   }
}
