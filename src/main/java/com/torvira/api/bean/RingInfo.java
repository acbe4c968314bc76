/*
 * Serializable ring record that extends Track with pricing, source, DIY, upload, activity and work
 * fields, plus nested classes of int and String codes for those fields. The constructor passes 1
 * as the inherited track type and starts synopsis as an empty string. Two accessors turn int flags
 * into booleans by testing for 1, while the rest store and return values unchanged.
 * TrackNameComparator orders records by their track value, and clone builds a new record that
 * carries over only a chosen subset of fields. RingType and GetRingType use different numbers for
 * the same kinds (CALL is 2 in one and 1 in the other), so a value must be read with the class it
 * came from.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Track;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class RingInfo extends Track implements Serializable {

	private static final long serialVersionUID = 1L;
	private String synopsis; // Description
	private int columnType;
	private int isNew;
	private int purview;
	private String goodId;
	private int isPay;
	private int sptype;
	private String sourceid;
	private int sourcetype;
	private int isdiy;
	/**
	 * diystate holds one of the Diystate codes; clone copies it, unlike crbtprice and isdefault
	 * beside it.
	 */
	private int diystate;
	private int crbtprice;
	private int isdefault;
	/**
	 * A boolean kept beside the int flags; JavaBeans introspection sees it as defined, through
	 * isDefined() and setDefined.
	 */
	private boolean isDefined = false;
	private String caller;
	private String callerName;
	private String state;
	/**
	 * getAdditionalList returns this same list object, so edits made through the getter change
	 * this record.
	 */
	private List<Additional> additionalList;
	private int ringsource;
	private String ringdownnum;
	private String ringtestnum;
	private int hot;
	/**
	 * _id is an int kept apart from the inherited track id; clone copies both, so the copy keeps
	 * both identifiers.
	 */
	private int _id;
	private String recordTime;
	/**
	 * urlTime and urlEndTime are plain longs with no relation enforced; nothing here checks that
	 * urlEndTime comes after urlTime.
	 */
	private long urlTime;
	private long urlEndTime;
	private String workId;
	private int uploadState;// 音频上传状态 1：已上传；0：未上传
	private String activityId;
	private String actName;
	private int actstatus;
	private String phone;
	private int setnum;
	private int workStatus;
	private long updatetime;

	public RingInfo() {
		super();
		// Runs on every construction, including the one inside clone.
		this.setTrackType(1);
		// Starts non-null so getSynopsis returns a String before any setSynopsis call;
		// setSynopsis(null) can still clear it.
		synopsis = "";
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public int getPurview() {
		return purview;
	}

	public void setPurview(int purview) {
		this.purview = purview;
	}

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public int getSptype() {
		return sptype;
	}

	public void setSptype(int sptype) {
		this.sptype = sptype;
	}

	public String getSourceid() {
		return sourceid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public int getSourcetype() {
		return sourcetype;
	}

	public void setSourcetype(int sourcetype) {
		this.sourcetype = sourcetype;
	}

	public String getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public String getCallerName() {
		return callerName;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	/**
	 * Collapses the stored int to a boolean: only 1 reads as true, so 0, 2 or -1 all return false,
	 * while setIsdiy still takes the raw int.
	 */
	public boolean getIsdiy() {
		return isdiy == 1;
	}

	public void setIsdiy(int isdiy) {
		this.isdiy = isdiy;
	}

	public int getDiystate() {
		return diystate;
	}

	public void setDiystate(int diystate) {
		this.diystate = diystate;
	}

	public int getCrbtprice() {
		return crbtprice;
	}

	public void setCrbtprice(int crbtprice) {
		this.crbtprice = crbtprice;
	}

	public int getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}


	public boolean isDefined() {
		return isDefined;
	}

	public void setDefined(boolean isDefined) {
		this.isDefined = isDefined;
	}


	/**
	 * Same rule as getIsdiy: true only when uploadState is 1; use getUploadState for the raw value
	 * when other codes matter.
	 */
	public boolean isUpload() {
		return uploadState==1;
	}
	public void setUploadState(int isUploadState) {
		this.uploadState = isUploadState;
	}
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<Additional> getAdditionalList() {
		return additionalList;
	}

	public void setAdditionalList(List<Additional> additionalList) {
		this.additionalList = additionalList;
	}

	public int getRingsource() {
		return ringsource;
	}

	public void setRingsource(int ringsource) {
		this.ringsource = ringsource;
	}

	public String getRingdownnum() {
		return ringdownnum;
	}

	public void setRingdownnum(String ringdownnum) {
		this.ringdownnum = ringdownnum;
	}

	public String getRingtestnum() {
		return ringtestnum;
	}

	public void setRingtestnum(String ringtestnum) {
		this.ringtestnum = ringtestnum;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public long getUrlTime() {
		return urlTime;
	}

	public void setUrlTime(long urlTime) {
		this.urlTime = urlTime;
	}

	public long getUrlEndTime() {
		return urlEndTime;
	}

	public void setUrlEndTime(long urlEndTime) {
		this.urlEndTime = urlEndTime;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String actId) {
		this.activityId = actId;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public int getActstatus() {
		return actstatus;
	}

	public void setActstatus(int actstatus) {
		this.actstatus = actstatus;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSetnum() {
		return setnum;
	}

	public void setSetnum(int setnum) {
		this.setnum = setnum;
	}

	public int getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(int workStatus) {
		this.workStatus = workStatus;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public int getUploadState() {
		return uploadState;
	}
	
	/** 所有权限的枚举 依据sptype */
	public class SpType {
		/**
		 * Codes kept in sptype; read as RingInfo.SpType.NSKY and so on, without a RingInfo
		 * instance.
		 */
		public static final int NSKY = 0;
		public static final int NET_FRIEND = 1;
		public static final int DIAN_XI = 2;
		public static final int YI_DONG = 3;
		public static final int LIAN_TONG = 4;
	}


	/** 获得铃音所属类型 */
	public class GetCrbtType {
		/**
		 * String codes, unlike the int codes in the other nested classes, so compare them with
		 * equals rather than ==.
		 */
		public static final String SEARCH = "1";
		public static final String SEARCH_UPDATE = "2";
	}
	/** 音乐扩展属性 */
	public static class Additional {
	
		/**
		 * Each Additional is one extension attribute as name, code and value strings; as a static
		 * nested class it can be created without a RingInfo.
		 */
		private String name;
		private String code;
		private String value;
	
		public String getName() {
			return name;
		}
	
		public void setName(String name) {
			this.name = name;
		}
	
		public String getCode() {
			return code;
		}
	
		public void setCode(String code) {
			this.code = code;
		}
	
		public String getValue() {
			return value;
		}
	
		public void setValue(String value) {
			this.value = value;
		}
	
	}
	/** 铃音来源枚举 */
	public class RingSource {
		/**
		 * Codes for ringsource; the values overlap SpType's 0 to 4, but 1 is UPLOAD here and 5
		 * exists only here, so keep the two sets apart.
		 */
		public static final int NSKY_RING = 0;
		public static final int UPLOAD = 1; // 用户上传
		public static final int DIANXIN = 2;
		public static final int YIDONG = 3;
		public static final int LIANTONG = 4;
		public static final int NSKY_MAIN = 5;
	}
	
	/** 作品类型 */
	public class WorksType {
		/*** 个人作品 */
		public static final int USER_WORKS = 1;
		/*** 活动作品 */
		public static final int ACTIVITY_WORKS = 2;
		/*** 用户对应的活动作品 */
		public static final int USER_ACTIVITY_WORKS = 3;
		/*** 搜索作品*/
		public static final int SEARCH = 4;
	}
	/** 作品列表排序方式枚举 */
	public class WorksOrder {
		/*** 热度 */
		public static final int HOT = 0;
		/*** 时间 */
		public static final int TIME = 1;
	}
	/** 作品状态 0：删除；1：待审核；2：审核失败；3：审核通过；4：草稿 */
	public class WorkStatus {
		/**
		 * Codes for workStatus; nothing in this class rejects a value outside 0 to 4.
		 */
		public static final int DELETE = 0;
		public static final int WAIT_AUDIT = 1;
		public static final int AUDIT_FAIL = 2;
		public static final int AUDIT_SUCCESS = 3;
		public static final int DRAFT = 4;
	}
	
	/** 设置彩铃业务方式 1：升级 2：新增 */
	public class SetCrbtMode {
		/** 彩铃升级 */
		public static final int UPDATE = 1;
		/** 彩铃新增 */
		public static final int ADD = 2;
	}
	
	/** 背景对象类型 1:专辑背景 2:铃音背景 3:活动背景 4.DIY壁纸背景*/
	public class ObjectType {
		//对象类型
		/*** 专辑背景对象*/
		public static final int COLUMN = 1;
		/*** 铃音背景对象*/
		public static final int RING = 2;
		/*** 活动背景对象*/
		public static final int ACTIVITY_BG = 3;
		/*** DIY壁纸背景对象*/
		public static final int DIY_BG = 4;
	}
	
	/** 背景开通类型 1：开通炫铃效果； 2：开通彩信DIY*/
	public class OpenFunctionType {
		/*** 开通炫铃效果*/
		public static final int COLORRING = 1;
		/*** 开通彩信DIY*/
		public static final int COLORDIY = 2;
	}
	
	/** 
	 * COLUMN: 0.在线，1.本地下载，2.本地录音
	 * RING:   3.彩铃盒,4.草稿箱,5.彩铃替换,6.活动
	 */
	public class ColumnType {
		// COLUNM
		/*** 在线铃音*/
		public static final int ONLINE = 0;
		/*** 本地下载*/
		public static final int LOC_DOWNLOAD = 1;
		/*** 本地录音*/
		public static final int LOC_RECODING = 2;
		// RING
		/*** 彩铃盒*/
		public static final int CRBT_BOX = 3;
		/*** 草稿箱*/
		public static final int LOC_DRAFT = 4;
		/*** 彩铃替换*/
		public static final int CRBT_REPLACE = 5;
		/*** 活动*/
		public static final int ACTIVITY = 6;
	}
	
	/** 资源类型: 0.普通 1.彩铃专辑 2.来电 3.短信 4.彩铃音乐/精品音乐   */
	public class RingType {
		/*** 普通铃音*/
		public static final int NONE = 0;
		/*** 彩铃专辑*/
		public static final int COLUMN = 1;
		/*** 来电铃音*/
		public static final int CALL = 2;
		/*** 短信铃音*/
		public static final int MSG = 3;
		/*** 彩铃音乐/精品音乐*/
		public static final int RINGBACK_MUSIC = 4;
	}
	
	/** 需要获取的铃音类型: 0.普通 1.来电 2.短信 3.彩铃音乐   */
	public class GetRingType {
		/*** 普通铃音*/
		public static final int COMMON = 0;
		/*** 来电铃音*/
		public static final int CALL = 1;
		/*** 短信铃音*/
		public static final int MSG = 2;
		/*** 彩铃音乐*/
		public static final int RINGBACK_MUSIC = 3;
	}
	
	/** 彩铃可点状态	 
	 *	diystates:0：下线;1:审核中;2：上线;3：提交审核;4:审核失败   
	 * 备注：diystates=0即从未提交过的彩铃提交后变为diystates=1，
     * diystates=1提交后变为情况有两种：
     * 1、该彩铃之前上线过变为diystates=2
     * 2、该彩铃以前没有上线过还是diystates=1**/
	public class Diystate {
		/*** 下线*/
		public static final int OFF_LINE = 0;
		/*** 审核中*/
		public static final int AUDITING = 1;
		/*** 上线*/
		public static final int ON_LINE = 2;
		/*** 提交审核*/
		public static final int WAIT_SUBMIT = 3;
		/*** 审核失败*/
		public static final int AUDIT_FAIL = 4;
	}
	
	
	/** 权限: 0.免费 1.收费   */
	public class Purview {
		/*** 免费*/
		public static final int FREE = 0;
		/*** 收费*/
		public static final int CHARGE = 1;
	}
	
	/**
	 * Orders records by the natural order of their track values; the left record's track must be
	 * non-null, since compareTo is called on it.
	 */
	public static class TrackNameComparator implements Comparator <RingInfo>{

		@Override
		public int compare(RingInfo l, RingInfo r) {
			return l.getTrack().compareTo(r.getTrack());
		}
	}
	/**
	 * Builds a fresh RingInfo through the constructor rather than super.clone, then copies only
	 * the fields set below. Everything else, such as goodId, isPay, crbtprice, additionalList,
	 * workId and the activity fields, stays at its default in the copy.
	 */
	@Override
	public RingInfo clone() {
		RingInfo ringInfo = new RingInfo();
		ringInfo.set_id(this.get_id());
		ringInfo.setTrackid(this.getTrackid());
		ringInfo.setSourceid(this.getSourceid());
		ringInfo.setSourcetype(this.getSourcetype());
		ringInfo.setSynopsis(this.getSynopsis());
		ringInfo.setTrack(this.getTrack());
		ringInfo.setRingType(this.getRingType());
		ringInfo.setSptype(this.getSptype());
		ringInfo.setCaller(this.getCaller());
		ringInfo.setCallerName(this.getCallerName());
		ringInfo.setColumnType(this.getColumnType());
		ringInfo.setPlayurl(this.getPlayurl());
		ringInfo.setLen(this.getLen());
		ringInfo.setDefined(this.isDefined());
		ringInfo.setDiystate(this.getDiystate());
		// Goes through isUpload, so the copy holds only 1 or 0: a source uploadState of 1 stays 1,
		// while 2 becomes 0.
		ringInfo.setUploadState(this.isUpload() ? 1 : 0);
		ringInfo.setRecordTime(this.getRecordTime());
		return ringInfo;
	}
}
