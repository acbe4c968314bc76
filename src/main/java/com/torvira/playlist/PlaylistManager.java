package com.torvira.playlist;

import android.content.Context;

import com.torvira.comm.bean.Playlist;
import com.torvira.db.Database;

public interface PlaylistManager
{
	/**
	 * @return the playlist saved in the database, or null when there is none
	 */
	Playlist PlaylistInitialization(Context context, Database database);
}
