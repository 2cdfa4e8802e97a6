/*
 * Static float helpers for rotation angles: they map a [-180, 180] angle onto [0, 360), apply a
 * 0.1 floor, and compute snap or step amounts toward multiples of 90.
 */
package com.prilanor.android.mediakits.common;

public class MatrixComputeHelper {

	/**
	 * 美化角度
	 *
	 * @param degrees 当前角度在 [-180~180]之间
	 * @return 规划到指定阈值
	 */
	public static float normalizeAngle(float degrees) {
		// Negative angles flip sign, and positive angles become 360 minus the angle: -30 gives 30,
		// 30 gives 330, and 180 stays 180.
		if (degrees < 0.f && degrees >= -180.f) {
			degrees = Math.abs(degrees);
		} else if (degrees > 0.f && degrees <= 180f) {
			degrees = 180f - degrees + 180f;
		}
		return degrees != 360.f ? degrees : 0;
	}
	public static float clampMin(float degrees) {
		return degrees >= 0.1f ? degrees : 0.1f;
	}
	/**
	 * 当前角度接近90的整数倍（相差小于5度）时，求需纠正的角度
	 *
	 * @param rotate 当前的角度
	 * @return 需纠正的角度，不需纠正时为0
	 */
	public static float getAngleCorrection(float rotate) {
		// Tests 0 to 450 in steps of 90: 93 returns -3, 358 returns 2, and 45 returns 0.
		rotate = rotate % 360.f;
		for (int index = 0; index <= 5; index++) {
			float standardDegree = index * 90;
			if (rotate == standardDegree) {
				return 0.f;
			} else {
				float diff = standardDegree - rotate;
				if (Math.abs(diff) < 5.f) {
					return rotate > 0 ? diff : Math.abs(rotate) - standardDegree;
				}
			}
		}
		return 0.f;
	}
	/**
	 * 求转到下一个90度整数倍所需的角度
	 *
	 * @param rotate 当前的角度
	 * @return 相差需要纠正的角度
	 */
	public static float getRotationDelta(float rotate) {
		// For positive angles, returns the distance up to the next multiple of 90, or 90 when the
		// angle is already on one: 100 gives 80, and 90 gives 90.
		rotate = rotate % 360.f;
		for (int index = 0; index < 5; index++) {
			float standardDegree;
			if (rotate >= 0) {
				standardDegree = index * 90;
			} else {
				standardDegree = 360 - index * 90;
			}
			if (rotate == standardDegree) {
				return 90.f;
			} else {
				if (rotate > 0 && Math.abs(rotate) < standardDegree) {
					return standardDegree - rotate;
				} else if (rotate < 0 && rotate < -standardDegree) {
					return -standardDegree - rotate;
				}
			}
		}
		return 0.f;
	}

}
