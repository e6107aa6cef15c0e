package com.obletro.home.maintenance.services.workerapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values share one private preferences file. Reading a key back as the other type throws
 * ClassCastException.
 */
public class UserSessionManager{


    public void setUserName(Context context, String key, String value){
        SharedPreferences.Editor editor = context.getSharedPreferences("com.viralandroid.slidingmenu", 0).edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public String getUserName(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("com.viralandroid.slidingmenu", 0);
        // A missing key returns an empty string, never null.
        String position = prefs.getString(key, "");
        return position;
    }

    public void setLogin(Context context, String key, boolean hadVisited)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.viralandroid.slidingmenu", 0).edit();
        editor.putBoolean(key, hadVisited);
        editor.commit();
    }
    public boolean getLogin(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("com.viralandroid.slidingmenu", 0);
        boolean position = prefs.getBoolean(key, false);
        return position;
    }



}
