/*
 * Holds one statistics tab's id, title and load flag, and lets it travel in a Bundle through
 * Parcelable. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them: two strings, then one int.
 */
package com.garmemex.app.module.cloudalbum.module.albumdata.entity

import android.os.Parcel
import android.os.Parcelable

data class AlbumDataTabEntity(
        val id: String = "",
        val tabTitle: String = "",
        val canLoadMoreTimes: Int = 0  // 是否可以加载下一次扫描 0：不可以， 1：可以
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt()) {
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(id)
        dest?.writeString(tabTitle)
        dest?.writeInt(canLoadMoreTimes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlbumDataTabEntity> {
        override fun createFromParcel(parcel: Parcel): AlbumDataTabEntity {
            return AlbumDataTabEntity(parcel)
        }

        override fun newArray(size: Int): Array<AlbumDataTabEntity?> {
            return arrayOfNulls(size)
        }
    }

}
