/*
 * The two GIF services a repository can be picked for; ProviderFactory maps each constant to its
 * provider class.
 */
package org.jalvino.gifex.provider;

public enum ProviderType {

    GIPHY,
    GIFSKEY,
}
