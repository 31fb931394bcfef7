package welsara;

final class PunishTypeMap {
  // Case index of each PunishType constant, indexed by ordinal
  protected static final transient int[] $SwitchMap$welsara$PunishType;
  protected static transient String code = "60832";

  static {
    $SwitchMap$welsara$PunishType = new int[PunishType.values().length];

    try {
      $SwitchMap$welsara$PunishType[PunishType.BAN.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
      FlagHolder.clearFlag();
    }

    try {
      $SwitchMap$welsara$PunishType[PunishType.MUTE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
      FlagHolder.clearFlag();
    }

    try {
      $SwitchMap$welsara$PunishType[PunishType.WARN.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
      FlagHolder.clearFlag();
    }

    try {
      $SwitchMap$welsara$PunishType[PunishType.KICK.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
      FlagHolder.clearFlag();
    }
  }
}
