// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), written from the app's calls.
package com.yuntongxun.ecsdk;

/** The content of an ECMessage. */
public abstract class ECMessageBody {
}
