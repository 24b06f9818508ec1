/*
 * Forces five library classes through the application context's class loader up front, so their
 * static setup has run before other code uses them.
 */
package com.easemob.chat;

import org.jivesoftware.a.ai;
import org.jivesoftware.a.l;
import org.jivesoftware.a.a.b.a_2;
import org.jivesoftware.a.c.j;
import org.jivesoftware.smack.aa;

import android.content.Context;

public class StaticInitializer {

    // Loads the classes with the app's class loader so that their static blocks run.
    public static void initStaticCode( Context context ){
        ClassLoader classLoader = context.getClassLoader();
        try {
            // The true argument makes Class.forName initialize each class, not only load it.
            Class.forName( ai.class.getName(), true, classLoader);
            Class.forName( aa.class.getName(), true, classLoader);
            Class.forName( j.class.getName(), true, classLoader);
            Class.forName( l.class.getName(), true, classLoader);
            Class.forName( a_2.class.getName(), true, classLoader);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked exception, so startup fails here.
            throw new IllegalStateException("Could not init static class blocks", e);
        }
    }
}
