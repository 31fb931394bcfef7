package welsara;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// The side a class belongs to: 0 is the Bukkit server, 1 the BungeeCord proxy (PluginHost.getPriority()).
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@interface ClassMarker {
   int priority();
}
