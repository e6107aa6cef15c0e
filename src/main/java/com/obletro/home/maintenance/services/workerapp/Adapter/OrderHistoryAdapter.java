/*
 * Binds a list of OrderHistory rows to a ListView row layout and fills six text views per row with
 * the order id, price, creation date and three category names. The constructor keeps a reference
 * to the list and does not copy it, so the count and the rows follow whatever that list holds when
 * the ListView next asks.
 */
package com.obletro.home.maintenance.services.workerapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletro.home.maintenance.services.workerapp.Helper.OrderHistory;
import com.obletro.home.maintenance.services.workerapp.R;

import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter
{
    Context context;
    List<OrderHistory> rowItems;

    public OrderHistoryAdapter(Context context, List<OrderHistory> items) {
        this.context = context;
        this.rowItems = items;
    }

    /**
     * Holds the six text views of one inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView  sub_subcate,order_id,pricev,created_datev,subcate,main_cat;

    }
    public int getCount() {
        return rowItems.size();
    }

    public Object getItem(int position) {
        return rowItems.get(position);
    }

    public long getItemId(int position) {
        // indexOf matches with equals, which OrderHistory does not override, so this returns the
        // first position that holds the same object. When no object is repeated, that is position
        // itself.
        return rowItems.indexOf(getItem(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;
        // With no row to recycle, inflate one and store its holder as the tag. A recycled row
        // reads back that tag, so every row must come from this branch.
        if (rowView == null) {

            rowView = mInflater.inflate(R.layout.history_rowlayout, null);


            holder = new ViewHolder();


            holder.subcate = rowView.findViewById(R.id.subcate);
            holder.main_cat = rowView.findViewById(R.id.main_cat);
            holder.order_id = rowView.findViewById(R.id.order_id);
            holder.sub_subcate = rowView.findViewById(R.id.sub_subcate);
            holder.pricev = rowView.findViewById(R.id.pricev);
            holder.created_datev = rowView.findViewById(R.id.created_datev);

            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Every text is rewritten on each call, because a recycled row still shows the item it
        // held before.
        OrderHistory rowItem = (OrderHistory) getItem(position);

        holder.sub_subcate.setText(rowItem.getSub_subcate_name());
        holder.order_id.setText(rowItem.getOrder_id());
        holder.pricev.setText(rowItem.getPrice());
        holder.created_datev.setText(rowItem.getCreated_date());
        holder.main_cat.setText(rowItem.getMain_name());
        holder.subcate.setText(rowItem.getSubcate_name());

        return rowView;
    }


}
