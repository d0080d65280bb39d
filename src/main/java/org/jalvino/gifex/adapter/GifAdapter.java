/*
 * Shows a list of GifItem in a RecyclerView, one GifImageView per row inflated from recycler_item.
 * RecyclerView's onCreateViewHolder, onBindViewHolder and onViewRecycled only forward to
 * inflateViewHolder, bindItem and clearViewHolder. Binding pushes size, load callback, full and
 * preview URLs and a placeholder into the view, and recycling cancels Glide's request and resets
 * the view. Each holder listens for clicks on its image and reports the item at its current
 * adapter position to the shared listener.
 */
package org.jalvino.gifex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;
import rx.functions.Func1;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jalvino.gifex.R;
import org.jalvino.gifex.model.GifItem;
import org.jalvino.gifex.view.GifImageView;

public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GifViewHolder> {


    /**
     * The list reference is stored as given, so when the caller changes it, it must notify this
     * adapter. A placeholderType of 0 means the default placeholder.
     */
    public GifAdapter(List<GifItem> items , GifClickListener listener, GifImageView.LoadStatusCallback loadCallback  , int placeholderType) {
        this.items = items;
        this.listener = listener;
        this.loadCallback = loadCallback;
        this.placeholderType = placeholderType;
    }

    private final List<GifItem> items;
    private GifClickListener listener;
    private final GifImageView.LoadStatusCallback loadCallback;
    private int placeholderType;


    public GifViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item, parent, false);
        return new GifViewHolder(view);
    }

    /**
     * Clears the view through Glide.clear and resets it, so a recycled holder carries nothing from its
     * previous item into the next bind.
     */
    public void clearViewHolder(GifViewHolder holder) {
        // The base onViewRecycled is called here because this class's override only delegates to
        // this method.
        super.onViewRecycled(holder);
        Glide.clear(holder.gifView);
        holder.gifView.reset();
    }

    public void bindItem(GifViewHolder holder, int position) {
        GifItem gifItem = items.get(position);
        holder.gifView.setDimens(gifItem.getWidth(), gifItem.getHeight());
        holder.gifView.setCreativeLoadStatusCallBack(loadCallback);
        // For example, a placeholderType of 0 selects placeholder_picture_type, while any nonzero
        // value is passed straight to setGif as a drawable id.
        int placeHolder = this.placeholderType != 0 ? placeholderType : R.drawable.placeholder_picture_type;
        holder.gifView.setGif(gifItem.getGifUrl(), gifItem.getPreviewUrl(), placeHolder);
        // Only a positive placeholderResId is preloaded into Glide's cache; the default of 0 skips
        // this.
        if (gifItem.getPlaceholderResId() > 0) {
            Glide.with(holder.gifView.getContext())
                    .load(Integer.valueOf(gifItem.getPlaceholderResId()))
                    .preload();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GifViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(GifViewHolder holder) {
        clearViewHolder(holder);
    }

    public class GifViewHolder extends RecyclerView.ViewHolder {

        private GifImageView gifView;

        public GifViewHolder(View itemView) {
            super(itemView);
            gifView = (GifImageView) itemView.findViewById(R.id.gif_image_view);
            // Clicks count only while the animation is active, at most one per second
            RxView.clicks(gifView)
                    .filter(new Func1<Void, Boolean>() {
                        @Override
                        public Boolean call(Void aVoid) {
                            return gifView.isAnimationActive();
                        }
                    })
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // getAdapterPosition gives NO_POSITION while the holder is removed or
                            // awaiting layout, and the guard keeps items.get from being called
                            // with -1.
                            int position = getAdapterPosition();
                            if(listener != null && position != RecyclerView.NO_POSITION) {
                                listener.onGifClick(items.get(position));
                            }
                        }
                    });

        }
    }

    public interface GifClickListener {

        void onGifClick(GifItem item);
    }

}
