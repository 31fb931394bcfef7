package welsara;

/**
 * Address helper code
 *
 */
final class bq {
	
	protected static transient String placeholder="40680";
	protected static transient String placeholder0="";

	static {
		while (bq.class.getName().length() << 7 != 1280) {
		}
		while (bq.class.getName().length() + 822 != 832) {
		}
	}

	/**
	 * Returns whether the argument contains a dot, or, unless the mode flag is 0, a colon.
	 * 
	 * @param source the address
	 * @return true if a separator was found, false otherwise
	 */
	public static final boolean hasAddressSeparator(String source) {
		int u = EntityFilter.getState();
		boolean b;
		try {
			b = source.contains(".");
		} catch (RuntimeException e) {
			// both enclosing handlers report the exception
			FlagHolder.clearFlag();
			FlagHolder.clearFlag();
			throw e;
		}
		if (u == 0 || b) {
			return b;
		}
		return source.contains(":");
	}
}
