package welsara;

import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.Plugin;

// Checks a login off the proxy's event thread, then lets the login go on.
final class LoginTask implements Runnable {
   private final transient LoginListener listener;
   private final transient LoginEvent event;

   LoginTask(LoginListener listener, LoginEvent event) {
      this.listener = listener;
      this.event = event;
   }

   @Override
   public final void run() {
      try {
         this.listener.checkLogin(this.event);
      } finally {
         // In finally, so the login resumes even when checkLogin throws. Otherwise the proxy would
         // keep the login waiting on this intent.
         this.event.completeIntent((Plugin) LoginListener.getRegistry(this.listener));
      }
   }
}
