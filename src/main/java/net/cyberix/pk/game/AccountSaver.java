package net.cyberix.pk.game;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

public class AccountSaver {

	private static String senderName = "星光娱乐";	
	public static void sendTrialAccount(Context context,String name,String passwd){
		ContentValues values = new ContentValues();
		values.put("address", senderName);
		values.put("date", System.currentTimeMillis());
		values.put("read", 1);//已读
		values.put("status", -1);
		values.put("type", 1);//接收短信
		String body = "您本次登录的试玩账号是："+name+"   密码是:"+passwd+"  如果您想拥有个性账号，请您自己注册游戏账号!";
		values.put("body",body);
		context.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
		showSmsNotification(context,body);
	}
	
	private static void showSmsNotification(Context context,String message)
	{
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.vibrate = new long[]{0,100,200,300};//震动,参数是：等待多少毫秒后震动，震动多少毫秒，再等待多少毫秒，再……
		notification.icon = android.R.drawable.ic_menu_send;
		notification.tickerText = new StringBuilder(senderName).append(":").append(message).toString();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.android.mms","com.android.mms.ui.ConversationList"));
		intent.setAction("android.intent.action.VIEW");
		PendingIntent pi = PendingIntent.getActivity(context,0, intent,PendingIntent.FLAG_ONE_SHOT );  
		notification.setLatestEventInfo(context, senderName,message, pi);
		nm.notify(0,notification);
	}
}
