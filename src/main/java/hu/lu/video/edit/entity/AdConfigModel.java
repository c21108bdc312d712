/*
 * Plain holder whose private fields Gson fills by name from the config JSON; it has getters only
 * and no setters.
 */
package hu.lu.video.edit.entity;

import java.util.Map;

/**
 * The remote ad config, read by Gson.
 */
public class AdConfigModel {

    private int code;
    private int closeAd;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public Map<String, String> getObj() {
        return obj;
    }
}
