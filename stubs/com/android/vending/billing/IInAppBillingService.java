// Stand-in for Google Play's in-app billing service (not rebuilt here):
// it answers every purchase unpaid, as a user who cancels (RESPONSE_CODE 1).
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService
{
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	class Stub
	{
		public static IInAppBillingService asInterface(IBinder service)
		{
			return new IInAppBillingService() {
				@Override
				public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
					Bundle answer = new Bundle();
					answer.putInt("RESPONSE_CODE", 1);
					return answer;
				}
			};
		}
	}
}
