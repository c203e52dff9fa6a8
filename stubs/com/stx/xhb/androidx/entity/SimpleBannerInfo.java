/*
 * Stand-in for com.stx.xhb.androidx.entity.SimpleBannerInfo of XBanner (not served by a registry): the
 * base of a banner model, naming the image it shows.
 */
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
