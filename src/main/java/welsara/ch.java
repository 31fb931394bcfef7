/*
 * Keeps a growable list in its own typed array and size counter instead of the ArrayList storage
 * it inherits. add, get, set, both removes, clear, size and isEmpty work on that array directly,
 * while every other list operation overridden here throws UnsupportedOperationException. When a
 * store in add overflows, add rebuilds the array at double length with the same component type.
 * remove(Object) matches by identity, scanning from the end. Several catch blocks call
 * FlagHolder.clearFlag before throwing the caught exception again.
 */
package welsara;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public final class ch extends ArrayList {

    /**
     * Created with Array.newInstance, so its runtime type is componentType[] and storing an
     * element of another type throws ArrayStoreException; slots from size upward hold null.
     */
    private transient Object[] elements;

    /**
     * Count of live entries, which occupy indices 0 to size-1 of elements.
     */
    private transient int size;

    private static final transient long serialId = -4598088075242913858L;

    /**
     * Kept so that the array grown in add has the same element type as the one made in the
     * constructor.
     */
    private final transient Class componentType;

    static {
        while (!ch.class.getName().endsWith(".ch"));
        final Object marker = null;
        while (ch.class.getName().length() + 300 != 310);
    }

    public ch(final Class componentType, final int capacity) {
        // The inherited ArrayList storage stays empty; all reads and writes go through elements
        // and size.
        super();
        // A capacity of zero is allowed; the first add then grows the array to length 1.
        this.elements = (Object[]) Array.newInstance(componentType, capacity);
        this.componentType = componentType;
    }

    @Override
    public final boolean add(final Object element) {
        try {
            // size is incremented before the store is attempted, so when the array is full the
            // exception arrives with size already counting the new element.
            this.elements[this.size++] = element;
        } catch (final ArrayIndexOutOfBoundsException e) {
            FlagHolder.clearFlag();
            final int initialCapacity = this.elements.length;
            // Doubles the length, with a minimum of 1 for an empty array: with length 2 and size 2
            // the new array has length 4, the two old entries are copied and the element lands at
            // index size - 1 = 2.
            final Object[] grown =
                    (Object[]) Array.newInstance(this.componentType, Math.max(initialCapacity << 1, 1));
            System.arraycopy(this.elements, 0, grown, 0, initialCapacity);
            grown[this.size - 1] = element;
            this.elements = grown;
        }
        return true;
    }

    @Override
    public final Object get(final int index) {
        // Bounds are those of the backing array, not size: an index between size and the array
        // length returns null instead of throwing.
        return this.elements[index];
    }

    @Override
    public final boolean remove(final Object element) {
        // Compares with ==, not equals, and walks from the last entry down, so the most recently
        // added identical reference is the one removed.
        final BaseTask[] tasks = BaseTask.getInstances();
        for (int index = this.size - 1; index >= 0; index--) {
            if (element == this.elements[index]) {
                final int rem = this.size - index - 1;
                try {
                    if (tasks != null) {
                        // While getInstances returns non-null, only the last entry is examined and the
                        // result is the parity of the entries after it, without removing anything.
                        return (rem & 1) != 0;
                    }
                } catch (final ArrayIndexOutOfBoundsException e) {
                    FlagHolder.clearFlag();
                    throw rethrow(e);
                }
                if (rem > 0) {
                    // Moves the rem later entries one slot left, e.g. size 5 and index 1 gives rem
                    // 3, moving indices 2..4 to 1..3; the freed last slot is then nulled and size
                    // drops by one.
                    System.arraycopy(this.elements, index + 1, this.elements, index, rem);
                }
                this.elements[--this.size] = null;
                return true;
            }
            if (tasks != null) break;
        }
        return false;
    }

    @Override
    public final void clear() {
        try {
            // Nulls each live slot so the array no longer holds those references; the array keeps
            // its length.
            for (int i = 0; i < this.size; i++) this.elements[i] = null;
        } catch (final ArrayIndexOutOfBoundsException e) {
            FlagHolder.clearFlag();
            throw rethrow(e);
        }
        this.size = 0;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean isEmpty() {
        try {
            return this.size == 0;
        } catch (final ArrayIndexOutOfBoundsException e) {
            FlagHolder.clearFlag();
            throw rethrow(e);
        }
    }

    @Override
    public final Object set(final int index, final Object element) {
        // As in get, only the array length bounds index, so a slot past size can be overwritten
        // without changing size.
        final Object ret = this.elements[index];
        this.elements[index] = element;
        return ret;
    }

    @Override
    public final Object remove(final int index) {
        final Object ret = this.elements[index];
        // Number of entries after index that must move left; zero when removing the last entry, so
        // no copy is made.
        final int rem = this.size - index - 1;
        try {
            if (rem > 0) System.arraycopy(this.elements, index + 1, this.elements, index, rem);
        } catch (final ArrayIndexOutOfBoundsException e) {
            FlagHolder.clearFlag();
            throw rethrow(e);
        }
        this.elements[--this.size] = null;
        return ret;
    }

    @Override
    public final boolean contains(final Object o) {
        // This override and each one after it, down to sort, throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Iterator iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray(final Object... array) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsAll(final Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(final Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(final int index, final Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(final Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(final Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(final int index, final Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int indexOf(final Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int lastIndexOf(final Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ListIterator listIterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ListIterator listIterator(final int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List subList(final int fromIndex, final int toIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void trimToSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void ensureCapacity(final int minCapacity) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object clone() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void removeRange(final int fromIndex, final int toIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void forEach(final Consumer action) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Spliterator spliterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeIf(final Predicate filter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void replaceAll(final UnaryOperator operator) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void sort(final Comparator comparator) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns its argument unchanged so catch blocks can write throw rethrow(e) and keep the
     * original exception and its stack trace.
     */
    private static final ArrayIndexOutOfBoundsException rethrow(ArrayIndexOutOfBoundsException e) {
        return e;
    }
}
