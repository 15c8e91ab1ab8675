/*
 * Wraps one private SharedPreferences file, named after the package plus "_preferences". Its
 * getters fall back to false, an empty string or an empty list, and its setters save in the
 * background through apply. Lists of strings are stored as Gson JSON text under a string key.
 */
package com.jalvofen.filepicker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Small store of the user's values over the default SharedPreferences
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // An empty list when nothing is stored under the key
    public ArrayList<String> getListString(String key) {
        // A missing key gives a null string, Gson returns null for null input, and the next line
        // swaps that null for a new list.
        ArrayList<String> list = new Gson().fromJson(preferences.getString(key, null), new TypeToken<ArrayList<String>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }

    public void putListString(String key, ArrayList<String> list) {
        // Stored as a JSON array such as ["a","b"], which getListString turns back into a list.
        putString(key, new Gson().toJson(list));
    }
}
