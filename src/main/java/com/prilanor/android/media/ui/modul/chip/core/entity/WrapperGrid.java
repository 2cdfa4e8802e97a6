/*
 * Pairs a photo grid shape with its media file and a transformer. Rotate, scale and translate
 * change the transformer first and then apply the result to the grid, keeping the two in step.
 * Every geometry method does nothing if either the grid or the transformer is null. Two wrappers
 * are equal when their grids share an id, and the mirrored flag is only stored here.
 */
package com.prilanor.android.media.ui.modul.chip.core.entity;

import android.graphics.Path;

import com.prilanor.android.mediakits.common.MatrixComputeHelper;
import com.prilanor.android.mediakits.entity.Transformer;
import com.selnelio.tools.content.MediaFile;

import selnelio.venus.helper.Vec2f;
import selnelio.venus.vision.PhotoGrid;

public class WrapperGrid {

	private PhotoGrid photoGrid;
	private MediaFile mediaFile;
	private Transformer transformer;
	private boolean mirrored = false;


	public WrapperGrid(PhotoGrid photoGrid, MediaFile mediaFile, Transformer transformer) {
		this.photoGrid = photoGrid;
		this.mediaFile = mediaFile;
		this.transformer = transformer;
	}

	/**
	 * Sets the grid to the transformer's normalized rotation without changing the transformer.
	 */
	public void syncRotation() {
		if (null != photoGrid && null != transformer) {
			photoGrid.rotate(MatrixComputeHelper.normalizeAngle(transformer.getRawRotation()));
		}
	}

	public Path getDrawPath(Vec2f scaleSize) {
		// Returns null when there is no grid; otherwise scaleSize must not be null.
		return photoGrid == null ? null : photoGrid.getDrawPath(scaleSize.x, scaleSize.y);
	}

	public long getDuration() {
		// A missing media file reads as zero duration.
		return null == mediaFile ? 0 : mediaFile.getDuration();
	}

	public float getZoom() {
		return null == transformer ? 0 : transformer.getRotation();
	}

	public PhotoGrid getPhotoGrid() {
		return photoGrid;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof WrapperGrid) {
			// Both grids must be present. A wrapper without a grid is not equal to any wrapper,
			// not even itself.
			if (null != photoGrid && null != ((WrapperGrid) obj).photoGrid) {
				return photoGrid.id.equals(((WrapperGrid) obj).photoGrid.id) ;
			}
		}
		return false;
	}

	public int getGridType() {
		return null == photoGrid ? 0 : photoGrid.getType();
	}

	public MediaFile getMediaFile() {
		return mediaFile;
	}

	public Transformer getTransformer() {
		return transformer;
	}

	public boolean isEmpty() {
		// Counts as empty with no grid, or when the grid's volume reads zero.
		return null == photoGrid || photoGrid.getVolume() == 0;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	public boolean isVideo() {
		// Grid type 2 marks video. A missing grid yields type 0, so it is never a video.
		return 2 == getGridType();
	}

	public void rotateBy(float degree) {
		// A zero angle is skipped. Unlike syncRotation, the grid gets the raw accumulated
		// rotation, not a normalized one.
		if (null != photoGrid && null != transformer && degree != 0) {
			transformer.addRotation(degree);
			photoGrid.rotate(transformer.getRawRotation());
		}
	}

	public void scaleBy(float sx, float sy) {
		if (null != photoGrid && null != transformer) {
			transformer.scale(sx, sy);
			// After the relative scale, each axis is passed through clampMin, and the grid then
			// receives the clamped absolute scale.
			transformer.setScale(MatrixComputeHelper.clampMin(transformer.getScaleX()), MatrixComputeHelper.clampMin(transformer.getScaleY()));
			photoGrid.scale(transformer.getScaleX(), transformer.getScaleY());
		}
	}

	public void translateBy(float dx, float dy) {
		if (null != photoGrid && null != transformer) {
			transformer.translate(dx, dy);
			// The same deltas move the transformer and the grid.
			photoGrid.translate(dx, dy);
		}
	}

	public void resetTransform() {
		if (null != photoGrid && null != transformer) {
			// Restores scale and translation on the transformer only. The grid is not updated
			// here, and rotation is kept.
			transformer.restoreScale();
			transformer.restoreTranslate();
		}
	}

	public void flipTransform() {
		if (null != photoGrid && null != transformer) {
			transformer.restore();
		}
	}

	public void setMediaFile(MediaFile mediaFile) {
		this.mediaFile = mediaFile;
	}

	public void setMuted(boolean muted) {
		if (null != photoGrid) {
			// Muting sets the grid volume to 0, and unmuting sets it to 1.
			photoGrid.setVolume(muted ? 0f : 1f);
		}
	}

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public void setTransformer(Transformer transformer) {
		this.transformer = transformer;
	}
}
