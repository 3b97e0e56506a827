package br.com.pelvevio.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class StartUpUpdater extends BroadcastReceiver 
{
	public Bundle extras;
	String simPhone = "-1";
	String cachedPhone = "-1";
	boolean connected = true;
	
	/*
	 * Reinicia o serviço
	 */
	public void restartUpdater(Context context)
	{
		String current = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(new Date());
		
		//Intervalo
		String intervalo = PreferenceManager.getDefaultSharedPreferences(context).getString("Intervalo", null);
		int Intervalo = 5;
		// Only values of one or two characters are parsed, and the default is 5 minutes; a
		// non-numeric value throws here before the try blocks.
		if (intervalo != null && intervalo.length() < 3) {
			Intervalo = Integer.parseInt(intervalo);
		}
		
		//Pegando a hora da última execução
		String PrefHora = null;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		boolean temprefhora = pref.getBoolean("PrefBoolHora", false);			
		if (temprefhora) 
		{
			PrefHora = pref.getString("PrefHora", null);
		}				
		
		long elapsedSeconds = 0;						
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date();
		
		Date lastRun = null;
		try
		{			
			// With no saved time, PrefHora is null, parse throws, and the elapsed time stays 0;
			// the PrefHora == null branch below handles that case.
			lastRun = df.parse(PrefHora);
			long elapsedMillis = (currentDate.getTime() - lastRun.getTime());
			elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);
		}
		catch (Exception ex)
		{		
		
		}
		
		try
		{
			if (elapsedSeconds > (Intervalo * 60))
			{
				//Grava a hora atual
				SharedPreferences prefhora = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor2 = prefhora.edit();
				editor2.putString("PrefHora", current);
				editor2.putBoolean("PrefBoolHora", true);						
				editor2.commit();
				
				//Pára o serviço
				Intent returnIntent = new Intent(context, Updater.class);
				context.stopService(returnIntent);
				
				int count = 0;
				do 
				{
					try 
					{
						// This waits about two seconds after stopping the service before
						// restarting it; an interrupted sleep does not count, so the loop can take
						// longer.
						Thread.sleep(1000);
						count++;
					} 
					catch (InterruptedException e) 
					{

					}
				} 
				while (count < 2);
				
				//Reinicia o serviço
				Intent intent = new Intent(context, Updater.class);
				extras = new Bundle();
				// keyCode 0 with an empty contact asks for a plain restart, unlike sendContact's
				// keyCode 2.
				extras.putInt("keyCode", 0);
				extras.putString("contato","");
				intent.putExtras(extras);
				context.startService(intent);
			}
			else if (PrefHora == null)
			{
				//Grava a hora atual
				SharedPreferences prefhora = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor2 = prefhora.edit();
				editor2.putString("PrefHora", current);
				editor2.putBoolean("PrefBoolHora", true);						
				editor2.commit();
				
				//Pára o serviço
				Intent returnIntent = new Intent(context, Updater.class);
				context.stopService(returnIntent);
				
				int count = 0;
				do 
				{
					try 
					{
						Thread.sleep(1000);
						count++;
					} 
					catch (InterruptedException e) 
					{

					}
				} 
				while (count < 2);
				
				//Reinicia o serviço
				Intent intent = new Intent(context, Updater.class);
				extras = new Bundle();
				extras.putInt("keyCode", 0);
				extras.putString("contato","");
				intent.putExtras(extras);
				context.startService(intent);
			}
		}
		catch (Exception e) 
		{
		
		}
	}
	
	/*
	 * Envia o numero de telefone ao servico
	 */
	public void sendContact(Context context, String telefone)
	{
		//Envia o alerta
		try 
		{
			Intent intent = new Intent(context, Updater.class);
			extras = new Bundle();
			extras.putInt("keyCode", 2);
			extras.putString("contato", telefone);
			intent.putExtras(extras);
			context.startService(intent);
		} 
		catch (Exception e) 
		{ 
		}
	}	
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			// If the check throws, connected keeps its last value, which starts as true.
			connected = new br.com.pelvevio.find.objetos.ConnectionChecker().isConnected(context);
		}
		catch (Exception ex)
		{			
		}
		
		//Se está conectado reinicia o servico
		if (connected)
		{
			restartUpdater(context);
		}
		else
		{
			//Verifica se o usuário trocou o chip ou não
			try
			{
				//Pegando o número telefone do "cache"
				SharedPreferences pre = context.getSharedPreferences("PrefTelefone", Context.MODE_PRIVATE);
				cachedPhone = pre.getString("PrefFone", "-1");
				String line1 = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
				simPhone = line1 == null || line1.length() == 0 ? "-1" : line1;
			}
			catch (Exception ex)
			{
				cachedPhone = "-1";
			}
			if (cachedPhone.equals("-1"))
			{
				restartUpdater(context);
			}
			else
			{
				//Se o telefone que está sendo usado é igual ao anterior reinicia o serviço
				if (simPhone.equals(cachedPhone))
				{
					restartUpdater(context);
				}
				else
				{
					//Se o telefone é diferente envia o alerta ao serviço
					sendContact(context, simPhone);
				}
			}
		}
	}
}
