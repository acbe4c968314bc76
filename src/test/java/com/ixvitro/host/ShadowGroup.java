package com.ixvitro.host;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * The host's part: an ActivityGroup's current activity is its LocalActivityManager's, as on a
 * device (Robolectric's own shadow keeps a field that only tests set).
 */
@Implements(ActivityGroup.class)
public class ShadowGroup extends ShadowActivityGroup
{
	@RealObject
	private ActivityGroup group;

	@Implementation
	protected Activity getCurrentActivity()
	{
		return group.getLocalActivityManager().getCurrentActivity();
	}
}
