/*
 * Lists the remote operations as plain method signatures. Initialization takes an app id and key
 * or a server and token setup, and the other methods cover accounts, favourites and tags,
 * ringtones and ringback settings, orders and payment notices, check-ins, comments and lauds, and
 * catalog queries for albums, artists, tracks, photos and news. Results come back as beans,
 * arrays, ArrayLists, Strings or a boolean, and some calls return nothing. Several methods declare
 * throws Exception, so code that calls them must catch or rethrow it. Many read calls have an
 * overload that only adds a boolean isUpData, usually as the last argument.
 */
package com.torvira.api;

import android.content.Context;

import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.ActivityList;
import com.torvira.api.bean.Album;
import com.torvira.api.bean.AlbumTrack;
import com.torvira.api.bean.ArtistEx;
import com.torvira.api.bean.ArtistPhoto;
import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.Book;
import com.torvira.api.bean.Check;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.Data;
import com.torvira.api.bean.Fav;
import com.torvira.api.bean.FeedBack;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.Hot;
import com.torvira.api.bean.HoverPic;
import com.torvira.api.bean.Information;
import com.torvira.api.bean.InformationDetail;
import com.torvira.api.bean.Laud;
import com.torvira.api.bean.Lyrics;
import com.torvira.api.bean.MarketInfo;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.MyMusic;
import com.torvira.api.bean.Notice91;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.OrderBranche;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.PerChapter;
import com.torvira.api.bean.Phonebyimsi;
import com.torvira.api.bean.Photo;
import com.torvira.api.bean.Product;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.IxviTro;
import com.torvira.api.bean.RingUpload;
import com.torvira.api.bean.RingUrl;
import com.torvira.api.bean.Search;
import com.torvira.api.bean.StaticWordItem;
import com.torvira.api.bean.Tags;
import com.torvira.api.bean.TrackEx;
import com.torvira.api.bean.Upload;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserDateInfo;
import com.torvira.api.bean.UserFlatRate;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.api.bean.UserLogin;
import com.torvira.api.bean.UserRegister;
import com.torvira.api.bean.VCode;
import com.torvira.comm.bean.Artist;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WBlog;

import java.util.ArrayList;

/**
 * Declares the client's remote calls, each returning a bean from com.torvira.api.bean or
 * com.torvira.comm.bean. Many names are overloaded with lists that differ only in type or order, so
 * arguments must be checked against the exact signature.
 */
public interface Get2Api {
	/**
	 * 音乐操作、资讯产品公版功能
	 * 
	 * @param tid
	 *            应用的ID
	 * @param appkey
	 *            token.md5(tid+appkey)
	 */
	void ApiInitialization(Integer tid, String appkey, String contextPath);

	/**
	 * Adds an Integer appType to the three-argument form; being boxed, it and tid may be passed as
	 * null.
	 */
	void ApiInitialization(Integer tid, String appkey, String contextPath, Integer appType);

	/**
	 * Extends the four-argument form with timeOffset, passed as a String rather than a number.
	 */
	void ApiInitialization(Integer tid, String appkey, String contextPath, Integer appType, String timeOffset);

	/**
	 * 提供广告产品、资讯产品的公版功能
	 * 
	 * @param appToken
	 *            token.md5(tid+appkey)
	 * @param imsi
	 *            手机的imsi号(可为空)
	 * @param mac
	 *            手机的mac号(可为空)
	 */
	void ApiInitialization(Integer printStackTrace, String ServerRequest, String typeMethod, String appToken, String imsi, Integer socketTimeout, String mac);

	/**
	 * Adds an int selectUrl; as a primitive it cannot be null, unlike the Integer printStackTrace
	 * and socketTimeout.
	 */
	void ApiInitialization(Integer printStackTrace, String ServerRequest, String typeMethod, String appToken, String imsi, Integer socketTimeout, String mac, int selectUrl);

	/**
	 * Adds an int appApiId after selectUrl; both trailing ints are adjacent, so swapping them
	 * still compiles.
	 */
	void ApiInitialization(Integer printStackTrace, String ServerRequest, String typeMethod, String appToken, String imsi, Integer socketTimeout, String mac, int selectUrl, int appApiId);

	Fav Dofav(String uid, String tid, int type, String tags);

	/**
	 * Unlike Dofav, the tag is a String tagId placed before the int type, followed by name, artist
	 * and album strings.
	 */
	Fav Dofav1(String uid, String tid, String tagId, int type, String name, String artist, String album);

	User Login(int loginType, String account, String password, int appType);

