package com.pelvatro.MI;

/**
 * Application 선언자<br/>
 * Mi 앱의 권한 선언자
 */
public final class Manifest {
    /**
     * Holds the custom permission names this app declares, as string constants usable in code.
     */
    public static final class permission {

        /**
         * <p>Permission Description:</p>
         * <p>Allows an application to receive Google push messages<p/>
         *
         * <p>Value: "com.pelvatro.MI.permission.C2D_MESSAGE"</p>
         */
        public static final String C2D_MESSAGE = "com.pelvatro.MI.permission.C2D_MESSAGE";
    }

}
