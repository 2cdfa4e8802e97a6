/*
 * Constant relative directory paths built with File.separator, plus upper-case aliases that point
 * to the same strings. Paths nest by concatenation, and in allDirs each entry's parent appears
 * earlier in the list, including the deprecated luaDir after scriptsDir. INTERNAL_DIRS names four
 * temp directories, while EXTERNAL_DIRS and emptyDirs hold none. Interface fields are implicitly
 * public static final, so implementing classes can use the names unqualified.
 */
package com.prilanor.android.media.ui.common.file;

import java.io.File;

public interface WorkSpace {
	
	/** 录制分片输出目录 */
	String recordSliceDir = "record" + File.separator + "slice_temp";
	
	/** 编辑工作目录 */
	String editWorkDir = "edit" + File.separator + "work_temp";
	
	/** 缩放压缩的临时目录 */
	String compressTempDir = "compress" + File.separator + "temp";
	
	/** 滤镜根目录 */
	String filtersDir = "res" + File.separator + "filters";
	/**
	 * Each nested path is its parent string plus a separator. For example, filtersConfigDir
	 * becomes res/filters/config where the separator is a slash.
	 */
	String filtersConfigDir = filtersDir + File.separator + "config";
	String filterCasesDir = filtersDir + File.separator + "cases";
	
	/**
	 * Heads follow the same pattern, with config and image folders under res/heads; all three are
	 * listed in allDirs.
	 */
	String headsDir = "res" + File.separator + "heads";
	String headsConfigDir = headsDir + File.separator + "config";
	String headsImageDir = headsDir + File.separator + "image";
	
	/** 字体目录 */
	String fontDir = "res" + File.separator + "font";
	
	/** 布局目录 */
	String layoutDir = "res" + File.separator + "layout";
	
	/** 贴图根目录 */
	String stickingDir = "res" + File.separator + "sticking";
	
	/** 音乐根目录 */
	String musicsDir = "res" + File.separator + "musics";
	
	/**
	 * Gives res/musics/internal, which is also the value of MUSIC_INTERNAL.
	 */
	String musicsInternalDir = musicsDir + File.separator + "internal";
	
	/** 脚本目录 */
	String scriptsDir = "res" + File.separator + "scripts";
	
	/** LUA目录 */
	@Deprecated
	String luaDir = scriptsDir + File.separator + "lua";
	
	String showTextPanelDir = "res" + File.separator + "showTextPanel";
	
	/** 贴图资源存放目录 */
	String stickersDir = "res" + File.separator + "stickers";
	
	/** 新贴图资源存放目录 */
	String newStickerDir = "res" + File.separator + "new_sticker";
	
	/** 内置贴图资源存放目录 */
	String stickersInternalDir = stickersDir + File.separator + "internal";
	
	/** 自定义水印目录 */
	String watermarkDiyDir = "res" + File.separator + "watermarkdiy";
	
	/** 自定义水印资源目录 */
	String watermarkDiyAliasDir = "res" + File.separator + "watermarkdiy";
	
	/** 蒙版模型布局目录 */
	String maskModelLayoutDir = "res" + File.separator + "maskmodellayout";
	
	/** 贴图配置目录 */
	String stickingConfigDir = "res" + File.separator + "stickingconfig";
	
	/** 模板资源存放目录 */
	String tplsDir = "res" + File.separator + "tpls";
	
	/** H5模板资源存放目录 */
	@Deprecated
	String tplsH5Dir = "res" + File.separator + "tplsH5";
	
	/**
	 * Extras root; temp, raw and raw/watermark nest beneath it, so watermarkDir is
	 * res/extras/raw/watermark with slash separators.
	 */
	String extrasDir = "res" + File.separator + "extras";
	
	/**
	 * Shared by TEMP, TEMP_DIR and INTERNAL_DIRS.
	 */
	String extrasTempDir = extrasDir + File.separator + "temp";
	
	String extrasRawDir = extrasDir + File.separator + "raw";
	
