/*
 * Inflates the emoji keyboard layout and wires it up: a ViewPager of emoji categories bound to a
 * tab strip, plus delete and back buttons that forward to the input method service. Every
 * constructor runs the same init, so the layout is ready as soon as the view exists. Callers show
 * the inflated layout from getView rather than this view, which draws nothing itself. onMeasure
 * only records and accepts whatever size the parent offers.
 */
package com.norvoza.emoji_keyboard.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.norvoza.emoji_keyboard.adapter.EmojiPagerAdapter;
import com.norvoza.inputmethod.latin.LatinIME;
import com.norvoza.inputmethod.latin.R;

public class EmojiKeyboardView extends View {
	private LatinIME latinIme;
	private FrameLayout keyboardLayout;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private EmojiPagerAdapter pagerAdapter;
	private int measuredWidth;
	private int measuredHeight;

	public EmojiKeyboardView(Context context) {
		super(context);
		init(context);
	}

	public EmojiKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EmojiKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    /**
     * Needs init to have inflated keyboardLayout first. Delete sends a DEL key code through the
     * service, and back asks it to hide the emoji keyboard.
     */
    private void setupButtons(){
        Button delBtn = (Button)keyboardLayout.findViewById(R.id.deleteButton);
        Button kbBackBtn = (Button)keyboardLayout.findViewById(R.id.kbBackButton);
        delBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                latinIme.sendKeyCode(KeyEvent.KEYCODE_DEL, 0);
            }
        });
        kbBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(latinIme != null) latinIme.showEmojiKeyboard(false);
            }
        });
    }

	private void init(Context context) {

        // The context must be the LatinIME service; any other context fails this cast with a
        // ClassCastException.
        latinIme = (LatinIME)context;

		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		keyboardLayout = (FrameLayout) inflater.inflate(
				R.layout.keyboard_main, null);

		viewPager = (ViewPager) keyboardLayout.findViewById(R.id.emojiKeyboard);
		tabStrip = (PagerSlidingTabStrip) keyboardLayout.findViewById(R.id.emojiCategorytab);
		
		tabStrip.setIndicatorColor(getResources().getColor(R.color.pager_color));

		// init runs from the constructor before any measure pass, so measuredHeight still holds 0
		// when it is handed to the pager adapter.
		pagerAdapter = new EmojiPagerAdapter(context, viewPager, measuredHeight);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to three pages on each side of the current one alive, so moving between nearby
		// categories does not rebuild their grids.
		viewPager.setOffscreenPageLimit(3);

        setupButtons();

		// The tab strip builds its tabs from the pager's adapter, so the adapter must be set
		// before this call.
		tabStrip.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
	}
	public View getView() {
		return keyboardLayout;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// getSize returns the offered size whatever the measure mode, so under AT_MOST or
		// UNSPECIFIED this view claims the bound as given.
		this.measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		this.measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		Log.d("emojiKeyboardView", measuredWidth + " : " + measuredHeight);
	
		setMeasuredDimension(measuredWidth, measuredHeight);
	}


}
