package welsara;

import java.io.File;
import java.io.InputStream;
import java.util.List;

// A settings file of the plug-in; each side has its own implementation.
abstract class ConfigFile implements Startable {
   protected final transient PluginHost host;
   private transient File file;
   private transient Throwable loadError;

   protected ConfigFile(PluginHost host) {
      this.host = host;
   }

   public final File getFile() {
      return this.file;
   }

   protected final void setFile(File file) {
      this.file = file;
   }

   public final Throwable getLoadError() {
      return this.loadError;
   }

   protected final void setError(Throwable error) {
      this.loadError = error;
   }

   public abstract void load(File file);

   public abstract void load(InputStream stream);

   public abstract void reload();

   public abstract void save();

   public abstract void save(File file);

   public abstract Object get(String path);

   public abstract boolean getBoolean(String path);

   public abstract boolean getBoolean(String path, boolean fallback);

   public abstract int getInt(String path, int fallback);

   public abstract long getLong(String path, long fallback);

   public abstract String getString(String path);

   public abstract String getString(String path, String fallback);

   public abstract List getStringList(String path);

   public abstract boolean isSet(String path);

   public abstract void set(String path, Object value);

   public final int get(String path, int fallback) {
      return this.getInt(path, fallback);
   }

   public final long get(String path, long fallback) {
      return this.getLong(path, fallback);
   }

   public final boolean get(String path, boolean fallback) {
      return this.getBoolean(path, fallback);
   }

   public final String get(String path, String fallback) {
      return this.getString(path, fallback);
   }

   @Override
   public final boolean contains(String key) {
      return this.isSet(key);
   }

   @Override
   public final List getList(String key) {
      return this.getStringList(key);
   }
}
