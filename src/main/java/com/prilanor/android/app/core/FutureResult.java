/*
 * Future limited to Serializable values; adds no members.
 */
package com.prilanor.android.app.core;

import com.prilanor.android.data.Future;

import java.io.Serializable;

public class FutureResult<T extends Serializable> extends Future<T>{}
