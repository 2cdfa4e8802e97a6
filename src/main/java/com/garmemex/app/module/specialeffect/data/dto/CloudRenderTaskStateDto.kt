/*
 * Sealed root type, so its subclasses form a closed set of task states.
 */
package com.garmemex.app.module.specialeffect.data.dto

public sealed class CloudRenderTaskStateDto
