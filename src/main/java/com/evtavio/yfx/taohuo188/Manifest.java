/*
 * Holds permission name strings as constants in a nested class, so code can refer to the
 * location-service and push-message permissions by name.
 */
package com.evtavio.yfx.taohuo188;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
          public static final String JPUSH_MESSAGE="com.evtavio.mobile.permission.JPUSH_MESSAGE";
    }
    
   
}
