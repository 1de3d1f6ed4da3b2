/*
 * Holds one shared, process-wide ArrayList of ProductTitle entries behind static methods that
 * append, read by index, swap in a whole list or clear it. The parameter of setmProductHolder has
 * the same name as the field, so the body reaches the field through the class name.
 */
package com.galriren.amakedaako.holder;

import com.galriren.amakedaako.model.ProductTitle;

import java.util.ArrayList;

public class AllHomeProductHolder  {
    public static ArrayList<ProductTitle> mAllProductHolder = new ArrayList<>();

    public AllHomeProductHolder() {
    }

    public static ArrayList<ProductTitle> getmAllProductHolder() {
        return mAllProductHolder;
    }

    public static void setmAllProductHolder(ArrayList<ProductTitle> mAllProductHolder) {
        AllHomeProductHolder.mAllProductHolder = mAllProductHolder;
    }
    /**
     * Outside 0..size-1 this throws IndexOutOfBoundsException.
     */
    public static ProductTitle getmProductHolder(int postion){
        return mAllProductHolder.get(postion);
    }

    public static void setmProductHolder(ProductTitle mAllProductHolder) {
        AllHomeProductHolder.mAllProductHolder.add( mAllProductHolder);
    }
    public static void removedAllProductHolder(){
        mAllProductHolder.clear();
    }
}
