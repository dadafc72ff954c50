/*
 * Source-only type annotation grouping several ReasonTag values; it is discarded at compile time.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ReasonTags {
    ReasonTag[] value();
}
