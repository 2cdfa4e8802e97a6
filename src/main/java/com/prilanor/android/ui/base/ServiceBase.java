/*
 * Base service that passes each new instance to Logcat.forObject.
 */
package com.prilanor.android.ui.base;

import android.app.Service;

import com.prilanor.android.logcat.Logcat;

public abstract class ServiceBase extends Service {

   public ServiceBase() {
       Logcat.forObject(this);
   }

}
