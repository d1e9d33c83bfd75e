package com.velrorio.pay.app.application;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the parameters the HTTP layer sends with every request; init starts a fresh set, which
 * ApplicationController fills before it hands the set on.
 */
public class AppInitHelper {
    public static Map<String, String> initParams = new HashMap<String, String>();

    public static void init(Application app) {
        // Replaces the map rather than clearing it, so a set handed on earlier keeps its entries.
        initParams = new HashMap<String, String>();
    }
}
