package sa.com.renrelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by a prayer alarm (extras ReminderID, Title, Time); hands them on to MyAlarmService,
 * which posts the prayer notification.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, MyAlarmService.class);
        // All the alarm's extras are copied, so ReminderID, Title and Time reach MyAlarmService
        // unchanged.
        service.putExtras(intent);
        context.startService(service);
    }
}
