/*
 * Turns the "pdus" extra of an SMS broadcast intent into SmsMessage objects, one per PDU in order.
 * getFirstMessage returns the first of them, or null when the array is empty.
 */
package br.com.pelvevio.find.objetos;

import android.content.Intent;
import android.telephony.SmsMessage;

public class SmsParser {
	private SmsMessage[] extractMessages(Intent intent) {	
		// If the extra is missing, messages is null and the length access throws to the caller.
		Object[] messages = (Object[]) intent.getSerializableExtra("pdus");    
		byte[][] pduObjs = new byte[messages.length][];

		for (int i = 0; i < messages.length; i++) {
			pduObjs[i] = (byte[]) messages[i];
		}

		byte[][] pdus = new byte[pduObjs.length][];

		if (pdus == null) {
			return null;
		}

		int pduCount = pdus.length;

		if (pduCount == 0) {
			return null;
		}

		SmsMessage[] msgs = new SmsMessage[pduCount];

		for (int i = 0; i < pduCount; i++) {
			pdus[i] = pduObjs[i];
			msgs[i] = SmsMessage.createFromPdu(pdus[i]);
		}

		return msgs;
	}

	public SmsMessage getFirstMessage(Intent intent) {
		SmsMessage[] smsMessage = extractMessages(intent);

		if (smsMessage != null) {
			return smsMessage[0];
		}
		return null;
	}
}
