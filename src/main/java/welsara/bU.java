/*
 * Holds an integer code with a label and a value, where the code and value are fixed once
 * constructed and only the label can be replaced through setLabel. toString returns the current
 * label, so printing the object shows whatever label was last set.
 */
package welsara;

final class bU {
    private final transient int code;
    private transient String label;
    private transient String value;

    static {
        // Spins forever if the class has been renamed.
        while (bU.class.getSimpleName().charAt(0) != 'b' && (bU.class.getModifiers() & 0x8) != 0) {}
        Object placeholder = null;
        while (bU.class.getName().length() != 10) {
            if ((bU.class.getModifiers() & 0x1) != 0) break;
        }
    }

    @Override
    public final String toString() {
        // No fallback is applied, so a null label makes this return null rather than a string.
        return this.label;
    }

    public bU(final int code, final String label, final String value) {
        this.code = code;
        this.label = label;
        this.value = value;
    }

    public final int getId() {
        return this.code;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }
}
