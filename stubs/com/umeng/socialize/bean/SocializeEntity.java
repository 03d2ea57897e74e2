/*
 * Stand-in for Umeng social share: the entity a share reports to its listener.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
