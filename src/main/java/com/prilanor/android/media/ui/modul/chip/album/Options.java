/*
 * Holds the picker's settings as a serializable object, obtained only through create() and then
 * adjusted with chained setters that each return the same instance. The private constructor fills
 * in the defaults. The two duration filter getters adjust their stored values on read. The nested
 * int annotations list the accepted codes for media type, selection mode and the action taken
 * after picking.
 */
package com.prilanor.android.media.ui.modul.chip.album;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 相册选择参数
 */
public class Options implements Serializable {

	public final static String KEY_RESULT = "MediaResult";

	/**
	 * 最大可选择个数
	 */
	private int maxCount;

	/**
	 * 视频选择的最大个数
	 */
	private int maxVideoCount;

	/**
	 * 图片选择的最大个数
	 */
	private int maxImageCount;

	/**
	 * 选择模式, {@link SelectMode}
	 */
	private int selectMode;

	/**
	 * 媒体类型, 图片视频
	 */
	private int mediaType;

	/**
	 * 能否视频图片同时进行选择
	 */
	private boolean selectMultipleType;

	/**
	 * 视频时长过滤, 最大时长, 单位毫秒
	 */
	private long filterMaxDuration;

	/**
	 * 视频时长过滤, 最小时长, 单位毫秒
	 */
	private long filterMinDuration;

	/**
	 * 能否进行二次裁剪/编辑
	 */
	private boolean compress;

	/**
	 * 视频最大编辑时长, 单位: 毫秒
	 */
	private long maxDuration;

	/**
	 * 最多选择图片数
	 */
	private int imageCount;

	/**
	 * 最多选择视频数
	 */
	private int videoCount;

	/**
	 * 视频压缩大小
	 */
	private int videoCompressSize = 10;

	/**
	 * 图片压缩质量
	 */
	private int imageCompressSize = 100;

	/**
	 * 选择结果回调操作, 可以进行单独页面启动跳转回调
	 */
	private int nextAction;

	/**
	 * 启动回调页面的class指向, 根据nextAction进行区分
	 */
	private Class startClass;

	/**
	 * This is the only way to get an instance, since the constructor is private, and the instance
	 * already carries the defaults.
	 */
	public static Options create() {
		return new Options();
	}

	private Options() {
		defaultOption();
	}

	/**
	 * Defaults allow up to 9 items overall, 9 videos and 9 images, with multiple selection across
	 * both types. The duration filter runs from 1000 ms up to Integer.MAX_VALUE, the edit limit is
	 * 5 * 60 * 1000 = 300000 ms, and nextAction is CALLBACK_ACTIVITY. Fields not set here keep
	 * their Java defaults: compress false, imageCount and videoCount 0, startClass null. The two
	 * compress sizes keep 10 and 100 from their initializers.
	 */
	private Options defaultOption() {
		maxCount = 9;
		maxVideoCount = 9;
		maxImageCount = 9;

		selectMode = SelectMode.MULTIPLE;

		mediaType = MediaType.ALL;

		selectMultipleType = true;

		filterMaxDuration = Integer.MAX_VALUE;
		filterMinDuration = 1000;

		maxDuration = 5 * 60 * 1000;

		nextAction = NextAction.CALLBACK_ACTIVITY;
		return this;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public Options setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		return this;
	}

	public int getMaxVideoCount() {
		return maxVideoCount;
	}

	public Options setMaxVideoCount(int maxVideoCount) {
		this.maxVideoCount = maxVideoCount;
		return this;
	}

	public int getMaxImageCount() {
		return maxImageCount;
	}

	public Options setMaxImageCount(int maxImageCount) {
		this.maxImageCount = maxImageCount;
		return this;
	}

	public int getSelectMode() {
		return selectMode;
	}

	public Options setSelectMode(@SelectMode int selectMode) {
		this.selectMode = selectMode;
		return this;
	}

	public int getMediaType() {
		return mediaType;
	}

	public Options setMediaType(@MediaType int mediaType) {
		this.mediaType = mediaType;
		return this;
	}

	public boolean isSelectMultipleType() {
		return selectMultipleType;
	}

	public Options setSelectMultipleType(boolean selectMultipleType) {
		this.selectMultipleType = selectMultipleType;
		return this;
	}

	/**
	 * The comparison uses the raw minimum, not the clamped value from getFilterMinDuration. With
	 * max 500 and min 1000 this returns 2147483647; with max 5000 and min 1000 it returns 5000.
	 */
	public long getFilterMaxDuration() {
		//最大值小于最小值时视为不限制
		if (filterMaxDuration < filterMinDuration) {
			return Integer.MAX_VALUE;
		}
		return filterMaxDuration;
	}

