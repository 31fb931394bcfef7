/*
 * Lookup tables that turn the ordinal of a DataType or ProxyLevel constant into a fixed case
 * number counting from 1. Each table is sized to its enum's values() length, so any ordinal
 * without an assignment maps to 0. Every assignment is guarded on its own: if a constant is
 * missing at run time, the NoSuchFieldError is caught, FlagHolder.clearFlag is called, and the
 * remaining entries are still filled.
 */
package welsara;

final class EnumSwitchMaps {
   /**
    * Indexed by ProxyLevel ordinal: BUNGEECORD gives 1, SPONGE_V4 gives 2, VELOCITY gives 3, NONE
    * gives 4, and any other constant gives 0.
    */
   protected static final transient int[] $SwitchMap$welsara$ProxyLevel;
   /**
    * Indexed by DataType ordinal: INTEGER gives 1 through BLOB, which gives 14, in the order
    * assigned below; any other constant gives 0.
    */
   protected static final transient int[] $SwitchMap$welsara$DataType;
   protected static transient String placeholder = "";
   protected static transient String placeholder2 = "";
   protected static transient String placeholder3 = "";

   static {
      while (EnumSwitchMaps.class.getSimpleName().charAt(1) != 'n') {
      }

      // The array exists before any entry is written. For example, if DATE had ordinal 10, entry
      // 10 would become 11.
      $SwitchMap$welsara$DataType = new int[DataType.values().length];

      try {
         // A separate catch per entry means a missing constant leaves only its own slot at 0.
         $SwitchMap$welsara$DataType[DataType.INTEGER.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.LONG.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.SHORT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.BYTE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.BOOLEAN.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.FLOAT.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.DOUBLE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.STRING.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.TEXT.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.CHAR.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.DATE.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.TIMESTAMP.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.UUID.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$DataType[DataType.BLOB.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      // The second table is filled the same way, with the same per-entry guard.
      $SwitchMap$welsara$ProxyLevel = new int[ProxyLevel.values().length];

      try {
         $SwitchMap$welsara$ProxyLevel[ProxyLevel.BUNGEECORD.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$ProxyLevel[ProxyLevel.SPONGE_V4.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$ProxyLevel[ProxyLevel.VELOCITY.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      try {
         $SwitchMap$welsara$ProxyLevel[ProxyLevel.NONE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         FlagHolder.clearFlag();
      }

      Object reference = null;
      while (!EnumSwitchMaps.class.getName().equals("welsara.EnumSwitchMaps")) {
      }
   }
}
