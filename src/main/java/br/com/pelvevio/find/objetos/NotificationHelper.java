/*
 * Posts notifications in two ways. alert posts a bare icon notification with the default sound and
 * vibration, keyed by its alertId. showTimedNotification builds a notification that opens Main,
 * then blocks the calling thread for about eight seconds before cancelling it. Every timed
 * notification uses the shared notificationId field, so each one replaces the one before.
 */
package br.com.pelvevio.find.objetos;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import br.com.pelvevio.find.Constants;
import br.com.pelvevio.find.Main;
import br.com.pelvevio.find.R;

public class NotificationHelper {
	private int notificationId = Constants.BOTH_ID;
	String appName = "Find";
	
	@SuppressWarnings("deprecation")
	public void alert(int alertId, Context context){
		try{
			String tag = "notificacao_" + alertId;
			
			// The notification has only the app's icon and the default vibration and sound. The
			// tag combined with alertId lets each alertId replace only its own earlier alert.
			Notification n = new Notification();
			n.icon = R.mipmap.icone;
			n.defaults |= Notification.DEFAULT_VIBRATE;
			n.defaults |= Notification.DEFAULT_SOUND;
		
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				
			notificationManager.notify(tag, alertId, n);
		}catch(Exception e){}		
	} 	
	//importante para os dispositivos com android 4.1+
	public void showTimedNotification (int id, CharSequence Msg, CharSequence Titulo, Context context){
		try{
			NotificationManager notificationManager;
			
			// The notification is built with the support library builder.
			NotificationCompat.Builder mBuilder =
				    new NotificationCompat.Builder(context)
				    .setSmallIcon(id)
				    .setContentTitle(Titulo)
				    .setContentText(Msg)
				    .setAutoCancel(true).setOnlyAlertOnce(true).setGroup("GROUP").setGroupSummary(true).setLocalOnly(true);
			
			Intent resultIntent = new Intent(context, Main.class);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addParentStack(Main.class);
			stackBuilder.addNextIntent(resultIntent);
			// With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
			// updates it in place.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Below Jelly Bean nothing is posted, but the wait and the cancel below still run.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){				
				notificationManager.notify(notificationId, mBuilder.build());
			}
			
			// This makes eight one-second sleeps. An interrupted sleep does not advance timer, so
			// it is repeated and the total wait stays at least eight seconds.
			int timer=0; 
			final int tempo=1000;  
			do {        
					try
					{
						Thread.sleep(tempo);
						timer++;
			        }
					catch (InterruptedException e)
					{}            
			} while (timer < 8); 
			
			notificationManager.cancel(notificationId);
	    	
		}catch(Exception e){}
	}
}