	public Options setFilterMaxDuration(long filterMaxDuration) {
		this.filterMaxDuration = filterMaxDuration;
		return this;
	}

	public long getFilterMinDuration() {
		// A negative minimum reads as 0, so -200 gives 0, while the stored field keeps -200.
		if (filterMinDuration < 0) {
			return 0;
		}
		return filterMinDuration;
	}

	public Options setFilterMinDuration(long filterMinDuration) {
		this.filterMinDuration = filterMinDuration;
		return this;
	}

	public boolean isCompress() {
		return compress;
	}

	public Options setCompress(boolean compress) {
		this.compress = compress;
		return this;
	}

	public long getMaxDuration() {
		return maxDuration;
	}

	public Options setMaxDuration(long maxDuration) {
		this.maxDuration = maxDuration;
		return this;
	}

	public int getImageCount() {
		return imageCount;
	}

	public Options setImageCount(int imageCount) {
		this.imageCount = imageCount;
		return this;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public Options setVideoCount(int videoCount) {
		this.videoCount = videoCount;
		return this;
	}

	public int getVideoCompressSize() {
		return videoCompressSize;
	}

	public Options setVideoCompressSize(int videoCompressSize) {
		this.videoCompressSize = videoCompressSize;
		return this;
	}

	public int getImageCompressSize() {
		return imageCompressSize;
	}

	public Options setImageCompressSize(int imageCompressSize) {
		this.imageCompressSize = imageCompressSize;
		return this;
	}

	/**
	 * Stores the action code and the class together. setCallbackAction below changes only the
	 * action, so a class set here stays in place afterwards.
	 */
	public Options setStartAction(@StartAction int action, Class startClass) {
		this.nextAction = action;
		this.startClass = startClass;
		return this;
	}

	public Options setCallbackAction(@CallbackAction int action) {
		this.nextAction = action;
		return this;
	}

	public int getNextAction() {
		return nextAction;
	}

	public Class getStartClass() {
		return startClass;
	}

	/**
	 * These annotations have SOURCE retention and apply only to parameters. Lint checks setter
	 * arguments against them, but nothing rejects other ints at run time, and the fields and
	 * getters are plain int.
	 */
	@IntDef({MediaType.ALL, MediaType.IMAGE, MediaType.VIDEO})
	@Target({ElementType.PARAMETER})
	@Retention(RetentionPolicy.SOURCE)
	public @interface MediaType {
		int ALL = 0;
		int IMAGE = 1;
		int VIDEO = 2;
	}

	@IntDef({SelectMode.SINGLE, SelectMode.MULTIPLE})
	@Target({ElementType.PARAMETER})
	@Retention(RetentionPolicy.SOURCE)
	public @interface SelectMode {
		int SINGLE = 1;
		int MULTIPLE = 2;
	}

	@IntDef({CallbackAction.CALLBACK_ACTIVITY, CallbackAction.CALLBACK_FRAGMENT})
	@Target({ElementType.PARAMETER})
	@Retention(RetentionPolicy.SOURCE)
	public @interface CallbackAction {
		int CALLBACK_ACTIVITY = 1;
		int CALLBACK_FRAGMENT = 2;
	}

	@IntDef({StartAction.START_ACTIVITY, StartAction.START_FRAGMENT})
	@Target({ElementType.PARAMETER})
	@Retention(RetentionPolicy.SOURCE)
	public @interface StartAction {
		int START_ACTIVITY = 3;
		int START_FRAGMENT = 4;
	}

	/**
	 * NextAction merges both sets: 1 and 2 as in CallbackAction, 3 and 4 as in StartAction. A code
	 * from either setter therefore fits nextAction, and the numbers must stay distinct across the
	 * two sets for getNextAction to tell them apart.
	 */
	@IntDef({NextAction.CALLBACK_ACTIVITY, NextAction.CALLBACK_FRAGMENT,
			NextAction.START_ACTIVITY, NextAction.START_FRAGMENT})
	@Target({ElementType.PARAMETER})
	@Retention(RetentionPolicy.SOURCE)
	public @interface NextAction {
		int CALLBACK_ACTIVITY = 1;
		int CALLBACK_FRAGMENT = 2;

		int START_ACTIVITY = 3;
		int START_FRAGMENT = 4;
	}
}
