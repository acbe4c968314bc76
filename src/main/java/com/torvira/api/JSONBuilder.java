/*
 * Base for builders that map a JSONObject to a bean. root is a key prefix that several subclasses
 * prepend, defaulting to "". In those subclasses an empty root makes parse errors propagate.
 */
package com.torvira.api;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONBuilder<T> {
	protected String root;
	public void setRoot(String root) {
		this.root = root;
	}
	public JSONBuilder() {
		this.root = "";
	}
	
	public abstract T build(JSONObject jsonObject) throws JSONException;
}
