/*
 * Builds a PerChapter from data: the chapter's synopsis, picture, title and id, plus a page list.
 * Each page holds a TrackEx whose play URL is fetched through DataParseDAO.listen1 using the four
 * constructor values. Index 0 holds a top page for the chapter's own track, and the items of
 * data.list follow as pages 1 to n. Each track's image URLs are derived from the first picture in
 * that item's nested list.
 */
package com.torvira.api;

import com.torvira.api.bean.Page;
import com.torvira.api.bean.PerChapter;
import com.torvira.api.bean.TrackEx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名称：PerChapterBuilder
 */
public class PerChapterBuilder extends JSONBuilder<PerChapter>
{
	/**
	 * t_id and t_key select the DataParseDAO instance, and duid and puid are passed to every
	 * listen1 call.
	 */
	private String t_id;
	private String t_key;
	private String duid;
	private String puid;

	public PerChapterBuilder(String t_id, String t_key, String duid, String puid)
	{
		this.t_id = t_id;
		this.t_key = t_key;
		this.duid = duid;
		this.puid = puid;
	}

	@Override
	public PerChapter build(JSONObject jo) throws JSONException
	{
		PerChapter pc = new PerChapter();
		if (!jo.isNull("data"))
		{
			int size;
			String chapterTrackId = null;
			JSONObject data = jo.getJSONObject("data");
			pc.setSynopsis(data.getString("synopsis"));
			pc.setPicpath(data.getString("picpath"));
			pc.setTitle(data.getString("name"));
			pc.setId(data.getInt("id"));

			// A videopath of "0" or empty counts as no chapter track, which leaves the top page's
			// track null.
			if (!data.isNull("videopath"))
			{
				chapterTrackId = data.getString("videopath");
				if (chapterTrackId.equals("0") || chapterTrackId.equals(""))
					chapterTrackId = null;
			}

			if (!data.isNull("list"))
			{
				JSONArray list = data.getJSONArray("list");
				size = list.length();
				ArrayList<Page> pages = new ArrayList<Page>();

				for (int i = 0; i < size; i++)
				{
					Page page = new Page();
					page.setTop(false);
					// Positions start at 1 because position 0 is kept for the top page added after
					// the loop.
					page.setPos(i + 1);
					JSONObject json = (JSONObject) list.opt(i);

					TrackEx track = new TrackEx();
					track.setTrack12530(json.getString("skyid"));
					track.setTrackid(json.getString("id"));
					track.setGoodsId(json.getString("goodsid"));
					String url;
					// A failure while fetching the play URL is only printed; the track keeps no
					// play URL and the loop goes on.
					try
					{
						url = DataParseDAO.getInStance(t_id, t_key).listen1(duid, track.getTrack12530(), 0, puid);
						track.setPlayurl(url);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					track.setArtname(json.getString("singername"));
					track.setTrack(json.getString("name"));
					// 解析图片
					if (!json.isNull("list"))
					{
						JSONArray chapterList = json.getJSONArray("list");
						JSONObject first = (JSONObject) chapterList.opt(0);
						String imgurl = first.getString("picpath");
						if (imgurl != null)
						{
							track.setPic_url(imgurl);
							// A URL from neither checked host is replaced by a generated image
							// URL. The second-to-last path segment is taken as the album id, so
							// ".../abc/123/cover.jpg" gives "123". The same URL then fills all
							// three sizes.
							if ((imgurl.indexOf("http://api.media-host.example") == -1) && (imgurl.indexOf("http://img.media-host.example") == -1))
							{
								if (imgurl.lastIndexOf("/") != -1)
								{
									String start = imgurl.substring(0, imgurl.lastIndexOf("/"));
									String ablumId = start.substring(start.lastIndexOf("/") + "/".length());
									imgurl = DataParseDAO.getInStance(t_id, t_key).getImageUrl(3, ablumId, 170);
									track.setAlbPicUrl_Big(imgurl);
									track.setAlbPicUrl_Normal(imgurl);
									track.setAlbPicUrl_Small(imgurl);
								}
							} else
							{
								// A URL from either checked host gets a size suffix inserted
								// before the last dot, so "x/p.jpg" becomes "x/p_40x40.jpg",
								// "x/p_105x105.jpg" and "x/p_480x800.jpg".
								if (imgurl.lastIndexOf(".") != -1)
								{
									String start = imgurl.substring(0, imgurl.lastIndexOf("."));
									String end = imgurl.substring(imgurl.lastIndexOf("."));
									imgurl = start + "_40x40" + end;
									track.setAlbPicUrl_Small(imgurl);

									imgurl = start + "_105x105" + end;
									track.setAlbPicUrl_Normal(imgurl);

									imgurl = start + "_480x800" + end;
									track.setAlbPicUrl_Big(imgurl);
								}
							}
						}
					}

					page.setTrack(track);
					pages.add(page);
				}

				// The top page is built after the loop and inserted at index 0, which shifts the
				// item pages so that their stored positions match their list indexes. The page
				// list is set only when data.list is present.
				Page page = new Page();
				page.setTop(true);
				page.setPos(0);
				TrackEx track = null;
				if (chapterTrackId != null)
				{
					track = new TrackEx();
					String url;
					try
					{
						url = DataParseDAO.getInStance(t_id, t_key).listen1(duid, chapterTrackId, 0, puid);
						track.setPlayurl(url);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					track.setTrackid(chapterTrackId);
				}
				page.setTrack(track);
				pages.add(0, page);
				pc.setPageList(pages);
			}
		}
		return pc;
	}
}
