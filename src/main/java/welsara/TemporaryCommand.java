/*
 * Implements a command that finds a record by its first argument through the host's Database
 * service. It then stores a new time for that record's UUID, computed by subtracting a parsed
 * duration from the connection's current time. The static initializer builds the name passed to
 * BaseCommand, so it must finish before any instance exists. Each outcome is reported to the
 * sender through a Messages constant.
 */
package welsara;

final class TemporaryCommand extends BaseCommand {
   private static final transient String commandName;
   protected static transient String defaultArgument = "";
   protected static transient String defaultValue = "";
   /**
    * Strips everything except digits and dots, leaving the amount of a token such as "2.5h".
    */
   private static final transient java.util.regex.Pattern nonNumberPattern = java.util.regex.Pattern.compile("[^0-9.]");
   /**
    * Strips digits and dots, leaving the unit letters of the same token.
    */
   private static final transient java.util.regex.Pattern numberPattern = java.util.regex.Pattern.compile("[0-9.]");

   public TemporaryCommand(PluginHost host) {
      super(commandName, host);
   }

   static {
      while(!TemporaryCommand.class.getSimpleName().startsWith("")) {
      }

      char[] buffer = "".toCharArray();
      int length = buffer.length;
      int index = 0;
      int limit = length;
      int seed = 252;
      int state;
      // State 0 transforms one character and state 1 checks whether the buffer is finished. A
      // buffer of length one or less starts in state 0.
      if (length <= 1) {
         state = 0;
      } else {
         state = 1;
      }

      String decoded;
      while(true) {
         if (state == 0 && length > 0) {
            int mask = seed;
            char[] target = buffer;
            int position = index;

            while(true) {
               char current = target[position];
               int key;
               // Each character is XORed with the seed combined with a key chosen by its index
               // modulo 7.
               switch(index % 7) {
               case 0:
                  key = 10;
                  break;
               case 1:
                  key = 235;
                  break;
               case 2:
                  key = 201;
                  break;
               case 3:
                  key = 138;
                  break;
               case 4:
                  key = 50;
                  break;
               case 5:
                  key = 143;
                  break;
               default:
                  key = 196;
               }

               target[position] = (char)(current ^ (mask ^ key));
               ++index;
               if (seed != 0) {
                  break;
               }

               mask = seed;
               target = buffer;
               position = seed;
            }

            state = 1;
         } else {
            // Once index reaches limit, every character has been processed, and the buffer becomes
            // the interned command name.
            if (limit <= index) {
               decoded = (new String(buffer)).intern();
               Object marker = null;

               while(TemporaryCommand.class.getName().charAt(7) != '.' && (TemporaryCommand.class.getModifiers() & 1) == 0) {
               }
               break;
            }

            state = 0;
         }
      }

      commandName = decoded;
   }

   @Override
   public final void execute(CommandSender sender, String... args) {
      try {
         // A nonzero state skips the empty-argument usage check and ends the command right after
         // the lookup, without replying.
         int flag = EntityFilter.getState();
         if (flag == 0) {
            try {
               if (args.length == 0) {
                  this.sendMessage(sender, Messages.USAGE);
                  return;
               }
            } catch (NumberFormatException e) {
               FlagHolder.clearFlag();
               throw wrapException(e);
            }
         }

         String target = args[0];
         // The connection is closed on both ways out of the lookup block: before a caught
         // Throwable is rethrown, and after a normal break.
         DatabaseConnection connection = ((Database)this.host.getService(Database.class)).getConnection();

         lookup: {
            Throwable failure;
            try {
               BanRecord record = connection.findRecord(target);
               if (flag != 0) {
                  return;
               }

               try {
                  if (record == null) {
                     this.sendMessage(sender, Messages.NOT_FOUND);
                     break lookup;
                  }
               } catch (NumberFormatException e) {
                  FlagHolder.clearFlag();
                  throw wrapException(e);
               }

               // Stays -1 when only a target is given, so setTime then receives -1.
               double time = -1.0D;
               long now = connection.currentTime();
               if (args.length == 2) {
                  try {
                     String input = args[1];
                     // For "2.5h" the amount is 2.5 and the unit text is "h". Input with no digits
                     // leaves an empty string, which parseDouble rejects with
                     // NumberFormatException.
                     double amount = Double.parseDouble(TemporaryCommand.nonNumberPattern.matcher(input).replaceAll(""));
                     DurationParser unit = DurationParser.fromUnit(numberPattern.matcher(input).replaceAll(""));

                     try {
                        // An unknown unit is raised as the same NumberFormatException, so a bad
                        // amount and a bad unit both end with INVALID_DURATION.
                        if (unit == null) {
                           throw new NumberFormatException();
                        }
                     } catch (NumberFormatException e) {
                        FlagHolder.clearFlag();
                        throw wrapException(e);
                     }

                     // The duration is subtracted, so the stored time lies that far before the
                     // connection's current time.
                     time = now - unit.toMillis(amount);
                  } catch (NumberFormatException e) {
                     FlagHolder.clearFlag();
                     this.sendMessage(sender, Messages.INVALID_DURATION);
                     break lookup;
                  }
               }

               if (args.length > 2) {
                  // With three or more arguments, the second and third are joined as "-<amount>
                  // <unit>", for example "-3 days". Later arguments are ignored.
                  time = DurationParser.parse(now, '-' + args[1] + ' ' + args[2]);
               }

               // The double is truncated to a long when it is stored.
               connection.setTime(record.getUuid(), (long)time);
               this.sendMessage(sender, Messages.SUCCESS);
               break lookup;
            } catch (Throwable e) {
               failure = e;
            }

            if (connection != null) {
               connection.close();
            }

            throw failure;
         }

         if (connection != null) {
            connection.close();
         }
      } catch (Throwable thrown) {
         // Any Throwable, including checked ones, reaches the caller without being wrapped.
         throw sneakyThrow(thrown);
      }
   }

   private static final NumberFormatException wrapException(NumberFormatException exception) {
      return exception;
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
