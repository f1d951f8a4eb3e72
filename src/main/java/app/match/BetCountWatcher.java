/*
 * Keeps the dialog's bet count in step with whatever is typed into its bet field. The dialog
 * attaches it, and each text change rewrites the dialog's betCount, capped by the usable count and
 * the room limit from MatchPricePool.
 */
package app.match;

import android.text.Editable;
import android.text.TextWatcher;

class BetCountWatcher implements TextWatcher {
	CigaretteDialog owner = null;

	BetCountWatcher(CigaretteDialog dest) {
		owner = dest;
	}

	public void afterTextChanged(Editable edit) {

	}

	public void beforeTextChanged(CharSequence string, int start, int count,
			int before) {

	}

	public void onTextChanged(CharSequence string, int start, int before,
			int count) {
		// An empty field means no bet, so the count drops to 0 rather than parsing an empty
		// string.
		if (owner.betNumEdit.getText().length() <= 0) {
			owner.betCount = 0;
		} else {
			int value = Integer.parseInt(owner.betNumEdit
					.getText().toString());
			owner.betCount = (short) value;
			// The room limit is applied only on this branch. Example: usableNum 30, limit 20,
			// typing 45 gives 30 and then 20, while typing 10 keeps 10.
			if (value >= owner.usableNum) {
				owner.betCount = (short) owner.usableNum;

				if (owner.betCount > MatchPricePool.getInstance(null)
						.getRoomLimitedPrice()) {
					owner.betCount = (short) MatchPricePool.getInstance(null)
							.getRoomLimitedPrice();
				}
				if (owner.betCount <= 0) {
					owner.betCount = 0;
				}
			}
		}
	}
}
