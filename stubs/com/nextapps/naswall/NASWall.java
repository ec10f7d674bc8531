/*
 * Imitates an offerwall with one in-memory account: init loads balance and unit from system
 * properties, open fires the close listener at once, and point queries and purchases call their
 * listener synchronously, passing error code -1 when the balance or item price is unset.
 */
package com.nextapps.naswall;

import android.app.Activity;

/**
 * Stand-in for the NASWall offerwall ad SDK: only the members the plug-in uses. It keeps one
 * user's account, which init reads from system properties: naswall.point the balance (none: no
 * account) and naswall.unit the unit's name; naswall.item.<itemId>, an item's price, is read at
 * purchase.
 */
public class NASWall {

	public enum SEX {
		SEX_UNKNOWN, SEX_MALE, SEX_FEMALE
	}

	public interface OnCloseListener {
		void OnClose();
	}

	public interface OnUserPointListener {
		void OnSuccess(String userId, int userPoint, String itemUnit);

		void OnError(String userId, int errorCode);
	}

	public interface OnPurchaseItemListener {
		void OnSuccess(String userId, String itemId, int purchaseCount,
				int userPoint, String itemUnit);

		void OnNotEnoughPoint(String userId, String itemId, int purchaseCount);

		void OnError(String userId, String itemId, int purchaseCount,
				int errorCode);
	}

	private static String userId;
	private static Integer point;
	private static String unit;
	private static OnCloseListener closeListener;

	public static void init(Activity activity, boolean testMode) {
		init(activity, testMode, null);
	}

	public static void init(Activity activity, boolean testMode, String userId) {
		System.out.println("NASWall.init testMode=" + testMode + " userId="
				+ userId);
		NASWall.userId = userId;
		point = Integer.getInteger("naswall.point");
		unit = System.getProperty("naswall.unit");
	}

	public static void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public static void open(Activity activity, String userData) {
		System.out.println("NASWall.open userData=" + userData);
		close();
	}

	public static void open(Activity activity, String userData, int age,
			SEX sex) {
		System.out.println("NASWall.open userData=" + userData + " age=" + age
				+ " sex=" + sex);
		close();
	}

	// The user closes the wall at once.
	private static void close() {
		if (closeListener != null)
			closeListener.OnClose();
	}

	public static void getUserPoint(Activity activity,
			OnUserPointListener listener) {
		if (point == null)
			listener.OnError(userId, -1);
		else
			listener.OnSuccess(userId, point, unit);
	}

	public static void purchaseItem(Activity activity, String itemId,
			OnPurchaseItemListener listener) {
		purchaseItem(activity, itemId, 1, listener);
	}

	public static void purchaseItem(Activity activity, String itemId,
			int purchaseCount, OnPurchaseItemListener listener) {
		Integer price = Integer.getInteger("naswall.item." + itemId);
		if (point == null || price == null)
			listener.OnError(userId, itemId, purchaseCount, -1);
		else if (price * purchaseCount > point)
			listener.OnNotEnoughPoint(userId, itemId, purchaseCount);
		else {
			point -= price * purchaseCount;
			listener.OnSuccess(userId, itemId, purchaseCount, point, unit);
		}
	}

}