	/**
	 * Same as the four-argument Login with apikey added at the end.
	 */
	User Login(int loginType, String account, String password, int appType, String apikey);

	BaseModel activityDelWorks(String worksId);

	ActivityList activityGetlist(int activityType, int state, int pageNo, int pageSize);

	/**
	 * sort and order are Strings here, and isUpData comes after the paging ints.
	 */
	Ring activityWorksGetlist(int activityId, String uid, String tid, String keyword, String sort, String order,
			int type, int pageNo, int pageSize, boolean isUpData);

	Fav addTag(String uid, String tagName, String tid);

	Check check(String uid, int type, int flag);

	Order checkOrder(String uid, String tid, int source, int type, int flag);

	/**
	 * uid, oid and tid are all Strings, so swapping oid and tid compiles without any warning.
	 */
	Order checkOrder(String uid, String oid, String tid);

	BaseModel checkPUIDIsArtist(int artistId, String nickName, boolean isArtist);

	/**
	 * The two checkin overloads that take tid put type third and declare throws Exception.
	 */
	Checkin checkin(String uid, String tid, int type, String lat, String lng, String address, String content,
			String picPath, String extra) throws Exception;

	Checkin checkin(String uid, String tid, int type, String lat, String lng, String address, String content,
			String picPath, String extra, String mac) throws Exception;

	/**
	 * These overloads put int type after picPath and declare no checked exception, so error
	 * handling differs between overload pairs.
	 */
	Checkin checkin(String uid, String lat, String lng, String address, String content, String picPath, int type);

	Checkin checkin(String uid, String lat, String lng, String address, String content, String picPath, int type,
			String extra);

	/**
	 * objectId, objectType and parentId are adjacent ints, and most of the rest are Strings, so
	 * argument order is checked only by position.
	 */
	BaseModel comment(int objectId, int objectType, int parentId, String uid, String nickname, String content,
			String imageUrl, int score, String title, int languageId, String extra, boolean isUpData);

	/**
	 * uid is an int here, while most other calls take uid as a String.
	 */
	Order createOrder(int uid, int productId, int payType, int amount, String imsi, String phone, String extra);

	IxviTro delCrbt(String uid, String ringId, int type);

	Fav delTag(String uid, int tagId, String tid);

	/**
	 * uid is an int here as well; the second overload only adds isUpData.
	 */
	Laud doLaud(int objectId, int objectType, int uid, int action);

	Laud doLaud(int objectId, int objectType, int uid, int action, boolean isUpData);

	String down1(String uid, String tid, int type, String format);

	BaseModel feedback(String uid, String content, String contact, String version, String model);

	/**
	 * Returns FeedBack rather than BaseModel and adds os and network after model.
	 */
	FeedBack feedback(String uid, String content, String contact, String version, String model, String os,
			String network);

	UserLogin forgetPassword(String account);

	UserLogin forgetPasswordNew(String account);

	ActivityInfo getActivityInfo(String activityId);

	MarketInfo getAdlist(String channel, String version);

	Product[] getAdvertising(int type, String channel, int count);

	/**
	 * Has the same parameter list as getAdvertising and also returns a Product array.
	 */
	Product[] getAdvertisingNew(int type, String channel, int count);

	Book getApp() throws Exception;

	Book getApp(String appId) throws Exception;

	/**
	 * getApp overloads differ only by a String appId or a boolean; all three declare throws
	 * Exception.
	 */
	Book getApp(boolean isUpData) throws Exception;

	ArrayList<MyMusic> getArtistShowInfoGal();

	ArrayList<MyMusic> getArtistShowMusicGal();

	PerChapter getChapter(int chapterId, String bookId, String uid) throws Exception;

	Book getChapterTrackList(int bookId, String uid, String format) throws Exception;

	Book getChapterTrackList(int bookId, String uid, String format, boolean isUpData) throws Exception;

	/**
	 * bookId is a String here but an int in the other two, and only the int form has an isUpData
	 * overload.
	 */
	Book getChapterTrackList(String bookId, String uid, String format) throws Exception;

	/**
	 * type is a String here, though checkin takes an int type.
	 */
	Checkin getCheckin(String uid, int pageNo, int pageSize, String lat, String lng, String startTime,
			String endTime, String type, String extra);

	/**
	 * Same as getCheckin with mac added at the end.
	 */
	Checkin getCheckinNew(String uid, int pageNo, int pageSize, String lat, String lng, String startTime,
			String endTime, String type, String extra, String mac);

