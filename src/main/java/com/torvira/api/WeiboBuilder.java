/*
 * Turns one JSON post object into a WBlog, copying each field and using an empty string or 0 when
 * a key is absent or null. Post and forwarded-post times are parsed with the date format passed to
 * the constructor. A missing time becomes the current time, formatted and then parsed back through
 * that same format, so the pattern must be able to read its own output.
 */
package com.torvira.api;

import com.torvira.comm.bean.WBlog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博Builder
 */
public class WeiboBuilder extends JSONBuilder<WBlog> {
	/**
	 * Shared by every build call on this instance; SimpleDateFormat holds mutable parse state, so
	 * one builder should not be used by several threads at once.
	 */
	private SimpleDateFormat sdf;
	public WeiboBuilder(SimpleDateFormat sdf){
		this.sdf = sdf;
	}
	@Override
	public WBlog build(JSONObject json) throws JSONException {
		WBlog blog=new WBlog(); 
		try {
			blog.setPic_url(json.isNull("headpicpath") ? "" : json.getString("headpicpath"));
			blog.setSource(json.isNull("source") ? "" : json.getString("source"));
			blog.setContent(json.isNull("text") ? "" : json.getString("text"));
			// getLong accepts a JSON number or a numeric string; an absent or null id becomes 0L.
			blog.setTblogid(json.isNull("id") ? 0L : json.getLong("id"));
			blog.setCommentNum(json.isNull("commentnum") ? "" : json.getString("commentnum"));
			blog.setNickname(json.isNull("username") ? "" : json.getString("username"));
			blog.setThumbnail_pic(json.isNull("spicpath") ? "" : json.getString("spicpath"));
			String sendtime ;
			// Formatting now and parsing it back cuts the time to the pattern's precision, e.g.
			// whole seconds for yyyy-MM-dd HH:mm:ss.
			if(json.isNull("sendtime")){
				sendtime = sdf.format(new Date());
			}else{
				sendtime = json.getString("sendtime");
			}
			blog.setTime(sdf.parse(sendtime));
			
			//转发的微博
			String retext ;
			if(json.isNull("retext")){
				retext = "";
			}else{
				retext = json.getString("retext");
			}
			// Forwarded fields go into the object returned by getRetweeted and follow the same
			// empty-string and current-time fallbacks as the post itself.
			blog.getRetweeted().setContent(retext);
			String respicpath ;
			if(json.isNull("respicpath")){
				respicpath = "";
			}else{
				respicpath = json.getString("respicpath");
			}
			blog.getRetweeted().setThumbnail_pic(respicpath);
			String resendtime ;
			if(json.isNull("resendtime")){
				resendtime = sdf.format(new Date());
			}else{
				resendtime = json.getString("resendtime");
			}
			blog.getRetweeted().setTime(sdf.parse(resendtime));
			blog.getRetweeted().setForwardNum(json.isNull("resendnum") ? "" : json.getString("resendnum"));
		} catch (ParseException e) {
			// A bad time string ends the build here and is reported as a JSONException.
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		} 
		return blog;
	}

}
