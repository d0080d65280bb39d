/*
 * ViewPager adapter with four fixed pages built once in the constructor: an emoji grid, a text
 * stamp grid from the stamp_texts array, and inflated GIF and sticker screens. The pages stay
 * alive for the adapter's whole life; the pager only attaches and detaches them, and titles come
 * from emoji_page_titles by position.
 */
package com.norvoza.emoji_keyboard.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvoza.emoji_keyboard.data.TransportEmojis;
import com.norvoza.emoji_keyboard.view.EmojiGridFactory;
import com.norvoza.inputmethod.latin.R;

/**
 * The emoji keyboard's pages: emoji, stamps, the GIF panel and the sticker panel.
 */
public class EmojiPagerAdapter extends PagerAdapter {
    private final View[] pages;
    private final String[] titles;

    public EmojiPagerAdapter(Context context, ViewPager pager, int keyboardHeight) {
        LayoutInflater inflater = LayoutInflater.from(context);
        titles = context.getResources().getStringArray(R.array.emoji_page_titles);
        // The GIF and sticker screens are inflated with the pager as parent for their layout
        // params but not attached, since instantiateItem adds each page itself.
        pages = new View[]{
                new EmojiGridFactory(context, new EmojiAdapter(context, TransportEmojis.getEmojis())).createGridView(),
                new EmojiGridFactory(context, new SimpleStampAdapter(context,
                        context.getResources().getStringArray(R.array.stamp_texts))).createGridView(),
                inflater.inflate(R.layout.gif_screen, pager, false),
                inflater.inflate(R.layout.sticker_screen, pager, false),
        };
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // emoji_page_titles needs at least one entry per page, or this throws for the later
        // positions.
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt view is its own key, matching isViewFromObject's identity check;
        // destroyItem detaches it without discarding it, so it can be added again later.
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
