/*
 * Declares CloudRenderTaskExistDialogListener as a plain subclass of AlertActionListener, adding
 * no members.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.app.common.dialog.AlertActionListener

class CloudRenderTaskExistDialogListener : AlertActionListener()
