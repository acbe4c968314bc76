/*
 * App settings opened from a folder, read through getConfig and closed by ConfigUnInitialization.
 */
package com.torvira.comm.config;

import android.content.Context;

import com.torvira.comm.bean.AppConfig;

/**
 * 应用设置
 */
public interface ConfigInterface
{
	void ConfigInitialization(Context context, String dbPath);

	AppConfig getConfig();

	void ConfigUnInitialization();
}
