/*
 * Recomputes the dialog's purchase count and total cost from the buy field on every edit and
 * writes the total into the dialog's total label. It reads availMoney, unitPrice and the previous
 * buyTotal from the dialog and overwrites buyCount and buyTotal.
 */
package app.match;

import android.text.Editable;
import android.text.TextWatcher;

class BuyCountWatcher implements TextWatcher {
	CigaretteDialog owner = null;

	BuyCountWatcher(CigaretteDialog dest) {
		owner = dest;
	}

	public void afterTextChanged(Editable edit) {
	}

	public void beforeTextChanged(CharSequence string, int start, int count,
			int before) {

	}

	public void onTextChanged(CharSequence string, int start, int before,
			int count) {

		if (owner.buyNumEdit.getText().length() <= 0) {
			owner.buyCount = 1;
		} else {
			// The funds test uses the previous buyTotal, not the new count. Example: availMoney
			// 1000, unitPrice 200, buyTotal 900 leaves 100 < 200, so buyCount becomes
			// (1000-200)/200 = 4.
			owner.buyCount = Integer.parseInt(owner.buyNumEdit.getText()
					.toString());

			if (owner.availMoney - owner.buyTotal < owner.unitPrice && owner.unitPrice>0) {
				owner.buyCount = (owner.availMoney - owner.unitPrice)
						/ owner.unitPrice;
			}
			
		}
		// This floor makes empty, zero or negative results count as one unit.
		if(owner.buyCount < 1)
			owner.buyCount = 1;
		owner.buyTotal = owner.buyCount * owner.unitPrice;
		owner.totalNumText.setText(Long.toString(owner.buyTotal)+"金币");
	}
}
