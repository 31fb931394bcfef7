package welsara;

// The kinds of punishment; each has its own table (Placeholder, in the same order).
enum PunishmentType {
   /**
    * Order matters: Placeholder.of maps by ordinal, so reorder both enums together.
    */
   BAN,
   MUTE,
   WARNING,
   KICK;
}
