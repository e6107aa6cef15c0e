/*
 * Holds the backend endpoint addresses as string constants for request code to use as URLs. Each
 * one joins BASE_URL with a path: login and logout sit under /login, and the order, location,
 * contact and amount endpoints sit under /worker_app. Because these are compile-time constants,
 * callers get the values inlined, so a change here needs those callers recompiled.
 */
package com.obletro.home.maintenance.services.workerapp.Utils;

public class APILink {

    /**
     * Scheme and host only: every path below starts with a slash, so this value must not end with
     * one.
     */
    public static final String BASE_URL = "https://backend.example";

	public static final String LOG_IN = BASE_URL+"/login/worker_login";

	public static final String OrderAccept = BASE_URL+"/worker_app/order_accept";

	public static final String OrderReject = BASE_URL+"/worker_app/order_reject";

	public static final String FCMTokenAPI = BASE_URL+"/worker_app/fcm_token";

    public static final String OrderArival = BASE_URL+"/worker_app/order_arival";

	public static final String Location = BASE_URL+"/worker_app/location";

	public static final String OrderHistory = BASE_URL+"/worker_app/order_history";

	public static final String Logout = BASE_URL+"/login/worker_logout";

	public static final String ContactOffice = BASE_URL+"/worker_app/office_contact";

	public static final String EndOrder = BASE_URL+"/worker_app/amount_calculate_against_time";

	public static final String SendAmout = " "+BASE_URL+"/worker_app/order_amount_recieve";

	public static final String OrderDetail = BASE_URL+"/worker_app/order_detail";

	public static final String OrderLocation = BASE_URL+"/worker_app/location";

}
