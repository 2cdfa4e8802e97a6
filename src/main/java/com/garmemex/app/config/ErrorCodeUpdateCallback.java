/*
 * Handles the error-code download: a successful body is parsed as JSON into
 * GlobalErrorCode.errorCodes and written to the local file, while a failure reloads the codes from
 * the local file or the bundled asset.
 */
package com.garmemex.app.config;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;

class ErrorCodeUpdateCallback extends HttpClientBase.PojoCallback<String> {
	@Override
	public void onSuccess(@NonNull String content) {
		GlobalErrorCode.errorCodes = JSON.parseObject(content);
		//保存
		GlobalErrorCode.saveLocalErrorCode(GlobalErrorCode.errorCodes.toJSONString());
		GlobalErrorCode.logger.error("GlobalErrorCode", "updateErrorCode success ");
	}
	
	@Override
	public boolean onError(ClientError clientError) {
		GlobalErrorCode.logger.error("GlobalErrorCode", "updateErrorCode onFail ");
		GlobalErrorCode.loadErrorCodes();
		return true;
	}
}
