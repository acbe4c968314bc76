/*
 * Supplies fixed sample data shaped like the results of a music service API, so screens can be
 * filled without any network call. The single enum constant INSTANCE holds all the methods, and
 * callers reach them as Get2ApiImplTest.INSTANCE.method(). The methods that return data build new
 * beans or XML strings on every call and keep no state between calls. Many play URLs are built
 * from Environment.getExternalStorageDirectory(), so those tracks point at files under a "music"
 * folder on external storage. The two detail methods pick one of two variants with
 * java.util.Random, so repeated calls can return different content.
 */
package com.torvira.api;

import android.os.Environment;

import com.torvira.api.bean.Album;
import com.torvira.api.bean.AlbumTrack;
import com.torvira.api.bean.ArtistEx;
import com.torvira.api.bean.ArtistPhoto;
import com.torvira.api.bean.Hot;
import com.torvira.api.bean.Information;
import com.torvira.api.bean.InformationDetail;
import com.torvira.api.bean.MusicPackage;
import com.torvira.api.bean.MusicPackageAll;
import com.torvira.api.bean.MusicPackageList;
import com.torvira.api.bean.Photo;
import com.torvira.comm.bean.Artist;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WBlog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * An enum with one constant serves as the singleton holder: the JVM creates INSTANCE once when the
 * class initializes, and no other instance can be made.
 */
public enum Get2ApiImplTest {

	/**
	 * The only instance; every sample method is reached through it.
	 */
	INSTANCE;

	//内容类型：4-视频
	private  static  final  int CONTENT_TYPE_VIDEO = 4;
	
	public void Simulation_Api_Test() {

	}
	
	/**
	 * 热点
	 * 功能描述 :推荐
	 */
	public Hot[] Simulation_query_Hotlist()
	{
		// Three fixed entries with ids 1, 9002 and 1, so entries 0 and 2 share an id and differ
		// only in their other fields. The types are 6, 9 and 2.
		Hot[] hotArray =new Hot[3];
		hotArray[0]=new Hot();
		hotArray[0].setid(1);
	    hotArray[0].setIntro("1997年凯莉（Carey）发行了她另一张出色的专集Butterfly，给诵读乐以及蓝调音乐带来了影响。1998年一张罗集凯莉（Carey）13首冠军单曲于一身的优秀专集 发行。Carey的最新专集Rainbow发行于1999年11月，给音像制品店注入了活力。");
	    hotArray[0].setPic_url("http://tinypic.com/9hqp7o.jpg");
	    hotArray[0].setTitle("性感天后玛丽亚·凯莉新专辑《The Emancipation Of Mimi》在全球同步推出");
	    hotArray[0].setType(6);
	    hotArray[1]=new Hot();
	    // Id 9002 with type 9 matches the newsid and type used by Simulation_query_Information2,
	    // which lets this entry link to that news list.
	    hotArray[1].setid(9002);
	    hotArray[1].setIntro("无可取代的完美声音 无法言语的音乐魅力等了好久 我们就等 张学友睽违四年 张学友 终于推出全新国语专辑【在你身边】张学友 “在你身边有人说这20年来我一直陪伴着你们 还不如说是你们陪在我身边因为 没有你 没有张学友张学友继王菲之后，再度翻唱邓丽君...");
	    hotArray[1].setPic_url("http://img.music.example/cover/170/38/38122.jpg");
	    hotArray[1].setTitle("在你身边 (内地版)在全球同步推出");
	    hotArray[1].setType(9);
	    hotArray[2]=new Hot();
	    hotArray[2].setid(1);
	    hotArray[2].setIntro("新浪体育讯　身边的男人像内裤一般不停地被更换，这也让奥多姆的大姨子金-卡戴珊成为了近日媒体关注的焦点，在传出金-卡戴珊抛弃篮网猛男亨弗里斯之后，她的新闻就不断走上了各大媒体的头条。");
	    hotArray[2].setPic_url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
	    hotArray[2].setTitle("奥多姆大姨子丰乳肥臀遭调侃 小报:她那像篮球(图)");
	    hotArray[2].setType(2);
		
		return hotArray;
	}
	
	/**
	 * 推荐列表
	 * 功能描述 :推荐
	 */
	public ArtistPhoto Simulation_query_Photolist()
	{
		ArtistPhoto ret=new ArtistPhoto();
		// The array is handed to setPhotos before its elements are created. The photos therefore
		// reach the returned result only if the bean keeps this same array reference.
		Photo[] phs=new Photo[2];
		ret.setPhotos(phs);
		phs[0]=new Photo();
		phs[0].setArtid(0);
		phs[0].setArtName("test");
		phs[0].setPic_Url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		phs[1]=new Photo();
		phs[1].setArtid(0);
		// Only the second photo is tagged with the video content type. The first photo never calls
		// setType, so it keeps whatever default the Photo bean has.
		phs[1].setType(Get2ApiImplTest.CONTENT_TYPE_VIDEO);
		phs[1].setArtName("test");
		phs[1].setPic_Url("http://img.music.example/cover/170/38/38122.jpg");
		
		return ret;
	}
	

