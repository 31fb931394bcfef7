package welsara;

final class K {
   private final transient String first;
   private final transient String second;
   private final transient String third;

   static {
      // spins forever unless the class name keeps its length
      while(K.class.getName().length() << 6 != 576) {
      }

      while(!K.class.getName().endsWith("") && (K.class.getModifiers() & 4096) != 0) {
      }

   }

   public K(String first, String second, String third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   public final String getFirst() {
      return this.first;
   }

   public final String getSecond() {
      return this.second;
   }

   public final String getThird() {
      return this.third;
   }
}
