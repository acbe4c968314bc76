package com.torvira.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * A background task that shows a progress dialog with the loading text while it runs, toasts the
 * fail text when the work gives null, and then hands the result (null too) to doStuffWithResult
 * on the UI thread. A text id of 0 shows nothing.
 */
public abstract class LoadingDialog<Input, Result> extends AsyncTask<Input, Void, Result>
{
	protected Activity mActivity;

	private int mLoadingMsg;

	private int mFailMsg;

	private ProgressDialog mProgressDialog;

	public LoadingDialog(Activity activity, int loadingMsg, int failMsg)
	{
		this.mActivity = activity;
		this.mLoadingMsg = loadingMsg;
		this.mFailMsg = failMsg;
	}

	@Override
	protected void onPreExecute()
	{
		if (mLoadingMsg != 0 && !mActivity.isFinishing())
		{
			mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(mLoadingMsg), true, false);
		}
	}

	@Override
	public abstract Result doInBackground(Input... params);

	@Override
	protected void onPostExecute(Result result)
	{
		dismiss();
		if (result == null && mFailMsg != 0 && !mActivity.isFinishing())
		{
			Toast.makeText(mActivity, mFailMsg, Toast.LENGTH_SHORT).show();
		}
		doStuffWithResult(result);
	}

	@Override
	protected void onCancelled()
	{
		dismiss();
	}

	private void dismiss()
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}

	/**
	 * Runs on the UI thread with the result of doInBackground, null when the work failed.
	 */
	public abstract void doStuffWithResult(Result result);
}
