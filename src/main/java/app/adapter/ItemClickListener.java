/*
 * Forwards a tap on a whole row to the adapter's item-action listener with that row's position.
 */
package app.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ItemListAdapter adapter;
    private final int position;

    ItemClickListener(ItemListAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    public void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
