/*
 * Holds one message or one interested user as plain fields with getters and setters; nothing is
 * checked or converted.
 */
package com.galriren.amakedaako.model;

/**
 * One chat message or one interested user. type 0 is a message of the current user, 1 of the
 * other party; ChatAdapter reads it directly.
 */
public class ChatModel {
    /**
     * Every text value stays null until its setter is called.
     */
    private String order_id, id, full_name, prof_pic, phone, msg, dateTimeText;
    /**
     * These stay 0 until set.
     */
    private int is_accepted, order_is_active;
    /**
     * Public and also reachable through getType and setType; both ways read and write the same
     * field.
     */
    public int type;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getProf_pic() {
        return prof_pic;
    }

    public void setProf_pic(String prof_pic) {
        this.prof_pic = prof_pic;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDateTimeText() {
        return dateTimeText;
    }

    public void setDateTimeText(String dateTimeText) {
        this.dateTimeText = dateTimeText;
    }

    public int getIs_accepted() {
        return is_accepted;
    }

    public void setIs_accepted(int is_accepted) {
        this.is_accepted = is_accepted;
    }

    public int getOrder_is_active() {
        return order_is_active;
    }

    public void setOrder_is_active(int order_is_active) {
        this.order_is_active = order_is_active;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
