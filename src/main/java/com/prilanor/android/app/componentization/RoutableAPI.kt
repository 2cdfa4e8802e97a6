/*
 * Marker interface that ties an API type to a RouteMap subtype and declares no members.
 */
package com.prilanor.android.app.componentization

interface RoutableAPI<R : RouteMap>
