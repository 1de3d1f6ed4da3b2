/*
 * Builds each server endpoint by joining a base address, the /api/v0.1/ prefix and a path.
 * Endpoints that end in ?token= need the token appended directly after them. The two upload bases
 * end in a slash so that a file name can be appended.
 */
package com.galriren.amakedaako.network;

public class AllURL {

    /**
     * The final constants below are computed once at class initialisation, so reassigning BaseUrl
     * or HTTP later does not change them. The system properties BaseUrl and SOCKET_ULR point the
     * app at another server.
     */
    public static String BaseUrl=System.getProperty("BaseUrl", "https://api.example");
    /**
     * The socket address is configured apart from BaseUrl, so changing BaseUrl does not move it.
     */
    public static String SOCKET_ULR = System.getProperty("SOCKET_ULR", "http://203.0.113.10:5000/");
    /**
     * Static fields initialise in declaration order, so BaseUrl must stay above this line. BaseUrl
     * has no trailing slash because each suffix starts with one: a base of X gives X/api/v0.1/.
     */
    public static String HTTP = BaseUrl+"/api/v0.1/";
    public static String  IMAGE_ULR = BaseUrl+"/uploads/products/";
    public static String  PROFILE_IMAGE_ULR = BaseUrl+"/uploads/images/profile/";
    /**
     * SING_UP, EMEI_VERIFICATION and SEND_NUMBER take no token parameter. For the others,
     * ORDER_NOW + "abc" gives HTTP + "order-now?token=abc", and any further parameters need a
     * leading "&".
     */
    public final static String SING_UP = HTTP + "sign-up";
    public final static String REFER_DONAR = HTTP + "refer-donar?token=";
    public final static String  NOT_INTEREST= HTTP + "order-decline-note?token=";
    public final static String   EMEI_VERIFICATION= HTTP + "device-no-verification";
    public final static String   SEND_NUMBER= HTTP + "mobile-sign-up-code-verification";
    public final static String   GET_CATEGORY_SUB_CATEGORY= HTTP + "get-cat-sub-cat?token=";
    public final static String   PRODUCT_SUB_CATEGORY= HTTP + "get-product-by-sub-cat?token=";
    public final static String   PRODUCT_SUB_PRODUCT_LIST= HTTP + "get-sub-product-list?token=";
    public final static String   PRODUCT_MAIN_CATEGORY= HTTP + "get-product-by-main-cat?token=";
    public final static String   IMAGE_UPLOAD= HTTP + "user-profile-pic-update?token=";
    public final static String   PROFILE_UPDATE= HTTP + "user-profile-info-update?token=";
    public final static String   ORDER_NOW= HTTP + "order-now?token=";
    public final static String   ORDER_PLASE_BY_CUSTOMER= HTTP + "order-place-customer?token=";
    public final static String   ORDER_LIST_NOTICATION= HTTP + "order-list-by-customer?token=";
    public final static String   ORDER_ACCEPT= HTTP + "order-interested-by-seller?token=";
    public final static String   ORDER_INTERSTED_LIST= HTTP + "order-interested-list?token=";
    public final static String   MY_ORDER_LIST= HTTP + "my-order-list?token=";
    public final static String   MY_INTERSTED_LIST= HTTP + "seller-interested-order-list?token=";
    public final static String   ACCEPCTORDERLIST= HTTP + "accepted-order-lists?token=";
    public final static String   OREDER_OFFER_ACPECT_BY_CUSTOMER= HTTP + "order-offer-accept-customer?token=";
    public final static String   UPDATE_LOCATION_USWE= HTTP + "user-location-update?token=";

}