	/**
	 * 听听
	 * 功能描述 :专辑列表
	 */
	public Album[] Simulation_query_Albumlist()
	{
		// Eight slots. Slot 0 is a separate all-songs entry with artid 1. The loop fills slots 1
		// to 7.
		Album[] albumArray =new Album[8];
		
		albumArray[0]=new Album();
		albumArray[0].setArtid(1);
		albumArray[0].setAlbum("所有歌曲");
		albumArray[0].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/7787b9efe617cd5ffdfa3cf2.jpg");
		
		
		// Starting at 1 leaves slot 0 untouched. Artid and the name suffix are both i+1, so i=1
		// gives artid 2 and name 刘德华2, and i=7 gives artid 8 and name 刘德华8. Across the array the
		// artids run 1 through 8 with no repeats.
		for(int i=1;i<albumArray.length;i++){
			albumArray[i]=new Album();
			albumArray[i].setArtid(i+1);
			albumArray[i].setAlbum("刘德华"+(i+1));
			albumArray[i].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/7787b9efe617cd5ffdfa3cf2.jpg");
		}
		
		return albumArray;
	}
	
	/**
	 * 听听
	 * 功能描述 :专辑信息
	 */
	public Album Simulation_query_album(AlbumTrack albumTrack)
	{
		// The albumTrack argument is never read, so every call returns the same album details
		// whatever is passed.
		Album albumObj=new Album();
		albumObj.setArtname("蔡依林");
		albumObj.setLanguage("国语");
		albumObj.setGenre("港澳");
		albumObj.setCorp("金牌唱片");
		albumObj.setLaunchtime("2009-1-2");
		albumObj.setIntro("挥舞彩带展现舞娘身段妩媚肢体的Jolin充满节奏性感创造流行时尚的Jolin可爱甜美 100a的Jolin绝对称霸06年K歌冠军点播的Jolin。");
		albumObj.setPic_url("http://img.music.example/cover/170/38/38122.jpg");
		
		return albumObj;
	}

	/**
	 * 单曲列表
	 * 功能描述 ：获取专辑对应的单曲信息
	 */
	public Track[] Simulation_query_Tracklist(AlbumTrack albumTrack)
	{
		// Seven tracks in a fixed order, with trackids 201, 203, 204, 202, 206, 207 and 208. The
		// albumTrack argument is never read. Only the first track sets length, file size and the
		// ring, segment and mp3 flags; the others keep the Track bean defaults for those fields.
		Track[] trackArray=new Track[7];
		Track trackObj=new Track();
		trackObj.setTrackid("201");
		trackObj.setTrack("Poker Face");
		trackObj.setArtid(8001);
		trackObj.setArtname("Lady Gaga");
		trackObj.setAlbum("Lady Gaga专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/Lady Gaga/Poker Face.554059.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/7787b9efe617cd5ffdfa3cf2.jpg");
		trackObj.setLen(60);
		trackObj.setFilesize("1024");
		trackObj.setTimelrc("/music/Lady Gaga/Poker Face.554059.lrc");
		trackObj.setTrack12530("track12530");
		trackObj.setHas_ring(0);
		trackObj.setHas_mp3seg(0);
		trackObj.setHas_mp3(0);
		trackArray[0]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("203");
		trackObj.setTrack("Bad Romance");
		trackObj.setArtid(8001);
		trackObj.setArtname("Lady Gaga");
		trackObj.setAlbum("Lady Gaga专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/Lady Gaga/Bad Romance.618012.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/7787b9efe617cd5ffdfa3cf2.jpg");
		trackObj.setTimelrc("/music/Lady Gaga/Bad Romance.618012.lrc");
		trackArray[1]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("204");
		trackObj.setTrack("当时");
		trackObj.setArtid(8003);
		trackObj.setArtname("张信哲");
		trackObj.setAlbum("张信哲专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张信哲/当时.648334.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/245e8bca1ab87ecdc9176899.jpg");
		trackObj.setTimelrc("/music/张信哲/当时.648334.lrc");
		trackArray[2]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("202");
		trackObj.setTrack("如果这就是爱情");
		trackObj.setArtid(8002);
		trackObj.setArtname("张靓颖");
		trackObj.setAlbum("张靓颖专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张靓颖/如果这就是爱情.629681.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/d041a4a15f5a6cb0471064a3.jpg");
		trackObj.setTimelrc("/music/张靓颖/如果这就是爱情.629681.lrc");
		trackArray[3]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("206");
		trackObj.setTrack("因为爱情");
		trackObj.setArtid(8006);
		trackObj.setArtname("陈奕迅");
		trackObj.setAlbum("陈奕迅专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/陈奕迅/因为爱情.670084.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/a6aed01b4cb255b2ae51334a.jpg");
		trackObj.setTimelrc("/music/陈奕迅/因为爱情.670084.lrc");
		trackArray[4]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("207");
		trackObj.setTrack("曾经的约定");
		trackObj.setArtid(8007);
		trackObj.setArtname("BY2");
		trackObj.setAlbum("BY2专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/BY2/曾经的约定.645975.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/4075890a12e55a2b94ca6b44.jpg");
		trackObj.setTimelrc("/music/BY2/曾经的约定.645975.lrc");
		trackArray[5]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("208");
		trackObj.setTrack("爱笑的眼睛");
		trackObj.setArtid(9001);
		trackObj.setArtname("林俊杰");
		trackObj.setAlbum("林俊杰专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/林俊杰/爱笑的眼睛.666775.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/5af4d7eaacc2bce4d539c9e1.jpg");
		trackObj.setTimelrc("/music/林俊杰/爱笑的眼睛.666775.lrc");
		trackArray[6]=trackObj;
		
		return trackArray;
	}
	
