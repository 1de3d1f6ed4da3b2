/*
 * Keeps one shared static list of NotifcationModel entries that every caller reads and changes
 * through static methods. They read by index, append, replace at an index, swap the whole list or
 * clear it. setAllNotificationHolder stores the caller's list itself, so later changes on either
 * side show on both.
 */
package com.galriren.amakedaako.holder;

import com.galriren.amakedaako.model.NotifcationModel;

import java.util.ArrayList;
import java.util.List;

public class AllNotificationHolder {

    public static List<NotifcationModel> allNotificationHolder = new ArrayList<>();

    public  AllNotificationHolder() {
    }

    public static List<NotifcationModel> getAllNotificationHolder() {
        return allNotificationHolder;
    }

    public static void setAllNotificationHolder(List<NotifcationModel> allNotificationHolder) {
        AllNotificationHolder.allNotificationHolder = allNotificationHolder;
    }

    public static NotifcationModel getNotificationHolder(int postion){
        return allNotificationHolder.get(postion);
    }

    public static void setNotificationHolder(NotifcationModel _allNotificationHolder) {
        allNotificationHolder.add(_allNotificationHolder);
    }

    /**
     * set only overwrites an existing slot, so with a size of 3 position 3 throws instead of
     * appending.
     */
    public static void setRepleaseItem(int postion, NotifcationModel model) {
        allNotificationHolder.set(postion, model);
    }

    public static void revmovedAllNotificationHolder() {
        allNotificationHolder.clear();
    }
}
