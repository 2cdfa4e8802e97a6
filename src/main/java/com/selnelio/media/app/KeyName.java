/*
 * A Parcelable pair of an int key and a name. Equality and the hash depend only on the key, so key
 * 3 with name a and key 3 with name b are equal and collide in hash sets.
 */
package com.selnelio.media.app;

import android.os.Parcel;
import android.os.Parcelable;

public final class KeyName implements Parcelable {
    public final int key;
    public final String name;

    public KeyName(int key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal for any KeyName with the same key, or for the same instance through Object.equals;
        // the name is never compared.
        return obj instanceof KeyName && this.key == ((KeyName) obj).key || super.equals(obj);
    }

    @Override
    public int hashCode() {
        return key;
    }

    @Override
    public String toString() {
        return "key: " + key + ", name: " + name;
    }

    public KeyName(Parcel in) {
        // Reads in the order writeToParcel writes, int before string, so changing one side means
        // changing the other.
        key = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(key);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<KeyName> CREATOR = new Parcelable.Creator<KeyName>() {
        @Override
        public KeyName createFromParcel(Parcel in) {
            return new KeyName(in);
        }

        @Override
        public KeyName[] newArray(int size) {
            return new KeyName[size];
        }
    };
}
