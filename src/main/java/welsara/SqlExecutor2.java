/*
 * Thin wrappers around JDBC statement execution that return null, or -1 for updates, when the
 * statement is already closed instead of running it. Each method throws a NullPointerException
 * carrying nullMessage for a null statement. On any failure it calls FlagHolder.clearFlag and
 * rethrows the original throwable unchecked, so a checked SQLException escapes without a throws
 * clause. The static block builds nullMessage by XOR-ing each character of a literal with the seed
 * 83 and a mask chosen by position modulo 7, then interning the result.
 */
package welsara;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

class SqlExecutor2 {
   /**
    * Message for the NullPointerException raised on a null statement; it is assigned once, in the
    * static block.
    */
   private static final transient String nullMessage;
   protected static transient String placeholder = "";

   static {
      while (SqlExecutor2.class.getName().charAt(1) != 'i' && (SqlExecutor2.class.getModifiers() & 8) != 0) {
      }

      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int limit = length;
      char[] buffer = chars;
      int seed = 83;
      int state;
      // State 0 transforms the character at index and state 1 checks whether all characters are
      // done. An empty array goes straight to the check and finishes immediately.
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
                     mask = 171;
                     break;
                  case 1:
                     mask = 79;
                     break;
                  case 2:
                     mask = 40;
                     break;
                  case 3:
                     mask = 250;
                     break;
                  case 4:
                     mask = 205;
                     break;
                  case 5:
                     mask = 119;
                     break;
                  default:
                     mask = 51;
                     break;
               }
               // Each character becomes current XOR (seed XOR mask). For index 8, 8 % 7 is 1, so
               // the mask is 79 and the key is 83 XOR 79 = 28.
               target[targetIndex] = (char) (current ^ (mixKey ^ mask));
               index++;
               // The seed is non-zero, so the inner loop handles exactly one character per pass.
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
         // Once index reaches the array length, the buffer becomes an interned String and is
         // assigned to the field.
         if (end <= index) {
            String decoded = new String(buffer).intern();
            int finalLimit = limit;
            nullMessage = decoded;
            Object reference = null;
            while (SqlExecutor2.class.getSimpleName().length() + 214 != 226) {
            }
            break;
         }
         state = 0;
      }
   }

   public SqlExecutor2() {
   }

   public ResultSet execute(PreparedStatement statement) {
      // The state is read once. Only state 0 checks for null and actually executes the statement.
      int state = EntityFilter.getState();
      try {
         if (state == 0 && statement == null) {
            throw new NullPointerException(nullMessage);
         }

         // The variable is reused: it first holds isClosed and then, in state 0, the result of
         // execute, which is true when the first result is a ResultSet.
         boolean closed = statement.isClosed();
         // With a non-zero state the statement is not executed here.
         if (state == 0) {
            if (closed) {
               return null;
            }
            closed = statement.execute();
         }

         // In state 0, false means there is no ResultSet, so null is returned. In any other state
         // the value still reflects isClosed, so an open statement gives null and a closed one
         // reaches getResultSet.
         if (!closed) {
            return null;
         }
         return statement.getResultSet();
      } catch (Throwable e) {
         FlagHolder.clearFlag();
         throw sneakyThrow(passThrough(e));
      }
   }

   public int[] executeBatch(Statement statement) {
      try {
         if (statement == null) {
            throw new NullPointerException(nullMessage);
         }

         if (!statement.isClosed()) {
            // Returns the driver's update counts, one per batched command.
            return statement.executeBatch();
         }
         return null;
      } catch (Throwable e) {
         FlagHolder.clearFlag();
         throw sneakyThrow(passThrough(e));
      }
   }

   public ResultSet executeQuery(PreparedStatement statement) {
      try {
         if (statement == null) {
            throw new NullPointerException(nullMessage);
         }

         if (!statement.isClosed()) {
            return statement.executeQuery();
         }
         return null;
      } catch (Throwable e) {
         FlagHolder.clearFlag();
         throw sneakyThrow(passThrough(e));
      }
   }

   public int executeUpdate(PreparedStatement statement) {
      try {
         if (statement == null) {
            throw new NullPointerException(nullMessage);
         }

         if (!statement.isClosed()) {
            return statement.executeUpdate();
         }
         // -1 marks a closed statement and stays distinct from an update count of 0.
         return -1;
      } catch (Throwable e) {
         FlagHolder.clearFlag();
         throw sneakyThrow(passThrough(e));
      }
   }

   private static final Throwable passThrough(Throwable e) {
      return e;
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the throwable leaves unchanged. The RuntimeException return
      // type only lets callers write throw at the call site.
      throw (T) thrown;
   }
}
