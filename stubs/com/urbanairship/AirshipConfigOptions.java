// Stand-in for the Urban Airship SDK: take-off options, with the URL allow lists.
package com.urbanairship;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Pattern;

public class AirshipConfigOptions {

    /** Name of the optional assets file read by Builder.applyDefaultProperties. */
    public static final String DEFAULT_PROPERTIES_FILE = "airshipconfig.properties";

    public static final int SCOPE_ALL = 0;
    public static final int SCOPE_JAVASCRIPT_INTERFACE = 1;
    public static final int SCOPE_OPEN_URL = 2;

    private final String[] urlAllowList;
    private final String[] urlAllowListScopeJavaScriptInterface;
    private final String[] urlAllowListScopeOpenUrl;

    private AirshipConfigOptions(Builder builder) {
        urlAllowList = builder.urlAllowList;
        urlAllowListScopeJavaScriptInterface = builder.urlAllowListScopeJavaScriptInterface;
        urlAllowListScopeOpenUrl = builder.urlAllowListScopeOpenUrl;
    }

    /**
     * A URL is allowed when a pattern of the general list or of the scope's list matches all of
     * it; '*' in a pattern stands for any run of characters.
     */
    public boolean isUrlAllowed(String url, int scope) {
        if (url == null) {
            return false;
        }
        if (matches(urlAllowList, url)) {
            return true;
        }
        if (scope == SCOPE_JAVASCRIPT_INTERFACE) {
            return matches(urlAllowListScopeJavaScriptInterface, url);
        }
        if (scope == SCOPE_OPEN_URL) {
            return matches(urlAllowListScopeOpenUrl, url);
        }
        return false;
    }

    private static boolean matches(String[] patterns, String url) {
        if (patterns == null) {
            return false;
        }
        for (String pattern : patterns) {
            if (pattern == null) {
                continue;
            }
            StringBuilder regex = new StringBuilder();
            for (String part : pattern.trim().split("\\*", -1)) {
                regex.append(regex.length() == 0 ? "" : ".*").append(Pattern.quote(part));
            }
            if (url.matches(regex.toString())) {
                return true;
            }
        }
        return false;
    }

    public static final class Builder {
        private String[] urlAllowList;
        private String[] urlAllowListScopeJavaScriptInterface;
        private String[] urlAllowListScopeOpenUrl;

        /**
         * Applies the allow lists named in assets/airshipconfig.properties (keys urlAllowList,
         * urlAllowListScopeJavaScriptInterface, urlAllowListScopeOpenUrl; comma-separated), when
         * the app ships that file.
         */
        public Builder applyDefaultProperties(Context context) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open(DEFAULT_PROPERTIES_FILE)) {
                properties.load(in);
            } catch (Exception e) {
                return this;
            }
            urlAllowList = list(properties, "urlAllowList", urlAllowList);
            urlAllowListScopeJavaScriptInterface = list(properties, "urlAllowListScopeJavaScriptInterface", urlAllowListScopeJavaScriptInterface);
            urlAllowListScopeOpenUrl = list(properties, "urlAllowListScopeOpenUrl", urlAllowListScopeOpenUrl);
            return this;
        }

        private static String[] list(Properties properties, String key, String[] current) {
            String value = properties.getProperty(key);
            return value == null ? current : value.split(",");
        }

        public Builder setUrlAllowList(String[] urlAllowList) {
            this.urlAllowList = urlAllowList;
            return this;
        }

        public Builder setUrlAllowListScopeJavaScriptInterface(String[] urlAllowList) {
            this.urlAllowListScopeJavaScriptInterface = urlAllowList;
            return this;
        }

        public Builder setUrlAllowListScopeOpenUrl(String[] urlAllowList) {
            this.urlAllowListScopeOpenUrl = urlAllowList;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
