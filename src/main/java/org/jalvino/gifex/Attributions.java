package org.jalvino.gifex;

/**
 * The library's resource ids under the names its views and providers use, taken from R.
 */
public class Attributions {

    public static class Layouts {
        public static final int gif_gallery_view = R.layout.gif_gallery_view;
    }

    public static class Ids {
        public static final int gifs_gallery_container = R.id.gifs_gallery_container;
        public static final int gifs_recycler_view = R.id.gifs_recycler_view;
        public static final int gifs_progress_bar = R.id.gifs_progress_bar;
        public static final int gifs_search_bar = R.id.gifs_search_bar;
        public static final int gifs_no_result_view = R.id.gifs_no_result_view;
        public static final int gifs_no_result_image_view = R.id.gifs_no_result_image_view;
        public static final int gifs_no_result_heading_view = R.id.gifs_no_result_heading_view;
        public static final int gifs_no_result_description_view = R.id.gifs_no_result_description_view;
        public static final int gif_image_view = R.id.gif_image_view;
        public static final int sticker_image_view = R.id.sticker_image_view;
    }

    public static class Dimens {
        public static final int gifs_search_bar_height = R.dimen.gifs_search_bar_height;
    }

    public static class Strings {
        public static final int no_connection_heading = R.string.no_connection_heading;
        public static final int no_connection_description = R.string.no_connection_description;
    }

    public static class Styleable {
        public static final int[] GifGalleryView = R.styleable.GifGalleryView;
        public static final int GifGalleryView_gif_place_holder = R.styleable.GifGalleryView_gif_place_holder;
    }

    public static class AttributionType {
        public static final int gifs_network_error = R.drawable.gifs_network_error;
        public static final int powered_by_giphy = R.drawable.powered_by_giphy;
    }
}
