/*
 * Wraps Bukkit server calls and a Vault Permission provider behind static helpers that take a
 * PluginHost and cast it to a Bukkit Plugin, so callers reach offline players, worlds, the
 * services manager, plugin channels, the port and online mode without handling those types. The
 * static initializer fills a four-slot string table from packed segments, and decodeString turns
 * table entries into text on demand, caching each result by slot. hasPlayerPermission combines
 * both: it resolves the player and world through the server, then asks the provider about exempt
 * groups and permission nodes named by decoded table strings. A static state integer is set during
 * initialization and read through getState and checkState.
 */
package welsara;

import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

@ClassMarker(priority = 0)
final class PermissionBridge {

  /**
   * Written only by setState; the static initializer sets it to 1 before filling the table, and
   * checkState reports whether it is still 0.
   */
  private static transient int state;
  /**
   * Masked table entries produced by the static initializer; decodeString maps its ids onto slots
   * 0 to 3 of this array.
   */
  private static final transient String[] strings;
  /**
   * Per-slot memo of decodeString results, sized to match strings; a slot stays null until its
   * entry is first decoded.
   */
  private static final transient String[] decodedCache;

  protected static transient String text = "";

  static {
    // Stalls class initialisation while the class name check fails.
    while (PermissionBridge.class.getName().charAt(7) != '.') {
    }
    // One slot per packed chunk; j advances once for every chunk unmasked, so the table holds four
    // chunks across both segments.
    String[] arrstring = new String[4];
    int j = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is fixed here; every later chunk length is read from the character
    // that precedes that chunk.
    char chunkLength = 7;
    setState(1);
    // Starts at -1 so the ++position at the top of each pass lands on the first data character,
    // and on later passes steps over the length-prefix character.
    int position = -1;
    // XOR key for the first segment; the second segment switches to 244 further down.
    int key = 87;
    boolean secondSegment = false;

    // Reads length-prefixed chunks of two packed segments and unmasks each chunk into the table.
    while (packedLength > 0) {
      ++position;
      char[] value = packed.substring(position, position + chunkLength).toCharArray();
      int offset = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the offset inside the chunk, so equal characters at
        // different offsets are unmasked with different values.
        switch (offset % 7) {
          case 0:
            mask = 67;
            break;
          case 1:
            mask = 79;
            break;
          case 2:
            mask = 37;
            break;
          case 3:
            mask = 97;
            break;
          case 4:
            mask = 113;
            break;
          case 5:
            mask = 151;
            break;
          default:
            mask = 125;
            break;
        }
        // XOR with key ^ mask is its own inverse, so the same step both masks and unmasks a
        // character.
        value[offset] = (char) (value[offset] ^ (key ^ mask));
        ++offset;
      } while (offset < value.length);

      // Interned so equal entries share one String instance.
      arrstring[j++] = new String(value).intern();

      // Worked example: a first chunk of 7 covers positions 0 to 6, position becomes 7; if 7 is
      // still inside the segment, the character at 7 is the next length and the next pass's
      // ++position moves to 8.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Reaching the end of the second segment ends the loop; reaching the end of the first falls
      // through to load the second.
      if (secondSegment) {
        break;
      }
      // Resets position, length, chunk size and key together so the second segment is read with
      // its own parameters from its own start.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0010';
      position = -1;
      key = 244;
      secondSegment = true;
    }

