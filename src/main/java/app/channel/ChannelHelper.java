/*
 * Reads the channel id through ChannelInfo for the given Android context.
 */
package app.channel;

import android.content.Context;

import app.common.ChannelInfo;

public class ChannelHelper {

	private static String getChannelId(Context context){
		return ChannelInfo.getChannel(context);
	}
}
