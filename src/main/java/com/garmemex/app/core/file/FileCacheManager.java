package com.garmemex.app.core.file;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class FileCacheManager
{
}
