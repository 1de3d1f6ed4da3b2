/*
 * Holds one request as plain text fields with getters and setters; nothing is parsed or checked.
 * OrderRequestShowMapActivity displays it, passes lat and lon to the map as text, and sends the id
 * when the user shows interest.
 */
package com.galriren.amakedaako.model;

/**
 * A request of another user, as order-list-by-customer sends it; every value is kept as text.
 */
public class NotifcationModel {
    /**
     * lat and lon stay text and reach the map intent unparsed; product_count is shown after
     * "Quantity : " exactly as sent.
     */
    private String id, is_interested, user_id, child_prod_id, product_count, name, order_note, lat, lon,
            diffForHumans, sub_cat_id, title, cover_pic, desc;

    /**
     * Sent as order_id when the user marks interest in this request.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_interested() {
        return is_interested;
    }

    /**
     * OrderRequestShowMapActivity sets this to "1" after the server accepts an interest.
     */
    public void setIs_interested(String is_interested) {
        this.is_interested = is_interested;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setChild_prod_id(String child_prod_id) {
        this.child_prod_id = child_prod_id;
    }

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_note() {
        return order_note;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getDiffForHumans() {
        return diffForHumans;
    }

    public void setDiffForHumans(String diffForHumans) {
        this.diffForHumans = diffForHumans;
    }

    public void setSub_cat_id(String sub_cat_id) {
        this.sub_cat_id = sub_cat_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
