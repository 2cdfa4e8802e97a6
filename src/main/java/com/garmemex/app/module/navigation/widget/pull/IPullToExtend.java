package com.garmemex.app.module.navigation.widget.pull;

public interface IPullToExtend {
}
