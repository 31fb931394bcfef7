/*
 * Pairs a player name with a UUID, fixed at construction and read through getters; placeholder is
 * a separate shared static.
 */
package welsara;

import java.util.UUID;

final class PlayerIdentity {
  private final transient String playerName;
  private final transient UUID uuid;
  protected static transient String placeholder = "";

  public PlayerIdentity(String playerName, UUID uuid) {
    this.playerName = playerName;
    this.uuid = uuid;
  }

  public final String getPlayerName() {
    return this.playerName;
  }

  public final UUID getUuid() {
    return this.uuid;
  }
}
