/*
 * Declares a key-value store with typed getters, some taking defaults, plus a presence check,
 * removal and writes. The ready constant makes initialize run when the interface is first
 * initialized.
 */
package welsara;

import java.util.List;

interface DataStore {
   boolean ready = initialize();

   // Class-name integrity checks; spins forever if they fail.
   static boolean initialize() {
      // The full name "welsara.DataStore" has 17 characters, so this exits at once; shifting by
      // zero changes nothing.
      while ((DataStore.class.getName().length() << 0) != 17) {
      }

      Object placeholder = null;
      while ((DataStore.class.getSimpleName().length() + 620) != 622 && (DataStore.class.getModifiers() & 8) != 0) {
      }

      return true;
   }

   boolean hasKey(String key);

   Object getObject(String key);

   boolean getBoolean(String key);

   boolean getBoolean(String key, boolean defaultValue);

   int getInt(String key, int defaultValue);

   long getLong(String key, long defaultValue);

   String getRaw(String key);

   String getString(String key, String defaultValue);

   List getList(String key);

   boolean remove(String key);

   void setValue(String key, Object value);
}
