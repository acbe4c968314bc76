/*
 * Track extended for the favorites view with an int edit flag and a favorite count, both plain
 * stored values with no logic.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Track;

import java.io.Serializable;

public class CollectTrack extends Track implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int isEdit;//是否可编辑
	private int favlist_count;
	
	public int getIsEdit() {
		return isEdit;
	}
	public void setIsEdit(int isEdit) {
		this.isEdit = isEdit;
	}
	public int getFavlist_count() {
		return favlist_count;
	}
	public void setFavlist_count(int favlist_count) {
		this.favlist_count = favlist_count;
	}

}
