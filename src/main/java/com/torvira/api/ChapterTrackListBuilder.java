/*
 * Builds a Book whose list holds one PerChapter per data.list element, each with a page list of
 * its tracks. For every track it asks DataParseDAO, using the four values given to the
 * constructor, for a play URL. It also derives small and big cover URLs from the track's first
 * picture. Each page list is prefixed with a top page at position 0 that has no track.
 */
package com.torvira.api;

import com.torvira.api.bean.BaseChapter;
import com.torvira.api.bean.Book;
import com.torvira.api.bean.Page;
import com.torvira.api.bean.PerChapter;
import com.torvira.api.bean.TrackEx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterTrackListBuilder extends JSONBuilder<Book> {
	/**
	 * These four values are passed unchanged to DataParseDAO.getInStance and listen1 for each
	 * track.
	 */
	private String t_id;
	private String t_key;
	private String duid;
	private String puid;

	public ChapterTrackListBuilder(String t_id, String t_key, String duid,
			String puid) {
		this.t_id = t_id;
		this.t_key = t_key;
		this.duid = duid;
		this.puid = puid;
	}

	@Override
	public Book build(JSONObject jo) throws JSONException {
		Book ret = new Book();
		if (!jo.isNull("data")) {
			JSONObject data = jo.getJSONObject("data");
			if (!data.isNull("list")) {
				JSONArray array = data.getJSONArray("list");
				if (array != null) {
					int count = array.length();
					ArrayList<BaseChapter> chapters = new ArrayList<BaseChapter>(
							count);

					// 设置ChapterList
					for (int i = 0; i < count; i++) {
						JSONObject json = (JSONObject) array.opt(i);
						PerChapter chapter = new PerChapter();
						// id and name are read with getInt and getString, so a chapter element
						// missing either one throws JSONException out of build.
						chapter.setId(json.getInt("id"));
						chapter.setTitle(json.getString("name"));
						if (!json.isNull("list")) {
							// 节下的所有播放列表
							JSONArray array_2 = json.getJSONArray("list");
							int count_2 = array_2.length();
							ArrayList<Page> pages = new ArrayList<Page>();

							for (int j = 0; j < count_2; j++) {
								JSONObject obj = (JSONObject) array_2.opt(j);
								if (obj != null) {
									// 节下的一个播放列表
									Page page = new Page();
									page.setTop(false);
									// Track pages start at position 1 because the top page is
									// inserted at index 0 afterwards. A skipped null element
									// leaves a gap in the positions.
									page.setPos(j + 1);

									TrackEx track = new TrackEx();
									track.setTrackid(obj.isNull("id") ? ""
											: obj.getString("id"));
									track.setTrack12530(obj.isNull("skyid") ? ""
											: obj.getString("skyid"));
									track.setArtname(obj.isNull("singername") ? ""
											: obj.getString("singername"));
									track.setTrack(obj.isNull("name") ? ""
											: obj.getString("name"));
									track.setGoodsId(obj.isNull("goodsid") ? "0"
											: obj.getString("goodsid"));

									// 获取播放地址
									try {
										String _url = DataParseDAO
												.getInStance(t_id, t_key)
												.listen1(duid,
														track.getTrack12530(),
														0, puid);
										track.setPlayurl(_url);
									} catch (Exception e) {
										e.printStackTrace();
									}

									// 获取封面图片
									if (!obj.isNull("list")) {
										// Only the first element of the track's picture list is
										// used.
										JSONArray array_3 = obj
												.getJSONArray("list");
										JSONObject obj_3 = (JSONObject) array_3
												.opt(0);
										if (obj_3 != null) {
											String imgurl = obj_3
													.getString("picpath");
											if (imgurl != null) {
												if (imgurl
														.indexOf("http://api2.media-host.example") != -1) {
													if (imgurl
															.lastIndexOf("/") != -1) {
														// Drops the file name and keeps the last remaining
														// path segment as the album id. For example,
														// ".../cover/4567/pic.jpg" gives "4567", which
														// getImageUrl turns into one URL used for both
														// sizes.
														String timg = imgurl
																.substring(
																		0,
																		imgurl.lastIndexOf("/"));
														String ablumId = timg
																.substring(timg
																		.lastIndexOf("/")
																		+ "/"
																				.length());
														imgurl = DataParseDAO
																.getInStance(
																		t_id,
																		t_key)
																.getImageUrl(
																		3,
																		ablumId,
																		170);
														track.setAlbPicUrl_Small(imgurl);
														track.setAlbPicUrl_Big(imgurl);
													}
												} else if (imgurl
														.indexOf("http://img1.media-host.example") != -1) {
													if (imgurl
															.lastIndexOf(".") != -1) {
														// Inserts a size suffix before the extension:
														// ".../a/b.jpg" becomes ".../a/b_40x40.jpg" for the
														// small cover and ".../a/b_480x800.jpg" for the big
														// one.
														String timg = imgurl
																.substring(
																		0,
																		imgurl.lastIndexOf("."));
														String ext = imgurl
																.substring(imgurl
																		.lastIndexOf("."));
														imgurl = timg
																+ "_40x40"
																+ ext;
														track.setAlbPicUrl_Small(imgurl);
														imgurl = timg
																+ "_480x800"
																+ ext;
														track.setAlbPicUrl_Big(imgurl);
													}
												} else {
													// URLs from other hosts are kept unchanged for both
													// sizes.
													track.setAlbPicUrl_Small(imgurl);
													track.setAlbPicUrl_Big(imgurl);
												}
											} else {
												track.setAlbPicUrl_Small("");
												track.setAlbPicUrl_Big("");
											}
										} else {
											// Without a first picture element both covers become
											// empty strings; without a picture list they are left
											// unset.
											track.setAlbPicUrl_Small("");
											track.setAlbPicUrl_Big("");
										}
									}

									page.setTrack(track);
									page.setChapter(chapter);
									pages.add(page);
								}
							}
							// 顶页的
							Page page_top = new Page();
							page_top.setTop(true);
							page_top.setPos(0);
							TrackEx track_top = null;
							page_top.setTrack(track_top);
							// Inserting at 0 shifts the track pages, so each page's index in the
							// list equals its pos when no element was skipped.
							pages.add(0, page_top);

							chapter.setPageList(pages);
						}
						chapters.add(chapter);
					}
					ret.setList(chapters);
				}
			}
		}
		return ret;
	}

}
