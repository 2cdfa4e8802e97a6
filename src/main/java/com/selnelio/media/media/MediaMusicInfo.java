/*
 * Describes one music track as public fields plus private state that setDuration maintains. Each
 * constructor fills a different subset: URLs with key set to mid, a local key and file, a JSON
 * record whose file is key plus .mp3 under a directory, a full copy through copyFrom, or a Parcel.
 * Two objects are equal when they are the same instance or share a non-null key. The parcel form
 * carries only positions, text fields, src and available, so duration, status and the private
 * flags come back at their field defaults.
 */
package com.selnelio.media.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;

import org.json.JSONObject;

/**
 * 音乐对象
 */

public class MediaMusicInfo implements Parcelable {

	public int src;
	public String sid;
	public String name;
	public String album;
	public String artist;
	public String lyrics;
	public String filepath;
	public String urlMusic;
	public String urlCover;
	public String urlLyrics;

	public String key;
	public int duration;

	public String mid;
	public boolean internal = false;
	public int startPosition = 0;
	public int offset = 0;

	/**
	 * Set by setDuration: 200 for a positive duration, -1 otherwise.
	 */
	private int status;
	private boolean prepared = false;
	private boolean valid = false;

	private boolean cached = false;
	/**
	 * 是否可用
	 */
	public boolean available = true;

	public MediaMusicInfo() {
		// Leaves internal true, because its last assignment wins, and available true, with every
		// position and other flag cleared.
		startPosition = 0;
		offset = 0;
		duration = 0;
		internal = false;
		prepared = false;
		cached = false;
		valid = false;
		available = true;
		internal = true;
	}

	/**
	 * Copies every field, including the private state, so the copy keeps the source's valid,
	 * prepared and cached flags. Strings are shared references.
	 */
	public void copyFrom(MediaMusicInfo info) {
		this.startPosition = info.startPosition;
		this.offset = info.offset;
		this.status = info.status;
		this.duration = info.duration;
		this.internal = info.internal;

		this.prepared = info.prepared;
		this.cached = info.cached;
		this.valid = info.valid;

		this.available = info.available;
		this.key = info.key;
		this.mid = info.mid;
		this.src = info.src;
		this.sid = info.sid;

		this.name = info.name;
		this.album = info.album;
		this.artist = info.artist;

		this.lyrics = info.lyrics;
		this.filepath = info.filepath;
		this.urlMusic = info.urlMusic;
		this.urlCover = info.urlCover;
		this.urlLyrics = info.urlLyrics;
	}

	public void setDuration(int newDuration) {
		duration = newDuration;

		// Only a positive duration is valid. Zero or a negative value marks the track invalid and
		// leaves offset unchanged.
		valid = newDuration > 0;
		Log.e("MediaMusicInfo", "setDuration(): " + duration);

		if (valid) {
			status = 200;
			int restDuration = duration - startPosition;

			// offset becomes the playable length after startPosition: zero means play to the end,
			// and any other value is capped at that length. With duration 240000 and startPosition
			// 30000 the rest is 210000, so offset 0 becomes 210000, offset 300000 becomes 210000
			// and offset 60000 stays 60000.
			offset = (offset == 0) ? restDuration : Math.min(offset, restDuration);
		} else {
			status = -1;
			Log.e("MediaMusicInfo", "setDuration(): the file is non-exists or It is invalid music");
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MediaMusicInfo)) {
			return false;
		}
		MediaMusicInfo info = (MediaMusicInfo) obj;
		// True for the same instance or for equal non-null keys. Two objects whose keys are null
		// are equal only if they are the same instance.
		return super.equals(obj) || (key != null && key.equals(info.key));
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("\n");
		builder.append("mid: ").append(mid).append("\n");
		builder.append("key: ").append(key).append("\n");
		builder.append("start: ").append(startPosition).append("\n");
		builder.append("offset: ").append(offset).append("\n");
		builder.append("internal: ").append(internal).append("\n");
		builder.append("src: ").append(src).append("\n");
		builder.append("sid: ").append(sid).append("\n");
		builder.append("name: ").append(name).append("\n");
		builder.append("album: ").append(album).append("\n");
		builder.append("artist: ").append(artist).append("\n");
		builder.append("duration: ").append(duration).append("\n");
		builder.append("filepath: ").append(filepath).append("\n");
		builder.append("lyrics: ").append(lyrics).append("\n");
		builder.append("url_music: ").append(urlMusic).append("\n");
		builder.append("url_lyrics: ").append(urlLyrics).append("\n");
		builder.append("url_cover: ").append(urlCover);

		return builder.toString();
	}

	/**
	 * Uses mid as key, so equality follows mid. internal stays at its field default of false.
	 */
	public MediaMusicInfo(String mid, String urlMusic, String urlLyrics, String urlCover) {
		this.mid = mid;
		this.key = mid;
		this.urlMusic = urlMusic;
		this.urlCover = urlCover;
		this.urlLyrics = urlLyrics;
	}

	/**
	 * This form has no mid, and internal is true.
	 */
	public MediaMusicInfo(String key, String filepath, String urlCover) {
		this.mid = null;
		this.key = key;
		internal = true;

		this.filepath = filepath;
		this.urlCover = urlCover;
	}

	/**
	 * optString yields "" for missing fields. The duration passes through setDuration, which
	 * recomputes valid and may overwrite the true set above.
	 */
	public MediaMusicInfo(JSONObject object, File path, String idKey) {
		cached = false;
		valid = true;
		internal = true;

		this.key = object.optString("key");
		this.mid = object.optString(idKey);
		this.name = object.optString("name");
		// Runs after key is read, so the file name follows the key field.
		this.filepath = new File(path, key + ".mp3").getAbsolutePath();

		setDuration(object.optInt("duration"));
	}

	public MediaMusicInfo(MediaMusicInfo copy) {
		copyFrom(copy);
	}

	///////////////////////////////////////序列化///////////////////////////////////////////////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This write order must match the read order in the Parcel constructor field by field.
		// Adding a field means adding it at the same place in both.
		out.writeInt(startPosition);
		out.writeInt(offset);

		out.writeString(mid);
		out.writeString(key);
		out.writeString(name);
		out.writeString(filepath);

		out.writeString(lyrics);
		out.writeString(urlMusic);
		out.writeString(urlCover);
		out.writeString(urlLyrics);

		out.writeString(album);
		out.writeString(artist);

		out.writeInt(src);
		out.writeString(sid);

		out.writeByte(available ? (byte) 1 : (byte) 0);
	}

	public static final Parcelable.Creator<MediaMusicInfo> CREATOR
			= new Parcelable.Creator<MediaMusicInfo>() {
		@Override
		public MediaMusicInfo createFromParcel(Parcel in) {
			return new MediaMusicInfo(in);
		}

		@Override
		public MediaMusicInfo[] newArray(int size) {
			return new MediaMusicInfo[size];
		}
	};

	public MediaMusicInfo(Parcel input) {
		// Reads in exactly the order writeToParcel wrote.
		startPosition = input.readInt();
		offset = input.readInt();

		mid = input.readString();
		key = input.readString();
		name = input.readString();
		filepath = input.readString();

		lyrics = input.readString();
		urlMusic = input.readString();
		urlCover = input.readString();
		urlLyrics = input.readString();

		album = input.readString();
		artist = input.readString();

		src = input.readInt();
		sid = input.readString();

		available = input.readByte() != 0;
	}
}
