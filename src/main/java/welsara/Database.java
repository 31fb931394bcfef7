package welsara;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.sql.DataSource;

// The database service: a connection pool configured from DatabaseConfig, its tables, and the statement executor.
final class Database extends BaseTask {
   protected transient DataSource pool;
   protected final transient SqlExecutor2 executor = new LockedStatementExecutor();

   public Database(PluginHost host) {
      super(host);
   }

   @Override
   public final void onEnable() {
      this.connect();
   }

   @Override
   public final void onDisable() {
      this.disconnect();
   }

   public final void connect() {
      // Settings are read on each call, so a later connect picks up changed configuration.
      DatabaseConfig config = ((WelsaRaPlugin) this.handler.getService(WelsaRaPlugin.class)).state;
      HikariConfig settings = new HikariConfig();
      settings.setPoolName(this.handler.getName());
      settings.setJdbcUrl("jdbc:" + config.databaseDriver + "://" + config.databaseHost + "/" + config.databaseName + config.jdbcParams);
      settings.setUsername(config.databaseUser);
      settings.setPassword(config.databasePassword);
      settings.setMinimumIdle(config.minPoolSize);
      settings.setMaximumPoolSize(config.maxPoolSize);
      settings.setConnectionTimeout(config.connectionTimeout);
      settings.setMaxLifetime(config.maxLifetime);
      this.pool = new HikariDataSource(settings);
      // Must follow the pool assignment, because createTables borrows its connection from
      // this.pool.
      this.createTables();
   }

   public final void disconnect() {
      // The instanceof test also covers a null pool, so a second disconnect does nothing.
      if (this.pool instanceof HikariDataSource) {
         ((HikariDataSource) this.pool).close();
      }
      // A null pool marks the service as off; isEnabled and getConnection both test for it.
      this.pool = null;
   }

   // Creates every table the plug-in uses when it is absent.
   final void createTables() {
      try (Connection connection = this.pool.getConnection(); Statement statement = connection.createStatement()) {
         // One statement serves every table. The first failing CREATE skips the rest and is only
         // logged.
         for (Placeholder table : Placeholder.getAll()) {
            if (table.isEnabled()) {
               statement.execute("CREATE TABLE IF NOT EXISTS " + table + " (id INT AUTO_INCREMENT PRIMARY KEY, uuid VARCHAR(36), ip VARCHAR(64), reason VARCHAR(2048), executor_name VARCHAR(64), executor_uuid VARCHAR(36), time BIGINT NOT NULL, until BIGINT NOT NULL, server_scope VARCHAR(64) NOT NULL DEFAULT '', silent BOOLEAN NOT NULL DEFAULT FALSE, active BOOLEAN NOT NULL DEFAULT TRUE, removed_by VARCHAR(64), notified BOOLEAN NOT NULL DEFAULT FALSE)");
            }
         }
         // The history and sync tables are created whether or not any punishment table is enabled.
         statement.execute("CREATE TABLE IF NOT EXISTS " + Placeholder.HISTORY + " (name VARCHAR(16), uuid VARCHAR(36), ip VARCHAR(64), date TIMESTAMP)");
         statement.execute("CREATE TABLE IF NOT EXISTS " + Placeholder.HISTORY + "_sync (id INT AUTO_INCREMENT PRIMARY KEY, server VARCHAR(64), type VARCHAR(16), payload VARCHAR(2048))");
      } catch (SQLException e) {
         this.logError(e);
      }
   }

   public final DatabaseConnection getConnection() {
      // Fails at once, before any connection is borrowed, when connect has not run or disconnect
      // has.
      if (this.pool == null) {
         throw new IllegalStateException("the database is not connected");
      }
      try {
         return new DatabaseConnection(this, this.pool.getConnection());
      } catch (SQLException e) {
         // Wrapped so callers see an unchecked IllegalStateException, not SQLException.
         throw new IllegalStateException(e);
      }
   }

   public final ResultSet executeQuery(PreparedStatement statement) {
      return this.executor.executeQuery(statement);
   }

   public final boolean isEnabled() {
      return this.pool != null;
   }

   // Whether messages go to the other servers through the database.
   public final boolean isNotifying() {
      // Needs both a live pool and a registered SyncTask.
      return this.isEnabled() && this.handler.getService(SyncTask.class) != null;
   }

   public final String getServerName() {
      return ((WelsaRaPlugin) this.handler.getService(WelsaRaPlugin.class)).state.serverName;
   }

   public final TaggedValue getServer() {
      return new TaggedValue(this.getServerName());
   }

   public final void logError(Throwable error) {
      this.handler.getLogger().warning(String.valueOf(error));
      // Logs a one-line summary, then the full stack trace.
      error.printStackTrace();
   }

   public static final String columnType(String driver) {
      return "VARCHAR(36)";
   }

   public final String tableOptions(String driver) {
      return "";
   }
}
