/*
 * Declares one callback, onMessage, which takes a TaggedValue, a CommandInfo and a string payload
 * and answers with a boolean.
 */
package welsara;

interface CommandHandler {
   boolean initialized = computeInitialized();

   static boolean computeInitialized() {
      Object marker = null;

      while(!CommandHandler.class.getSimpleName().endsWith("r")) {
      }

      while(!CommandHandler.class.getName().startsWith("")) {
      }

      return true;
   }

   boolean onMessage(TaggedValue server, CommandInfo type, String payload);
}
