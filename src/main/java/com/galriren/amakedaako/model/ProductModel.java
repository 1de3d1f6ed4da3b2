/*
 * Plain holder filled from whichever list answer built it. Fields that an answer lacks keep Java
 * defaults: 0 for numbers and null for text. MapMakeOrderActivity reads the title, count, buyer
 * name, phone, coordinates and cover picture from it.
 */
package com.galriren.amakedaako.model;

/**
 * A product, an order of the user or an order the user is interested in; each list fills the
 * fields its answer carries.
 */
public class ProductModel {
    /**
     * product_count is shown as "Quantity : " plus the number; for example, 3 gives "Quantity :
     * 3".
     */
    private int id, cat_id, product_count, total_interest, userID;
    private String title, desc, cover_pic, order_is_active, is_active, dateTime, full_name, profil_pic, phone;
    /**
     * Unlike in NotifcationModel, coordinates here are numbers. They become text only when shown
     * or passed to the map, e.g. 23.8 becomes "23.8". Unset coordinates appear as 0.0.
     */
    private double lat, lon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public int getTotal_interest() {
        return total_interest;
    }

    public void setTotal_interest(int total_interest) {
        this.total_interest = total_interest;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * MapMakeOrderActivity loads this address as given, without adding the image base address.
     */
    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    /**
     * Order and product activity states are kept as text and never parsed here.
     */
    public String getOrder_is_active() {
        return order_is_active;
    }

    public void setOrder_is_active(String order_is_active) {
        this.order_is_active = order_is_active;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setProfil_pic(String profil_pic) {
        this.profil_pic = profil_pic;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
