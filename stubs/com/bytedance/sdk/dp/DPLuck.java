/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp), outside code no registry serves: the scenes its pages keep
 * their global listener under.
 */
package com.bytedance.sdk.dp;

public class DPLuck {

    public static final int SCENE_NEWS_FEED_TABS = 1;

    public static final int SCENE_NEWS_FEED_ONE_TAB = 2;
}
