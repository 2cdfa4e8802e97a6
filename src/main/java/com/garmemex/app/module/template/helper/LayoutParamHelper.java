/*
 * Declares an empty public class with no fields or methods.
 */
package com.garmemex.app.module.template.helper;

public class LayoutParamHelper
{
}
