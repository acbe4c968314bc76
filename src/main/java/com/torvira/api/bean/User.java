/*
 * Holds a user's profile and account flags: ids, names, contact details, avatar path, type,
 * blacklist flag, area code and an OrderState. Most members are bare getters and setters. The one
 * exception is istruemobile, which is stored as an int but read back as a boolean, with two
 * setters that write it in different ways.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 用户基本信息
 * 
 */
public class User extends BaseModel implements Serializable {

    /**
     * Fixed serialization id; changing it stops earlier serialized User objects from loading.
     */
    private static final long serialVersionUID = 1L;
    private String uid; // 用户ID
    private String btype;
    private String userName;// 用户名称
    private String nickName;// 用户昵称
    private String name;// 姓名
    private String mobile;// 手机号
    private String email;// 邮箱
    private String picpath;// 头像图片
    private int istruemobile; // 是否开通B平台（为0时，不显示，为1时，显示“立刻开通”）
    private String orderType;// 订购标识
    private int type;// 1.北京联通2.山西电信4.北京韩国5.北京四区6.移动AS多分类7.电信AS多分类8.移动singtel9.移动台湾三分上/下个人主 页10.手机歌听本地收藏 位数最大 10位。无二级扩展收费铃声：1.关闭2.不允许进行交易 3.允许进行交可扩展
    private int isblacklist;// 是否是黑名单 0 否 1 是
    private String isonlinetodiy;
    private String openCrbtCheck;
    private String openDiyCheck;
    private String areacode;
    /**
     * Nested order status object; it is null until setOrderState is called.
     */
    private OrderState orderState;

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * isblacklist is returned as the raw int, with no boolean view like the one istruemobile has.
     */
    public int getIsblacklist() {
        return isblacklist;
    }

    public void setIsblacklist(int isblacklist) {
        this.isblacklist = isblacklist;
    }

    /**
     * Returns the numeric code listed on the field, unchecked.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    /**
     * Only a stored value of exactly 1 reads as true; 0, and any other number given to the int
     * setter such as 2 or -1, reads as false, and the raw number cannot be read back.
     */
    public boolean getIstruemobile() 
    {
        if (istruemobile == 1) {
            return true;
        }
        return false;
    }

    /**
     * Maps true to 1 and false to 0, so a value set here always round-trips through the getter.
     */
    public void setIstruemobile(boolean istruemobile) 
    {
        if(istruemobile)
        {
            this.istruemobile = 1;
        }
        else
        {
            this.istruemobile = 0;
        }
    }
    
    /**
     * Stores the number unchecked; for example, setIstruemobile(2) leaves 2 in the field, and
     * getIstruemobile then returns false.
     */
    public void setIstruemobile(int istruemobile) 
    {
        this.istruemobile = istruemobile;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getIsonlinetodiy() {
        return isonlinetodiy;
    }

    public void setIsonlinetodiy(String isonlinetodiy) {
        this.isonlinetodiy = isonlinetodiy;
    }

    public String getOpenCrbtCheck() {
        return openCrbtCheck;
    }

    public void setOpenCrbtCheck(String openCrbtCheck) {
        this.openCrbtCheck = openCrbtCheck;
    }

    public String getOpenDiyCheck() {
        return openDiyCheck;
    }

    public void setOpenDiyCheck(String openDiyCheck) {
        this.openDiyCheck = openDiyCheck;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public OrderState getOrderState() {
        return orderState;
    }

    public void setOrderState(OrderState orderState) {
        this.orderState = orderState;
    }

}
