package welsara;

/**
 * Holds a static token string that is set once when the class loads.
 */
final class bW {
    protected static transient String token;

    static {
        bW.token = "-6004993966185574689";
        // Spins forever if the class has been renamed.
        while (bW.class.getName().length() != 10) {}
        Object placeholder = null;
        while (bW.class.getSimpleName().length() + 609 != 611) {}
    }
}
