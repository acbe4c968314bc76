/*
 * Opens a ConfigManager on a database path, changes a setting and closes it with
 * ConfigUnInitialization. It then opens a second manager on the same path to check that the
 * setting and the session times carried over.
 */
package com.torvira.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.torvira.comm.bean.AppConfig;
import com.torvira.comm.config.ConfigManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigManagerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void keepsSettingAndSessionTimesAcrossInstances()
	{
		String dbPath = tmp.getRoot().getPath() + "/DB";
		ConfigManager first = new ConfigManager();
		first.ConfigInitialization(RuntimeEnvironment.getApplication(), dbPath);
		AppConfig config = first.getConfig();
		// A fresh database has no earlier session, so the last start time and end time are null
		// while the start time is set.
		assertNull(config.getLastStartTime());
		assertNull(config.getEndTime());
		Date firstStart = config.getStartTime();
		assertNotNull(firstStart);
		config.setUse3G(false);
		first.ConfigUnInitialization();
		// The end time is read after ConfigUnInitialization, which is what stamps it.
		Date firstEnd = config.getEndTime();

		ConfigManager second = new ConfigManager();
		second.ConfigInitialization(RuntimeEnvironment.getApplication(), dbPath);
		AppConfig again = second.getConfig();
		assertFalse(again.isUse3G());
		// Opening again moves the previous start into lastStartTime, keeps the stored end time and
		// sets a new start time.
		assertEquals(firstStart, again.getLastStartTime());
		assertEquals(firstEnd, again.getEndTime());
		assertNotNull(again.getStartTime());
		second.ConfigUnInitialization();
	}
}
