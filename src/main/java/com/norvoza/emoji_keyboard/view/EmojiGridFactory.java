/*
 * Builds a GridView for a given adapter, picking the column width from the adapter's type and
 * letting the grid fit as many columns as the width allows. Each createGridView call makes a new
 * grid over the same stored adapter.
 */
package com.norvoza.emoji_keyboard.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.norvoza.emoji_keyboard.adapter.BaseStampAdapter;
import com.norvoza.emoji_keyboard.adapter.EmojiAdapter;

public class EmojiGridFactory {
	private Context context;
	private BaseAdapter adapter;

	public EmojiGridFactory(Context context, BaseAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	public View createGridView() {
		GridView gv = new GridView(context);


        // Emoji cells get 8 mm columns and stamp cells 1 inch; any other adapter keeps the
        // GridView default column width.
        if(adapter instanceof EmojiAdapter) {
            gv.setColumnWidth((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_MM, 8, context.getResources().getDisplayMetrics()));

        }else if(adapter instanceof  BaseStampAdapter){
            gv.setColumnWidth((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_IN, 1, context.getResources().getDisplayMetrics()));
        }


		gv.setNumColumns(GridView.AUTO_FIT);
		gv.setAdapter(adapter);
		
		return gv;
	}

}
