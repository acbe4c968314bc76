/*
 * Loads the saved playlist from the database and hands it on, returning null for an empty one just
 * as for a missing one.
 */
package com.torvira.playlist;

import android.content.Context;

import com.torvira.comm.bean.Playlist;
import com.torvira.db.Database;

public class PlaylistManagerImple implements PlaylistManager
{
	@Override
	public Playlist PlaylistInitialization(Context context, Database database)
	{
		Playlist playlist = database.loadPlaylist();
		if (playlist == null || playlist.isEmpty())
		{
			return null;
		}
		return playlist;
	}
}
