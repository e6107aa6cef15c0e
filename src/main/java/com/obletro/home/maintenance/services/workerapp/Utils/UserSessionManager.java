/*
 * Reads and writes session values in one private SharedPreferences file. All four methods open
 * that file by the same name, so a value one setter writes can be read by the matching getter
 * anywhere. Setters write synchronously with commit and ignore its boolean result.
 */
package com.obletro.home.maintenance.services.workerapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSessionManager{


    public void setUserName(Context context, String key, String value){
        SharedPreferences.Editor editor = context.getSharedPreferences("com.viralandroid.slidingmenu", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getUserName(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("com.viralandroid.slidingmenu", Context.MODE_PRIVATE);
        // A missing key returns an empty string, so an absent value looks the same as one stored
        // empty; reading a key saved by setLogin throws ClassCastException.
        return prefs.getString(key, "");
    }

    public void setLogin(Context context, String key, boolean value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.viralandroid.slidingmenu", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public boolean getLogin(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("com.viralandroid.slidingmenu", Context.MODE_PRIVATE);
        // A key that was never set reads as false.
        return prefs.getBoolean(key, false);
    }



}
