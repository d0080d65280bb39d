/*
 * Runs the app's main screen. onCreate sets up crash reporting, ads, an optional bundled font on
 * old Android, and a ViewPager with two tabs: a WebView showing a bundled HTML page, and a
 * two-column list of saved clips read from WordViewModel. The public methods that take a View act
 * on inputField and wordViewModel, and both are assigned only in onCreate, so those handlers work
 * only after it has run. Preference flags decide one-time steps: "first_time" shows the about
 * dialog, "clip_db_init" seeds a sample clip, and "use_eng_dict" is switched by toggleEngDict.
 */
package com.norvoza.inputmethod.latin;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.norvoza.analytics.EventLogger;
import com.norvoza.clipdb.Word;
import com.norvoza.clipdb.WordListAdapter;
import com.norvoza.clipdb.WordViewModel;
import com.norvoza.emoji_keyboard.adapter.StampPagerAdapter;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.List;

public class MayabiActivity extends AppCompatActivity {
	private boolean isInitialized = false; 

	private EditText inputField = null;
 	/**
 	 * Fixed at construction. It is true below API 14, and in that case the dialog shows the
 	 * extended text and the custom typeface may be applied.
 	 */
 	private boolean isOldAndroid = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	/**
	 * Set only when isOldAndroid and "use_font" are both true, otherwise it stays null.
	 */
	private Typeface customTypeface;

	/**
	 * Null until onCreate runs. deleteClip and insertToClipboard use it, and so does the clip
	 * seeding in onCreate.
	 */
	private WordViewModel wordViewModel;

	/**
	 * getPackageInfo throws when the Facebook app is not installed, so the catch falls back to the
	 * web URL. Any exception leads to that same fallback.
	 */
	private Intent facebookIntent(Context c) {
		try {
			c.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			return new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
		} catch (Exception e) {
			return new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000000"));
		}
	}

	private void showToast(String msg) {
		android.widget.Toast toast = android.widget.Toast.makeText(getApplicationContext(), msg, android.widget.Toast.LENGTH_SHORT);
		// This relies on the default toast view being a LinearLayout whose first child is the
		// message TextView, whose text size is then set to 25.
		LinearLayout toastLayout = (LinearLayout) toast.getView();
		TextView toastTV = (TextView) toastLayout.getChildAt(0);
		toastTV.setTextSize(25.0F);

		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
	}

	private void showAboutDialog(){
		final Dialog dialog = new Dialog(MayabiActivity.this);
		dialog.setContentView(R.layout.about);
	   
		dialog.setTitle(R.string.mayabi_ime_name); 

	    // Uses a null check because the platform title view may not exist in this dialog's layout.
	    TextView titleTV = (TextView)dialog.findViewById(android.R.id.title);
	    
	    if(titleTV != null){
	    	titleTV.setGravity(Gravity.CENTER);
			titleTV.setBackgroundColor(Color.LTGRAY);
	    }
	      
		// If the user cancels instead of pressing OK, "first_time" stays true and the dialog shows
		// again on the next onCreate.
		dialog.setCancelable(true);

	    TextView dialogTV = (TextView) dialog.findViewById(R.id.TextView01);

	    if(isOldAndroid) 
	    	dialogTV.setText(R.string.splash_dialog_ext);
	    else
	    	dialogTV.setText(R.string.splash_dialog);

	    Button ok = (Button) dialog.findViewById(R.id.dialogButtonOK);
	    
		// if button is clicked, close the custom dialog
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MayabiActivity.this);
				
