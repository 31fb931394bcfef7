package welsara;

// The plug-in's tables: one per punishment type, in PunishmentType's order, and the login history.
enum Placeholder {
   BANS,
   MUTES,
   WARNINGS,
   KICKS,
   HISTORY;

   public static final Placeholder[] getAll() {
      return values();
   }

   public static final Placeholder of(PunishmentType type) {
      // Maps by ordinal, so the first four constants must keep PunishmentType's order, e.g. KICK
      // (ordinal 3) gives KICKS.
      return values()[type.ordinal()];
   }

   public final boolean isEnabled() {
      return this != HISTORY;
   }

   @Override
   public final String toString() {
      WelsaRaPlugin plugin = WelsaRaPlugin.getInstance();
      // With no running plugin or no state yet, table names carry no prefix.
      String prefix = plugin == null || plugin.state == null ? "" : plugin.state.tablePrefix;
      return prefix + this.name().toLowerCase();
   }
}
