/*
 * Shows the logged-in worker's past orders. When the view is created, it reads the worker id from
 * the session and, if the network is up, POSTs that id to the order history endpoint with Volley.
 * The success listener parses the JSON reply into OrderHistory objects in orderhistorylist and
 * attaches a new OrderHistoryAdapter over that list to the ListView. Every reply or error
 * dismisses the loader shown before the request. Without a network, only a toast is shown and no
 * request is made.
 */
package com.obletro.home.maintenance.services.workerapp.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obletro.home.maintenance.services.workerapp.Adapter.OrderHistoryAdapter;
import com.obletro.home.maintenance.services.workerapp.Helper.OrderHistory;
import com.obletro.home.maintenance.services.workerapp.R;
import com.obletro.home.maintenance.services.workerapp.Utils.Constant;
import com.obletro.home.maintenance.services.workerapp.Utils.Dialogs;
import com.obletro.home.maintenance.services.workerapp.Utils.UserSessionManager;
import com.obletro.home.maintenance.services.workerapp.controller.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOrderHistory extends Fragment {
    Context mCurrentActivity;
    ListView hlistview;
    OrderHistoryAdapter adapter;
    /**
     * Cleared when a true answer arrives, so each fetch's rows replace those of the one before.
     */
    ArrayList<OrderHistory> orderhistorylist = new ArrayList<>();
    UserSessionManager us;
    String UserID = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.oderhistory,container,false);
        mCurrentActivity = getActivity();
        us = new UserSessionManager();
        setToolBar();
        // This must run before OrderHistoryResponse, because getParams reads UserID when Volley
        // sends the request.
        UserID = us.getUserName(mCurrentActivity,"worker_id");
        hlistview = rootview.findViewById(R.id.hlist);
        if (Constant.isNetworkAvailable(mCurrentActivity))
        {
            try {
               OrderHistoryResponse();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        else
        {
            Toast.makeText(mCurrentActivity,"Check the internet Connection...",Toast.LENGTH_LONG).show();
        }


        return rootview;
    }
    /**
     * Relabels the host activity's toolbar and hides its options button. The activity layout must
     * contain a toolbar holding tv_home and btn_options.
     */
    private void setToolBar() {
        // Set Toolbar
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        TextView tvHome = toolbar.findViewById(R.id.tv_home);
        ImageView imageView = toolbar.findViewById(R.id.btn_options);
        imageView.setVisibility(View.INVISIBLE);
        tvHome.setText("Order History");
    }
    private void OrderHistoryResponse() throws JSONException {
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        // A one-element array lets the anonymous listener store the status, since captured locals
        // must be effectively final.
        final String[] responce = {""};
        RequestQueue mRequestQueue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        String url = "https://api.example/worker_app/order_history";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // It starts empty, so a reply that is not valid JSON leaves it empty.
                        // getString("responce") then throws, responce[0] keeps its initial value,
                        // and the else branch runs.
                        JSONObject jsonobj = new JSONObject();

                        try {
                            jsonobj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            responce[0] = jsonobj.getString("responce");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.d("Res",response);

                        // Only "true", in any letter case, counts as success. Any other value, or
                        // a missing key, takes the else branch.
                        if (responce[0].equalsIgnoreCase("true"))
                        {
                            Dialogs.INSTANCE.dismissDialog();
                            orderhistorylist.clear();
                            try {
                                String detail = jsonobj.getString("data");
                                JSONArray jsonArray = new JSONArray(detail);
                                // Each object must hold all seven keys read here. The first
                                // missing key throws and ends the loop, and the rows added so far
                                // are still shown below.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject order = jsonArray.getJSONObject(i);
                                    String order_id = order.getString("order_id");
                                    // cat_type is read and not kept, so it only has to be present.
                                    order.getString("cat_type");
                                    String sub_sub_cat_name = order.getString("sub_sub_cat_name");
                                    String order_created_date = order.getString("order_created_date");
                                    String maincat = order.getString("cat_name");
                                    String subcat = order.getString("sub_cat_name");
                                    String price = order.getString("amount");
                                    // The arguments follow the constructor's order, not the
                                    // JSON's: id, date, amount, category, subcategory,
                                    // sub-subcategory.
                                    OrderHistory orderHistory = new OrderHistory(order_id,order_created_date,price,maincat,subcat,sub_sub_cat_name);
                                    orderhistorylist.add(orderHistory);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A new adapter is built on each success. It shares orderhistorylist,
                            // which was just cleared, so it shows only this reply's rows.
                            adapter = new OrderHistoryAdapter(mCurrentActivity,orderhistorylist);
                            hlistview.setAdapter(adapter);
                        }
                        else
                        {

                            try {
                                // The error value is read and not kept, and nothing is shown to
                                // the user. Only the loader is dismissed.
                                jsonobj.getString("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Dialogs.INSTANCE.dismissDialog();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and error replies arrive here once the retries run out. The
                        // list and the adapter stay as they were.
                        Log.d("Res",error.toString());
                        Dialogs.INSTANCE.dismissDialog();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley sends this map form-encoded as the POST body, with worker_id as its only
                // field.
                Map<String, String>  params = new HashMap<String, String> ();
                // the POST parameters:
                params.put("worker_id",UserID);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }
        };

        // Each attempt has a 15000 ms timeout. Volley's default retry count applies, and the
        // backoff multiplier lengthens the timeout on each retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(postRequest);

    }

}
