package com.garmemex.app.common.helper;

public interface IAppInternalFlag {
}
