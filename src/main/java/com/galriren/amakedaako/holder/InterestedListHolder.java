/*
 * Keeps its own static ArrayList of ProductModel entries, apart from the one in AllProductHolder,
 * so clearing or filling one list leaves the other unchanged. Static methods append, read by
 * index, swap the list or clear it, and every caller shares the same list.
 */
package com.galriren.amakedaako.holder;

import com.galriren.amakedaako.model.ProductModel;

import java.util.ArrayList;

public class InterestedListHolder  {
    public static ArrayList<ProductModel> mAllProductHolder = new ArrayList<>();

    public InterestedListHolder() {
    }

    public static ArrayList<ProductModel> getmAllProductHolder() {
        return mAllProductHolder;
    }

    public static void setmAllProductHolder(ArrayList<ProductModel> mAllProductHolder) {
        InterestedListHolder.mAllProductHolder = mAllProductHolder;
    }
    /**
     * Any index outside 0..size-1 throws.
     */
    public static ProductModel getmProductHolder(int postion){
        return mAllProductHolder.get(postion);
    }

    public static void setmProductHolder(ProductModel _mProductHolder) {
        InterestedListHolder.mAllProductHolder.add( _mProductHolder);
    }
    public static void removedAllProductHolder(){
        mAllProductHolder.clear();
    }
}
