package org.jalvino.gifex.response;

import org.jalvino.gifex.provider.primary.model.ImageVariant;

/**
 * One rendition of an image from the second service: the same fields as the primary's.
 */
public class SecondaryImageVariant extends ImageVariant {
}
