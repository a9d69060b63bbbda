// Stands for LitePal's entry point (org.litepal.LitePal): keeps the app's context and opens the one SQLite database the models live in.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // another app start keeps its models in its own database folder
        if (app != context) {
            database = null;
        }
        context = app;
    }

    /** The database "litepal.db" in the app's database folder, opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (context == null) {
                throw new IllegalStateException("Application context is null. Call LitePal.initialize(context) first.");
            }
            File file = context.getDatabasePath("litepal.db");
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        return database;
    }
}
