// Stand-in for the WeChat open SDK's text message object.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements IMediaObject
{
	public String text;
}
