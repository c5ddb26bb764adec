/*
 * Only errCode is kept, while the SDK's BaseResp also has errStr and transaction.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base type: errCode 0 is success.
 */
public class BaseResp {
	public int errCode;
}
