/*
 * Carries one track together with its sale and display details: a system code, prices, goods id,
 * order flag, the zanNum and commentNum counts and, for paid ringtones, a list of GoodsInfo
 * entries. Every member is a bare getter or setter with no checks, so values stay exactly as they
 * were set. The object also holds a SlidingDrawer view and a display flag, so UI state travels
 * with the track data.
 */
package com.torvira.api.bean;

import android.widget.SlidingDrawer;

import com.torvira.comm.bean.Track;

import java.util.ArrayList;

/**
 * 扩展Track类，增加了部分属性
 * 
 */
public class TrackEx extends Track {

	/**
	 * Kept fixed so serialized instances stay readable; changing it makes earlier serialized data
	 * fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private int systemCode; // 系统对应的code,第三方中的编号 ，
	                        // 移动M 联通U 电信T
	private float price; // 商品价格
	private float usprice;// 商品的美元价格
	private String appleID;// 苹果id.此字段是非apple支付专用.只有在收费铃声的交易下才能显示出来(为空不显示)
	private int type; // 1、ring 2、ringtone
	private int isorder;
	private String goodsId;

	private boolean funcDisplay;
	private SlidingDrawer funDrawer;

	/**
	 * Both counts start at -1, not 0, so a read before any setter call returns -1.
	 */
	private int zanNum=-1;
	private int commentNum=-1;
	// 收费铃声专用，下面的属性开始
	private ArrayList<GoodsInfo> trackGoods;

	// 收费铃声专用，上面的属性结束

	public int getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(int systemCode) {
		this.systemCode = systemCode;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getUsprice() {
		return usprice;
	}

	public void setUsprice(float usprice) {
		this.usprice = usprice;
	}

	public String getAppleID() {
		return appleID;
	}

	public void setAppleID(String appleID) {
		this.appleID = appleID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsorder() {
		return isorder;
	}

	public void setIsorder(int isorder) {
		this.isorder = isorder;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public boolean isFuncDisplay() {
		return funcDisplay;
	}

	public void setFuncDisplay(boolean funcDisplay) {
		this.funcDisplay = funcDisplay;
	}

	public SlidingDrawer getFunDrawer() {
		return funDrawer;
	}

	public void setFunDrawer(SlidingDrawer funDrawer) {
		this.funDrawer = funDrawer;
	}

	public int getZanNum() {
		return zanNum;
	}

	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	/**
	 * Returns the stored list itself, and null until setTrackGoods is called.
	 */
	public ArrayList<GoodsInfo> getTrackGoods() {
		return trackGoods;
	}

	public void setTrackGoods(ArrayList<GoodsInfo> trackGoods) {
		this.trackGoods = trackGoods;
	}

	
}
