package com.obtazo.fortress_defence;

import com.android.billingclient.api.BillingClient;
import com.obtazo.fortress_defence.scenes.GameScene;

/**
 * In-app purchases through Google Play billing: credit packs and the space laser. What is paid
 * for is saved at once, and the game scene and its store are refreshed.
 */
public class InAppHelper {

	private static final String[] PRODUCTS = { "credits_5000", "credits_30000", "credits_75000", "credits_175000", "credits_500000" };
	private static final int[] CREDITS = { 5000, 30000, 75000, 175000, 500000 };
	private static final String SPACE_LASER = "space_laser";
	// The space laser is weapon 7, kept at slot 7 + 3 of the items-bought string.
	private static final int SPACE_LASER_SLOT = 10;

	static BillingClient billingClient = new BillingClient();

	public static void purchaseProduct(int pack) {
		if (billingClient.launchBillingFlow(GameActivity.self, PRODUCTS[pack]) != BillingClient.OK) return;
		PrefsManager prefs = PrefsManager.getInstance(GameActivity.self);
		prefs.setMoneyBalance(prefs.getMoneyBalance() + CREDITS[pack]);
		refreshGame();
	}

	public static void purchaseSpaceLaser() {
		if (billingClient.launchBillingFlow(GameActivity.self, SPACE_LASER) != BillingClient.OK) return;
		PrefsManager prefs = PrefsManager.getInstance(GameActivity.self);
		String bought = prefs.getItemsBought();
		prefs.setItemsBought(bought.substring(0, SPACE_LASER_SLOT) + "1" + bought.substring(SPACE_LASER_SLOT + 1));
		refreshGame();
	}

	private static void refreshGame() {
		GameScene gameScene = SceneManager.getGameScene();
		gameScene.updateInfo();
		if (gameScene.getStoreScene() != null) gameScene.getStoreScene().updateHouseUpgradeItems();
	}
}
