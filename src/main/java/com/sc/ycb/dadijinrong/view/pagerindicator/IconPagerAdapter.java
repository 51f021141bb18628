package com.sc.ycb.dadijinrong.view.pagerindicator;

public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Number of pages; indices passed to getIconResId are expected to lie in 0 to getCount() - 1.
     */
    int getCount();
}
