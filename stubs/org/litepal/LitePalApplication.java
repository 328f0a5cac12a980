// Stand-in for org.litepal.LitePalApplication of the LitePal ORM (not obtainable from a registry): keeps the
// application Context for the DataSupport stand-in, which opens the database lazily on its first call.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context context;

    public LitePalApplication() {
        initialize(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(getApplicationContext());
    }

    /** A new Context makes DataSupport drop its cached database and open the file again on its next call. */
    public static void initialize(Context c) {
        context = c;
    }

    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return context;
    }
}
