// Stand-in for the WeChat open SDK's media object type.
package com.tencent.mm.sdk.openapi;

public interface IMediaObject
{
}
