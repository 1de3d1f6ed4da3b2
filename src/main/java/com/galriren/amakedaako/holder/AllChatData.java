/*
 * Keeps one process-wide list of ChatModel entries in a static field that every caller shares.
 * Static methods read it by index, append, insert at the front, replace at an index, remove one
 * entry or clear it. Nothing is copied, so after setAllChatData(List) the caller's own list is the
 * shared one, and changes made by either side are seen by both.
 */
package com.galriren.amakedaako.holder;

import com.galriren.amakedaako.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

public class AllChatData {
    public static List<ChatModel> allChatData = new ArrayList<>();

    public AllChatData() {
    }

    public static List<ChatModel> getAllChatData() {
        return allChatData;
    }

    public static void setAllChatData(List<ChatModel> allChatData) {
        AllChatData.allChatData = allChatData;
    }


    public static ChatModel getChatData(int postion){
        return allChatData.get(postion);
    }

    public static void setAllChatData(ChatModel _allChatData) {
        allChatData.add(_allChatData);
    }

    /**
     * Inserting at index 0 shifts every existing entry up by one, so a position read earlier now
     * points to the entry that followed it.
     */
    public static void setFastPostion(ChatModel _allChatData) {
        allChatData.add(0,_allChatData);
    }


    /**
     * set replaces in place and keeps the size, so the position must already exist.
     */
    public static void setRepliesData(int psotion,ChatModel _allChatData) {
        allChatData.set(psotion,_allChatData);
    }

    public static void replissLastItems(int postion, ChatModel _allChatData) {
        allChatData.set(postion,_allChatData);
    }

    public static void removedSingleChatData(int postion){
        allChatData.remove(postion);
    }

    public static void removedAllChatData() {
        allChatData.clear();
    }
}
