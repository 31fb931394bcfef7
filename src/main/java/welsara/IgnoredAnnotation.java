package welsara;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Marks a class that ClassScanner never creates.
@Retention(RetentionPolicy.RUNTIME)
@interface IgnoredAnnotation {
}
