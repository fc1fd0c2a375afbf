/*
 * Copies every asset under savegame/ into the app's data folder, keeping paths below savegame/,
 * walking folders recursively; a preference flag, set even when copying fails, limits this to one
 * run.
 */
package com.savegame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the outside save-restoring code, which is not served: on the app's first start it
 * copies each file shipped under assets/savegame/ into the app's data folder, keeping its path.
 */
public class SavesRestoringPortable {
    private static final String ROOT = "savegame";
    private static final String PREFS = "SavesRestoringPortable";
    private static final String DONE = "restored";

    public static void DoSmth(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(DONE, false)) {
            return;
        }
        try {
            copy(context.getAssets(), ROOT, context.getFilesDir().getParentFile());
        } catch (IOException e) {
            Log.e(PREFS, "restoring saves failed", e);
        }
        prefs.edit().putBoolean(DONE, true).apply();
    }

    private static void copy(AssetManager assets, String path, File dataDir) throws IOException {
        String[] children = assets.list(path);
        if (children == null || children.length == 0) {
            if (path.equals(ROOT)) {
                return;
            }
            File target = new File(dataDir, path.substring(ROOT.length() + 1));
            target.getParentFile().mkdirs();
            try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return;
        }
        for (String child : children) {
            copy(assets, path + "/" + child, dataDir);
        }
    }
}
