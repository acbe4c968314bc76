/*
 * Holds one contact entry for the friends grid: a regular contact, the add entry or a template,
 * told apart by kind. It is Serializable so that it can travel as an Intent extra. Phones, emails
 * and QQ numbers are kept in lists created on first add. getName rewrites template key names into
 * display strings when it is given a Context. Two comparators order entries, one by kind and then
 * pinyin or id, the other by count from highest to lowest.
 */
package com.ixvitro.bean;

import android.content.Context;
import android.text.TextUtils;

import com.ixvitro.R;
import com.ixvitro.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人资料Model
 */
public class ContactInfo implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    /**
     * tab值
     */
    private int tab;

    /**
     * 值
     */
    private int count;

    /**
     * 是否显示删除按钮
     */
    private boolean isShowDel;

    /**
     * id
     */
    private int _id;

    private int type;

    /**
     * 联系人头像的byte[]类型
     */
    private byte[] avatar;
    /**
     * 联系人id
     */
    private long contactId;
    /**
     * 联系人邮箱集合
     */
    private ArrayList<String> emailList;
    /**
     * 联系人名字
     */
    private String name;

    /**
     * 联系人电话集合
     */
    private List<PhoneInfo> phoneInfoList;
    /**
     * 联系人QQ
     */
    private String QQ;
    
    private ArrayList<String> qqList;


    private int picId;

    /**
     * Sort key for regular contacts in ContactComparator.
     */
    private String pinyin;

    private String RingToneUri;

    /**
     * 
     * 将phoneInfoList转化成字符串
     * 
     * @return
     */
    public String PhoneListToString() {
        // Joins each phone's toString with line breaks, so phones A and B give A, a break, then B.
        // A null or empty list gives an empty string.
        if (!ListUtil.isEmpty(phoneInfoList)) {
            String phoneListString = "";
            for (PhoneInfo phoneinfo : phoneInfoList) {
                if (TextUtils.isEmpty(phoneListString)) {
                    phoneListString = phoneinfo.toString();
                } else {
                    phoneListString += "\n" + phoneinfo.toString();
                }
            }
            return phoneListString;
        }
        return "";
    }

    /**
     * 往邮箱集合中添加数据
     * 
     * @param email
     */
    public void addEmail(String email) {
        // The list is created on first add, and duplicates are kept.
        if (null == emailList) {
            emailList = new ArrayList<String>();
        }
        emailList.add(email);
    }

    /**
     * 往电话集合中添加数据
     * 
     * @param phoneInfo
     */
    public void addPhone(PhoneInfo phoneInfo) {
        if (null == phoneInfoList) {
            phoneInfoList = new ArrayList<PhoneInfo>();
        }
        phoneInfoList.add(phoneInfo);
    }

    /**
     * 设置当前QQ并添加到QQ集合
     * 
     * @param qq
     */
    public void addQQ(String qq) {
        
        // The latest value becomes the current QQ, while every added value stays in qqList,
        // duplicates included.
        this.QQ = qq;
        if (null == qqList) {
            qqList = new ArrayList<String>();
        }
        qqList.add(qq);
        
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies field by field without calling super.clone, so the avatar array and the email,
        // phone and QQ lists are shared with the original, and nothing in this body throws
        // CloneNotSupportedException.
        ContactInfo info = new ContactInfo();

        info._id = this._id;
        info.avatar = this.avatar;
        info.contactId = this.contactId;
        info.count = this.count;

        info.emailList = this.emailList;
        info.isShowDel = this.isShowDel;
        info.kind = this.kind;
        info.name = this.name;
        info.phoneInfoList = this.phoneInfoList;

        info.picId = this.picId;
        info.pinyin = this.pinyin;
        info.QQ = this.QQ;
        info.qqList = this.qqList;
        info.RingToneUri = this.RingToneUri;
        info.tab = this.tab;

        info.type = this.type;

        return info;
    }

    public byte[] getAvatar() {
        return avatar;
    }

    /**
     * 获取联系人id
     * 
     * @return
     */
    public long getContactId() {
        return contactId;
    }

    /**
     * 获取值
     * 
     * @return
     */
    public int getCount() {
        return count;
    }

    /**
     * 获取联系人邮箱集合
     * 
     * @return
     */
    public ArrayList<String> getEmailList() {
        return emailList;
    }

    /**
     * Holds one of the Kind constants; FriendsRingSetAdapter chooses the avatar source from it.
     */
    private int kind;

    /*
     * kind = 0 normal contact; kind = 1 add button; kind = 2 template
     */
    public int getKind() {
        return kind;
    }

    /**
     * 获取联系人名字
     * 
     * @return
     */
    public String getName(Context context) {
        
        // Given a Context, a name that matches a template key, ignoring case, is replaced by its
        // display string and stored back into name, so later calls return the display string. With
        // a null Context, or a null or unmatched name, the stored value comes back unchanged.
        if (context !=null)
        {
             if (context.getString(R.string.template_my).equalsIgnoreCase(name))
             {
                 name = context.getString(R.string.my);
             }
             else if (context.getString(R.string.template_half).equalsIgnoreCase(name))
             {
                 name = context.getString(R.string.LPandLG);
             }
             else if (context.getString(R.string.template_dad).equalsIgnoreCase(name))
             {
                 name = context.getString(R.string.father);
             }
             else if (context.getString(R.string.template_mom).equalsIgnoreCase(name))
             {
                 name = context.getString(R.string.mather);
             }
             else if (context.getString(R.string.template_boss).equalsIgnoreCase(name))
             {
                 name = context.getString(R.string.boss);
             }
             else if (context.getString(R.string.template_frienda).equalsIgnoreCase(name))
             {
                 name = context.getString(R.string.friendA);
             }
             else if (context.getString(R.string.template_friendb).equalsIgnoreCase(name))
             {
                 name = context.getString(R.string.friendB);
             }
        }
            
        return name;
    }

    /**
     * 获取联系人号码集合
     * 
     * @return
     */
    public List<PhoneInfo> getPhoneInfoList() {
        return phoneInfoList;
    }

    public int getPicId() {
        return picId;
    }

    /**
     * 获取拼音
     * 
     * @return
     */
    public String getPinyin() {
        return pinyin;
    }

    /**
     * 获取联系人QQ
     * 
     * @return
     */
    public String getQQ() {
        return QQ;
    }

    public ArrayList<String> getQqList() {
        return qqList;
    }

    public String getRingToneUri() {
        return RingToneUri;
    }

    public int getTab() {
        return tab;
    }

    public int getType() {
        return type;
    }

    public int get_id() {
        return _id;
    }

    /**
     * FriendsRingSetAdapter reads this to show the delete badge, and its showDelIcon sets it on
     * every item.
     */
    public boolean isShowDel() {
        return isShowDel;
    }

    public void setAvatar(byte[] avatar) {
        this.avatar = avatar;
    }

    /**
     * 设置联系人id
     * 
     * @param contactId
     */
    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    /**
     * 设置值
     * 
     * @param count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 设置联系人邮箱集合
     * 
     * @param emailList
     */
    public void setEmailList(ArrayList<String> emailList) {
        this.emailList = emailList;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * 设置联系人名字
     * 
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置联系人号码集合
     * 
     * @param phoneInfoList
     */
    public void setPhoneInfoList(List<PhoneInfo> phoneInfoList) {
        this.phoneInfoList = phoneInfoList;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    /**
     * 设置拼音
     * 
     * @param pinyin
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * 设置联系人QQ
     * 
     * @param QQ
     */
    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public void setQqList(ArrayList<String> qqList) {
        this.qqList = qqList;
    }

    public void setRingToneUri(String ringToneUri) {
        RingToneUri = ringToneUri;
    }

    public void setShowDel(boolean isShowDel) {
        this.isShowDel = isShowDel;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void set_id(int id) {
        _id = id;
    }

    /**
     * 先比较kind，大的放前面；kind相同时，普通联系人按拼音升序，模板按id升序
     */
    public static class ContactComparator implements Comparator<ContactInfo> {

        @Override
        public int compare(ContactInfo arg0, ContactInfo arg1) {
            int result = 0;
            // The arguments are swapped to sort kind in descending order. As one-digit strings,
            // "2" is greater than "1", which is greater than "0", so templates come first, then
            // the add entry, then regular contacts.
            result = String.valueOf(arg1.getKind()).compareTo(String.valueOf(arg0.getKind()));

            if (result == 0) {
                // 当kind相等时
                if (arg0.getKind() == 0) {// 当kind为0则比较pinyin
                    // Both pinyin values must be non-null here, or compareTo throws.
                    result = arg0.getPinyin().compareTo(arg1.getPinyin());
                } else if (arg0.getKind() == 2) { // 当kind为2则比较id
                    result = String.valueOf(arg0.get_id()).compareTo(String.valueOf(arg1.get_id()));

                }

            }
            // Two add entries fall through both branches and compare as equal.
            return result;
        }

    }

    /**
     * 联系人类型
     */
    public class Kind {
        /**
         * These values match the kind checks in FriendsRingSetAdapter. An inner class may declare
         * them because static final compile-time constants are allowed there.
         */
        public static final int COMMON = 0;// 普通联系人
        public static final int NEW = 1;// 添加联系人按钮
        public static final int TEMPLATE = 2;// 模板（我、爸爸、妈妈、老板、朋友A、朋友B）

    }

    public static class CountComparator implements Comparator<ContactInfo> {

        @Override
        public int compare(ContactInfo arg0, ContactInfo arg1) {
            int count0 = arg0.getCount();
            int count1 = arg1.getCount();
            
            int result = 0;
            // Compares with greater-than and less-than rather than subtraction, so extreme counts
            // cannot overflow. For example, counts 5 and 3 give -1, which puts the higher count
            // first.
            if (count0 > count1)
            {
                result = -1;
            }
            else if (count0 < count1)
            {
                result = 1;
            }
            else
            {
                result = 0;
            }
            
            return result;
        }

    }

    public class Tab {
        /**
         * Values for the tab field.
         */
        public static final int All = 3;
        public static final int SELECTED = 1;// 精选
        public static final int COMMONLY_USED = 2;// 最常用
    }

}
