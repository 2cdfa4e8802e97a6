/*
 * Empty marker interface that bounds the type parameter of RoutableAPI.
 */
package com.prilanor.android.app.componentization

interface RouteMap