	Tags getCollectTags(String uid, int type, int pageNo, int pageSize, String tid);

	/**
	 * isUpData comes first here, not last as in most other read calls.
	 */
	CollectItem getCollectTracks(boolean isUpData, int tagId, int type, String uid, int pageNo, int pageSize,
			String tid);

	Ring getCrbtList(String uid, String phone, int type);

	/**
	 * 获取铃声设置配置详情
	 * 
	 * @return
	 */
	CrbtSpinfo getCrbtSpinfo();

	Data getDataList(int type, int id, int languageId, int flag, int pageNo);

	Data getDataList(int type, int id, int languageId, int flag, int pageNo, boolean isUpData);

	/**
	 * Starts with a String tagid and puts type second, whereas the int overloads start with type
	 * and then id.
	 */
	Data getDataList(String tagid, int type, int languageId, int subtype, int page, int pageSize);

	CollectItem getFavList(boolean isUpData, String uid, String tid);

	RingUrl getFileUrlList(String ringId, int type, String uid);

	Goods getGoodsInfo(int goodsId, int pageNo, int pageSize);

	/**
	 * goodsId is a String here; the int and String forms otherwise share paging parameters.
	 */
	Goods getGoodsInfo(String goodsId, int pageNo, int pageSize);

	Goods getGoodsNewInfo(int goodsId, int pageNo, int pageSize);

	/**
	 * getGoodsinfo differs from getGoodsInfo only by the case of one letter, takes no paging and
	 * returns GoodsInfo.
	 */
	GoodsInfo getGoodsinfo(int goodsId);

	/**
	 * Returns an array of HoverPic, and like getHoverSong declares throws Exception.
	 */
	HoverPic[] getHoverPic(String uid, int type) throws Exception;

	Track getHoverSong(String uid, int type) throws Exception;

	String getImageUrl(int id, String url, int size);

	ArrayList<MyMusic> getInfoGal(int type, boolean isUpData);

	ArrayList<MyMusic> getInfoGalToGong(int type, boolean isUpData);

	String getInformation(String key);

	Laud getLaudNumAndCommentNum(int objectId, int objectType, int uid);

	Laud getLaudNumAndCommentNum(int objectId, int objectType, int uid, boolean isUpData);

	Lyrics getLyrics(String trackId, int type, String format);

	Message getMessage(String uid, int pageNo, int pageSize, String tid);

	/**
	 * pageNo and pageSize are Strings here, ints in the other overload.
	 */
	Message getMessage(String uid, String pageNo, String pageSize, String tid);

	ArrayList<MyMusic> getMusicGal(int type, boolean isUpData);

	Order getOrder(String uid, long orderId, int productId, int payType, int amount, int count, int source,
			int status, String imsi, String phone, String extra);

	/**
	 * Same as the eleven-argument getOrder with mac added at the end; orderId is a long in both.
	 */
	Order getOrder(String uid, long orderId, int productId, int payType, int amount, int count, int source,
			int status, String imsi, String phone, String extra, String mac);

	/**
	 * This no-argument getOrder returns OrderBranche, not Order.
	 */
	OrderBranche getOrder();

	/**
	 * Eleven parameters with runs of ints; isUpData sits before tid rather than at the end.
	 */
	Ring getPartlist(String uid, int partId, int type, int sort, String keyword, int order, int pageNo,
			int pageSize, int flag, boolean isUpData, String tid);

	UserLogin getPassword(String account, String code);

	Phonebyimsi getPhoneByImsi(String imsi, String imei, int type, int source, String mac, int flag);

	Recommend getRecommend(int type);

	Recommend getRecommend(int type, boolean isUpData);

	/**
	 * Takes a String tagId and paging in place of the int-only forms.
	 */
	Recommend getRecommend(String tagId, int type, int pageNo, boolean isUpData);

	String getRingListen(String ringId, int type, int bitrate, int source);

	/**
	 * Same parameter list and String return as getRingListen, so only the name tells them apart.
	 */
	String getRingPlay(String ringId, int type, int bitrate, int source);

	/**
	 * Returns a boolean for a Track argument and declares throws Exception.
	 */
	boolean getSong(Track track) throws Exception;

	Tags getTagList(String uid, String tid);

	Ring getToplist(String topId, String uid, String tid, int pageNo, int pageSize, boolean isUpData);

	Ring getUserCrbt(String uid);

	CrbtState getUserCrbtState();

	UserDateInfo getUserDateInfo(int uid);

	User getUserInfo(String uid);

