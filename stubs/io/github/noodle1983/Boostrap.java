// Stand-in for Unity's native patch loader, which is not rebuilt here: it logs the path it is given.
package io.github.noodle1983;

import android.util.Log;

public class Boostrap {
    public static void InitNativeLibBeforeUnityPlay(String path) {
        Log.i("Boostrap", "InitNativeLibBeforeUnityPlay " + path);
    }
}
