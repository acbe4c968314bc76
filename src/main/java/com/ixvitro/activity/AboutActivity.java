/*
 * About screen that shows the app version, with a test-build label when the API URL points at the
 * test server.
 */
package com.ixvitro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvira.comm.BaseCommon;
import com.ixvitro.R;
import com.ixvitro.utils.UiCommon;

public class AboutActivity extends BaseActivity
{

	/**
	 * 初始化View
	 */
	private void initView()
	{
		onBack();
		((TextView) findViewById(R.id.title_text_one)).setText(R.string.aboutTitle);
		String verson = getString(R.string.verson, BaseCommon.INSTANCE.getVersion(this));
		TextView aboutBate = (TextView) findViewById(R.id.about_bate);
		String apicon = UiCommon.API_URL;
		// When the configured API URL contains this host, the label is appended to the version;
		// otherwise the version is shown alone.
		if (apicon.contains("203.0.113.46"))
		{
			aboutBate.setText(verson + "(测试版)");
		}
		else
		{
			aboutBate.setText(verson);
		}
		((TextView) findViewById(R.id.addDesc)).setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_act);
		initView();
	}
}
