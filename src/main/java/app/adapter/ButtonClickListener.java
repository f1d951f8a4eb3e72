/*
 * Forwards a tap on a row's button to the adapter's item-action listener, passing the row position
 * fixed when the row was built.
 */
package app.adapter;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

    final ItemListAdapter adapter;
    private final int position;

    ButtonClickListener(ItemListAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    public void onClick(View v) {
        adapter.listener.onButtonClick(position);
    }
}
