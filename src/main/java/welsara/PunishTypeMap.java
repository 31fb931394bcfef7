/*
 * Fills a table at class load that maps each PunishmentType ordinal to a case number: BAN 1, MUTE
 * 2, WARNING 3, KICK 4. Every other ordinal keeps 0.
 */
package welsara;

final class PunishTypeMap {
  // Case index of each PunishmentType constant, indexed by ordinal
  protected static final transient int[] $SwitchMap$welsara$PunishmentType;
  protected static transient String code = "60832";

  static {
    $SwitchMap$welsara$PunishmentType = new int[PunishmentType.values().length];

    // Each entry has its own try, so a constant missing at runtime skips only that entry and
    // clears FlagHolder's flag.
    try {
      $SwitchMap$welsara$PunishmentType[PunishmentType.BAN.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
      FlagHolder.clearFlag();
    }

    try {
      $SwitchMap$welsara$PunishmentType[PunishmentType.MUTE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
      FlagHolder.clearFlag();
    }

    try {
      $SwitchMap$welsara$PunishmentType[PunishmentType.WARNING.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
      FlagHolder.clearFlag();
    }

    try {
      $SwitchMap$welsara$PunishmentType[PunishmentType.KICK.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
      FlagHolder.clearFlag();
    }
  }
}
