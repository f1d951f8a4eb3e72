/*
 * Backs a list view with an array of chat messages. Each getView inflates a new chat_item row,
 * fills its text and attaches a ChatClickListener that reports the tapped position to the
 * registered OnChatClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.cyberix.pk.game.R;

public class ChatAdapter extends BaseAdapter {
    public String[] messages = null;
    OnChatClickListener listener;

    public void setListener(OnChatClickListener l) {
        listener = l;
    }

    public interface OnChatClickListener {
        /**
         * Called with the tapped row's position.
         */
        public void onItemClick(int itemType);
    }

    private Context context = null;
    private LayoutInflater inflater;

    public ChatAdapter(Context context, String[] m) {
        super();
        messages = m;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        // The count comes straight from the array, so messages must be set before the adapter is
        // shown.
        return messages.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is always replaced by a fresh inflation, so no state from an earlier row
        // carries over.
        convertView = inflater.inflate(R.layout.chat_item, null);

        TextView msg = (TextView) convertView.findViewById(R.id.txtChat);

        msg.setText(messages[position]);

        // The handler calls through the listener field, so setListener must run before the first
        // tap.
        convertView.setOnClickListener(new ChatClickListener(this, position));

        return convertView;
    }
}
