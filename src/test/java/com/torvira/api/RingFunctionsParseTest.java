/*
 * Feeds hand-written JSON replies to the RingFunctions parsers and to CollectBuilder, then checks
 * the beans they return, including renamed fields and changed units. Most tests pair a successful
 * reply with one whose code is not 1. On failure the code, and where checked the message, is kept,
 * while the checked data fields stay null or false even when the reply carries them.
 */
package com.torvira.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.RingUrl;
import com.torvira.api.bean.RingUrlInfo;
import com.torvira.api.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The reply shapes of the stand-in server, through the parsers the live jobs use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RingFunctionsParseTest
{
	/**
	 * Swaps single quotes for double quotes so the JSON literals below need no escaping; a value
	 * containing an apostrophe would therefore break.
	 */
	private static JSONObject json(String text) throws Exception
	{
		return new JSONObject(text.replace('\'', '"'));
	}

	@Test
	public void ringListReplyGivesRingInfos() throws Exception
	{
		// The second argument, "3", is passed along with the reply. The second list entry, with
		// type 5 and a non-empty objid, comes out with ring type 3 and the objid as its track id.
		Ring ring = RingFunctions.getRing(json("{'code':1,'msg':'ok','data':{'total_count':9,'list_count':2,'list':["
				+ "{'ringid':'1001','objid':'','name':'Song','singer':'Artist','url':'http://h/media/1001.mp3',"
				+ "'playtime':30,'addtime':1700000000,'type':1,'caller':'13800000000,0'},"
				+ "{'ringid':'1002','objid':'77','name':'Other','type':5}]}}"), "3");
		assertEquals(1, ring.getCode());
		assertEquals(9, ring.getTotalCount());
		assertEquals(2, ring.getRingInfoList().size());
		RingInfo first = ring.getRingInfoList().get(0);
		assertEquals("1001", first.getTrackid());
		assertEquals("Song", first.getTrack());
		assertEquals("Artist", first.getArtname());
		assertEquals("http://h/media/1001.mp3", first.getPlayurl());
		// playtime 30 is in seconds and becomes 30000 ms; addtime 1700000000 likewise becomes
		// 1700000000000 ms.
		assertEquals(30000, first.getLen());
		assertEquals(1700000000000L, first.getCreateTime());
		assertEquals(1, first.getRingType());
		assertEquals("13800000000,0", first.getCaller());
		RingInfo second = ring.getRingInfoList().get(1);
		assertEquals("77", second.getTrackid());
		assertEquals(3, second.getRingType());

		// Code 0 keeps the code and msg but leaves the ring list null, even though data carries a
		// list.
		Ring failed = RingFunctions.getRing(json("{'code':0,'msg':'busy','data':{'list':[{'ringid':'1'}]}}"), "1");
		assertEquals(0, failed.getCode());
		assertEquals("busy", failed.getMsg());
		assertNull(failed.getRingInfoList());
		// A reply with no code at all gives null rather than a Ring.
		assertNull(RingFunctions.getRing(json("{'msg':'no code'}"), "1"));
	}

	@Test
	public void loginReplyGivesUserWithOrderState() throws Exception
	{
		User user = RingFunctions.UserLogin(json("{'code':1,'data':{'type':1,'uid':'10001','username':'u10001',"
				+ "'nickname':'','picpath':'','mobile':'13800000000','email':'','istruemobile':1,'orderstate':2,"
				+ "'orderendtime':1700000000,'bingdate':0}}"));
		assertEquals(1, user.getCode());
		assertEquals("10001", user.getUid());
		assertEquals("13800000000", user.getMobile());
		assertEquals("", user.getNickName());
		// istruemobile 1 reads as true.
		assertTrue(user.getIstruemobile());
		assertEquals(2, user.getOrderState().getOrderstate());
		// Unlike addtime in getRing, orderendtime is kept in seconds, unconverted.
		assertEquals(1700000000L, user.getOrderState().getOrderendtime());

		User refused = RingFunctions.UserLogin(json("{'code':3,'msg':'no','data':{'uid':'10001'}}"));
		assertEquals(3, refused.getCode());
		// Refusal code 3 leaves uid unset although data has one.
		assertNull(refused.getUid());
	}

	@Test
	public void crbtSpinfoAndStateReplies() throws Exception
	{
		CrbtSpinfo spinfo = RingFunctions.getCrbtSpinfo(json("{'code':1,'data':{'res':1,'spcode':1,'areacode':'010',"
				+ "'isonline':1,'crbtmax':5,'isdiy':1,'diymax':5,'orderType':1}}"));
		assertEquals(1, spinfo.getCode());
		assertEquals(1, spinfo.getRes());
		assertEquals("010", spinfo.getAreacode());
		assertTrue(spinfo.getIsonline());
		assertEquals(5, spinfo.getCrbtmax());
		assertTrue(spinfo.getIsdiy());
		CrbtSpinfo refused = RingFunctions.getCrbtSpinfo(json("{'code':2,'msg':'x','data':{'res':1,'isonline':1}}"));
		assertEquals(2, refused.getCode());
		// With code 2 the data block is not read, so isonline stays false despite 'isonline':1.
		assertFalse(refused.getIsonline());

		CrbtState state = RingFunctions.getUserCrbtState(json("{'code':1,'data':{'iscrbt':1,'isdiy':1,'errorcode':0}}"));
		assertEquals(1, state.getCode());
		assertEquals(1, state.getIsCrbt());
		assertEquals(1, state.getIsDiy());
		// A bare {'code':0} still yields a CrbtState, not null.
		assertEquals(0, RingFunctions.getUserCrbtState(json("{'code':0}")).getCode());
	}

	@Test
	public void collectionWithoutFavlistStaysInTheList() throws Exception
	{
		CollectItem item = new CollectBuilder().build(json("{'code':1,'data':{'list_count':2,'list':["
				+ "{'id':7,'favlist_count':0},{'id':8,'favlist_count':1,'favlist':[{'favid':'1001','name':'Song'}]}]}}"));
		// An entry whose favlist_count is 0 and which has no favlist is still kept, so both
		// entries appear, with id 7 first.
		assertEquals(2, item.getColl_list().size());
		assertEquals(7, item.getColl_list().get(0).getId());
		// Entries inside favlist map favid to the track id.
		assertEquals("1001", item.getColl_list().get(1).getTracks().get(0).getTrackid());
	}

	@Test
	public void fileUrlListReplyGivesUrls() throws Exception
	{
		RingUrl ringUrl = RingFunctions.getFileUrlList(json("{'code':1,'data':{'total_count':1,'list_count':1,'list':["
				+ "{'type':1,'url':'http://h/media/1001.mp3','endtime':600,'downloadBety':0,'delay':0}]}}"));
		assertEquals(1, ringUrl.getCode());
		assertEquals(1, ringUrl.getList().size());
		RingUrlInfo info = ringUrl.getList().get(0);
		assertEquals(1, info.getType());
		assertEquals("http://h/media/1001.mp3", info.getUrl());
		// endtime 600 comes back as a long.
		assertEquals(600L, info.getEndtime());

		RingUrl failed = RingFunctions.getFileUrlList(json("{'code':0,'msg':'gone','data':{'list':[{'type':1,'url':'u'}]}}"));
		assertEquals(0, failed.getCode());
		// As with getRing, code 0 leaves the URL list null.
		assertNull(failed.getList());
	}
}
