// Stand-in for the Umeng analytics SDK's MobclickAgent: plain, sends nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
