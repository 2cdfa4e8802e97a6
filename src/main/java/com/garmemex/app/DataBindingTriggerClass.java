package com.garmemex.app;

import androidx.databinding.BindingBuildInfo;

/**
 * This class is used to trigger Data Binding's annotation processor.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