    strings = arrstring;
    decodedCache = new String[4];
    while (!PermissionBridge.class.getName().startsWith("")) {
    }
  }

  /**
   * Every other host helper goes through this cast, so a PluginHost that is not a Bukkit Plugin
   * fails with ClassCastException at the first call.
   */
  public static final Plugin asPlugin(PluginHost pluginInstance) {
    return (Plugin) pluginInstance;
  }

  public static final boolean hasPlayerPermission(PluginHost pluginInstance, String name, UUID uuid, String node,
                                    Object permissionProvider, WelsaRaPlugin pluginData) {
    // A RuntimeException from the name check, such as a NullPointerException for a null name, is
    // passed on after FlagHolder.clearFlag is called.
    try {
      if (name.startsWith("")) {
        return false;
      }
    } catch (RuntimeException e) {
      FlagHolder.clearFlag();
      throw e;
    }

    // This cast sits outside any try, so a provider that is not a Vault Permission throws
    // ClassCastException to the caller rather than returning false.
    Permission permission = (Permission) permissionProvider;
    if (permission == null) {
      return false;
    }

    // Looks the player up by UUID, so offline players can be checked as well as online ones.
    OfflinePlayer player = PermissionBridge.asPlugin(pluginInstance).getServer().getOfflinePlayer(uuid);
    List<World> worlds;
    try {
      worlds = PermissionBridge.asPlugin(pluginInstance).getServer().getWorlds();
      // An empty world list returns false here, which also guarantees that worlds.get(0) further
      // down has an element.
      if (worlds.isEmpty()) {
        return false;
      }
    } catch (Exception e) {
      FlagHolder.clearFlag();
      return false;
    } catch (NoSuchMethodError e) {
      FlagHolder.clearFlag();
      pluginInstance.getLogger().warning(decodeString(742, -1216));
      pluginData.state.enabled = false;
      return false;
    }

    try {
      String world = pluginData.state.worldName;
      // When the configured world name matches this table string, the first loaded world's name is
      // used instead.
      if (world.equals(decodeString(743, -26830))) {
        world = worlds.get(0).getName();
      }

      // Groups are consulted only when the provider reports group support; the nested loops return
      // on the first case-insensitive match between any configured exempt group and any of the
      // player's groups, so duplicates in either list change nothing.
      if (permission.hasGroupSupport()) {
        String[] playerGroups = permission.getPlayerGroups(world, player);
        for (String group : pluginData.state.exemptGroups) {
          for (String pgroup : playerGroups) {
            if (group.equalsIgnoreCase(pgroup)) {
              return true;
            }
          }
        }
      }

      // This table node grants access on its own, whatever node was requested.
      if (permission.playerHas(world, player, decodeString(740, 15128))) {
        return true;
      }
      // Otherwise the requested node is lowercased and appended to a table prefix, so a node of
      // "Fly" is checked as prefix plus "fly"; a null node throws here and is caught below as
      // false.
      return permission.playerHas(world, player, decodeString(741, -7144) + node.toLowerCase());
    } catch (Exception e) {
      FlagHolder.clearFlag();
      return false;
    } catch (NoSuchMethodError e) {
      FlagHolder.clearFlag();
      pluginInstance.getLogger().warning(decodeString(742, -1216));
      pluginData.state.enabled = false;
      return false;
    }
  }

  /**
   * Lookup by name rather than UUID; the returned object is meant for getPlayerName and
   * getPlayerUuid, which cast it back to OfflinePlayer.
   */
  public static final Object getOfflinePlayer(PluginHost pluginInstance, String name) {
    return asPlugin(pluginInstance).getServer().getOfflinePlayer(name);
  }

  public static final String getPlayerName(Object offlinePlayer) {
    return ((OfflinePlayer) offlinePlayer).getName();
  }

  /**
   * UUID.toString gives the standard 36-character hyphenated form.
   */
  public static final String getPlayerUuid(Object offlinePlayer) {
    return ((OfflinePlayer) offlinePlayer).getUniqueId().toString();
  }

  /**
   * Uses the static Bukkit server instead of a PluginHost; the plugin manager returns null when no
   * plugin of that name is loaded.
   */
  public static final Object getPluginByName(String pluginName) {
    return Bukkit.getServer().getPluginManager().getPlugin(pluginName);
  }

  /**
   * Returns null both when nothing is registered for the class and when a NoClassDefFoundError is
   * raised during the lookup, so callers need only one null check.
   */
  public static final Object getServiceProvider(PluginHost pluginInstance, Class class_) {
    try {
      RegisteredServiceProvider<?> registration =
          asPlugin(pluginInstance).getServer().getServicesManager().getRegistration(class_);
      return (registration == null) ? null : registration.getProvider();
    } catch (NoClassDefFoundError error) {
      FlagHolder.clearFlag();
      return null;
    }
  }

  /**
   * Bukkit reports true only after registerOutgoingChannel has been called for this plugin and
   * channel.
   */
  public static final boolean isOutgoingChannelRegistered(PluginHost pluginInstance, String channel) {
    return asPlugin(pluginInstance).getServer().getMessenger().isOutgoingChannelRegistered(
        asPlugin(pluginInstance), channel);
  }

  public static final boolean isOnlineMode(PluginHost pluginInstance) {
    return asPlugin(pluginInstance).getServer().getOnlineMode();
  }

  /**
   * A RuntimeException from the lookup is passed on after FlagHolder.clearFlag is called.
   */
  public static final boolean isPluginLoaded(PluginHost pluginInstance, String name) {
    try {
      return asPlugin(pluginInstance).getServer().getPluginManager().getPlugin(name) != null;
    } catch (RuntimeException e) {
      FlagHolder.clearFlag();
      throw e;
    }
  }

  public static final void registerOutgoingChannel(PluginHost pluginInstance, String channel) {
    asPlugin(pluginInstance).getServer().getMessenger()
        .registerOutgoingPluginChannel(asPlugin(pluginInstance), channel);
  }

  public static final int getServerPort(PluginHost pluginInstance) {
    return asPlugin(pluginInstance).getServer().getPort();
  }

  public static final void setState(int state) {
    PermissionBridge.state = state;
  }

  public static final int getState() {
    return PermissionBridge.state;
  }

  /**
   * Returns 98 when state is 0 and 0 otherwise; since the static initializer sets state to 1, the
   * result is 0 unless setState(0) is called later.
   */
  public static final int checkState() {
    if (getState() == 0) {
      return 98;
    }

    return 0;
  }

  // Decodes and caches an entry of the string table using a key derived from its first character and the seed.
  private static final String decodeString(int id, int seed) {
    // Maps the caller's id onto a table slot: 743 becomes 0, 742 becomes 1, 741 becomes 2 and 740
    // becomes 3; the mask keeps the result in 16-bit range, and only these four ids stay inside
    // the four-slot arrays.
    id ^= 743;
    id &= 65535;
    // A missing or zero-length entry is returned as an empty result and never cached.
    if (strings[id] == null || strings[id].isEmpty()) return "";
    // The cache is keyed only by slot, so a later call with the same id but a different seed
    // returns the first result unchanged.
    if (decodedCache[id] == null) {
      char[] data = strings[id].toCharArray();
      // The low byte of the entry's first character selects a value from a fixed 256-way table;
      // values 0 to 254 are listed explicitly and 255 falls to the default.
      int entropy = (data[0] & 255);
      int multiplier = 0;
      switch (entropy) {
        default: multiplier = 73; break;
        case 0: multiplier = 122; break;
        case 1: multiplier = 63; break;
        case 2: multiplier = 164; break;
        case 3: multiplier = 177; break;
        case 4: multiplier = 156; break;
        case 5: multiplier = 147; break;
        case 6: multiplier = 227; break;
        case 7: multiplier = 57; break;
        case 8: multiplier = 51; break;
        case 9: multiplier = 68; break;
        case 10: multiplier = 253; break;
        case 11: multiplier = 222; break;
        case 12: multiplier = 204; break;
        case 13: multiplier = 102; break;
        case 14: multiplier = 81; break;
        case 15: multiplier = 151; break;
        case 16: multiplier = 120; break;
        case 17: multiplier = 61; break;
        case 18: multiplier = 184; break;
        case 19: multiplier = 24; break;
        case 20: multiplier = 233; break;
        case 21: multiplier = 224; break;
        case 22: multiplier = 179; break;
        case 23: multiplier = 21; break;
        case 24: multiplier = 254; break;
        case 25: multiplier = 242; break;
        case 26: multiplier = 58; break;
        case 27: multiplier = 143; break;
        case 28: multiplier = 75; break;
        case 29: multiplier = 205; break;
        case 30: multiplier = 244; break;
        case 31: multiplier = 245; break;
        case 32: multiplier = 214; break;
        case 33: multiplier = 15; break;
        case 34: multiplier = 30; break;
        case 35: multiplier = 97; break;
        case 36: multiplier = 255; break;
        case 37: multiplier = 69; break;
        case 38: multiplier = 27; break;
        case 39: multiplier = 67; break;
        case 40: multiplier = 217; break;
        case 41: multiplier = 145; break;
        case 42: multiplier = 117; break;
        case 43: multiplier = 1; break;
        case 44: multiplier = 155; break;
        case 45: multiplier = 161; break;
        case 46: multiplier = 199; break;
        case 47: multiplier = 174; break;
        case 48: multiplier = 115; break;
        case 49: multiplier = 229; break;
        case 50: multiplier = 197; break;
        case 51: multiplier = 218; break;
        case 52: multiplier = 16; break;
        case 53: multiplier = 140; break;
        case 54: multiplier = 86; break;
        case 55: multiplier = 129; break;
        case 56: multiplier = 114; break;
        case 57: multiplier = 128; break;
        case 58: multiplier = 109; break;
        case 59: multiplier = 99; break;
        case 60: multiplier = 20; break;
        case 61: multiplier = 213; break;
        case 62: multiplier = 170; break;
        case 63: multiplier = 150; break;
        case 64: multiplier = 5; break;
        case 65: multiplier = 211; break;
        case 66: multiplier = 100; break;
        case 67: multiplier = 119; break;
        case 68: multiplier = 236; break;
        case 69: multiplier = 231; break;
        case 70: multiplier = 112; break;
        case 71: multiplier = 216; break;
        case 72: multiplier = 123; break;
        case 73: multiplier = 246; break;
        case 74: multiplier = 85; break;
        case 75: multiplier = 241; break;
        case 76: multiplier = 60; break;
        case 77: multiplier = 182; break;
        case 78: multiplier = 251; break;
        case 79: multiplier = 220; break;
        case 80: multiplier = 18; break;
        case 81: multiplier = 33; break;
        case 82: multiplier = 234; break;
        case 83: multiplier = 55; break;
        case 84: multiplier = 47; break;
        case 85: multiplier = 6; break;
        case 86: multiplier = 25; break;
        case 87: multiplier = 84; break;
        case 88: multiplier = 113; break;
        case 89: multiplier = 206; break;
        case 90: multiplier = 226; break;
        case 91: multiplier = 146; break;
        case 92: multiplier = 130; break;
        case 93: multiplier = 37; break;
        case 94: multiplier = 62; break;
        case 95: multiplier = 160; break;
        case 96: multiplier = 171; break;
        case 97: multiplier = 3; break;
        case 98: multiplier = 173; break;
        case 99: multiplier = 195; break;
        case 100: multiplier = 54; break;
        case 101: multiplier = 106; break;
        case 102: multiplier = 134; break;
        case 103: multiplier = 215; break;
        case 104: multiplier = 237; break;
        case 105: multiplier = 208; break;
        case 106: multiplier = 166; break;
        case 107: multiplier = 225; break;
        case 108: multiplier = 48; break;
        case 109: multiplier = 169; break;
        case 110: multiplier = 2; break;
        case 111: multiplier = 32; break;
        case 112: multiplier = 252; break;
        case 113: multiplier = 172; break;
        case 114: multiplier = 9; break;
        case 115: multiplier = 192; break;
        case 116: multiplier = 19; break;
        case 117: multiplier = 230; break;
        case 118: multiplier = 189; break;
        case 119: multiplier = 198; break;
        case 120: multiplier = 139; break;
        case 121: multiplier = 4; break;
        case 122: multiplier = 40; break;
        case 123: multiplier = 36; break;
        case 124: multiplier = 154; break;
        case 125: multiplier = 175; break;
        case 126: multiplier = 78; break;
        case 127: multiplier = 82; break;
        case 128: multiplier = 133; break;
        case 129: multiplier = 49; break;
        case 130: multiplier = 101; break;
        case 131: multiplier = 232; break;
        case 132: multiplier = 104; break;
        case 133: multiplier = 153; break;
        case 134: multiplier = 12; break;
        case 135: multiplier = 141; break;
        case 136: multiplier = 43; break;
        case 137: multiplier = 176; break;
        case 138: multiplier = 209; break;
        case 139: multiplier = 107; break;
        case 140: multiplier = 239; break;
        case 141: multiplier = 181; break;
        case 142: multiplier = 76; break;
        case 143: multiplier = 8; break;
        case 144: multiplier = 46; break;
        case 145: multiplier = 88; break;
        case 146: multiplier = 194; break;
        case 147: multiplier = 95; break;
        case 148: multiplier = 116; break;
        case 149: multiplier = 125; break;
        case 150: multiplier = 167; break;
        case 151: multiplier = 228; break;
        case 152: multiplier = 111; break;
        case 153: multiplier = 87; break;
        case 154: multiplier = 52; break;
        case 155: multiplier = 124; break;
        case 156: multiplier = 157; break;
        case 157: multiplier = 94; break;
        case 158: multiplier = 168; break;
        case 159: multiplier = 41; break;
        case 160: multiplier = 0; break;
        case 161: multiplier = 200; break;
        case 162: multiplier = 93; break;
        case 163: multiplier = 178; break;
        case 164: multiplier = 247; break;
        case 165: multiplier = 249; break;
        case 166: multiplier = 190; break;
        case 167: multiplier = 183; break;
        case 168: multiplier = 28; break;
        case 169: multiplier = 103; break;
        case 170: multiplier = 105; break;
        case 171: multiplier = 45; break;
        case 172: multiplier = 23; break;
        case 173: multiplier = 59; break;
        case 174: multiplier = 42; break;
        case 175: multiplier = 165; break;
        case 176: multiplier = 131; break;
        case 177: multiplier = 248; break;
        case 178: multiplier = 10; break;
        case 179: multiplier = 13; break;
        case 180: multiplier = 138; break;
        case 181: multiplier = 180; break;
        case 182: multiplier = 202; break;
        case 183: multiplier = 193; break;
        case 184: multiplier = 121; break;
        case 185: multiplier = 77; break;
        case 186: multiplier = 137; break;
        case 187: multiplier = 31; break;
        case 188: multiplier = 64; break;
        case 189: multiplier = 136; break;
        case 190: multiplier = 96; break;
        case 191: multiplier = 90; break;
        case 192: multiplier = 66; break;
        case 193: multiplier = 80; break;
        case 194: multiplier = 91; break;
        case 195: multiplier = 196; break;
        case 196: multiplier = 203; break;
        case 197: multiplier = 35; break;
        case 198: multiplier = 235; break;
        case 199: multiplier = 223; break;
        case 200: multiplier = 118; break;
        case 201: multiplier = 142; break;
        case 202: multiplier = 53; break;
        case 203: multiplier = 71; break;
        case 204: multiplier = 22; break;
        case 205: multiplier = 221; break;
        case 206: multiplier = 163; break;
        case 207: multiplier = 34; break;
        case 208: multiplier = 7; break;
        case 209: multiplier = 159; break;
        case 210: multiplier = 132; break;
        case 211: multiplier = 29; break;
        case 212: multiplier = 243; break;
        case 213: multiplier = 152; break;
        case 214: multiplier = 191; break;
        case 215: multiplier = 39; break;
        case 216: multiplier = 70; break;
        case 217: multiplier = 210; break;
        case 218: multiplier = 83; break;
        case 219: multiplier = 72; break;
        case 220: multiplier = 187; break;
        case 221: multiplier = 92; break;
        case 222: multiplier = 14; break;
        case 223: multiplier = 89; break;
        case 224: multiplier = 17; break;
        case 225: multiplier = 250; break;
        case 226: multiplier = 144; break;
        case 227: multiplier = 110; break;
        case 228: multiplier = 79; break;
        case 229: multiplier = 56; break;
        case 230: multiplier = 185; break;
        case 231: multiplier = 126; break;
        case 232: multiplier = 74; break;
        case 233: multiplier = 135; break;
        case 234: multiplier = 149; break;
        case 235: multiplier = 26; break;
        case 236: multiplier = 186; break;
        case 237: multiplier = 207; break;
        case 238: multiplier = 162; break;
        case 239: multiplier = 219; break;
        case 240: multiplier = 240; break;
        case 241: multiplier = 65; break;
        case 242: multiplier = 44; break;
        case 243: multiplier = 158; break;
        case 244: multiplier = 50; break;
        case 245: multiplier = 148; break;
        case 246: multiplier = 98; break;
        case 247: multiplier = 201; break;
        case 248: multiplier = 38; break;
        case 249: multiplier = 238; break;
        case 250: multiplier = 127; break;
        case 251: multiplier = 212; break;
        case 252: multiplier = 108; break;
        case 253: multiplier = 11; break;
        case 254: multiplier = 188; break;
      }
      int lowkey = multiplier;
      // Worked example for seed -1216: seed & 65535 is 64320 (0xFB40), giving a low byte of 64 and
      // a high byte of 251; each then has the selected value subtracted, with 256 added back when
      // the result is negative, so both keys stay in 0 to 255.
      int lowbyte = (seed & 255) - lowkey;
      if (lowbyte < 0) {
        lowbyte = lowbyte + 256;
      }

      int highbyte = (seed & 65535) >>> 8;
      highbyte = highbyte - lowkey;
      if (highbyte < 0) {
        highbyte = highbyte + 256;
      }

      // Even indices use the low-byte key and odd indices the high-byte key; after each character
      // its key becomes the decoded character XOR the old key rotated right by 3 within 8 bits, so
      // every output depends on all earlier characters of the same parity and the string must be
      // processed whole and in order.
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] = (char)(data[i] ^ lowbyte);
          lowbyte = ((int)data[i] ^ (lowbyte >>> 3 | lowbyte << 5)) & 255;
        } else {
          data[i] = (char)(data[i] ^ highbyte);
          highbyte = ((int)data[i] ^ (highbyte >>> 3 | highbyte << 5)) & 255;
        }
      }

      // Interned and stored so later calls for this slot skip decoding entirely.
      decodedCache[id] = (new String(data)).intern();
    }

    return decodedCache[id];
  }
}
