package welsara;

// Looks up what an address belongs to; WelsaRaPlugin holds one when its lookup data is installed.
interface Scheduler {
   /**
    * Takes the address as text; what a miss gives back is left to the implementation.
    */
   String lookup(String address);
}
