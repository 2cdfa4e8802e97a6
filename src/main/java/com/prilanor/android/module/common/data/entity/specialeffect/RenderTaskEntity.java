/*
 * Serializable value holder that pairs a task identifier with a delay; it carries no behavior of
 * its own.
 */
package com.prilanor.android.module.common.data.entity.specialeffect;

import java.io.Serializable;

public class RenderTaskEntity implements Serializable {
    private static final long serialVersionUID = -926891561L;
    public String taskId;
    public long delay;
}
