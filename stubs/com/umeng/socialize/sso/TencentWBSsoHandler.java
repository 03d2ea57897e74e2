/*
 * Stand-in for Umeng social share: a platform's sign-in handler.
 */
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