	String watermarkDir = extrasRawDir + File.separator + "watermark";
	
	// Work directories under the base path, by the names the editor uses.
	String STICKER = stickersDir;
	String STICKER_INTERNAL = stickersInternalDir;
	/**
	 * Same string as STICKER; both resolve to stickersDir.
	 */
	String STICKER_ZIP = stickersDir;
	String STATIC_STICKER = newStickerDir;
	String MUSIC = musicsDir;
	/**
	 * MUSIC and MUSIC_DIR are equal strings.
	 */
	String MUSIC_DIR = musicsDir;
	String MUSIC_INTERNAL = musicsInternalDir;
	/**
	 * The only music path not declared above: res/musics/topic.
	 */
	String TOPIC_MUSIC = musicsDir + File.separator + "topic";
	String FILTER = filtersDir;
	String FONT_DIR = fontDir;
	String LAYOUT_DIR = layoutDir;
	String MODEL_DIR = maskModelLayoutDir;
	String STICKING_ASSETS = stickingDir;
	String STICKING_MUSIC = stickingDir + File.separator + "music";
	String WATERMARK = watermarkDir;
	String WATERMARK_DIR = watermarkDir;
	/**
	 * WATERMARK_ZIP is the parent of WATERMARK: res/extras/raw versus res/extras/raw/watermark.
	 */
	String WATERMARK_ZIP = extrasRawDir;
	String TEMPLATE = tplsDir;
	String RESOURCES = "res" + File.separator + "resources";
	String EFFECT_RESULT = "res" + File.separator + "effects";
	String CLOUD_RENDER_CACHE = "res" + File.separator + "cloudrender";
	String RECORD = recordSliceDir;
	String CAMERA_DIR = "record" + File.separator + "camera";
	String new_shooting = "record" + File.separator + "shooting";
	String WORK_DIR = editWorkDir;
	String CLIP = "edit" + File.separator + "clip";
	String MERGE = "edit" + File.separator + "merge";
	String CROP = "edit" + File.separator + "crop";
	String COMPRESS = compressTempDir;
	String TEMP = extrasTempDir;
	String TEMP_DIR = extrasTempDir;
	String OUTPUT = "output";
	String VIDEO_OUTPUT = "output" + File.separator + "video";
	String EXPORT = "export";
	String PROJECT = "project";
	String MEDIA_SPACE = "data" + File.separator + "media";
	String THUMB = "data" + File.separator + "thumb";
	String SNAPSHOT = "data" + File.separator + "snapshot";
	String PICTURE = "data" + File.separator + "picture";
	String B = "data" + File.separator + "cover";
	String PRIMARY = "cache" + File.separator + "primary";
	String SECONDARY = "cache" + File.separator + "secondary";
	/** The base path itself. */
	String basePath = "";

	/** Work directories that are made at start and emptied when the work is rebuilt or cleaned. */
	String[] INTERNAL_DIRS = new String[]{recordSliceDir, editWorkDir, compressTempDir, extrasTempDir};

	/** Directories made under the external storage root: none. */
	String[] EXTERNAL_DIRS = new String[]{};

	/** 工作目录列表 */
	String[] allDirs = new String[]{
			"record",
			recordSliceDir,
			"edit",
			editWorkDir,
			"res",
			filtersDir,filtersConfigDir,filterCasesDir,
			headsDir, headsConfigDir, headsImageDir,
			musicsDir,
			scriptsDir, luaDir,
			showTextPanelDir,
			stickersDir,stickersInternalDir,
			tplsDir,
			extrasDir,
			"data",
			extrasTempDir,extrasRawDir,watermarkDir,
			"compress",
			compressTempDir,
			//草稿箱
			"draft",
			musicsInternalDir,
			watermarkDiyDir,
			watermarkDiyAliasDir,
			newStickerDir
	};
	
	/**
	 * Declared with no entries, so any loop over it does nothing.
	 */
	String[] emptyDirs = new String[]{
	
	};
	
}
