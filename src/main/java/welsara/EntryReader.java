package welsara;

// Reads the rows of one punishment table.
final class EntryReader {
   private final transient PunishmentType type;

   private EntryReader(PunishmentType type) {
      this.type = type;
   }

   public static final EntryReader of(Placeholder table) {
      // Placeholder and PunishmentType must declare matching constants in the same order.
      return new EntryReader(PunishmentType.values()[table.ordinal()]);
   }

   public final PunishmentType getType() {
      return this.type;
   }
}
