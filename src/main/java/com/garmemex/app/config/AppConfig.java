/*
 * Declares an empty public configuration class with no fields or methods.
 */
package com.garmemex.app.config;

public class AppConfig
{
}
