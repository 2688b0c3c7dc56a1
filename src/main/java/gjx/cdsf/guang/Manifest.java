/*
 * Holds the app-specific permission name for JPush messages.
 */
package gjx.cdsf.guang;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "gjx.cdsf.guang.permission.JPUSH_MESSAGE";
    }
}
