/*
 * Builds the plug-in registry from the manifest. Each non-blank class name listed under gd.plugins
 * is instantiated with its no-argument constructor and stored under its simple name in an
 * insertion-ordered map, which fixes the order in which hooks reach plug-ins. When two classes
 * share a simple name, only the later one is kept.
 */
package com.lanralor.base.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanralor.server.log.GDLog;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers the plug-ins that the manifest's meta-data "gd.plugins" names, comma-separated, one
 * instance each, found by simple class name.
 */
public class GDPluginService {

    private static final Map<String, Object> sPlugins = new LinkedHashMap<String, Object>();

    public static void init(Application application) {
        try {
            ApplicationInfo ai = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            for (String name : ai.metaData.getString("gd.plugins", "").split(",")) {
                if (name.trim().isEmpty()) continue;
                // Any failure here ends the loop, since the catch sits outside it; plug-ins listed
                // earlier stay registered.
                Object plugin = Class.forName(name.trim()).newInstance();
                sPlugins.put(plugin.getClass().getSimpleName(), plugin);
            }
        } catch (Exception e) {
            GDLog.error("GDPluginService.init: " + e);
        }
    }

    public static Object getPlugin(String name) {
        return sPlugins.get(name);
    }

    public static Collection<Object> getPlugins() {
        return sPlugins.values();
    }
}