				// After dismissing, opens the system input method settings and then clears
				// "first_time" so onCreate stops showing this dialog.
				Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
				startActivityForResult(intent, 0);
				// set first time to false after starting the IME settings activity.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("first_time", false);
				// commit writes synchronously, so the flag is stored before onClick returns.
				editor.commit();
			}
		});
		
		dialog.show();
	}

	public void openSettings(View view){
    	Intent settingsActivity = new Intent();
    	settingsActivity.setClass(MayabiActivity.this, LatinIMESettings.class);
    	// FLAG_ACTIVITY_NEW_TASK launches the settings screen as a new task.
    	settingsActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(settingsActivity);

		EventLogger.logEvent("event_open_settings");
    }

	public void copyText(View v){
		String msg = null; 
		// With empty text nothing is copied or logged, and only the fallback message is shown.
		if(inputField.getText().length() > 0){
			// Below Honeycomb only the older android.text.ClipboardManager exists, so it gets the
			// text directly. Newer versions wrap the text in a ClipData.
			if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText(inputField.getText());
			}else 
			{
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("text copy", inputField.getText());
				clipboard.setPrimaryClip(clip);
			}
			msg = "\u099f\u09c7\u0995\u09cd\u09b8\u099f \u09ac\u0995\u09cd\u09b8 \u09a5\u09c7\u0995\u09c7 \u0995\u09aa\u09bf \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7";
			EventLogger.logEvent("event_text_copied");
		} else{
			msg ="টেক্সট বক্স থেকে কপি করার কিছু নাই";
		}
		showToast(msg);
	}

	public void deleteClip(View view) {
		// The clicked view's tag must hold the Word it displays. The delete reaches the list
		// through the LiveData observer set up in onCreate.
		Word word = (Word)view.getTag();
		wordViewModel.delete(word);
	}

	public void insertToClipboard(View v){
		String text = inputField.getText().toString();
		String msg; 
		if(text.length() > 0){
			// Each saved clip gets the current time. The observer in onCreate then refreshes the
			// list, with no direct adapter call here.
			Word word = new Word(text);
			word.createdDate = new Date();
			wordViewModel.insert(word);
			msg = inputField.getText() + "\n \u0995\u09cd\u09b2\u09bf\u09aa\u09ac\u09cb\u09b0\u09cd\u09a1\u09c7 \u09af\u09cb\u0997 \u0995\u09b0\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7";

			// The full clip text is sent as an analytics parameter.
			EventLogger.logEvent("clip_added", "clip_text", text);
		} else{
			msg = "টেক্সট বক্স থেকে কপি করার কিছু নাই";
		}
		showToast(msg);
	}

	public void openYouTube(View view){
		Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID") );
        startActivity( browse );

		EventLogger.logEvent("event_youtube_clicked");
    }

	public void onClickFB(View view) {
		startActivity(facebookIntent(this));

		EventLogger.logEvent("event_open_facebook");
	}

	/**
	 * Flips "use_eng_dict", commits it, then pushes the new value to LatinIME. The logged
	 * parameter is the new value.
	 */
	public void toggleEngDict(View view) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to false, so the first toggle turns English suggestions on.
		boolean useEnglish = preferences.getBoolean("use_eng_dict", false);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("use_eng_dict", !useEnglish);
		editor.commit();

		if(!useEnglish) {
			showToast("বাংলা কিবোর্ডে ইংরেজি শব্দও দেখাবে ");
		} else {
			showToast("বাংলা কিবোর্ডে ইংরেজি শব্দ দেখাবে না ");
		}

		// Pushes the new value to LatinIME right away, in addition to the stored preference.
		LatinIME.setUseEnglishDictionary(!useEnglish);


		EventLogger.logEvent("event_text_copied", "use_eng_dict", String.valueOf(!useEnglish), null, null);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Initializes only once. Any failure is printed and ignored so the screen still opens
			// without crash reporting.
			if (!Fabric.isInitialized()) {
				Fabric.with(this, new Crashlytics());
			}
		} catch(Exception ignore) {
			ignore.printStackTrace();
		}
		// Must come before setContentView, because window features have to be requested before
		// content is set.
		this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mayabi_activity);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

		// "use_font" defaults to true, but the font is applied only on old Android.
		boolean useCustomFont = preferences.getBoolean("use_font", true);
		if(isOldAndroid) {
			if (useCustomFont) {
				customTypeface = Typeface.createFromAsset(getAssets(), "Lohit-Bengali.ttf");
				EditText editText = (EditText) this.findViewById(R.id.editText1);
				editText.setTypeface(customTypeface);
			}
		}

		//load webview
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent because it is later added as a page of the pager. Setting a
		// WebViewClient makes links load inside the WebView.
		WebView webview = (WebView) inflater.inflate(R.layout.um_webview, null);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl("file:///android_asset/home.html");

		// The ConstraintLayout is inflated only to reach its RecyclerView, and that RecyclerView
		// is what becomes the second page.
		ConstraintLayout cl = (ConstraintLayout) getLayoutInflater().inflate(R.layout.stamp_clipboard_editor_recycler_layout, null);
		RecyclerView recyclerView = (RecyclerView) cl.findViewById(R.id.clipboard_editor_recyclerview);
		final WordListAdapter adapter = new WordListAdapter(this);


		recyclerView.setAdapter(adapter);

		// Two vertical columns. The gap strategy moves items between spans to close gaps left by
		// items of uneven height.
		StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.VERTICAL);

		lm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
		recyclerView.setLayoutManager(lm);

		wordViewModel = new WordViewModel(getApplication());

		// Observe the stored clips and refresh the adapter when they change.
		wordViewModel.getAllWords().observe(this, new Observer<List<Word>>() {
			@Override
			public void onChanged(final List<Word> words) {
				// Update the cached copy of the words in the adapter.
				adapter.setWords(words);
			}
		});

		final ViewPager pager = (ViewPager) findViewById(R.id.mayabiActivityVP);
		StampPagerAdapter pagerAdapter = new StampPagerAdapter(this);
		// Pages keep the order in which add is called: the web page is the first tab and the clip
		// list is the second.
		pagerAdapter.add(webview, "\u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u09b8\u09b9\u09be\u09df\u09bf\u0995\u09be");
		pagerAdapter.add(recyclerView, "ক্লিপবোর্ড সম্পাদনা");
		pager.setAdapter(pagerAdapter);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		// Called after setAdapter so the tabs are built from the two pages just added.
		tabLayout.setupWithViewPager(pager);

		// If the package lookup fails, these keep 1 and null.
		int versionNumber = 1;
		String versionName = null;

		try
		{
			versionName = getPackageManager().getPackageInfo (getPackageName(), 0).versionName;
			versionNumber = getPackageManager ().getPackageInfo (getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		boolean isFirstTime = preferences.getBoolean("first_time", true);

		// "first_time" defaults to true, so the dialog appears on each launch until its OK button
		// is pressed.
		if(isFirstTime){
			showAboutDialog();
		}

		// Inserts one sample clip on the first launch, then sets the flag to false so later
		// launches do not add duplicates.
		if(preferences.getBoolean("clip_db_init", true)){
			Word word = new Word("আপনার ক্লিপ লিখুন এবং এখানে ক্লিপ যোগ করার জন্য উপরে \uD83D\uDCCC বোতামটি আলতো চাপুন।\n");
			word.createdDate = new Date();
			wordViewModel.insert(word);

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("clip_db_init", false);
			editor.commit();
		}

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The listener logs an event when an ad click takes the user out of the app.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLeftApplication() {
				EventLogger.logEvent("ad_activity_clicked");
			}
		});

		// Assigned last. This is the same view that may get customTypeface above, and copyText and
		// insertToClipboard read it.
		inputField = (EditText)findViewById(R.id.editText1);
	}


	@Override
	public void onDestroy(){
		super.onDestroy();
	}
}
