/*
 * Sealed root type for cloud-render task state objects, such as MainCloudTaskUIStates.
 */
package com.prilanor.android.module.template.data.dto

internal sealed class CloudRenderTaskStateDto
