/*
 * Logs the tapped chat row's position, then passes it to the chat adapter's listener, which must
 * already be set.
 */
package app.adapter;

import android.view.View;

import app.core.Logger;

class ChatClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final int position;

    ChatClickListener(ChatAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    public void onClick(View v) {
        Logger.log("position=" + position);
        adapter.listener.onItemClick(position);
    }
}
