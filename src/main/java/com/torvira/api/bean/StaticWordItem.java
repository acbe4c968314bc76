/*
 * BaseModel result holding a key, a reported item count and a list of StaticWord entries;
 * list_count is stored on its own and not taken from the list's size.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

public class StaticWordItem  extends BaseModel{
	
	private String key;
	/**返回数据的条数*/
	private int list_count;
	private ArrayList<StaticWord> staticWordItems;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public int getList_count() {
		return list_count;
	}
	public void setList_count(int list_count) {
		this.list_count = list_count;
	}
	public ArrayList<StaticWord> getStaticWordItems() {
		return staticWordItems;
	}
	public void setStaticWordItems(ArrayList<StaticWord> staticWordItems) {
		this.staticWordItems = staticWordItems;
	}
	
}
