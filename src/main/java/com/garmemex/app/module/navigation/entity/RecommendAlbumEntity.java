/*
 * Plain data holder for a recommended album: public strings, an optional list of topic intros and
 * two flags, with toString leaving out imageUrl, intros and both flags.
 */
package com.garmemex.app.module.navigation.entity;

import com.garmemex.app.basic.entity.BaseEntity;
import com.garmemex.app.module.template.entity.MTopicEntity;

import java.util.List;

public class RecommendAlbumEntity implements BaseEntity {
	public String name;
	public String linkUrl;
	public String type;
	public String id;
	public String imageUrl;
	public String createdAt;
	
	public List<MTopicEntity> intros;
	
	public boolean isAdd;
	public boolean isAllTab;
	/**
	 * Null and empty intros both count as empty.
	 */
	public boolean isIntrosEmpty() {
		return intros == null || intros.isEmpty();
	}
	@Override
	public String toString() {
		return "RecommendAlbumEntity{" +
				"name='" + name + '\'' +
				", linkUrl='" + linkUrl + '\'' +
				", type='" + type + '\'' +
				", id='" + id + '\'' +
				", createdAt='" + createdAt + '\'' +
				'}';
	}
}
