/*
 * Posts a prayer-time notification each time it is started, then stops itself. onStart reads
 * Title, ReminderID and Time from the intent extras, picks a per-prayer ring type from preferences
 * by matching the title, and maps it to a sound: none, or one of two bundled adhan recordings. A
 * notification that opens HomeActivity is posted only when the title is non-empty.
 */
package sa.com.renrelio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import sa.com.renrelio.Utils.PreferencesProvider;

public class MyAlarmService extends Service {
	/**
	 * Overwritten on every start, so nothing carries over between alarms.
	 */
	String title, time;
	int prayerID;
	Ringtone ringTone;
	PreferencesProvider prefprovider;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public MyAlarmService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// A null intent gives an empty title, so no notification is posted; a non-null intent is
		// expected to carry extras.
		if (intent != null) {
			title = intent.getExtras().getString("Title");
			// Used only in the log output below.
			prayerID = intent.getExtras().getInt("ReminderID");
			time = intent.getExtras().getString("Time");
		} else {
			title = "";
			prayerID = 0;
			time = "";
		}

		System.out.println("Notification Title: " + title);
		System.out.println("Notification prayerID: " + prayerID);
		System.out.println("Notification Time: " + time);

		RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		prefprovider = new PreferencesProvider(MyAlarmService.this);

		// The general setting is the fallback when the title matches none of the prayer names.
		int alarm_ringtype = prefprovider.getPrefInt("SelectedRingType");

		// Each prayer has its own ring type setting
		if (title != null && title.length() > 0) {

			// Matching ignores case but needs the exact spelling, including the apostrophe in
			// "Isha'a", whose setting key is "SelectedRingTypeisha".
			if (title.equalsIgnoreCase("Fajr")) {
				alarm_ringtype = prefprovider.getPrefInt("SelectedRingTypeFajr");

			} else if (title.equalsIgnoreCase("Sunrise")) {
				alarm_ringtype = prefprovider
						.getPrefInt("SelectedRingTypeSunrise");

			} else if (title.equalsIgnoreCase("Dhuhr")) {
				alarm_ringtype = prefprovider
						.getPrefInt("SelectedRingTypeDhuhr");

			} else if (title.equalsIgnoreCase("Asr")) {
				alarm_ringtype = prefprovider.getPrefInt("SelectedRingTypeAsr");

			} else if (title.equalsIgnoreCase("Maghrib")) {
				alarm_ringtype = prefprovider
						.getPrefInt("SelectedRingTypeMaghrib");

			} else if (title.equalsIgnoreCase("Isha'a")) {
				alarm_ringtype = prefprovider
						.getPrefInt("SelectedRingTypeisha");

			}

		} else {

			alarm_ringtype = prefprovider.getPrefInt("SelectedRingType");
		}
		Uri sound;

		// Ring type 0 sets no sound, 1 picks the first recording, and any other value, negatives
		// included, picks the second.
		if (alarm_ringtype == 0) {
			sound = null;
		} else if (alarm_ringtype == 1) {

			sound = Uri.parse("android.resource://" + "sa.com.renrelio"
					+ "/" + R.raw.adhan_faris_alahmed);

		} else {
			sound = Uri.parse("android.resource://" + "sa.com.renrelio"
					+ "/" + R.raw.adhan_mohammad_albarad_new);
		}
		if (title != null && title.length() > 0) {
			Intent notificationIntent = new Intent(getApplicationContext(),
					HomeActivity.class);
			// Request code 0 with FLAG_UPDATE_CURRENT means every alarm reuses one PendingIntent
			// and updates its extras.
			PendingIntent pendingNotificationIntent = PendingIntent
					.getActivity(getApplicationContext(), 0,
							notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new NotificationCompat.Builder(
					getApplicationContext())
					.setContentTitle("Renrelio Salah")
					.setContentText("Prayer " + title + " : " + time)
					.setAutoCancel(true)
					.setSmallIcon(R.mipmap.livevideo_icon)
					.setTicker("Salah")
					.setWhen(System.currentTimeMillis())
					.setSound(sound).setContentIntent(pendingNotificationIntent)
					.build();

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// A fixed id of 0 makes each new prayer notification replace the previous one instead
			// of stacking.
			notificationManager.notify(0, notification);

		}

		// The one-shot work is done, so the service stops itself.
		stopSelf(startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
