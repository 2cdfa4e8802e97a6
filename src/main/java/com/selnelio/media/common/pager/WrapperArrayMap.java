/*
 * Adds typed getters to a String-to-Object ArrayMap that return a default only when the key is
 * absent. A key that is present is cast as stored, so a value of another type throws
 * ClassCastException. A stored null throws NullPointerException when getBoolean or getInt unboxes
 * it.
 */
package com.selnelio.media.common.pager;

import androidx.collection.ArrayMap;

import java.io.Serializable;

public class WrapperArrayMap extends ArrayMap<String, Object> {

	public boolean getBoolean(String name) {
		return getBoolean(name, false);
	}

	public boolean getBoolean(String name, boolean defaultVal) {
		if (!containsKey(name)) {
			return defaultVal;
		}

		return (Boolean) get(name);
	}

	public int getInt(String name) {
		return getInt(name, 0);
	}

	public int getInt(String name, int defaultVal) {
		if (!containsKey(name)) {
			return defaultVal;
		}

		return (Integer) get(name);
	}

	public Serializable getSerializable(String name) {
		return !containsKey(name) ? null : (Serializable) get(name);
	}

	/**
	 * The stored value as the caller's type, or null when the name is absent.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue(String name) {
		return (T) get(name);
	}

	public String getString(String name) {
		return getString(name, "");
	}

	public String getString(String name, String defaultVal) {
		// A key mapped to null yields null here, not defaultVal.
		if (!containsKey(name)) {
			return defaultVal;
		}

		return (String) get(name);
	}
}
