/*
 * Same binding cycle as GifAdapter, but for stickers: rows are inflated from recycler_item_sticker
 * around a StickerImageView, and setGif receives only the gif URL and a placeholder, with no
 * preview URL. Recycling cancels the Glide request and resets the view. Clicks are taken from the
 * whole item view rather than the image alone. They pass only while the sticker animates, at most
 * one per second, and are reported through GifAdapter.GifClickListener with the item at the
 * holder's current position.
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
import org.jalvino.gifex.view.StickerImageView;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private final List<GifItem> items;
    private GifAdapter.GifClickListener listener;

    /**
     * The list reference is stored as given, so the caller must notify this adapter after changing
     * it. A placeholderType of 0 falls back to placeholder_picture_type when binding.
     */
    public StickerAdapter(List<GifItem> items, GifAdapter.GifClickListener listener, GifImageView.LoadStatusCallback loadCallback, int placeholderType) {
        this.items = items;
        this.listener = listener;
        this.loadCallback = loadCallback;
        this.placeholderType = placeholderType;
    }

    private final GifImageView.LoadStatusCallback loadCallback;
    private int placeholderType;

    public StickerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    /**
     * Clears the view through Glide.clear and resets it, so a recycled holder carries nothing from its
     * previous item.
     */
    public void clearViewHolder(StickerViewHolder holder) {
        // The base onViewRecycled is called here because this class's override does nothing but
        // delegate to this method.
        super.onViewRecycled(holder);
        Glide.clear(holder.stickerView);
        holder.stickerView.reset();
    }

    public void bindItem(StickerViewHolder holder, int position) {
        GifItem gifItem = items.get(position);
        holder.stickerView.setDimens(gifItem.getWidth(), gifItem.getHeight());
        holder.stickerView.setCreativeLoadStatusCallBack(loadCallback);
        // For example, a placeholderType of 0 selects placeholder_picture_type, while any nonzero
        // value is used as the drawable id itself.
        int placeHolder = this.placeholderType != 0 ? placeholderType : R.drawable.placeholder_picture_type;
        holder.stickerView.setGif(gifItem.getGifUrl(), placeHolder);
        // Only a positive placeholderResId triggers a Glide preload; 0 or a negative value skips
        // it.
        if (gifItem.getPlaceholderResId() > 0) {
            Glide.with(holder.stickerView.getContext())
                    .load(Integer.valueOf(gifItem.getPlaceholderResId()))
                    .preload();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(StickerViewHolder holder) {
        clearViewHolder(holder);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        private StickerImageView stickerView;


        public StickerViewHolder(View itemView) {
            super(itemView);
            // The cast requires the sticker_image_view id in the inflated layout to be a
            // StickerImageView, or construction throws ClassCastException.
            stickerView = (StickerImageView) itemView.findViewById(R.id.sticker_image_view);
            // Clicks count only while the animation is active, at most one per second
            RxView.clicks(itemView)
                    .filter(new Func1<Void, Boolean>() {
                        @Override
                        public Boolean call(Void aVoid) {
                            return stickerView.isAnimationActive();
                        }
                    })
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // NO_POSITION is returned for a holder that is removed or awaiting
                            // layout; skipping it keeps items.get from receiving -1.
                            int position = getAdapterPosition();
                            if (listener != null && position != RecyclerView.NO_POSITION) {
                                listener.onGifClick(items.get(position));
                            }
                        }
                    });

        }
    }

}
