/*
 * Volley request that sends caller-supplied headers and form parameters and parses the response
 * body into a JSONObject. The four-argument constructor always issues a GET that carries only
 * headers. The six-argument constructor takes any method plus body parameters. Volley calls
 * getHeaders and getParams while sending, parseNetworkResponse on a worker thread, then
 * deliverResponse to pass the object to the listener.
 */
package com.obletro.home.maintenance.services.workerapp.controller;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomJsonRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> urlParams;
    private Map<String, String> headerParams;

    public CustomJsonRequest(String url, Map<String, String> params,
                             Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        // The params map passed here becomes the headers and urlParams stays null, so getParams
        // returns null and no body is sent.
        super(Method.GET, url, errorListener);
        this.listener = reponseListener;
        this.headerParams = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError
    {
        // Volley's default getBody form-encodes this map for methods that carry a body, such as
        // POST; null yields no body.
        return urlParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headerParams;
    }

    public CustomJsonRequest(int method, String url,
                             Map<String, String> headerParams, Map<String, String> params,
                             Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        this.listener = reponseListener;
        this.headerParams = headerParams;
        this.urlParams = params;
    }
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
    {
        String jsonString;
        Response<JSONObject> result = null;
        try {
            // The charset comes from the Content-Type header; with none present, Volley's parser
            // falls back to ISO-8859-1.
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // A body that is valid JSON but not an object, such as an array, throws JSONException
            // and reaches the error listener as a ParseError. The cache headers decide how long
            // Volley may reuse this result.
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch(JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response)
    {
        // Only successful parses reach this point; failures go to the error listener given to the
        // superclass constructor.
        listener.onResponse(response);
    }

}
