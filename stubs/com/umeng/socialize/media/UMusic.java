/*
 * Stand-in for Umeng social share: a music link of a share.
 */
package com.umeng.socialize.media;

public class UMusic {

    public UMusic(String url) {
    }
}
