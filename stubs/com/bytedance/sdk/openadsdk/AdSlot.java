// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): the request of one ad placement.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String codeId;
    private int imageWidth;
    private int imageHeight;

    public static class Builder {
        private final AdSlot adSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            adSlot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            adSlot.imageWidth = width;
            adSlot.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return adSlot;
        }
    }
}
