package com.prilanor.android.media.ui.common.file;

import java.io.File;

/**
 * Paths here are relative to a storage root. In allDirs each entry comes after its parent, e.g.
 * "res" before filtersDir before filtersConfigDir. fontDir, layoutDir, stickingDir,
 * maskModelLayoutDir, stickingConfigDir and tplsH5Dir are not in allDirs.
 */
public interface WorkSpace {
	
	/** 录制分片输出目录 */
	String recordSliceDir = "record" + File.separator + "slice_temp";
	
	/** 编辑工作目录 */
	String editWorkDir = "edit" + File.separator + "work_temp";
	
	/** 缩放压缩的临时目录 */
	String compressTempDir = "compress" + File.separator + "temp";
	
	/** 滤镜根目录 */
	String filtersDir = "res" + File.separator + "filters";
	String filtersConfigDir = filtersDir + File.separator + "config";
	String filterCasesDir = filtersDir + File.separator + "cases";
	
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
	
	String extrasDir = "res" + File.separator + "extras";
	
	String extrasTempDir = extrasDir + File.separator + "temp";
	
	String extrasRawDir = extrasDir + File.separator + "raw";
	
	String watermarkDir = extrasRawDir + File.separator + "watermark";
	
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
	
	String[] emptyDirs = new String[]{
	
	};
	
}
