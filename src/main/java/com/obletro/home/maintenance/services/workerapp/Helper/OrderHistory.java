/*
 * Holds one order-history row as strings. The fragment fills it from the server reply, and the
 * list adapter reads it through the getters.
 */
package com.obletro.home.maintenance.services.workerapp.Helper;

public class OrderHistory {
    /**
     * The constructor does not set cat_type or sub_sub_cat_id, so both stay null until their
     * setters run.
     */
    String order_id,cat_type,created_date,sub_sub_cat_id,price,sub_subcate_name,main_name,subcate_name;

    /**
     * The parameter order differs from the field order: the date comes second and the price third,
     * so callers must pass arguments in exactly this order.
     */
    public OrderHistory(String order_id, String created_date, String price, String main_name, String subcate_name,String sub_subcate_name)
    {
        this.order_id=order_id;
        this.created_date=created_date;
        this.price=price;
        this.sub_subcate_name=sub_subcate_name;
        this.main_name=main_name;
        this.subcate_name = subcate_name;
    }

    public String getMain_name() {
        return main_name;
    }

    public void setMain_name(String main_name) {
        this.main_name = main_name;
    }

    public String getSubcate_name() {
        return subcate_name;
    }

    public void setSubcate_name(String subcate_name) {
        this.subcate_name = subcate_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Returns the cat_type field.
     */
    public String getcat_type_id() {
        return cat_type;
    }

    public void setcat_type(String cat_type) {
        this.cat_type = cat_type;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getSub_sub_cat_id() {
        return sub_sub_cat_id;
    }

    public void setSub_sub_cat_id(String sub_sub_cat_id) {
        this.sub_sub_cat_id = sub_sub_cat_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSub_subcate_name() {
        return sub_subcate_name;
    }

    public void setSub_subcate_name(String sub_subcate_name) {
        this.sub_subcate_name = sub_subcate_name;
    }


}