	/**
	 * 资讯信息
	 * 功能描述 ：资讯信息
	 */
	public Information[] Simulation_query_Information()
	{
		// Two entries built by the same loop. Every entry shares newsid 9001, type 6 and the
		// paging values start 1, records 99 and count 3. The paging values are fixed and do not
		// follow the array length.
		Information[] information =new Information[2];
		
		for(int i=0;i<information.length;i++){
			information[i]=new Information();
			// Ids start at 0 and artids at 1001, so entry i gets id i and artid 1001+i.
			information[i].setId(i + 0);
			information[i].setArtid(i + 1001);
			information[i].setArtname("某某" + (i + 1));
			information[i].setStart(1);
			information[i].setRecords(99);
			information[i].setCount(3);
			
			information[i].setNewsid(9001);
			information[i].setType(6);
			information[i].setTitle("行程行程行程行程行程行程行程行程行程" + (i + 1));
			information[i].setSynopsis("摘要" + (i + 1));
			// The parentheses make i+1 add as numbers before string concatenation. For i=0 the
			// result is "2005-03-21 00:00:00" and for i=1 it is "2005-03-22 00:00:00". Without
			// them, i=0 would give "2005-03-201".
			information[i].setDatetime("2005-03-2" + (i + 1) + " 00:00:00");
			information[i].setPic_url("");
		}
		
		
		return information;
	}

	/**
	 * 资讯信息
	 * 功能描述 ：资讯信息
	 */
	public Information[] Simulation_query_Information2()
	{

		
		// Same build as Simulation_query_Information, but with three entries, newsid 9002 and type
		// 9, which pair with the second Hot entry. The dates run from 2005-03-21 to 2005-03-23.
		Information[] information =new Information[3];
		
		for(int i=0;i<information.length;i++){
			information[i]=new Information();
			information[i].setId(i + 0);
			information[i].setArtid(i + 1001);
			information[i].setArtname("某某" + (i + 1));
			information[i].setStart(1);
			information[i].setRecords(99);
			information[i].setCount(3);
			
			information[i].setNewsid(9002);
			information[i].setType(9);
			information[i].setTitle("新闻新闻新闻新闻新闻新闻新闻新闻新闻" + (i + 1));
			information[i].setSynopsis("摘要" + (i + 1));
			information[i].setDatetime("2005-03-2" + (i + 1) + " 00:00:00");
			information[i].setPic_url("");
		}
		return information;
	}

	/**
	 * 热门歌手
	 * 功能描述 :获得热门歌手
	 */
	public Artist[] Simulation_query_HotArtistlist()
	{
	
		// No elements are created, so all 30 slots are null, and a caller must null-check each one
		// before use.
		Artist[] artistArray=new Artist[30];
		
		return artistArray;
	}

	
	/**
	 * 音乐标签
	 * 功能描述 :音乐包列表
	 */
	public MusicPackageList[] Simulation_query_packlist(){
		// Ten packages. Package n has packid n and trk_num n, so the claimed track count grows
		// with the id. Every package shares one picture URL.
		MusicPackageList[] musicPackageArray=new MusicPackageList[10];
		for(int i=0;i<musicPackageArray.length;i++){
			musicPackageArray[i]=new MusicPackageList();
			musicPackageArray[i].setPackid(i+1);
			musicPackageArray[i].setPackname("音乐包"+(i+1));
			musicPackageArray[i].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/d041a4a15f5a6cb0471064a3.jpg");
			musicPackageArray[i].setTrk_num(i+1);
		}
		
		return musicPackageArray;
	}
	