	/**
	 * 获取应用限制场景
	 * 
	 * @return
	 */
	UserLimitConfig getUserLimitConfig();

	/**
	 * 获取应用限制场景
	 * 
	 * @param uid
	 *            用户的ID
	 * @return
	 */
	UserLimitConfig getUserLimitConfig(String uid);

	/**
	 * 通过 账号 、 密码 查询用户详细信息
	 * @param account
	 * @param password
	 * @return UserLogin{}
	 */
	UserLogin getUserLogin(String account, String password);

	UserLogin getUserLoginNew(String account, String password, String apikey, int LoginType);

	/**
	 * Same as the four-argument getUserLoginNew with mac added; LoginType keeps its capital first
	 * letter.
	 */
	UserLogin getUserLoginNew(String account, String password, String apikey, int LoginType, String mac);

	OrderState getUserOrderState();

	/**
	 * 用户支付状态
	 * @param uid
	 * @return OrderState
	 */
	OrderState getUserOrderState(String uid);

	UserFlatRate getUserPayInfo();

	UserRegister getUserReg(String account, String password, String code);

	/**
	 * Same as getUserReg with apikey added at the end.
	 */
	UserRegister getUserRegNew(String account, String password, String code, String apikey);

	Ring getUserRingList(String uid, int pageNo, int pageSize);

	WBlog[] getWeibo(int artistId, int pageNo, int pageSize, boolean isUpData);

	ArtistEx[] getWorks(int artistId, int pageNo, int pageSize);

	ArtistEx[] getWorks(int artistId, int pageNo, int pageSize, boolean isUpData);

	StaticWordItem getstaticWord(String key, int type, String tid);

	BaseModel leave_message(int objectId, String uid, String nickname, String content, String imageUrl,
			int objectType, String title, int languageId, String extra, boolean isUpData);

	/**
	 * Needs an android.content.Context, so it can only be called with one at hand.
	 */
	String listen1(String tid, int type, String format, Context context);

	Fav moveFav(String uid, String tid, int fromTagId, int toTagId, String format);

	/**
	 * All fifteen parameters are Strings, so the compiler cannot catch misordered arguments; sign
	 * is last.
	 */
	Notice91 notice91(String consumeStreamId, String cooOrderSerial, String merchantId, String appId,
			String productName, String uin, String goodsId, String goodsInfo, String goodsCount,
			String originalMoney, String orderMoney, String note, String payStatus, String createTime, String sign);

	/**
	 * Returns nothing, so the caller gets no result bean.
	 */
	void noticeAliPay(String orderInfo, String sign);

	BaseModel noticeIAP(String uid, String orderId, String productId, String transactionId, String receipt,
			String price, String currency, String extra);

	/**
	 * Fourteen String parameters and a void return; sign comes before extra.
	 */
	void noticeMultimodel(String orderId, String uid, String productId, String payType, String amount,
			String status, String imsi, String imei, String phone, String channel, String version, String time,
			String sign, String extra);

	/**
	 * A shorter String-only form that, unlike noticeMultimodel, returns a BaseModel.
	 */
	BaseModel noticeOther(String orderId, String uid, String productId, String payType, String amount,
			String status, String sign);

	OpenCrbt openCrbt(int type, String phone, String code);

	/**
	 * Same as the three-argument openCrbt with uid added at the end.
	 */
	OpenCrbt openCrbt(int type, String phone, String code, String uid);

	OrderState openRingsetOrder(int productId, int payType, String phone, int source, String code);

	/**
	 * Same as the five-argument openRingsetOrder with uid added at the end.
	 */
	OrderState openRingsetOrder(int productId, int payType, String phone, int source, String code, String uid);

	Part[] part_list(int type, int languageId, boolean isUpData);

	String queryRingtoneAudioFile(String ringId, String phone, String format);

	Hot[] query_Hotlist(int page, int datatype, int count, int order);

	/**
	 * Adds a leading String musical to the four int parameters of the other overload.
	 */
	Hot[] query_Hotlist(String musical, int page, int datatype, int count, int order);

	ArtistPhoto query_Photolist(int artistId, int type, int order, int pageNo, int pageSize);

	/**
	 * artistId comes first here, while query_artist_picalblist takes it after pagesize.
	 */
	ArtistPhoto query_Photolist(int artistId, int type, int order, int pageNo, int pageSize, boolean isUpData);

	Album query_album(int subject);

	Album query_album(int subject, boolean isUpData);

	TrackEx[] query_album_by_tracklist(int subject);

	TrackEx[] query_album_by_tracklist(int subject, boolean isUpData);

