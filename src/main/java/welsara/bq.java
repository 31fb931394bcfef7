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
		int mode = EntityFilter.getState();
		boolean hasDot;
		try {
			hasDot = source.contains(".");
		} catch (RuntimeException e) {
			// both enclosing handlers report the exception
			FlagHolder.clearFlag();
			FlagHolder.clearFlag();
			throw e;
		}
		if (mode == 0 || hasDot) {
			return hasDot;
		}
		return source.contains(":");
	}
}
