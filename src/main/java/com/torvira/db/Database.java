package com.torvira.db;

import com.torvira.comm.bean.Playlist;

/**
 * The library's own store, kept apart from the app's tables.
 */
public interface Database
{
	/**
	 * @return the playlist saved last, or null when none is saved
	 */
	Playlist loadPlaylist();
}