	Album[] query_album_hotlist(int datatype, int page, int pagesize);

	AlbumTrack query_album_tracklist(int subject, int artistId, int pagesize);

	AlbumTrack query_album_tracklist(int subject, int artistId, int pagesize, boolean isUpData);

	ArtistEx query_artist(int artistId);

	ArtistEx query_artist(int artistId, boolean isUpData);

	/**
	 * artistId is the last int, after the paging values.
	 */
	Album[] query_artist_albumlist(int datatype, int page, int pagesize, int artistId);

	Album[] query_artist_albumlist(int datatype, int page, int pagesize, int artistId, boolean isUpData);

	Artist[] query_artist_hotlist(int page, int pagesize);

	/**
	 * Five adjacent ints with artistId fifth, then isUpData.
	 */
	ArtistPhoto query_artist_picalblist(int datatype, int page, int order, int pagesize, int artistId,
			boolean isUpData);

	TrackEx[] query_artist_tracklist(int artistId, int order, int page);

	Artist[] query_artistlist(int page, int pagesize);

	Information[] query_information(int taxis, int page, int datatype, int reqID, int order);

	Information[] query_information(int taxis, int page, int datatype, int reqID, int order, boolean isUpData);

	InformationDetail query_information_detail(int informationID);

	InformationDetail query_information_detail(int informationID, boolean isUpData);

	Information[] query_news_hotlist(int taxis, int page, int datatype, int reqID);

	ArtistPhoto query_picalb_piclist(int picalbId, boolean isUpData);

	Track query_track(String trackID);

	Photo query_view2(int photoId, boolean isUpData);

	ArtistPhoto query_view_hotlist(int top, int piccount, int type, int order);

	void recordLeadOrder(String uid, String orderId, String info);

	void recordPointUpload(String uid, String point, String type, String info);

	UserRegister register(String account, String password, String codeKey);

	Search search(String keyword, int type, String tid, int pageNo, int pageSize);

	/**
	 * type is a String here, an int in the other search overload.
	 */
	Search search(String keyword, String type, String tid, int pageNo, int pageSize);

	VCode sendVCode(String phone, int type);

	/**
	 * Sets a uid outside the per-call uid arguments that most methods still take.
	 */
	void setUid(String uid);

	/**
	 * Takes int uid and ringId and returns BaseModel.
	 */
	BaseModel setUserCrbt(int uid, int ringId, String phone, int type);

	/**
	 * Takes uid and ringId as Strings, adds settingType, int startTime and endTime and isDefault,
	 * and returns IxviTro.
	 */
	IxviTro setUserCrbtNew(String uid, String ringId, int type, int settingType, String phone, int startTime,
			int endTime, boolean isDefault);

	/**
	 * 用户信息修改
	 * @param uid
	 * @param nickname
	 * @param imageStream
	 * @param sex
	 * @return User
	 */
	User setUserInfo(String uid, String nickname, String imageStream, int sex, int age, String city, String sign);

	/**
	 * sex and age are Strings here, and city and sign are absent.
	 */
	User setUserInfo(String uid, String nickname, String imageStream, String sex, String age);

	/**
	 * city comes before age here, the reverse of setUserInfo, and mac is added last.
	 */
	User setUserInfoBranche(String uid, String nickname, String imageStream, int sex, String city, int age,
			String sign, String mac);

	BaseModel setUserOrderlist(int uid, int languageId, int pageno, int pagenum);

	BaseModel setUserSpread(String orl);

	Fav unfav(String uid, String tid, int type, String tags);

	/**
	 * unfav1 has the same parameter list as unfav.
	 */
	Fav unfav1(String uid, String tid, int type, String tags);

	OrderState unsubscribeRingsetOrder(int productId, String phone);

	Upload uploadPic(String uid, String filePath, int type);

	Upload uploadRing(String uid, String filePath, String name, int type);

	/**
	 * This overload adds duration and format; both overloads end with isShare and tid.
	 */
	RingUpload uploadUserring(String uid, int type, String name, int duration, String filePath, String format,
			int startTime, int endTime, int isShare, String tid);

	RingUpload uploadUserring(String uid, int type, String name, String filePath, int startTime, int endTime,
			int isShare, String tid);

	/**
	 * 绑定手机号
	 * @param uid
	 * @param mobile
	 * @return BaseModel
	 */
	BaseModel userBinding(String uid, String mobile, int action);

	/**
	 * activeCode is an int while orderid is a String.
	 */
	OrderState userPrepaid(String orderid, int activeCode);
}
