package welsara;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Marks the command interface.
@Retention(RetentionPolicy.RUNTIME)
@interface Registered {
}
