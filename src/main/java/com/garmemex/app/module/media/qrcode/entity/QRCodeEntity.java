/*
 * Holds one QR code style option: its text, a thumbnail drawable id and a checked flag. The three
 * BaseEntity lookups pass this object and the key to EntityValues helpers.
 */
package com.garmemex.app.module.media.qrcode.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class QRCodeEntity implements BaseEntity {

	public String content;
	public int resourceId;
	public boolean checked;

	@Override
	public String getStringValue(String i) {
		return EntityValues.getStringOrEmpty(this, i);
	}

	@Override
	public boolean isValueTrue(int i) {
		return EntityValues.isValueOne(this, i);
	}

	@Override
	public boolean isValueTrue(String i) {
		return EntityValues.isStringValueTrue(this, i);
	}
}
