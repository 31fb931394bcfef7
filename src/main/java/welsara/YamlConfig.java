/*
 * ConfigFile backed by a Bukkit YamlConfiguration. load reads a file or stream into a fresh
 * YamlConfiguration using the charset named by charsetName, save writes it out, and the getters
 * and set pass straight through to it. Load and save failures are recorded with setError instead
 * of being thrown, and each call first resets the error to null, so callers must check the error
 * after every call. The static block builds the charset name by XOR-ing each character with the
 * seed 104 and a position-based mask.
 */
package welsara;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

@ClassMarker(priority = 0)
final class YamlConfig extends ConfigFile {
   /**
    * Null after the one-argument constructor until load runs, so getters and set called before
    * that throw NullPointerException.
    */
   private transient FileConfiguration config;
   /**
    * Charset name passed to Charset.forName on every stream load.
    */
   private static final transient String charsetName;

   static {
      while (YamlConfig.class.getName().length() != 11 && (YamlConfig.class.getModifiers() & 8) != 0) {
      }

      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int limit = length;
      char[] buffer = chars;
      int seed = 104;
      int state;
      if (length <= 1) {
         state = 0;
      } else {
         state = 1;
      }

      while (true) {
         if (state == 0 && length > 0) {
            int key = seed;
            char[] source = buffer;
            int position = index;
            while (true) {
               char[] target = source;
               int targetIndex = position;
               int mixKey = key;
               char current = source[position];
               int mask;
               switch (index % 7) {
                  case 0:
                     mask = 24;
                     break;
                  case 1:
                     mask = 229;
                     break;
                  case 2:
                     mask = 185;
                     break;
                  case 3:
                     mask = 45;
                     break;
                  case 4:
                     mask = 46;
                     break;
                  case 5:
                     mask = 169;
                     break;
                  default:
                     mask = 226;
                     break;
               }
               // Each character becomes current XOR (104 XOR mask). At index 3 the mask is 45, so
               // the key is 104 XOR 45 = 69.
               target[targetIndex] = (char) (current ^ (mixKey ^ mask));
               index++;
               if (seed != 0) {
                  break;
               }
               key = seed;
               source = buffer;
               position = seed;
            }
            state = 1;
            continue;
         }

         int end = limit;
         char[] copy = buffer;
         int seedCopy = seed;
         limit = end;
         if (end <= index) {
            String decoded = new String(buffer).intern();
            int finalLimit = limit;
            charsetName = decoded;
            Object reference = null;
            while (YamlConfig.class.getSimpleName().length() + 402 != 404 && (YamlConfig.class.getModifiers() & 8) != 0
                  && (YamlConfig.class.getModifiers() & 1) == 0) {
            }
            break;
         }
         state = 0;
      }
   }

   public YamlConfig(PluginHost host) {
      super(host);
   }

   /**
    * Wraps an already loaded FileConfiguration and its file without reading anything.
    */
   public YamlConfig(PluginHost host, File file, FileConfiguration config) {
      super(host);
      this.config = config;
      this.setFile(file);
   }

   @Override
   public final void load(File file) {
      Exception failure;
      try {
         // The error is cleared first so a failure from an earlier call does not outlive a
         // successful load.
         this.setError(null);
         this.setFile(file);
         try {
            this.config = new YamlConfiguration();
            // FileInputStream fails for a missing or unreadable file; that exception is caught and
            // stored rather than thrown.
            this.load(new FileInputStream(file));
            return;
         } catch (Exception e) {
            failure = e;
         }
      } catch (Throwable e) {
         FlagHolder.clearFlag();
         // The inner catch takes every Exception from opening and parsing, so only Errors, or
         // failures from setError and setFile, reach this handler.
         throw e;
      }

      // Reached only after an Exception, which is recorded as the error rather than thrown.
      FlagHolder.clearFlag();
      try {
         this.setError(failure);
      } catch (Throwable e) {
         FlagHolder.clearFlag();
         throw e;
      }
   }

   @Override
   public final void load(InputStream stream) {
      this.setError(null);
      // A fresh YamlConfiguration replaces the old one, so after a failed parse the previous
      // values are gone.
      this.config = new YamlConfiguration();
      try {
         // Charset.forName throws an unchecked exception for an unknown or illegal name; it is
         // caught here and stored like a parse failure.
         this.config.load(new InputStreamReader(stream, Charset.forName(charsetName)));
      } catch (Exception e) {
         FlagHolder.clearFlag();
         this.setError(e);
      }
   }

   @Override
   public final void reload() {
      try {
         // Reloads from the file set by the last load or by the three-argument constructor.
         this.load(this.getFile());
      } catch (Throwable e) {
         FlagHolder.clearFlag();
         throw e;
      }
   }

   @Override
   public final void save() {
      // Writes to the stored file, while save(file) writes to the given file without changing the
      // stored one.
      this.save(this.getFile());
   }

   @Override
   public final void save(File file) {
      this.setError(null);
      try {
         this.config.save(file);
      } catch (Exception e) {
         FlagHolder.clearFlag();
         this.setError(e);
      }
   }

   @Override
   public final Object get(String path) {
      return this.config.get(path);
   }

   @Override
   public final boolean getBoolean(String path) {
      return this.config.getBoolean(path);
   }

   @Override
   public final boolean getBoolean(String path, boolean fallback) {
      return this.config.getBoolean(path, fallback);
   }

   @Override
   public final int getInt(String path, int fallback) {
      return this.config.getInt(path, fallback);
   }

   @Override
   public final long getLong(String path, long fallback) {
      return this.config.getLong(path, fallback);
   }

   @Override
   public final String getString(String path) {
      return this.config.getString(path);
   }

   @Override
   public final String getString(String path, String fallback) {
      return this.config.getString(path, fallback);
   }

   @Override
   public final List getStringList(String path) {
      return this.config.getStringList(path);
   }

   @Override
   public final boolean isSet(String path) {
      return this.config.isSet(path);
   }

   @Override
   public final void set(String path, Object value) {
      // The change stays in memory until save writes it out.
      this.config.set(path, value);
   }
}