	/**
	 * 音乐标签
	 * 功能描述 :音乐包信息及其单曲信息
	 */
	public MusicPackageAll Simulation_query_pack(){
		// A composite result: a MusicPackage header plus three MusicPackageList rows used as track
		// rows. The rows carry trackid, title, artist, play URL and lyric path.
		MusicPackageAll musicPackageAll=new MusicPackageAll();
		
		MusicPackage musicPackage=new MusicPackage();
		musicPackage.setPackname("蔡依林音乐包");
		musicPackage.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/d041a4a15f5a6cb0471064a3.jpg");
		musicPackage.setTagid(1);
		musicPackage.setIntro("音乐包简介音乐包简介音乐包简介音乐包简介音乐包简介音乐包简介");
		musicPackageAll.setMusicPackage(musicPackage);
		
		MusicPackageList[] musicPackageLists=new MusicPackageList[3];
		
		// These three rows repeat tracks 204, 202 and 206 from Simulation_query_Tracklist, with
		// the same local file paths and lyric paths.
		MusicPackageList list=new MusicPackageList();
		list.setTrackid("204");
		list.setTrack("当时");
		list.setArtid(8003);
		list.setArtname("张信哲");
		list.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张信哲/当时.648334.mp3");
		list.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/245e8bca1ab87ecdc9176899.jpg");
		list.setTimelrc("/music/张信哲/当时.648334.lrc");
		musicPackageLists[0]=list;
		
		list=new MusicPackageList();
		list.setTrackid("202");
		list.setTrack("如果这就是爱情");
		list.setArtid(8002);
		list.setArtname("张靓颖");
		list.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张靓颖/如果这就是爱情.629681.mp3");
		list.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/d041a4a15f5a6cb0471064a3.jpg");
		list.setTimelrc("/music/张靓颖/如果这就是爱情.629681.lrc");
		musicPackageLists[1]=list;
		
		list=new MusicPackageList();
		list.setTrackid("206");
		list.setTrack("因为爱情");
		list.setArtid(8006);
		list.setArtname("陈奕迅");
		list.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/陈奕迅/因为爱情.670084.mp3");
		list.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/a6aed01b4cb255b2ae51334a.jpg");
		list.setTimelrc("/music/陈奕迅/因为爱情.670084.lrc");
		musicPackageLists[2]=list;
		
		// The row array is attached only after all three slots are filled, so the result never
		// carries an empty row.
		musicPackageAll.setMusicPackageLists(musicPackageLists);
		
		
		return musicPackageAll;
	}
	
	/**
	 * 微博广播列表
	 * 功能描述 :微博广播列表
	 */
	public WBlog[] Simulation_query_wbloglist(){
		// Five posts. Artid is i+1, while records, start and tblogid are all i. Every post has the
		// same name, text and picture.
		WBlog[] wBlogArray=new WBlog[5];
		for(int i=0;i<wBlogArray.length;i++){
			wBlogArray[i]=new WBlog();
			wBlogArray[i].setArtid(i+1);
			wBlogArray[i].setArtname("艺人名");
			wBlogArray[i].setContent("李总您应该有同样的赶脚呀！同志们,新年快乐,Happy 兔 year.");
			wBlogArray[i].setPic_url("http://imgsrc.baidu.com/baike/abpic/item/5af4d7eaacc2bce4d539c9e1.jpg");
			wBlogArray[i].setRecords(i);
			wBlogArray[i].setStart(i);
			wBlogArray[i].setTblogid(i);
            // Multiplication binds before string concatenation, so the count is the digit 4
            // followed by i*300. For i=0 it is "40", for i=1 "4300" and for i=4 "41200". The
            // comment count in the next line works the same way: "50", "5400", up to "51600".
            wBlogArray[i].setForwardNum("4"+i*300);
            wBlogArray[i].setCommentNum("5"+i*400);
		}
		
		return wBlogArray;
	}
	

	/**
	 * 微博详情，暂无模拟数据，返回 null
	 */
	public WBlog Simulation_query_microdetail(int artid){
		return null;
	}
	
	/**
	 * 相关评论列表
	 * 功能描述 :相关评论列表
	 */
	public WBlog[] Simulation_query_wblog_commentlist(){
		// Six comments. Only the nickname, demo_user1 to demo_user6, and one shared content text
		// are set.
		WBlog[] microComments=new WBlog[6];
		for(int i=0;i<microComments.length;i++){
			microComments[i]=new WBlog();
			microComments[i].setNickname("demo_user"+(i+1));
			microComments[i].setContent("祝福啦，真的没有别的话语可以形容这种情景了，真心祝福全家永远开心开心！");
		}
		
		return microComments;
		
	}
	
	public String Simulation_query_songinfo(){
		// One songinfo XML document as a single string. It holds a control flag, a status text,
		// content id, file size, download URL and four policy elements. In each policy pid equals
		// ptype (1, 2, 4 and 5).
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
				"<songinfo><control>1</control><des>未订购</des><contentid>60058200076</contentid>" +
				"<groupcode>test</groupcode>" +
				"<filesize>492450</filesize>" +
				"<durl>http://203.0.113.30/newcms/cms/20100708/ex9hVdE8.mp3</durl>" +
				"<policy><pid>1</pid><pdes>单曲按次下载：2元</pdes><ptype>1</ptype></policy>" +
				"<policy><pid>2</pid><pdes>已包月，剩余188次</pdes><ptype>2</ptype></policy>" +
				"<policy><pid>4</pid><pdes>单曲推荐0元</pdes><ptype>4</ptype></policy>" +
				"<policy><pid>5</pid><pdes>歌曲赠送0元</pdes><ptype>5</ptype></policy>" +
				"</songinfo>";
	}
	
