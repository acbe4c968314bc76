/*
 * Copies track data from a download job's playlist entry into a RingInfo. The path field is filled
 * from DownloadManager instead of copied from the track.
 */
package com.ixvitro.manager;

import com.torvira.api.bean.RingInfo;
import com.torvira.comm.bean.Track;
import com.torvira.download.DownloadJob;

public class LocalRingListManager {
	/**
	 * 下载列表, 数据引用, 扩展
	 * @param mDownloadJob
	 * @param ringInfo
	 */
	@SuppressWarnings("static-access")
	public static void changeObject(DownloadJob mDownloadJob, RingInfo ringInfo) {
		// If the job, the ring or the playlist entry is null, the ring is left unchanged.
		if (mDownloadJob == null || ringInfo == null || mDownloadJob.getPlaylistEntry() == null) {
			return;
		}
		
        Track track = mDownloadJob.getPlaylistEntry().getTrack();	//对应此删除的歌曲
        if (track != null) {
        	ringInfo.setTrackid(track.getTrackid());
        	ringInfo.setTrack(track.getTrack());
        	// getDownloadPath is called after the track id and name are copied, so it receives the
        	// updated RingInfo.
        	String path2 = DownloadManager.getInstance().getDownloadPath(ringInfo);
        	ringInfo.setPlayurl(path2);
        	ringInfo.setPic_url(track.getPic_url());
        	ringInfo.setFilesize(track.getFilesize());
        	ringInfo.setRingType(track.getRingType());
        	ringInfo.setCreateTime(track.getCreateTime());
        	ringInfo.setLen(track.getLen());
        }
	}
}
