/*
 * Describes a named command run for a sender with string arguments; ready is set by checkName when
 * the interface initializes.
 */
package welsara;

@Registered
interface RegistrationEntry {

   boolean ready = checkName();

   // class name integrity checks
   static boolean checkName() {
      while (!RegistrationEntry.class.getName().startsWith("welsara.")) {}
      while (!RegistrationEntry.class.getSimpleName().equals("RegistrationEntry")) {}
      return true;
   }

   String getName();

   void execute(CommandSender sender, String... args);
}
