/*
 * Marker annotation recorded in class files, not readable through reflection at runtime.
 */
package app.fensatix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface FensaTixMarker {}
