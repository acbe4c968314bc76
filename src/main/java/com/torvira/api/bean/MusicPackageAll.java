/*
 * Pairs one MusicPackage with an array of MusicPackageList rows; the array getter returns the
 * stored array itself, so changes made by a caller show up here.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 爱听专辑列表bean
 */
public class MusicPackageAll implements Serializable {
	private static final long serialVersionUID = 1L;

	// 专辑包对象
	private MusicPackage musicPackage;
	// 专辑歌曲列表
	private MusicPackageList[] musicPackageLists;

	public MusicPackage getMusicPackage() {
		return musicPackage;
	}

	public void setMusicPackage(MusicPackage musicPackage) {
		this.musicPackage = musicPackage;
	}

	public MusicPackageList[] getMusicPackageLists() {
		return musicPackageLists;
	}

	public void setMusicPackageLists(MusicPackageList[] musicPackageLists) {
		this.musicPackageLists = musicPackageLists;
	}

}
