/*
 * Multidex application that runs SavesRestoringPortable.DoSmth on itself before the normal
 * application startup.
 */
package com.vellafen.ridgeracerss;

import android.support.multidex.MultiDexApplication;

import com.savegame.SavesRestoringPortable;

public class RidgeRacerMultidexApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        SavesRestoringPortable.DoSmth(this);
        super.onCreate();
    }
}
