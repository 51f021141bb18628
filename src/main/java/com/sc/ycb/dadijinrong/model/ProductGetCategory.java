/*
 * Groups two public lists, categories and products, each null until assigned.
 */
package com.sc.ycb.dadijinrong.model;

import java.util.ArrayList;

public class ProductGetCategory {
    public ArrayList<ProductCategoryModle> category;
    public ArrayList<ProductListModel> productlist;
}
