package welsara;

@Registered
interface RegistrationEntry {

   /**
    * Calls checkName once, when the interface is first initialized.
    */
   boolean ready = checkName();

   // class name integrity checks
   static boolean checkName() {
      while (!RegistrationEntry.class.getName().startsWith("liteb")) {}
      while (!RegistrationEntry.class.getSimpleName().equals("f")) {}
      return true;
   }

   String getName();

   void execute(CommandIssuer sender, String... args);
}
