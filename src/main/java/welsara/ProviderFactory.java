package welsara;

/**
 * Picks a {@link CountSource} depending on whether a class can be loaded.
 *
 */
final class ProviderFactory {

	public static final CountSource createProvider() {
		try {
			if (CountSource.class.getClassLoader().loadClass(providerClassName) != null) {
				return new LongCounter();
			}
		} catch (ClassNotFoundException e) {
			FlagHolder.clearFlag();
		} catch (RuntimeException e) {
			FlagHolder.clearFlag();
			throw e;
		}
		return new FallbackCounter();
	}
	
	/** 
	 * Name of the class whose presence selects {@link LongCounter}.
	 */
	private static final transient String providerClassName;
	
	static {
		while (!ProviderFactory.class.getName().startsWith("welsara")) {
		}
		char[] chars = "".toCharArray();
		int i = 0;
		// each character is xor-ed with 173 and a key that cycles every seven positions
		if (chars.length > 0)
		do {
			int key;
			switch (i % 7) {
			case 0:
				key = 94;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 238;
				break;
			case 3:
				key = 81;
				break;
			case 4:
				key = 27;
				break;
			case 5:
				key = 200;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ (173 ^ key));
			i++;
		} while (i < chars.length);
		providerClassName = new String(chars).intern();
		while (ProviderFactory.class.getName().charAt(4) != 'a') {
		}
	}


	protected static transient String placeholder="";
	protected static transient String placeholder0="67816";
}
