/*
 * Holds one process-wide settings object, built with SettingsBuilder and read back through static
 * getters. setSettings must run before any getter, because the static field starts null and each
 * getter dereferences it. It also hands the builder's client to ProviderFactory so that
 * repositories created afterwards are built with it.
 */
package org.jalvino.gifex;

import okhttp3.OkHttpClient;

import org.jalvino.gifex.factory.ProviderFactory;

public class Settings {

    private static SettingsBuilder settings;

    public static OkHttpClient getClient() {
        return settings.client;
    }

    public static void setSettings(SettingsBuilder settingsBuilder) {
        settings = settingsBuilder;
        // A repository that ProviderFactory has already created is not rebuilt here, so only
        // repositories created later see this client.
        ProviderFactory.setClient(settings.client);
    }

    public static int getCacheSize() {
        return settings.cacheSize;
    }

    public static boolean isCacheEnabled() {
        return settings.cacheEnabled;
    }

    public static boolean isLoggingEnabled() {
        return settings.loggingEnabled;
    }

    /**
     * Each setter returns the same builder so calls can chain. Fields left unset keep Java
     * defaults: a null client, false flags and a cache size of zero.
     */
    public static class SettingsBuilder {
        public OkHttpClient client;
        public boolean cacheEnabled;
        public boolean loggingEnabled;
        public int cacheSize;

        public SettingsBuilder setCacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public SettingsBuilder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public SettingsBuilder setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        public SettingsBuilder setLoggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }
    }

}
