/*
 * A chapter holding an ordered list of Page objects and a cursor, pagepos. getCurrPage reads the
 * page at the cursor, and NextPage/PrePage move it while keeping it inside the list. hasNextPage,
 * hasPrePage and getPagePosByTrackid find a page by track id; the first two scan the chapter
 * passed in, not this one.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Track;

import java.io.Serializable;
import java.util.ArrayList;

public class PerChapter extends BaseChapter implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String goodsId;
	private int isorder;
	private String synopsis;
	private String picpath;
	private ArrayList<Page> pageList;
	/**
	 * Cursor into pageList; starts at 0 and is kept in range by NextPage/PrePage only, since
	 * setPagepos stores any value.
	 */
	private int pagepos = 0;
	private int chappos;
	private int pageSize = 0;
	/**
	 * Back reference to the owning book, set only through setParent.
	 */
	private Book parent;

	/**
	 * Copies only the type from the given chapter; every other field keeps its default.
	 */
	public PerChapter(BaseChapter bookChapter) {
		setType(bookChapter.getType());
	}

	public PerChapter() {

	}
	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public int getIsorder() {
		return isorder;
	}

	public void setIsorder(int isorder) {
		this.isorder = isorder;
	}

	/**
	 * Recomputed from pageList on each call, so the field reflects the list at that moment; a null
	 * list gives 0.
	 */
	public int getPageSize() {
		if (pageList != null) {
			pageSize = pageList.size();
		} else {
			pageSize = 0;
		}
		return pageSize;
	}

	public int getChappos() {
		return chappos;
	}

	public void setChappos(int chappos) {
		this.chappos = chappos;
	}

	public int getPagepos() {
		return pagepos;
	}

	public void setPagepos(int pagepos) {
		this.pagepos = pagepos;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public ArrayList<Page> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<Page> pageList) {
		this.pageList = pageList;
	}

	/**
	 * Gives null when the list is null or empty or the cursor is past the end; for example, with 3
	 * pages and pagepos 3 it returns null.
	 */
	public Page getCurrPage() {
		Page obj = null;
		if (null != pageList && pageList.size() > 0
				&& pageList.size() > getPagepos()) {
			obj = pageList.get(getPagepos());
		}
		return obj;
	}

	/**
	 * Finds the first non-top page in the given chapter whose track id equals the track's, then
	 * reports whether a page follows it. With 4 pages, a match at index 2 gives true, at index 3
	 * false; no match gives false.
	 */
	public boolean hasNextPage(PerChapter chapter, Track track) {
		ArrayList<Page> list=chapter.getPageList();
		int size=list.size();
		boolean ret=false;
		for(int i=0;i<size;i++){
			Page page=list.get(i);
			if(!page.isTop()&&page.getTrack().getTrackid().equals(track.getTrackid())){
				if(i<size-1){
					ret=true;
				}
				break;
			}
		}
		return ret;
	}
	/**
	 * Like hasNextPage, but true only when the match index is above 1, so a match at index 1 gives
	 * false and one at index 2 gives true.
	 */
	public boolean hasPrePage(PerChapter chapter, Track track) {
		ArrayList<Page> list=chapter.getPageList();
		int size=list.size();
		boolean ret=false;
		for(int i=0;i<size;i++){
			Page page=list.get(i);
			if(!page.isTop()&&page.getTrack().getTrackid().equals(track.getTrackid())){
				if(i>1){
					ret=true;
				}
				break;
			}
		}
		return ret;
	}
	/**
	 * Moves forward unless already on the last page; with 3 pages and pagepos 2 it returns false
	 * and leaves the cursor at 2.
	 */
	public boolean NextPage() {
		boolean ret = false;
		if (pagepos < pageList.size() - 1) {
			pagepos++;
			ret = true;
		}
		return ret;
	}

	/**
	 * Stops at 0; at the first page it returns false and leaves the cursor as it is.
	 */
	public boolean PrePage() {
		boolean ret = false;
		if (pagepos > 0) {
			pagepos--;
			ret = true;
		}
		return ret;
	}

	public void setParent(Book book) {
		parent = book;
	}

	public Book getParent() {
		return this.parent;
	}

	/**
	 * Takes the first page's track whether or not that page is marked top; an empty list gives
	 * null.
	 */
	public Track getTopTrack() {
		Track track = null;
		int size = pageList.size();
		if (size > 0) {
			track = pageList.get(0).getTrack();
		}
		return track;
	}

	/**
	 * Parses each page's string track id and returns the index of the first that equals trackId,
	 * or -1. Null pages and pages without a track are skipped, and an id that fails to parse is
	 * ignored by the catch; for example, "42" matches 42.
	 */
	public int getPagePosByTrackid(int trackId) {
		int ret = -1;
		if (null != pageList) {
			int size = pageList.size();
			for (int j = 0; j < size; j++) {
				Page page = pageList.get(j);
				if (null == page) {
					continue;
				}
				try {
					if (page.getTrack() != null) {
						if (Integer.parseInt(page.getTrack().getTrackid()) == trackId) {
							ret = j;
							break;
						}
					}
				} catch (Exception e) {
				}

			}
		}
		return ret;
	}
}
