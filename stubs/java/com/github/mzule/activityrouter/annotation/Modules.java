// Stand-in for the ActivityRouter library's @Modules annotation (not served by a registry):
// on the Application, lists the modules whose RouterMapping_<name>.map() Routers calls.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Modules {
    String[] value();
}
