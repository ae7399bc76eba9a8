/*
 * Counts prayer beads: each horizontal fling on the bead image plays a frame animation, adds one
 * to both the cycle count and the total, can play a tick sound, and saves both counts to
 * preferences. The swipe direction depends on the language: right to left for Arabic (LanguageID
 * "1"), left to right otherwise. The cycle count wraps to 0 with an 800 ms vibration once it
 * reaches the cycle size, 33 or 99, switched by beads_change_tv, while the total grows until the
 * refresh button clears it. The counts, the mute flag, the cycle size and the static MediaPlayer
 * are shared by the listeners.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sa.com.renrelio.Utils.PreferencesProvider;

public class TasbeehActivity extends Activity
{

	ImageView back_img,refresh_tv,sound_tv;
	TextView changetype_tv,beads_change_tv,beads_count_tv,beads_count_total_tv;
	private ImageView img;
	PreferencesProvider prefprovider;
	/**
	 * beadscount is the position within the current cycle and beadscount_total the running count;
	 * both are restored in onCreate.
	 */
	int beadscount = 0,beadscount_total=0;
	/**
	 * ismute is flipped by the sound button and read on each tick; is33 records which cycle size
	 * is active.
	 */
	boolean ismute = false,is33 = true;
	int changetype_count = 33;
	/**
	 * With both thresholds at zero, any fling that moves in the counted direction at a nonzero
	 * horizontal velocity counts as a tick.
	 */
	private static final int SWIPE_MIN_DISTANCE = 0;
	private static final int SWIPE_THRESHOLD_VELOCITY = 0;
	AnimationDrawable beadsanimation;
	String LanguageID, languageToLoad;

	/**
	 * Static, so one player is kept across instances and released before each new tick sound is
	 * created.
	 */
	public static MediaPlayer mp=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefprovider = new PreferencesProvider(TasbeehActivity.this);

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
		setContentView(R.layout.activity_tasbeeh);

		// The touch listener passes every event on img to this detector and returns true so the
		// view keeps receiving the rest of each gesture.
		final GestureDetector gdt = new GestureDetector(new GestureListener());
		img = (ImageView)findViewById(R.id.img);
		sound_tv = (ImageView) findViewById(R.id.sound_tv);
		refresh_tv = (ImageView) findViewById(R.id.refresh_tv);
		beads_change_tv = (TextView) findViewById(R.id.beads_change_tv);
		beads_count_tv = (TextView) findViewById(R.id.beads_count_tv);
		beads_count_total_tv = (TextView) findViewById(R.id.beads_count_total_tv);
		changetype_tv = (TextView) findViewById(R.id.changetype_tv);

		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Both keys default to 0 on first launch, so counting resumes where the last session saved
		// it.
		beadscount = prefprovider.getPrefInt("BidsCount",0);
		beadscount_total = prefprovider.getPrefInt("BidsTotalCount",0);
		beads_count_tv.setText(""+beadscount);
		beads_count_total_tv.setText(""+beadscount_total);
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

		// Clears the fields, the text and the saved preference values.
		refresh_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				beads_count_tv.setText(""+0);
				beads_count_total_tv.setText(""+0);
				beadscount = 0;
				beadscount_total = 0;
				prefprovider.setPrefInt("BidsCount",beadscount);
				prefprovider.setPrefInt("BidsTotalCount",beadscount_total);
			}
		});

		beads_change_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// changetype_tv shows the active size and beads_change_tv the size a tap switches
				// to. The count is not reset, so 50 at size 99 becomes 51 on the next tick after
				// switching to 33, and since 51 >= 33 it wraps to 0.
				if(is33)
				{
					changetype_tv.setText(""+99);
					beads_change_tv.setText(""+33);
					is33 = false;
					changetype_count = 99;
				}
				else
				{
					changetype_tv.setText(""+33);
					beads_change_tv.setText(""+99);
					is33 = true;
					changetype_count = 33;
				}

			}
		});

	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// right to left swipe
			if(LanguageID.equals("1"))
			{
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
				{
					int sysVersion= Build.VERSION.SDK_INT;

					// setBackground needs API 16 (Jelly Bean); older devices use
					// setBackgroundDrawable.
					if(sysVersion < Build.VERSION_CODES.JELLY_BEAN)
					{
						img.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_animation_rev));
					}
					else
					{
						img.setBackground(getResources().getDrawable(R.drawable.frame_animation_rev));
					}
					beadsanimation= (AnimationDrawable) img.getBackground();
					// Stopped before being started again so each tick replays the animation from
					// its first frame.
					beadsanimation.stop();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Start and counting are posted to img so they run after the new
							// background is in place.
							img.post(new Runnable() {
								@Override
								public void run() {
									beadsanimation.start();
									beadscount_total++;
									beadscount++;
									// With size 33, a count of 32 becomes 33, meets the limit,
									// resets to 0 and vibrates, so the label shows 0.
									if(beadscount >= changetype_count)
									{
										beadscount = 0;
										// Get instance of Vibrator from current Context
										Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

// Vibrate for 800 milliseconds
										v.vibrate(800);
									}
									if(beadscount_total <= 0)
									{
										beadscount = 0;
										beadscount_total = 0;
									}
									beads_count_tv.setText(""+beadscount);
									beads_count_total_tv.setText(""+beadscount_total);
									prefprovider.setPrefInt("BidsCount",beadscount);
									prefprovider.setPrefInt("BidsTotalCount",beadscount_total);

									if(!ismute)
									{
										// The previous player is reset and released before a new
										// one is created, so only one tick player is held at a
										// time.
										if(mp != null)
										{
											mp.reset();
											mp.release();
										}
										mp = MediaPlayer.create(TasbeehActivity.this,R.raw.tock);
										mp.start();
									}
								}
							});
						}
					});

					// The return value does not matter, because the touch listener ignores what
					// the detector returns.
					return false;
				}
			}
			else
			{
				// For other languages a tick needs the fling to end right of where it started.
				if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
				{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int sysVersion= Build.VERSION.SDK_INT;

							if(sysVersion < Build.VERSION_CODES.JELLY_BEAN)
							{
								img.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_animation));
							}
							else
							{
								img.setBackground(getResources().getDrawable(R.drawable.frame_animation));
							}
							beadsanimation= (AnimationDrawable) img.getBackground();
							beadsanimation.stop();
							img.post(new Runnable() {
								@Override
								public void run() {
									beadsanimation.start();
								}
							});
							// In this branch counting runs at once inside the runOnUiThread
							// runnable, and the sound plays before the cycle check; only the
							// animation start is posted.
							beadscount_total++;
							beadscount++;

							if(!ismute)
							{
								if(mp != null)
								{
									mp.reset();
									mp.release();
								}
								mp = MediaPlayer.create(TasbeehActivity.this,R.raw.tock);
								mp.start();
							}
							if(beadscount >= changetype_count)
							{
								beadscount = 0;
								// Get instance of Vibrator from current Context
								Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

// Vibrate for 800 milliseconds
								v.vibrate(800);
							}
							if(beadscount_total < 0)
							{
								beadscount = 0;
								beadscount_total = 0;
							}
							beads_count_tv.setText(""+beadscount);
							beads_count_total_tv.setText(""+beadscount_total);
							prefprovider.setPrefInt("BidsCount",beadscount);
							prefprovider.setPrefInt("BidsTotalCount",beadscount_total);
						}
					});

					return false;
				}
			}
			// Vertical flings are matched but do nothing, and every fling returns false.
			if(e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {

			} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
			}
			return false;
		}
	}


	private void checkIfAnimationDone(final AnimationDrawable anim){
		int timeBetweenChecks = 0;
		Handler h = new Handler();
		h.postDelayed(new Runnable(){
			public void run(){
				if(anim.getCurrent() != anim.getFrame(anim.getNumberOfFrames() - 1)){
					checkIfAnimationDone(anim);
				} else {
				   	 // animation has reached its last frame
					if(beadscount >= changetype_count)
					{
						beadscount = 0;
						// Get instance of Vibrator from current Context
						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

// Vibrate for 800 milliseconds
						v.vibrate(800);
					}
					if(beadscount_total <= 0)
					{
						beadscount = 0;
						beadscount_total = 0;

					}
					beads_count_tv.setText(""+beadscount);
					beads_count_total_tv.setText(""+beadscount_total);

					if(!ismute)
					{
						if(mp != null)
						{
							mp.reset();
							mp.release();
						}
						mp = MediaPlayer.create(TasbeehActivity.this,R.raw.tock);
						mp.start();
					}
				}
			}
		}, timeBetweenChecks);
	}
}
