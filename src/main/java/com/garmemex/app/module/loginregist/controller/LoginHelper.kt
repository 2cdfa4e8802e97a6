/*
 * Closes the login and registration screens that are currently open, using the shared Navigation
 * registry to check for and finish each activity class in turn.
 */
package com.garmemex.app.module.loginregist.controller

import com.prilanor.android.app.core.Navigation
import com.garmemex.app.module.loginregist.ui.PhoneActivity
import com.garmemex.app.module.loginregist.ui.PwdLoginActivity
import com.garmemex.app.module.loginregist.ui.ShanYanLoginActivity
import com.garmemex.app.module.loginregist.ui.UserRegistryActivity

object LoginHelper {
    @JvmField val instance = this

    fun navigateToLoginPages() {
        listOf(
            PwdLoginActivity::class.java,
            ShanYanLoginActivity::class.java,
            UserRegistryActivity::class.java,
            PhoneActivity::class.java,
            UserRegistryActivity::class.java
        ).forEach {
            // Checking first means a class with no open activity is skipped.
            if (Navigation.hasActivity(it)) {
                Navigation.finishActivities(it)
            }
        }
    }
}
