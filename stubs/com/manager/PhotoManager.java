// Stand-in for the game's photo-picker plug-in: it takes the picked photo's Uri from an OK result
// that has one and logs it; any other result is ignored.
package com.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class PhotoManager {
    private static final PhotoManager instance = new PhotoManager();

    public static PhotoManager GetInstance() {
        return instance;
    }

    public void DealWithPhotoResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Log.i("PhotoManager", "photo picked for request " + requestCode + ": " + data.getData());
        }
    }
}
