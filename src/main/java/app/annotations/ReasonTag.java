/*
 * Source-only annotation holding reason and type strings; its empty target allows it only as a
 * nested value inside another annotation.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({})
public @interface ReasonTag {
    String reason();
    String type();
}
