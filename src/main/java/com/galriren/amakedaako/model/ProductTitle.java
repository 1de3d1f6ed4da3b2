/*
 * Plain data holder for one product category: an id, title, description and cover picture, plus
 * the ProductModel items that belong to it, all set through setters after construction.
 */
package com.galriren.amakedaako.model;

import java.util.ArrayList;

/**
 * A category with its products.
 */
public class ProductTitle {
    private int id;
    private String title, desc, cover_pic;
    /**
     * Starts as an empty list, so getmProduct never returns null until setmProduct is given null.
     */
    private ArrayList<ProductModel> mProduct = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    /**
     * Returns the held list itself, so adding to it changes this category's products.
     */
    public ArrayList<ProductModel> getmProduct() {
        return mProduct;
    }

    public void setmProduct(ArrayList<ProductModel> mProduct) {
        this.mProduct = mProduct;
    }
}
