/*
 * Contract for objects that carry long timestamps, a count, a priority and string fields. Some
 * fields have only a getter and others only a setter.
 */
package welsara;

interface TimeStamps {

    long getCreatedAt();

    void setCreatedAt(long value);

    long getModifiedAt();

    void setModifiedAt(long value);

    long getExpiresAt();

    void setExpiresAt(long value);

    long getDeletedAt();

    void setSource(String value);

    void setUpdatedAt(long value);

    long getStartedAt();

    void setStartedAt(long value);

    int getCount();

    void setCount(int value);

    int getPriority();

    void setTarget(String value);

    void setPriority(int value);

    String getLabel();

    /**
     * Set by calling initialize when the interface is initialized, so it is always true.
     */
    boolean initialized = initialize();

    static boolean initialize() {
        return true;
    }

}
