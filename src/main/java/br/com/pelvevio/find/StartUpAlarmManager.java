package br.com.pelvevio.find;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartUpAlarmManager extends BroadcastReceiver {
	private Context context;
	@Override
	public void onReceive(Context c, Intent i) {
		context = c;		
		try{
			this.clearAbortBroadcast();

			Intent alarmIntent = new Intent(context, StartUpUpdater.class);
			// Request code 0 and flags 0 reuse the same PendingIntent, so each new broadcast
			// replaces the alarm instead of adding another.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

			AlarmManager alarmManager =
					(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

			// The first run is one minute from now, and it repeats every 60 000 ms.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis()+60*1000, 60*1000, pendingIntent);
		}
		catch (Exception e) {	 
		}

	}
}
