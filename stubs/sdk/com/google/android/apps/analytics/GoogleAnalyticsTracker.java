// Stand-in for the Google Analytics v1 SDK tracker: keeps the hits it is told and sends nothing.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker
{
	private static GoogleAnalyticsTracker sInstance;

	private String mAccountId;
	private String mReferrer;
	private final List<String> mPending = new ArrayList<String>();
	private final List<String> mDispatched = new ArrayList<String>();
	private final List<Transaction> mTransactions = new ArrayList<Transaction>();
	private final List<Item> mItems = new ArrayList<Item>();

	private GoogleAnalyticsTracker()
	{
	}

	public static synchronized GoogleAnalyticsTracker getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new GoogleAnalyticsTracker();
		}
		return sInstance;
	}

	/**
	 * The context is ignored; the Google Analytics tracker uses it to store hits until dispatch.
	 */
	public synchronized void startNewSession(String accountId, Context context)
	{
		mAccountId = accountId;
	}

	public synchronized void stopSession()
	{
		mAccountId = null;
	}

	public synchronized boolean setReferrer(String referrer)
	{
		mReferrer = referrer;
		return true;
	}

	public synchronized void trackEvent(String category, String action, String label, int value)
	{
		mPending.add("event:" + category + "/" + action + "/" + label + "/" + value);
	}

	public synchronized void trackPageView(String pageUrl)
	{
		mPending.add("page:" + pageUrl);
	}

	public synchronized void addTransaction(Transaction transaction)
	{
		mTransactions.add(transaction);
	}

	public synchronized void addItem(Item item)
	{
		mItems.add(item);
	}

	public synchronized void trackTransactions()
	{
		for (Transaction t : mTransactions)
		{
			mPending.add("transaction:" + t);
		}
		for (Item i : mItems)
		{
			mPending.add("item:" + i);
		}
		clearTransactions();
	}

	public synchronized void clearTransactions()
	{
		mTransactions.clear();
		mItems.clear();
	}

	/** Nothing is sent: the pending hits are only moved to the dispatched list. */
	public synchronized boolean dispatch()
	{
		mDispatched.addAll(mPending);
		mPending.clear();
		return true;
	}

	/**
	 * Has no counterpart in the Google Analytics tracker; it gives a copy of the hits dispatch has
	 * moved.
	 */
	public synchronized List<String> getDispatchedHits()
	{
		return new ArrayList<String>(mDispatched);
	}
}
