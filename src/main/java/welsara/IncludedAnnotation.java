package welsara;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Marks the classes that ClassScanner may create; inherited by every subclass.
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@interface IncludedAnnotation {
}
