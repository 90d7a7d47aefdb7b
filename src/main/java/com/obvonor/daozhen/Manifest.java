/*
 * Holds one permission name string constant inside a nested permission class.
 */
package com.obvonor.daozhen;

public final class Manifest {

    public static final class permission {
        public static final String daozhen = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.obvonor.daozhen";
    }
}
