/*
 * Stores recordings in "personality_recording" and maps each row to a RingInfo marked as
 * user-defined. Rows with column_type 6 are activity recordings: only getRecordingActivityList
 * returns them, and every other query excludes them. A new row's id becomes both its _id and its
 * track id; updateRingId later stores an upload id in ring_id, which fetchDataFromCursor then
 * prefers. Deletions also remove the recording's audio file from storage.
 */
package com.ixvitro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.utils.FileUtil;
import com.ixvitro.utils.UiCommon;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalityRecordingDao extends AbstractDao {

    private static final String TABLE_NAME = "personality_recording";

    private static final String FIELDS = "name, synopsis, art_name, pic_path, rec_path, duration, size, date, type, upload_state, record_time, column_type, activity_name, activity_id, ring_id, _id";

    public PersonalityRecordingDao(Context context) {
        super(context);
    }

    /**
     * Every row is returned with setDefined(true), whatever its type.
     */
    private RingInfo fetchDataFromCursor(Cursor cursor) {
        RingInfo ringinfo = new RingInfo();
        ringinfo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        String trackid = cursor.getString(cursor.getColumnIndex("ring_id"));
        // An empty ring_id falls back to the row id; for example, ring_id null and _id 15 give
        // track id "15".
        ringinfo.setTrackid(TextUtils.isEmpty(trackid) ? String.valueOf(ringinfo.get_id()) : trackid);
        ringinfo.setTrack(cursor.getString(cursor.getColumnIndex("name")));
        ringinfo.setActivityId(cursor.getString(cursor.getColumnIndex("activity_id")));
        ringinfo.setActName(cursor.getString(cursor.getColumnIndex("activity_name")));
        ringinfo.setArtname(cursor.getString(cursor.getColumnIndex("art_name")));
        ringinfo.setSynopsis(cursor.getString(cursor.getColumnIndex("synopsis")));
        ringinfo.setPic_url(cursor.getString(cursor.getColumnIndex("pic_path")));
        ringinfo.setPlayurl(cursor.getString(cursor.getColumnIndex("rec_path")));
        ringinfo.setFilesize(cursor.getString(cursor.getColumnIndex("size")));
        ringinfo.setCreateTime(cursor.getLong(cursor.getColumnIndex("date")));
        ringinfo.setLen(cursor.getInt(cursor.getColumnIndex("duration")));
        ringinfo.setRingType(cursor.getInt(cursor.getColumnIndex("type")));
        ringinfo.setColumnType(cursor.getInt(cursor.getColumnIndex("column_type")));
        ringinfo.setUploadState(cursor.getInt(cursor.getColumnIndex("upload_state")));
        ringinfo.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
        ringinfo.setDefined(true);
        return ringinfo;
    }

    private Cursor getRecordingActivityCursor() {
        String sql = "select " + FIELDS + " from " + TABLE_NAME + " where column_type="
                + 6;
        return query(sql, null);
    }

    /**
     * A value of 0 means no filter. For example, _id 0 and ringType 3 give "... where
     * column_type<>6 and type=3".
     */
    private Cursor getRecordingCursor(int _id, int ringType) {
        String sql = "select " + FIELDS + " from " + TABLE_NAME + " where column_type<>"
                + 6;
        if (_id != 0) {
            sql += " and _id=" + _id;
        }
        if (ringType != 0) {
            sql += " and type=" + ringType;
        }
        return query(sql, null);
    }

    /**
     * On success the new row id is written back into ringInfo as both _id and track id. A
     * non-positive id leaves ringInfo unchanged and returns false.
     */
    public boolean addRecording(RingInfo ringInfo) {
        long ID = insert(TABLE_NAME, null, add(ringInfo));
        if (ID > 0) {
            ringInfo.set_id((int) ID);
            ringInfo.setTrackid(String.valueOf(ID));
            return true;
        }
        return false;
    }

    /**
     * ring_id, upload_state and _id are not written, so they take the table's defaults. The
     * timestamp is taken from the clock at insert time, not from ringInfo.
     */
    private ContentValues add(RingInfo data) {
        ContentValues values = new ContentValues();

        values.put("name", data.getTrack());
        values.put("activity_id", data.getActivityId());
        values.put("activity_name", data.getActName());
        values.put("art_name", data.getArtname());
        values.put("synopsis", data.getSynopsis());
        values.put("pic_path", data.getPic_url());
        values.put("rec_path", data.getPlayurl());
        values.put("duration", data.getLen());
        values.put("size", data.getFilesize());
        values.put("date\t", new Date().getTime());
        values.put("type", data.getRingType());
        values.put("record_time", data.getRecordTime());
        values.put("column_type", data.getColumnType());

        return values;
    }

    /**
     * An _id of 0 deletes every row, activity rows included, together with the file at
     * UiCommon.DEFAULT_DATA_MIXING. Otherwise the row is read first, because the file path lives
     * in the row and is gone once it is deleted.
     */
    public boolean deleteRecording(int _id) {
        if (_id == 0) {
            FileUtil.deleteFile(UiCommon.DEFAULT_DATA_MIXING);
            return delete(TABLE_NAME, null, null) > 0;
        }
        // getRecordingInfo excludes column_type 6, so for an activity row no file is deleted here;
        // only the row is removed.
        RingInfo ringInfo = getRecordingInfo(_id);
        if (ringInfo != null) {
            FileUtil.deleteFile(ringInfo.getPlayurl());
        }
        return delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(_id)}) > 0;
    }

    public List<RingInfo> getRecordingActivityList() {
        Cursor cursor = getRecordingActivityCursor();
        List<RingInfo> list = null;
        if (cursor != null) {
            list = new ArrayList<RingInfo>();
            try {
                while (cursor.moveToNext()) {
                    RingInfo ringInfo = fetchDataFromCursor(cursor);
                    // Every activity recording is given work status 4 before it is returned.
                    ringInfo.setWorkStatus(4);
                    list.add(ringInfo);
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the first matching non-activity row, or null. An _id of 0 means the first
     * non-activity row in the table.
     */
    public RingInfo getRecordingInfo(int _id) {
        Cursor cursor = getRecordingCursor(_id, 0);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    return fetchDataFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * ringType 0 lists all non-activity rows. The stored column_type is replaced in memory only:
     * ringType 2 or 3 gives 2, ringType 4 gives 4, and anything else gives 0.
     */
    public List<RingInfo> getRecordingList(int ringType) {
        Cursor cursor = getRecordingCursor(0, ringType);
        List<RingInfo> list = null;
        if (cursor != null) {
            list = new ArrayList<RingInfo>();
            try {
                while (cursor.moveToNext()) {
                    RingInfo ringInfo = fetchDataFromCursor(cursor);
                    int columnType = 0;
                    if (ringType == 2 || ringType == 3) {
                        columnType = 2;
                    } else if (ringType == 4) {
                        columnType = 4;
                    }
                    ringInfo.setColumnType(columnType);
                    // A row whose playurl file no longer exists is left out of the list but stays
                    // in the table.
                    if (FileUtil.isExists(ringInfo.getPlayurl())) {
                        list.add(ringInfo);
                    }

                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public boolean updateRingId(RingInfo ringInfo) {
        ContentValues values = new ContentValues();
        values.put("ring_id", ringInfo.getTrackid());
        // upload_state is stored as 1 when isUpload() is true and 0 otherwise.
        values.put("upload_state", ringInfo.isUpload() ? 1 : 0);
        return update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(ringInfo.get_id())}) > 0;
    }

    /**
     * Changes only the name column of the row with this _id; true when at least one row was
     * updated.
     */
    public boolean updateRingName(RingInfo ringInfo) {
        ContentValues values = new ContentValues();
        values.put("name", ringInfo.getTrack());
        return update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(ringInfo.get_id())}) > 0;

    }
}
