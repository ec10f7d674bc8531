package com.obreto.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Calls the plug-in as the game would and reads what the stand-ins print. */
@RunWith(RobolectricTestRunner.class)
public class NasUnityPluginTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Kept so that tearDown can put the console back after setUp replaces System.out.
	 */
	private final PrintStream console = System.out;

	@Before
	public void setUp() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class)
				.setup().get();
		System.setProperty("naswall.point", "120");
		System.setProperty("naswall.unit", "coin");
		System.setProperty("naswall.item.sword", "50");
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void tearDown() {
		System.setOut(console);
		System.clearProperty("naswall.point");
		System.clearProperty("naswall.unit");
		System.clearProperty("naswall.item.sword");
	}

	/**
	 * Returns all output since the last call and empties the buffer, so each assertion sees only
	 * the lines printed by its own calls.
	 */
	private String sent() {
		String s = out.toString();
		out.reset();
		return s;
	}

	@Test
	public void initThenOpenSendsClose() {
		NasUnityPlugin.init(true, "Shop");
		NasUnityPlugin.open("hello");
		// The stub closes the wall at once, so the close callback goes to the GameObject named in
		// the latest init, here Shop and then Lobby.
		assertEquals("NASWall.init testMode=true userId=null\n"
				+ "NASWall.open userData=hello\nShop.OnNASWallCloseBinding 0\n",
				sent());
		NasUnityPlugin.init(false, "player1", "Lobby");
		NasUnityPlugin.open("hi");
		assertEquals("NASWall.init testMode=false userId=player1\n"
				+ "NASWall.open userData=hi\nLobby.OnNASWallCloseBinding 0\n",
				sent());
	}

	@Test
	public void openMapsSexCodes() {
		NasUnityPlugin.open("hello", 25, 1);
		// The asserted sex codes are: 1 gives SEX_MALE, 2 gives SEX_FEMALE and 0 gives
		// SEX_UNKNOWN.
		assertTrue(sent().contains("age=25 sex=SEX_MALE\n"));
		NasUnityPlugin.open("hello", 25, 2);
		assertTrue(sent().contains("age=25 sex=SEX_FEMALE\n"));
		NasUnityPlugin.open("hello", 25, 0);
		assertTrue(sent().contains("age=25 sex=SEX_UNKNOWN\n"));
	}

	@Test
	public void getUserPointSendsBalanceOrError() {
		NasUnityPlugin.init(true, "player1", "Shop");
		sent();
		NasUnityPlugin.getUserPoint("Shop");
		assertEquals("Shop.OnUserPointSuccessBinding {\"point\":120,\"unit\":\"coin\"}\n",
				sent());
		// The stub reads the properties only in init, so the balance is dropped by initialising
		// again, which makes getUserPoint fail with -1.
		System.clearProperty("naswall.point");
		NasUnityPlugin.init(true, "player1", "Shop");
		sent();
		NasUnityPlugin.getUserPoint("Shop");
		assertEquals("Shop.OnUserPointErrorBinding {\"code\":-1}\n", sent());
	}

	@Test
	public void purchaseItemSendsEachOutcome() {
		NasUnityPlugin.init(true, "player1", "Shop");
		sent();
		NasUnityPlugin.purchaseItem("sword", 2, "Shop");
		// Two swords at 50 cost 100 of the 120, leaving 20.
		assertEquals("Shop.OnPurchaseItemSuccessBinding {\"itemId\":\"sword\","
				+ "\"purchaseCount\":2,\"point\":20,\"unit\":\"coin\"}\n", sent());
		NasUnityPlugin.purchaseItem("sword", "Shop");
		// One more sword costs 50 but only 20 remain, and the count defaults to 1.
		assertEquals("Shop.OnPurchaseItemNotEnoughPointBinding "
				+ "{\"itemId\":\"sword\",\"purchaseCount\":1}\n", sent());
		NasUnityPlugin.purchaseItem("shield", "Shop");
		// No naswall.item.shield property exists, so the stub reports error -1.
		assertEquals("Shop.OnPurchaseItemErrorBinding {\"itemId\":\"shield\","
				+ "\"purchaseCount\":1,\"errorCode\":-1}\n", sent());
	}

}
