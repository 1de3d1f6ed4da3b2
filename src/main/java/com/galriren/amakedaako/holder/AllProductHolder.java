/*
 * Holds a static, process-wide ArrayList of ProductModel entries shared by all callers, with
 * static methods to append one, read by index, replace the whole list or clear it.
 * setmAllProductHolder keeps the passed list itself rather than a copy.
 */
package com.galriren.amakedaako.holder;

import com.galriren.amakedaako.model.ProductModel;

import java.util.ArrayList;

public class AllProductHolder {
    public static ArrayList<ProductModel> mAllProductHolder = new ArrayList<>();

    public AllProductHolder() {
    }

    public static ArrayList<ProductModel> getmAllProductHolder() {
        return mAllProductHolder;
    }

    public static void setmAllProductHolder(ArrayList<ProductModel> mAllProductHolder) {
        AllProductHolder.mAllProductHolder = mAllProductHolder;
    }
    /**
     * Throws IndexOutOfBoundsException when the index is outside 0..size-1.
     */
    public static ProductModel getmProductHolder(int postion){
        return mAllProductHolder.get(postion);
    }

    public static void setmProductHolder(ProductModel _mProductHolder) {
        AllProductHolder.mAllProductHolder.add( _mProductHolder);
    }
    public static void removedAllProductHolder(){
        mAllProductHolder.clear();
    }


}
