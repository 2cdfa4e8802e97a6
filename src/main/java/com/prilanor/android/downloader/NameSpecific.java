package com.prilanor.android.downloader;

/**
 * Empty marker interface: it declares no members, so implementing it only adds this type.
 */
public interface NameSpecific {

}
