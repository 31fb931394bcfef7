package welsara;

final class ClassQueryOptimizer {
   public static final boolean isActive() {
      return true;
   }
}
