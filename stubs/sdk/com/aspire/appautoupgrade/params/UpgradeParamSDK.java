// Stand-in for the China Mobile MM upgrade SDK's parameters and query result.
package com.aspire.appautoupgrade.params;

public class UpgradeParamSDK
{
	public String version;
	public String appid;
	public QueryResult QResultSDK = new QueryResult();

	public static class QueryResult
	{
		public String resultcode;
		public String versionname;
	}
}
