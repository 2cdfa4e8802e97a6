/*
 * Wraps a single url string with no other data or logic.
 */
package com.garmemex.app.module.discover.entity;

import com.garmemex.app.basic.entity.BaseEntity;

public class ShortUrlEntity implements BaseEntity {

    public String url;
}