	public String Simulation_query_ringing_contentinfo(){
		// One content XML document for ring-tone information. It carries the same content id, file
		// size and download URL as the songinfo sample, plus a different group code and a payment
		// prompt text.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
				"<content><contentid>60058200076</contentid>" +
				"<groupcode>1323</groupcode>" +
				"<control>1</control><des>未提供振铃服务</des>" +
				"<prompt>振铃下载确认:本次下载需付费1.4元, 高清版大小480K</prompt>" +
				"<filesize>492450</filesize>" +
				"<durl>http://203.0.113.30/newcms/cms/20100708/ex9hVdE8.mp3</durl>" +
				"</content>";
	}

	
	public String Simulation_query_toneset(){
		// A minimal toneset XML reply with isuser 1, result 1 and a status text.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
				"<toneset><isuser>1</isuser>" +
				"<result>1</result>" +
				"<des>成功</des>" +

				"</toneset>";
	}

	
	/**
	 * 订阅信息
	 */
	public String Simulation_querymonth()
	{
		// A content XML document with an order prompt, song metadata, an image URL and a download
		// URL. The lyrics are embedded inline as LRC text: [ti:] and [ar:] tags followed by lines
		// prefixed with [mm:ss.xx] timestamps.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
				"<content>"+
				"<contentid>60059100525</contentid><control>1</control><order>0</order>"+
				"<orderinfo>订购在线听歌仅需5元，您确认订购吗？</orderinfo><songname>分开旅行</songname><singername>黄立行</singername><album>未知</album>" +
				"<imgurl>http://203.0.113.30/newcms/cms/20110107/taOgmhuR.jpg</imgurl>" +
				"<lrc>[ti:分开旅行][ar:刘若英+黄立行][00:00.00]歌曲 分开旅行     歌手 刘若英+黄立行[00:33.87]我选择去洛杉矶 你一个人要飞向巴黎[00:39.42]尊重各自的决定 维持和平的爱情[00:45.04]相爱是一种习题 在自由和亲密中游移[00:52.83]你问过太多次 我爱不爱你[00:55.85]Black Blacd Heart Send给你我的心[01:01.42]计划是分开旅行啊[01:03.98]为何 像结局[01:07.18]我明白 停在你的怀里[01:12.80]却不一定在你心里[01:16.05]巴黎下了一整天雨[01:31.38]我不想要去证明 也不知道怎么证明[01:37.38]相爱是两人事情 我不喜欢你怀疑[01:42.95]怀疑爱 是可怕的武器 谋杀了爱情[01:48.33]我在这里 本来是晴朗好天气[01:51.81]Black Blacd Heart Send给你我的心[01:57.15]计划是分开旅行啊[02:00.00]为何 像结局[02:02.96]我明白 停在你的怀里[02:08.06]却不一定在你心里[02:12.01]巴黎下了一整天雨 两个人分开去旅行[02:44.75]Black Blacd Heart Send给你我的心[02:50.32]计划是分开旅行啊[02:52.88]为何 像结局[02:56.20]我明白 停在你的怀里[03:01.47]却不一定在你心里[03:05.19]巴黎下了一整天雨[03:07.27]Black Blacd Heart Send给你我的心[03:12.62]计划是分开旅行啊[03:15.40]为何 像结局[03:18.19]我明白 停在你的怀里[03:23.76]却不一定在你心里[03:27.24]巴黎下了一整天雨 两个人分开去旅行[03:30.96]休息一下 不需要 那么的密集[03:34.18]不必每一秒钟都粘在一起[03:36.76]你问我爱不爱你 这个不是个问题[03:39.32]早就说过 需要空间 才能继续[03:41.87]我也真的不希望你离去[03:43.73]我们就试试看各走各的路[03:46.28]嘘 别哭[03:47.45]这个只是短短的度假[03:50.23]别搞得那么复杂[03:51.39]你不是一直说 要去巴黎吗</lrc>" +
				"<des>不好意思，没有该服务</des>" +
				"<filesize>500400</filesize>" +
				"<durl>http://203.0.113.30/newcms/cms/20100520/nbx1xxVT.mp3</durl>" +
				"</content>";
	}
	
	
	/**
	 * 业务详情查询
	 * @return 返回值 suborder订购状态 qqorder QQ号码订购状态 picorder 相册订购状态 mvorder 视频订购状态 memberorder 会员状态 
	 */
	public String Simulation_query_getuserstatus()
	{
		// An info XML document in which each service has an order element followed by a matching
		// info text. The two bak pairs are present but empty.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
		"<info>"+
		"<suborder>1</suborder><subinfo>已订购</subinfo>"+
		"<qqorder>00</qqorder><qqinfo>已订购5元包月</qqinfo>"+
		"<picorder>0</picorder><picinfo>未订购</picinfo>"+
		"<mvorder>0</mvorder><mvinfo>未订购</mvinfo>"+
		"<memberorder>0</memberorder><memberinfo>非会员</memberinfo>"+
		"<bakorder1></bakorder1><bakinfo1></bakinfo1>"+
		"<bakorder2></bakorder2><bakinfo2></bakinfo2>"+
		"</info>";
	}
	
