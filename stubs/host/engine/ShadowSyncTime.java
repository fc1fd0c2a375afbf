package engine;

import android.util.Log;

import com.vellafen.ridgeracerss.SyncTime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's side of SyncTime: it logs the time and kind it is handed and
 * keeps the last ones for a run to read.
 */
@Implements(value = SyncTime.class, isInAndroidSdk = false)
public class ShadowSyncTime {
    public static volatile long lastTime;
    public static volatile int lastKind;

    @Implementation
    protected void nativeSyncTime(long time, int kind) {
        Log.i("Engine", "nativeSyncTime(" + time + ", " + kind + ")");
        lastTime = time;
        lastKind = kind;
    }
}
