/*
 * Stand-in for Umeng's push message: its custom text, extra fields and notification builder id.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    public String custom = "";
    public Map<String, String> extra = new HashMap<String, String>();
    public int builder_id;
}
