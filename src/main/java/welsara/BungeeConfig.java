package welsara;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

// The BungeeCord proxy's ConfigFile, a YAML file read through the proxy's own config API.
@ClassMarker(priority = 1)
final class BungeeConfig extends ConfigFile {
   private static final transient ConfigurationProvider yaml = ConfigurationProvider.getProvider(YamlConfiguration.class);
   private transient Configuration config = new Configuration();

   public BungeeConfig(PluginHost host) {
      super(host);
   }

   @Override
   public final void load(File file) {
      this.setError(null);
      this.setFile(file);
      try {
         this.config = yaml.load(file);
      } catch (Exception e) {
         this.setError(e);
      }
   }

   @Override
   public final void load(InputStream stream) {
      this.setError(null);
      try {
         this.config = yaml.load(stream);
      } catch (Exception e) {
         this.setError(e);
      }
   }

   @Override
   public final void reload() {
      this.load(this.getFile());
   }

   @Override
   public final void save() {
      this.save(this.getFile());
   }

   @Override
   public final void save(File file) {
      this.setError(null);
      try {
         yaml.save(this.config, file);
      } catch (Exception e) {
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
      return this.config.contains(path);
   }

   @Override
   public final void set(String path, Object value) {
      this.config.set(path, value);
   }
}
