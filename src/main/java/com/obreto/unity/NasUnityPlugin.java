/*
 * Bridges a Unity game to the NASWall library on Android. Each public static entry point posts a
 * Runnable to the current Unity activity's UI thread, and that Runnable makes the matching NASWall
 * call. The listener objects keep the Unity handler name. When NASWall reports back, they pack the
 * result into a JSON string and pass it through sendUnityMessage to a named method on that
 * handler. The close listener is registered only inside the init overloads, so an init call must
 * come before close events can reach Unity.
 */
package com.obreto.unity;

import com.nextapps.naswall.NASWall;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;


public class NasUnityPlugin {

	public static void init(final boolean testMode, final String handler) {

		// The anonymous Runnable copies its arguments into its own fields through its init method.
		// That method returns the Runnable itself, so the result can go straight to runOnUiThread.
		// Because the parameters are final, the fields hold the same values a capture would.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			private boolean testMode;
			private String handler;

			public Runnable init(boolean testMode, String handler) {
				this.testMode = testMode;
				this.handler = handler;
				return this;
			}

			@Override
			public void run() {
				NASWall.init(UnityPlayer.currentActivity, testMode);
				// Registering the close listener here sends NASWall close events to this handler's
				// OnNASWallCloseBinding method.
				NASWall.setOnCloseListener(new UnityNasOnCloseListener(
						this.handler));
			}
		}.init(testMode, handler));
	}

	public static void init(final boolean testMode, final String userid,
			final String handler) {

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			private boolean testMode;
			private String userid;
			private String handler;

			public Runnable init(boolean testMode, String userid, String handler) {
				this.testMode = testMode;
				this.userid = userid;
				this.handler = handler;
				return this;
			}

			@Override
			public void run() {
				// Works like the two-argument init, but also passes userid to NASWall.init.
				NASWall.init(UnityPlayer.currentActivity, testMode, userid);
				NASWall.setOnCloseListener(new UnityNasOnCloseListener(
						this.handler));
			}
		}.init(testMode, userid, handler));

	}

	public static void open(final String userData) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NASWall.open(UnityPlayer.currentActivity, userData);
			}
		});
	}

	public static void open(final String userData, final int age,
			final int sex) {

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Maps the integer sex code: 1 becomes SEX_MALE, 2 becomes SEX_FEMALE, and any
				// other value, such as 0 or 3, becomes SEX_UNKNOWN. Age is passed through without
				// a check.
				NASWall.SEX nas_sex = NASWall.SEX.SEX_UNKNOWN;

				if (sex == 1)
					nas_sex = NASWall.SEX.SEX_MALE;
				else if (sex == 2)
					nas_sex = NASWall.SEX.SEX_FEMALE;
				else
					nas_sex = NASWall.SEX.SEX_UNKNOWN;

				NASWall.open(UnityPlayer.currentActivity, userData, age,
						nas_sex);
			}
		});

	}

	public static void getUserPoint(final String handler) {

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			private String handler;

			public Runnable init(String handler) {
				this.handler = handler;
				return this;
			}

			@Override
			public void run() {
				// The point result comes back later through the listener, not as a return value.
				// Unity receives it as a message sent to handler.
				NASWall.getUserPoint(UnityPlayer.currentActivity,
						new UnityNasOnUserPointListener(this.handler));
			}
		}.init(handler));
	}

	public static void purchaseItem(final String itemId, final String handler) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			private String itemId;
			private String handler;

			public Runnable init(String itemId, String handler) {
				this.handler = handler;
				this.itemId = itemId;
				return this;
			}

			@Override
			public void run() {
				NASWall.purchaseItem(UnityPlayer.currentActivity, this.itemId,
						new UnityNasOnPurchaseItemListener(this.handler));
			}
		}.init(itemId, handler));
	}

	public static void purchaseItem(final String itemId,
			final int purchaseCount, final String handler) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			private int purchaseCount;
			private String itemId;
			private String handler;

			public Runnable init(String itemId, int purchaseCount,
					String handler) {
				this.handler = handler;
				this.itemId = itemId;
				this.purchaseCount = purchaseCount;
				return this;
			}

			@Override
			public void run() {
				// purchaseCount is forwarded as given, with no range check.
				NASWall.purchaseItem(UnityPlayer.currentActivity, this.itemId,
						this.purchaseCount, new UnityNasOnPurchaseItemListener(
								this.handler));
			}
		}.init(itemId, purchaseCount, handler));
	}

	/**
	 * Turns point lookups into Unity messages. Success sends {"point", "unit"} to
	 * OnUserPointSuccessBinding, and failure sends {"code"} to OnUserPointErrorBinding. userId is
	 * not included in either message.
	 */
	private static class UnityNasOnUserPointListener implements
			NASWall.OnUserPointListener {
		private String handler = null;

		public UnityNasOnUserPointListener(String handler) {
			this.handler = handler;
		}

		@Override
		public void OnSuccess(String userId, int userPoint, String itemUnit) {
			try {
				JSONObject retv = new JSONObject();
				retv.put("point", userPoint);
				retv.put("unit", itemUnit);
				sendUnityMessage(this.handler, "OnUserPointSuccessBinding",
						retv.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void OnError(String userId, int errorCode) {
			try {
				JSONObject retv = new JSONObject();
				// The error key here is "code", while the purchase listener uses "errorCode". Any
				// Unity-side parser must expect each key in its place.
				retv.put("code", errorCode);
				sendUnityMessage(this.handler, "OnUserPointErrorBinding",
						retv.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every purchase message carries itemId and purchaseCount, so Unity can match a reply to its
	 * request. Success adds the point balance and unit, and error adds errorCode.
	 */
	private static class UnityNasOnPurchaseItemListener implements
			NASWall.OnPurchaseItemListener {
		private String handler = null;

		public UnityNasOnPurchaseItemListener(String handler) {
			this.handler = handler;
		}

		@Override
		public void OnSuccess(String userId, String itemId, int purchaseCount,
				int userPoint, String itemUnit) { // 구매 성공시 호출
			try {
				JSONObject retv = new JSONObject();
				retv.put("itemId", itemId);
				retv.put("purchaseCount", purchaseCount);
				retv.put("point", userPoint);
				retv.put("unit", itemUnit);
				sendUnityMessage(this.handler, "OnPurchaseItemSuccessBinding",
						retv.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void OnNotEnoughPoint(String userId, String itemId,
				int purchaseCount) { // 포인트 부족시 호출
			try {
				JSONObject retv = new JSONObject();
				retv.put("itemId", itemId);
				retv.put("purchaseCount", purchaseCount);
				sendUnityMessage(this.handler,
						"OnPurchaseItemNotEnoughPointBinding", retv.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void OnError(String userId, String itemId, int purchaseCount,
				int errorCode) { // 구매 실패
			try {
				JSONObject retv = new JSONObject();
				retv.put("itemId", itemId);
				retv.put("purchaseCount", purchaseCount);
				retv.put("errorCode", errorCode);
				sendUnityMessage(this.handler, "OnPurchaseItemErrorBinding",
						retv.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private static class UnityNasOnCloseListener implements
			NASWall.OnCloseListener {
		private String handler = null;

		public UnityNasOnCloseListener(String handler) {
			this.handler = handler;
		}

		@Override
		public void OnClose() {
			// The payload is the fixed string "0", not JSON.
			sendUnityMessage(this.handler, "OnNASWallCloseBinding", "0");
		}

	}

	/**
	 * Any exception from UnitySendMessage is caught and printed here, so it does not propagate
	 * back into the NASWall callback that triggered it.
	 */
	private static void sendUnityMessage(String handler, String func,
			String msg) {
		try {
			UnityPlayer.UnitySendMessage(handler, func, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
