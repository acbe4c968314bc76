/*
 * Models a listen-book as an ordered list of chapter nodes plus a cursor, currPos, that indexes
 * that list. Navigation methods move the cursor and can reset the page position inside the chapter
 * they land on. Lookup methods scan the list by node type or by PerChapter id.
 * getPerChapterPageList flattens the pages of every PerChapter into one cached list, and
 * setTrackList copies page lists from another chapter list onto matching chapters already held.
 * Several of these methods call list.size() with no null check, so a list must be set before they
 * are used.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 听书封装
 */
public class Book extends BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Chapter node type codes; type below starts as CHAP_TYPE_INDEX.
	 */
	public static final int CHAP_TYPE_INTRO = 0;
	public static final int CHAP_TYPE_INDEX = 1;
	public static final int CHAP_TYPE_CONETENT = 2;
	public static final int CHAP_TYPE_RECOMMEND = 3;
	public static final int CHAP_TYPE_THANKS = 4;
	
	/** 整本书循环播放 */
	public static final int PLAY_MODE_BOOK_CYCLE = 1; 
	/** 每章循环播放*/
	public static final int PLAY_MODE_CHAPTER_CYCLE = 2; 
	
	private int chapterSize = 0 ;
	
	/**
	 * 书名
	 */
	private String name;
	
	private int type = CHAP_TYPE_INDEX;
	
	/**
	 * 章节集合
	 */
	private ArrayList<BaseChapter> list;
	
	/**
	 * 当前章节的位置
	 */
	private int currPos;

	/**
	 * 所有节点集合
	 */
	private ArrayList<Page> PrePageList = null;
	
	/**书籍推荐文字连接**/
	private String recurl;
	
	/**书籍推荐文字**/
	private String synopsis;
	
	/**书籍封面地址**/
	private String picpath;
	
	
	/**
	 * Recounts list on every call and stores the result in chapterSize; a null list gives 0.
	 */
	public int getChapterSize() {
		if(list != null){
			chapterSize = list.size();
		}else{
			chapterSize = 0;
		}
		return chapterSize;
	}
	
	/**
	 * 未找到时返回章节集合的长度
	 */
	public int getChapPosition(int chapId){
		// i outlives the loop, so an unknown id returns list.size() and a null list returns 0.
		// Only PerChapter entries are compared: with [Intro, PerChapter id 7], chapId 7 gives 1
		// and chapId 9 gives 2.
		int i = 0;
		if(list != null){
			int size = list.size();
			for(; i<size; i++){
				Object obj = list.get(i);
				if(obj instanceof PerChapter){
					PerChapter pc = (PerChapter)obj;
					if(pc.getId() == chapId){
						return i;
					}
				}
			}
		}
		return i;
	}
	
	public boolean nextChapter(boolean toFirstPage){
		boolean ret = false;
		// Advances only when an entry follows; with 3 entries and currPos 2 nothing moves and
		// false is returned. The entry reached may be any BaseChapter, not just a PerChapter.
		if(currPos < (list.size() - 1)){
			currPos++;//有下一章则移到下一章
			//移动到该章节节点下的第一页
			if(toFirstPage){
				// The page-count check keeps setPagepos(0) away from a chapter without pages or an
				// entry that is not a PerChapter.
				if((getCurrPerChapter() != null)&& getCurrPerChapter().getPageSize() > 0 ){
					getCurrPerChapter().setPagepos(0);
				}
			}
			ret = true;
		}else{
			list.size();
		}
		return ret;
	}
	
	public boolean preChapter(boolean toLastPage){
		boolean ret = false;
		// Mirror of nextChapter: stops at index 0 and, when asked, puts the page position on the
		// last page, e.g. 5 pages gives position 4.
		if(currPos > 0){
			ret = true;
			currPos--;
			//移动到该章节节点下的最后一页
			if(toLastPage){
				if((getCurrPerChapter() != null ) && getCurrPerChapter().getPageSize()>0){
					getCurrPerChapter().setPagepos(getCurrPerChapter().getPageSize()-1);
				}
			}
		}
		return ret;
	}
	
	public PerChapter getCurrPerChapter(){
		PerChapter pc = null;
		if((list != null) && (list.size() > 0)){
			// get(currPos) throws IndexOutOfBoundsException if currPos points outside the list; a
			// non-PerChapter entry yields null.
			Object obj = list.get(currPos);
			if(obj instanceof PerChapter){
				pc = (PerChapter)obj;
			}
		}
		return pc;
	}
	
	/**
	 * Same as getCurrPerChapter but returns any BaseChapter entry.
	 */
	public BaseChapter getCurrBaseChapter(){
		BaseChapter pc = null;
		if((list != null) && (list.size() > 0)){
			Object obj = list.get(currPos);
			if(obj instanceof  BaseChapter){
				pc = ( BaseChapter)obj;
			}
		}
		return pc;
	}
	
	/**
	 * currPos is set to the index of the returned chapter, or reset to 0 when none is found.
	 */
	public PerChapter getNextChapter(){
		PerChapter pc = null;
		int size = list.size();
		setCurrPos(0);
		// Returns the first PerChapter found from index 0.
		for(int i=0; i< size; i++){
			Object obj = list.get(i);
			if(obj instanceof PerChapter){
				pc = (PerChapter)obj;
				setCurrPos(i);
				break;
			}
		}
		return pc;
	} 
	
	public PerChapter getPreChapter(int chapid){
		PerChapter pc = null;
		int size = list.size();
		// 第一个章节的位置，-1 表示尚未找到
		int firstIndex = -1;
		for(int i=0; i< size; i++){
			Object obj = list.get(i);
			if(obj instanceof PerChapter){
				if(firstIndex == -1){
					firstIndex = i;
				}
				PerChapter tmp = (PerChapter)obj;
				if(tmp.getId() == chapid){
					// A previous chapter is returned only when the match lies past the first
					// PerChapter and the entry just before it is a PerChapter. With [Intro, PC1,
					// PC2], id 2 gives PC1; id 1 gives null.
					if(i > firstIndex){
						Object pobj = list.get(i-1);
						if(pobj instanceof PerChapter){
							pc = (PerChapter)pobj;
						}
					}
					break;
				}
			}
		}
		return pc;
	}
	
	public PerChapter getNextChapter(int chapid){
		PerChapter pc = null;
		int size = list.size();
		for(int i=0; i< size; i++){
			Object obj = list.get(i);
			if(obj instanceof PerChapter){
				PerChapter tmp = (PerChapter)obj;
				if(tmp.getId() == chapid){
					// Same rule forward: the following entry must exist and be a PerChapter,
					// otherwise null, as for an unknown id.
					if(i < (list.size()-1)){
						Object pobj = list.get(i+1);
						if(pobj instanceof PerChapter){
							pc = (PerChapter)pobj;
						}
					}
					break;
				}
			}
		}
		return pc;
	}
	
	/**
	 * First PerChapter with the id, or null; setTrackList uses it to find the held chapter to
	 * update.
	 */
	public PerChapter getChapterById(int chapid){
		PerChapter pc = null;
		int size = list.size();
		for(int i=0; i< size; i++){
			Object obj = list.get(i);
			if(obj instanceof PerChapter){
				PerChapter tmp = (PerChapter)obj;
				if(tmp.getId() == chapid){
					pc = tmp;
					break;
				}
			}
		}
		return pc;
	}
	
	/**
	 * Intro and Product lookups each return the first entry of that type, or null.
	 */
	public Intro getIntroChapter(){
		Intro pc = null;
		int size = list.size();
		for(int i=0; i< size; i++){
			Object obj = list.get(i);
			if(obj instanceof Intro){
				pc = (Intro)obj;
				break;
			}
		}
		return pc;
	}
	
	public Product getMoreCoolChapter(){
		Product pc = null;
		int size = list.size();
		for(int i=0; i< size; i++){
			Object obj = list.get(i);
			if(obj instanceof Product){
				pc = (Product)obj;
				break;
			}
		}
		return pc;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public ArrayList<BaseChapter> getList() {
		return list;
	}
	public void setList(ArrayList<BaseChapter> list) {
		this.list = list;
	}
	public int getCurrPos() {
		return currPos;
	}
	public void setCurrPos(int currPos) {
		this.currPos = currPos;
	}
	/**
	 * 获取 所有节点页 集合
	 * 
	 * @return
	 */
	public ArrayList<Page> getPerChapterPageList() {
		// Built once on first call and cached in PrePageList; later changes to list or to chapter
		// pages are not seen until setPrePageList replaces or clears the cache.
		if(PrePageList == null){
			// Any exception during the walk leaves the cache holding the pages added so far, and
			// that partial list is returned from then on.
			try {
				PrePageList = new ArrayList<Page>();
				if(list != null){
					int length = list.size();
					int no=1;
					for(int i=0; i< length; i++){
						Object obj = list.get(i);
						if(obj instanceof PerChapter){
							PerChapter pc = (PerChapter)obj;
							ArrayList<Page> pagelist = pc.getPageList();
							int size = pagelist.size();
							for(int j=0; j<size; j++){
								Page tmp = pagelist.get(j);
								// Top pages take the chapter title and get no number; other pages
								// are numbered from 1 across the whole book. Chapter A with pages
								// top,p,p and chapter B with top,p numbers them 1, 2, then 3.
								if(tmp.isTop()){
									tmp.setTitle(pc.getTitle());
								}else{
									tmp.setNo(no);
									no++;
								}
								PrePageList.add(tmp);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return PrePageList;
	}
	
	/**
	 * For each incoming PerChapter, the held chapter with the same id receives its page list;
	 * incoming ids not in list are skipped. Each page is repointed at the held chapter, and that
	 * chapter's parent is set to this book.
	 */
	public void setTrackList(ArrayList<BaseChapter> mlist) {
		if(mlist != null){
			for(int i=0; i<mlist.size(); i++){
				Object obj = mlist.get(i);
				if(obj instanceof PerChapter){
					PerChapter pc = (PerChapter)obj;
					ArrayList<Page> tracklist = pc.getPageList();
					PerChapter current_pc = getChapterById(pc.getId());
					if(current_pc != null){
						// Copies the chapter's pos into chappos before its page list is replaced.
						current_pc.setChappos(current_pc.getPos());
						current_pc.setPageList(tracklist);
						current_pc.setParent(this);
						if(tracklist != null){
							for(int j=0; j<tracklist.size(); j++){
								Page tmp_page = tracklist.get(j);
								if(tmp_page != null){
									tmp_page.setChapter(current_pc);
								}
							}
						}
					}
				}
			}
		}
		
	}


	public String getRecurl() {
		return recurl;
	}


	public void setRecurl(String recurl) {
		this.recurl = recurl;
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
	
	/**
	 * Replaces the cached flattened page list; null makes the next getPerChapterPageList rebuild
	 * it from list.
	 */
	public void setPrePageList(ArrayList<Page> prePageList){
		PrePageList = prePageList;
	}
	
}
