/*
 * Gives the app its own upload listener type, adding nothing to UploadListener.
 */
package com.garmemex.app.core.repository;

import third.repository.common.UploadListener;

public class IUploadListener extends UploadListener {
}
