// Stand-in for PermissionsDispatcher's @NeedsPermission annotation (the library is not served by any registry).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that needs the listed permissions; the checked-in *PermissionsDispatcher calls it
 * once they are granted.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
