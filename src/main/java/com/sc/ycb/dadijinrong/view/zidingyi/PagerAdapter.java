package com.sc.ycb.dadijinrong.view.zidingyi;

/**
 * 首页产品翻页的适配器基类，页面由 support 包的 ViewPager 承载
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
