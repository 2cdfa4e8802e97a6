/*
 * Lazily builds a single Room database for the process and exposes only its cloud render task DAO,
 * so the first getCloudRenderTaskDao call creates the database and later calls reuse it.
 */
package com.prilanor.android.module.common.data.local

import android.content.Context
import androidx.room.Room
import com.prilanor.android.module.common.data.local.dao.CloudRenderTaskDao
import kotlin.jvm.JvmStatic

object AppDBHelper {

    /**
     * Volatile, so a database stored by one thread is seen by others that skip the lock.
     */
    @Volatile
    private var database: AppDateBase? = null

    @JvmStatic
    fun getCloudRenderTaskDao(context: Context): CloudRenderTaskDao {
        return getDatabase(context).getCloudRenderTaskDao()
    }

    private fun getDatabase(context: Context): AppDateBase {
        // Double-checked locking: the second null check inside synchronized stops two racing
        // threads from each building a database.
        return database ?: synchronized(this) {
            database ?: buildDatabase(context).also { database = it }
        }
    }

    private fun buildDatabase(context: Context): AppDateBase {
        // The application context keeps the singleton from holding an Activity. A schema version
        // change drops existing data, and queries may run on the main thread.
        return Room.databaseBuilder(context.applicationContext, AppDateBase::class.java, "feitui_app.db")
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
    }
}
