package com.ixvitro.host;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The host's part: the device's SIM identity, the same for every context (Robolectric gives each
 * context a TelephonyManager of its own). A test may give another IMSI, as another SIM would.
 */
@Implements(TelephonyManager.class)
public class ShadowSim extends ShadowTelephonyManager
{
	public static String imsi = Host.IMSI;

	@Implementation
	protected String getSubscriberId()
	{
		return imsi;
	}

	@Implementation
	protected String getDeviceId()
	{
		return Host.IMEI;
	}
}
