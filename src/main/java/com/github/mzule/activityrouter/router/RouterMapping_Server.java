/*
 * Supplies a map() entry point that binds no routes; its body is empty.
 */
package com.github.mzule.activityrouter.router;

public final class RouterMapping_Server {
    public static final void map() {
    }
}
