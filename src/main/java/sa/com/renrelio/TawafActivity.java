/*
 * Counts Tawaf circuits from gestures on the image, plays a tick per circuit unless muted, and
 * vibrates on the last one. onCreate applies the saved language, then wires the back, mute and
 * refresh buttons. Every touch on the image is routed through a GestureDetector whose listener
 * calls countCircuit for both single taps and flings. These handlers share tawafcount and ismute
 * on the UI thread. Refresh sets the count back to zero, which lets counting start again.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sa.com.renrelio.Utils.PreferencesProvider;

/**
 * Tawaf counter. Each tap or swipe on the image counts one circuit; the seventh vibrates and ends
 * the round, and refresh starts a new one.
 */
public class TawafActivity extends Activity
{

	ImageView back_img,refresh_tv,sound_tv;
	TextView tawaf_count_tv;
	private ImageView img;
	PreferencesProvider prefprovider;
	/**
	 * Stays between 0 and TAWAF_CIRCUITS; countCircuit never takes it past the limit.
	 */
	int tawafcount = 0;
	boolean ismute = false;
	static final int TAWAF_CIRCUITS = 7;
	String LanguageID, languageToLoad;
	/**
	 * Static, so the player outlives this activity instance and the next tick can release the
	 * previous one.
	 */
	public static MediaPlayer mp=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefprovider = new PreferencesProvider(TawafActivity.this);

		LanguageID = prefprovider.getPrefString("LanguageID");
		if (LanguageID.equals("1"))
		{
			languageToLoad = "ar";
		} else
		{
			languageToLoad = "en";
		}
		java.util.Locale locale = new java.util.Locale(languageToLoad);
		java.util.Locale.setDefault(locale);
		android.content.res.Configuration config = new android.content.res.Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_tawaf);

		final GestureDetector gdt = new GestureDetector(TawafActivity.this, new GestureListener());
		img = (ImageView)findViewById(R.id.img);
		sound_tv = (ImageView) findViewById(R.id.sound_tv);
		refresh_tv = (ImageView) findViewById(R.id.refresh_tv);
		tawaf_count_tv = (TextView) findViewById(R.id.tawaf_count_tv);

		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Returning true for every event, ACTION_DOWN included, keeps the whole gesture coming to
		// this listener, which the detector needs to recognise taps and flings.
		img.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				gdt.onTouchEvent(event);
				return true;
			}
		});

		sound_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Muting affects only later circuits; a tick that is already playing is not
				// stopped.
				if(ismute)
				{
					sound_tv.setImageResource(R.mipmap.sound_icon);
					ismute=false;
				}
				else
				{
					sound_tv.setImageResource(R.mipmap.sound_icon_disable);
					ismute=true;
				}
			}
		});

		refresh_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting to zero reopens the guard in countCircuit, so the next gesture counts
				// as circuit one.
				tawafcount = 0;
				tawaf_count_tv.setText(""+0);
			}
		});
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			countCircuit();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			countCircuit();
			return true;
		}
	}

	/**
	 * Counts one circuit until the seventh, which vibrates; later taps are ignored until refresh.
	 */
	private void countCircuit()
	{
		if(tawafcount >= TAWAF_CIRCUITS)
		{
			return;
		}
		tawafcount++;
		tawaf_count_tv.setText(""+tawafcount);
		if(!ismute)
		{
			// The previous player is reset and released before a new one is created, so quick taps
			// do not pile up undisposed players.
			if(mp != null)
			{
				mp.reset();
				mp.release();
			}
			mp = MediaPlayer.create(TawafActivity.this,R.raw.tock);
			mp.start();
		}
		// Tested after the increment, so the vibration fires once per round. For example, a count
		// of 6 becomes 7 and vibrates, and later gestures stop at the guard above.
		if(tawafcount == TAWAF_CIRCUITS)
		{
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(800);
		}
	}
}
