/*
 * Room database at schema version 1 whose only table is the cloud render task entity; Room
 * generates the implementation.
 */
package com.prilanor.android.module.common.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.prilanor.android.module.common.data.local.dao.CloudRenderTaskDao
import com.prilanor.android.module.common.data.local.entity.DbCloudRenderTaskEntity

/**
 * Changing the entity's columns needs a higher version, or Room rejects the stored schema.
 */
@Database(entities = [DbCloudRenderTaskEntity::class], version = 1, exportSchema = false)
abstract class AppDateBase : RoomDatabase() {
    abstract fun getCloudRenderTaskDao(): CloudRenderTaskDao
}
