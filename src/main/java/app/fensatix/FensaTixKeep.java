/*
 * Marker annotation kept in class files but not visible through reflection at runtime.
 */
package app.fensatix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface FensaTixKeep {}
