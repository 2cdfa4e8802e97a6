/*
 * Empty implementation of AdLoadCallback that adds no behaviour.
 */
package com.prilanor.anroid.third.ad.core;

public class DefaultAdLoadCallback<T extends AdInfo> implements AdLoadCallback<T> {
}
