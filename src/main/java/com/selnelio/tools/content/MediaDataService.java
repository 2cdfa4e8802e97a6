/*
 * A Service that refuses binding, since onBind returns null. It does no other lifecycle work.
 */
package com.selnelio.tools.content;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class MediaDataService extends Service{

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
