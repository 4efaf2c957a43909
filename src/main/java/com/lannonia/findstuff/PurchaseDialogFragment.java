/*
 * Confirmation dialog for the in-app purchase. Pressing Buy asks the billing service held by
 * ContainersListView for a buy intent and launches it with request code 999. When the service
 * refuses or anything throws, buy calls the activity's onActivityResult itself with
 * RESULT_CANCELED, so the host handles both outcomes in one place. It must be shown from a
 * ContainersListView, since the click handler casts to it.
 */
package com.lannonia.findstuff;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseDialogFragment extends DialogFragment
{
	public static PurchaseDialogFragment newInstance(String action)
	{
		return new PurchaseDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(getActivity())
			.setMessage(R.string.purchase_message)
			.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					buy((ContainersListView) getActivity());
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.create();
	}

	void buy(ContainersListView activity)
	{
		try {
			// Requests API version 3 with an empty developer payload; RESPONSE_CODE 0 is the
			// billing API's success code, meaning a buy intent is in the bundle.
			Bundle buyIntentBundle = activity.mService.getBuyIntent(3, activity.getPackageName(),
					ContainersListView.ITEM_SKU, "inapp", "");
			if (buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// The purchase result comes back to the activity's onActivityResult under request
				// code 999, the same code the fallback below uses.
				activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 999, new Intent(), 0, 0, 0);
				return;
			}
		} catch (Exception e) {
		}
		// Reached on any non-zero response code or any exception, e.g. a null service or missing
		// bundle entry; reports a cancelled purchase with no data.
		activity.onActivityResult(999, Activity.RESULT_CANCELED, null);
	}
}
