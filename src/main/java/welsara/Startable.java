package welsara;

import java.util.List;

// A section of settings that DatabaseConfig reads lists from.
interface Startable {
   boolean contains(String key);

   /**
    * Raw list; call contains first, since what a missing key gives is left to the implementation.
    */
   List getList(String key);
}
