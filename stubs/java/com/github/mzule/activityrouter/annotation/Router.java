// Stand-in for the ActivityRouter library's @Router annotation (not served by a registry):
// names the route(s) of an Activity. The RouterMapping_ classes hold the mapping itself.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Router {
    String[] value();
}
