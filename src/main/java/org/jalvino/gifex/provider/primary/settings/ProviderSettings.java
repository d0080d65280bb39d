/*
 * Process-wide mutable values read by the primary provider and ImageSet.
 */
package org.jalvino.gifex.provider.primary.settings;

public class ProviderSettings {

    public static String language = "";
    public static boolean useFixedHeight = false;
}
