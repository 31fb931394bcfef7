package welsara;

// Proxy / IP-forwarding modes switched over through EnumSwitchMaps.
enum ProxyLevel {
   /**
    * Switches over this enum see exactly these four constants, so adding one means revisiting
    * them.
    */
   BUNGEECORD,
   SPONGE_V4,
   VELOCITY,
   NONE;
}
