/*
 * Declares an empty interface with no constants and no methods.
 */
package com.garmemex.app.core.umeng;

public interface IAnalysisConstant {
}