	public Track[] Simulation_query_ArtistTracklist()
	{
		// Twelve tracks mixing remote http play URLs with local external-storage files. The lyric
		// field is an empty string, a relative "/music" path or an http URL, depending on the
		// track.
		Track[] trackArray=new Track[12];
		Track trackObj=new Track();
		trackObj.setTrackid("101");
		trackObj.setTrack("记得");
		trackObj.setArtid(9001);
		trackObj.setArtname("林俊杰");
		trackObj.setAlbum("林俊杰专辑");
		trackObj.setPlayurl("http://yinyue.yunyidns.net/yinyue/gq20101206_3.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/5af4d7eaacc2bce4d539c9e1.jpg");
		trackObj.setLen(60);
		trackObj.setFilesize("1024");
		trackObj.setTimelrc("");
		trackObj.setTrack12530("track12530");
		trackObj.setHas_ring(0);
		trackObj.setHas_mp3seg(0);
		trackObj.setHas_mp3(0);
		trackArray[0]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("103");
		trackObj.setTrack("她说");
		trackObj.setArtid(9001);
		trackObj.setArtname("林俊杰");
		trackObj.setAlbum("林俊杰专辑");
		trackObj.setPlayurl("http://www.17sun.cn/music/2010/11/15/79437800.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/5af4d7eaacc2bce4d539c9e1.jpg");
		trackObj.setTimelrc("");
		trackArray[1]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("104");
		trackObj.setTrack("三分拍");
		trackObj.setArtid(9003);
		trackObj.setArtname("张学友");
		trackObj.setAlbum("张学友专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张学友/三分拍.668519.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/5beeba0f4c2e2dd6aa645735.jpg");
		trackObj.setTimelrc("/music/张学友/三分拍.668519.lrc");
		trackArray[2]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("102");
		trackObj.setTrack("我的心好冷");
		trackObj.setArtid(9002);
		trackObj.setArtname("Sara");
		trackObj.setAlbum("Sara专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/Sara/我的心好冷.643372.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/425773221135e68b4623e894.jpg");
		trackObj.setTimelrc("/music/Sara/我的心好冷.643372.lrc");
		trackArray[3]=trackObj;
		
		trackObj=new Track();
		// Trackid 201 also appears in Simulation_query_Tracklist, but there it plays a local file;
		// here it plays a remote URL while still using the local lyric path.
		trackObj.setTrackid("201");
		trackObj.setTrack("Poker Face");
		trackObj.setArtid(8001);
		trackObj.setArtname("Lady Gaga");
		trackObj.setAlbum("Lady Gaga专辑");
		trackObj.setPlayurl("http://data.simsimyi.com/simsimyi_music/88_257/73715681_192k.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/7787b9efe617cd5ffdfa3cf2.jpg");
		trackObj.setLen(60);
		trackObj.setFilesize("1024");
		trackObj.setTimelrc("/music/Lady Gaga/Poker Face.554059.lrc");
		trackObj.setTrack12530("track12530");
		trackObj.setHas_ring(0);
		trackObj.setHas_mp3seg(0);
		trackObj.setHas_mp3(0);
		trackArray[4]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("203");
		trackObj.setTrack("Bad Romance");
		trackObj.setArtid(8001);
		trackObj.setArtname("Lady Gaga");
		trackObj.setAlbum("Lady Gaga专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/Lady Gaga/Bad Romance.618012.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/7787b9efe617cd5ffdfa3cf2.jpg");
		trackObj.setTimelrc("/music/Lady Gaga/Bad Romance.618012.lrc");
		trackArray[5]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("204");
		trackObj.setTrack("当时");
		trackObj.setArtid(8003);
		trackObj.setArtname("张信哲");
		trackObj.setAlbum("张信哲专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张信哲/当时.648334.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/245e8bca1ab87ecdc9176899.jpg");
		trackObj.setTimelrc("/music/张信哲/当时.648334.lrc");
		trackArray[6]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("202");
		trackObj.setTrack("如果这就是爱情");
		trackObj.setArtid(8002);
		trackObj.setArtname("张靓颖");
		trackObj.setAlbum("张靓颖专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/张靓颖/如果这就是爱情.629681.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/d041a4a15f5a6cb0471064a3.jpg");
		trackObj.setTimelrc("/music/张靓颖/如果这就是爱情.629681.lrc");
		trackArray[7]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("206");
		trackObj.setTrack("因为爱情");
		trackObj.setArtid(8006);
		trackObj.setArtname("陈奕迅");
		trackObj.setAlbum("陈奕迅专辑");
		trackObj.setPlayurl(Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/陈奕迅/因为爱情.670084.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/a6aed01b4cb255b2ae51334a.jpg");
		trackObj.setTimelrc("/music/陈奕迅/因为爱情.670084.lrc");
		trackArray[8]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("207");
		trackObj.setTrack("曾经的约定");
		trackObj.setArtid(8007);
		trackObj.setArtname("BY2");
		trackObj.setAlbum("BY2专辑");
		trackObj.setPlayurl("http://files.17173.com/news/201006/cjdyd.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/4075890a12e55a2b94ca6b44.jpg");
		trackObj.setTimelrc("http://www.51lrcgc.com/asp/lrc.asp?id=201006216BZMUi");
		trackArray[9]=trackObj;
		
		trackObj=new Track();
		// This entry never calls setPlayurl, so its play URL is whatever the Track bean defaults
		// to.
		trackObj.setTrackid("208");
		trackObj.setTrack("爱笑的眼睛");
		trackObj.setArtid(9001);
		trackObj.setArtname("林俊杰");
		trackObj.setAlbum("林俊杰专辑");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/abpic/item/5af4d7eaacc2bce4d539c9e1.jpg");
		trackObj.setTimelrc("http://www.51lrcgc.com/asp/lrc.asp?id=20101208cYPAeJ");
		trackArray[10]=trackObj;
		
		trackObj=new Track();
		trackObj.setTrackid("209");
		trackObj.setTrack("暖暖手");
		trackObj.setArtid(9002);
		trackObj.setArtname("郭书瑶");
		trackObj.setAlbum("郭书瑶专辑");
		trackObj.setPlayurl("http://203.0.113.12/bbmedia.qq.com/musictop/new/1291872620.mp3");
		trackObj.setPic_url("http://imgsrc.baidu.com/baike/pic/item/c9d4cf43935f482773f05ded.jpg");
		trackObj.setTimelrc("");
		trackArray[11]=trackObj;
		
		return trackArray;		
	}
	
	public Artist[] Simulation_query_MyArtistlist()
	{
		// Fifteen artists with artids 1 to 15. All of them share the same name and picture.
		Artist[] artistArray =new Artist[15];
		
		
		for(int i=0;i<artistArray.length;i++){
			artistArray[i]=new Artist();
			artistArray[i].setArtid(i+1);
			artistArray[i].setArtname("王心凌");
			artistArray[i].setPic_url("http://img.music.example/cover/170/38/38122.jpg");
		}
		
		return artistArray;
	}
	
	public ArtistEx Simulation_query_ArtistInfo()
	{

		// A single fixed artist profile. Only the intro text is computed.
		ArtistEx artist=new ArtistEx();;

			artist.setArtid(1);
			artist.setArtname("王心凌");
			artist.setArtename("Join");
			artist.setSex("女");
			artist.setBirthday("1980-09-15");
			// 8 行，每行 11 段，最后一段以句号结尾
			String intro="";
			// Each of the 88 passes appends the phrase and then a separator. Passes 11, 22, …, 77
			// add a newline after the comma, which gives seven line breaks. Pass 88 adds the full
			// stop and no newline, so the text does not end with a line break.
			for(int i=1;i<=88;i++){
				intro += "出道以来";
				if (i == 88) {
					intro += "。";
				} else {
					intro += "，";
					if ((i % 11) == 0)
						intro += '\n';
				}
			}
			artist.setIntro(intro);

		return artist;
	}
	
	public InformationDetail Simulation_query_InformationDetail()
	{
		InformationDetail test=new InformationDetail();
		

		// A new Random is created on every call. nextInt(2) returns 0 or 1, which selects one of
		// two fixed variants with equal odds.
		Random rand=new Random();  
		int re=rand.nextInt(2);

		// Both variants share newsid 9001, type 1, the coordinate placeholder, phone number and
		// picture. They differ in title, source, content, date and address.
		if(re==1){
			test.setNewsid(9001);
			test.setType(1);
			test.setTitle("行程详细");
			test.setSource("示例音乐网y.y.y.y.y.y.y.y.y");
			test.setContent("行程详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			// The second paragraph is added by reading back the content just stored and appending
			// a newline plus the new text. The result is two paragraphs on separate lines.
			test.setContent(test.getContent()+"\n"+"行程详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			test.setDatetime("2011-12-02 19:30:00");
			test.setAddress("某省某市某区某路1号某园");
			test.setAddr_xy("xy");
			test.setOrder_addr("0571-87654321");
			test.setPic_url("http://img.music.example/cover/170/38/38122.jpg");
		}else{
			test.setNewsid(9001);
			test.setType(1);
			test.setTitle("行程详细2");
			test.setSource("示例音乐网2y.y.y.y.y.y.y.y.y");
			test.setContent("行程详细内容2! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			test.setContent(test.getContent()+"\n"+"行程详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			test.setDatetime("2011-12-22 19:30:00");
			test.setAddress("某省某市某区某路1号某园2");
			test.setAddr_xy("xy");
			test.setOrder_addr("0571-87654321");
			test.setPic_url("http://img.music.example/cover/170/38/38122.jpg");
		}
		return test;
	}

	
	public InformationDetail Simulation_query_InformationDetail2()
	{
		InformationDetail test=new InformationDetail();
		

		// Same random choice as Simulation_query_InformationDetail. Here the drawn value is also
		// appended to the title and the address, so the title is 新闻详细1 or 新闻详细0.
		Random rand1=new Random();  
		int re1=rand1.nextInt(2);

		if(re1==1){
			test.setNewsid(9002);
			test.setType(2);
			test.setTitle("新闻详细"+re1);
			test.setSource("示例音乐网x.x.x.x.x.x.x.x.x");
			test.setContent("新闻详细内容! y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y.y");
			// The two appends here build three paragraphs separated by two newlines.
			test.setContent(test.getContent()+"\n"+"新闻详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			test.setContent(test.getContent()+"\n"+"新闻详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			// This date string uses a Chinese display form, unlike the "yyyy-MM-dd HH:mm:ss" form
			// in Simulation_query_InformationDetail.
			test.setDatetime("2011年02月02日 晚上7:30");
			test.setAddress("某省某市某区某路1号某园"+re1);
			test.setAddr_xy("xy");
			test.setOrder_addr("051-87654321");
			test.setPic_url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		}else{
			test.setNewsid(9002);
			test.setType(2);
			test.setTitle("新闻详细"+re1);
			test.setSource("示例音乐网y.y.y.y.y.y.y.y.y");
			test.setContent("新闻详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			test.setContent(test.getContent()+"\n"+"新闻详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
			test.setContent(test.getContent()+"\n"+"新闻详细内容! x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x.x");
            
			test.setDatetime("2011年02月02日 晚上7:30");
			test.setAddress("某省某市某区某路1号某园"+re1);
			test.setAddr_xy("xy");
			test.setOrder_addr("051-87654321");
			test.setPic_url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		}
		return test;
	}
	
	public Artist[] Simulation_query_ArtistSearch(String key)
	{
		// Returns null for every key; the key is not read.
		return null;
	}
	
	public Album[] Simulation_query_ablnum_hotlist()
	{
		// Five hot albums. The artids are 1, 2, 3, 3 and 3, so the last three share artid 3 and
		// only the album name tells them apart.
		Album[] albumArray=new Album[5];
		
		albumArray[0]=new Album();
		albumArray[0].setArtid(1);
		albumArray[0].setAlbum("蔡依林");
		albumArray[0].setPic_url("http://tinypic.com/9hqp7o.jpg");
		
		albumArray[1]=new Album();
		albumArray[1].setArtid(2);
		albumArray[1].setAlbum("王心凌");
		albumArray[1].setPic_url("http://img.music.example/cover/170/38/38122.jpg");
		
		albumArray[2]=new Album();
		albumArray[2].setArtid(3);
		albumArray[2].setAlbum("SHE");
		albumArray[2].setPic_url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		
		albumArray[3]=new Album();
		albumArray[3].setArtid(3);
		albumArray[3].setAlbum("by2");
		albumArray[3].setPic_url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		
		albumArray[4]=new Album();
		albumArray[4].setArtid(3);
		albumArray[4].setAlbum("twins");
		albumArray[4].setPic_url("http://image.xinmin.cn/2011/01/09/20110109090417756629.jpg");
		
		
		return albumArray;
	}
	
	public List<Track> getList() {  
        // The initial capacity of 15 matches the number of items added, so the list never needs to
        // grow. Each Track sets only its title, and all fifteen share the same long text.
        List<Track> list = new ArrayList<Track>(15);  
        for (int i = 0; i <15; i++) {  
            Track track = new Track();  
            track.setTrack("杜淳：1981年生于河北，2003年毕业于北京电影学院，代表作《大旗英雄传》、《走西口》、《新水浒传》等。《法制晚报》(以下简称FW)：《宫2》自播出以来，质疑声不断，有人说是抄袭《后宫甄嬛传》，剧情狗血，是烂俗的宫斗剧，你怎么看？ 杜淳：我是用一个比较淡定的心态来对待，我是演员，我最大的能力就是把我的角色诠释好，与对手演员合作好。有些人说这部剧和《甄嬛传》比较像，甚至还有“抄袭”的说法。我觉得这大可不必，既然两部片子的背景发生在同一个历史时期，就没有必要说谁抄袭谁的问题了。");  
            list.add(track);  
        }  
        return list;  
    }
}
