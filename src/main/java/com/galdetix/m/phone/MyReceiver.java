/*
 * Handles JPush broadcasts by action. A new registration ID or an opened notification starts main,
 * carrying the value as the extra "RegId" or "NNum". Received messages and received notifications
 * are only printed to standard output.
 */
package com.galdetix.m.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Bundle bundle = intent.getExtras();

		if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) 
		{
			 String RegId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			 Intent main_intent = new Intent(context,main.class);
			 main_intent.putExtra("RegId", RegId);
			 // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity,
			 // and starting an activity from it needs a new task.
			 main_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 context.startActivity(main_intent) ;
		}
		else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) 
		{
			System.out.println("jpush_Received_MESSAGE："+bundle.getString(JPushInterface.EXTRA_MESSAGE));
		}
		else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) 
		{
			System.out.println("jpush_Received_NOTIFICATION");
		}
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) 
		{
			System.out.println("jpush_user_opened");
			String NNum= bundle.getString(JPushInterface.EXTRA_EXTRA);
			 Intent main_intent = new Intent(context,main.class);
			 main_intent.putExtra("NNum", NNum);
			 main_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 context.startActivity(main_intent) ;
		}
	}
}
