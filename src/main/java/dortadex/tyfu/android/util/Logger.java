/*
 * Forwards a message to android.util.Log only when the given tag is a substring of TAG, returning
 * Log's result or 0 when the message is filtered out. warn and error just call w and e, so every
 * method passes through the same check.
 */
package dortadex.tyfu.android.util;

import android.util.Log;

public class Logger {	
	private static final int LOG_LEVEL = 6;	
	// only tags contained in this list are logged
	private static final String TAG = "yue,DortadexApp";
	
	public static int v( String className, String msg ) {
        return TAG.contains(className) ? Log.v( className, msg ) : 0;
    }
	
	public static int d( String className, String msg ) {
        return TAG.contains(className) ? Log.d( className, msg ) : 0;
    }
    
    public static int i( String className, String msg ) {
        return TAG.contains(className) ? Log.i( className, msg ) : 0;
    }
    
    public static int w( String className, String msg ) {
        return TAG.contains(className) ? Log.w( className, msg ) : 0;
    }
    
    public static int e( String className, String msg ) {
        return TAG.contains(className) ? Log.e( className, msg ) : 0;
    }
    
    public static int e( String className, String msg, Throwable tr ) {
        return TAG.contains(className) ? Log.e( className, msg, tr ) : 0;
    }

    public static int warn( String className, String msg ) {
        return w( className, msg );
    }

    public static int error( String className, String msg ) {
        return e( className, msg );
    }
}
