/*
 * Plain holder for a reminder's title, content and action text.
 */
package com.garmemex.app.module.mainframe.entity;

public class ReminderEntity {
    public String title;
    public String content;
    public String actionText;

}
