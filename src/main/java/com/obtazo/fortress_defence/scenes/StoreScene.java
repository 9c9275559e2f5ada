/*
 * Builds and runs the shop screen shown over a GameScene. It has house upgrades on the left, a
 * pair of towers/weapons tabs with item grids, a details panel with Buy and Upgrade buttons, and a
 * dialog for buying credits. Purchases paid with in-game money read and write the player's balance
 * and progress through PrefsManager, which keeps bought items, per-weapon upgrade levels and tower
 * slots as strings with one character per position. Item touch handlers call
 * updateItemDescription, which records the open tab and selected item in the type and index fields
 * that the Buy and Upgrade buttons read later. Each spend is followed by parent.updateInfo and
 * updateHouseUpgradeItems, and scene-graph changes made from touch handlers are posted to the
 * update thread.
 */
package com.obtazo.fortress_defence.scenes;

import android.util.Log;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.InAppHelper;
import com.obtazo.fortress_defence.PrefsManager;
import com.obtazo.fortress_defence.Resources;
import com.obtazo.fortress_defence.SceneManager;
import com.obtazo.fortress_defence_v.R;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class StoreScene extends Scene {
	
	/**
	 * Game scene the store is layered over; used to refresh its info display, show the current
	 * weapon, add towers and reach the tower1 to tower4 sprites for their remove buttons.
	 */
	private GameScene parent;
	private VertexBufferObjectManager vbom;
	private PrefsManager prefs;
	
	private Sprite weaponsButton,towersButton,statsHolder;
	private Sprite towersHolder,weaponsHolder,itemSprite,currentItem,buyButton;
	private Sprite[] weaponsItems,towersItems,baseUpgradeItems;
	private Sprite[] storeItemBars;
	private Sprite ownedText,creditsDialogBG;
	
	private Text itemNameText,itemPriceText,itemDescriptionText,cancelButton;
	private Text[] itemBarTitlesText, weaponUpgradeButtons,creditsButtons,baseUpgradeText;
	
	/**
	 * type is the open tab (0 towers, 1 weapons) and index is the selected item's position within
	 * that tab; only updateItemDescription sets both, and the Buy and Upgrade handlers read them.
	 */
	private int type, index;
	
	/**
	 * String resource ids for the 11 shop items, three towers then eight weapons, looked up at
	 * type*3 + id, so weapon 2 on tab 1 is entry 5; itemPrices, itemDescriptions and the
	 * bought-flags string use the same layout.
	 */
	private int[] itemNames = { 
			R.string.tower_1_name,  		R.string.tower_2_name, 		R.string.tower_3_name,
			R.string.weapon_1_name, 		R.string.weapon_2_name, 	R.string.weapon_3_name, R.string.weapon_4_name,
			R.string.weapon_5_name, 		R.string.weapon_6_name, 	R.string.weapon_7_name, R.string.weapon_8_name
			};
	
	private int[] itemPrices = { 
			R.string.tower_1_price,  		R.string.tower_2_price, 		R.string.tower_3_price,
			R.string.weapon_1_price, 		R.string.weapon_2_price, 	R.string.weapon_3_price, R.string.weapon_4_price,
			R.string.weapon_5_price, 		R.string.weapon_6_price, 	R.string.weapon_7_price, R.string.weapon_8_price
			};
	
	private int[] itemDescriptions = { 
			R.string.tower_1_desc,  		R.string.tower_2_desc, 		R.string.tower_3_desc,
			R.string.weapon_1_desc, 		R.string.weapon_2_desc, 	R.string.weapon_3_desc, R.string.weapon_4_desc,
			R.string.weapon_5_desc, 		R.string.weapon_6_desc, 	R.string.weapon_7_desc, R.string.weapon_8_desc
			};
	
	public StoreScene(GameScene pScene) {
		
		// Background clearing is off so whatever is drawn beneath the store stays visible around
		// its panels.
		setBackgroundEnabled(false);
		
		parent = pScene;
		
		prefs = PrefsManager.getInstance(GameActivity.self);
		
		vbom = GameActivity.self.getEngine().getVertexBufferObjectManager();

		// Background
		Sprite bg = new Sprite(30, 0, Resources.storeBGTextureRegion[0], vbom);
		// Places the panel 30 px above the bottom of the camera; the title below uses the same
		// panel height with an offset of 5, so it sits 25 px below the panel's top edge.
		bg.setY(GameActivity.self.cameraHeight - bg.getHeight() - 30);
		bg.setIgnoreUpdate(true);
		attachChild(bg);
		
		// Title
		Sprite storeTitle = new Sprite(55, 0, Resources.storeBGTextureRegion[5], vbom);
		storeTitle.setY(GameActivity.self.cameraHeight - bg.getHeight() - 5);
		storeTitle.setIgnoreUpdate(true);
		attachChild(storeTitle);
		
		// House Upgrades
		baseUpgradeText = new Text[4];
		for(int i=0;i<4;i++){
			// Rows are 80 px apart from y 180, level with the icons at x 225. The text starts
			// empty, so this centring on x 128 is redone in updateHouseUpgradeItems once the
			// labels hold prices; 50 is the character capacity.
			baseUpgradeText[i] = new Text(0,80*i + 180,Resources.houseUpgradeTextFont,"",50,vbom);
			baseUpgradeText[i].setX(128 - baseUpgradeText[i].getWidth()/2);
			baseUpgradeText[i].setHorizontalAlign(HorizontalAlign.CENTER);
			attachChild(baseUpgradeText[i]);
		}
		
		// House Upgrade Images
		baseUpgradeItems = new Sprite[4];
		for(int i=0;i<4;i++){
			final int index = i;
			// Icons are not registered for touch here; updateHouseUpgradeItems registers each one
			// only while it is affordable and under its cap.
			baseUpgradeItems[i] = new Sprite(225,80*i+180, Resources.houseUpgradeTextureRegion[i], vbom) {
		    	@Override
		    	public boolean onAreaTouched(TouchEvent pTouchEvent, float tx, float ty) {
		    		if(tx >= 0 && tx <= this.getWidth() && ty >= 0 && ty <= this.getHeight()) {
		    			if(pTouchEvent.isActionDown()) {
		    				if (prefs.getSoundEnabled())
		    					Resources.buttonClickSound.play();
		    				
		    			} else if(pTouchEvent.isActionUp()) {
		    				
		    				// Each branch re-checks the same affordability and cap rule that
		    				// updateHouseUpgradeItems uses to enable the icon, so a stale
		    				// registration cannot overspend.
		    				int balance = prefs.getMoneyBalance();
		    				
		    				// Hire a Gunman
		    				if (index == 0){
		    					int num = prefs.getGunmenCount();
		    					// Gunman cost rises 10 per hire: with 3 hired the next costs 830;
		    					// at 25 hires nothing more is bought.
		    					if (num < 25 && balance >= 800 + (num*10)){
		    						prefs.setMoneyBalance(balance - 800 - (num*10));
		    						prefs.setGunmenCount(num+1);
		    					}
		    				} 
	    					// Hire a Repairman
	    					else if (index == 1){
		    					int num = prefs.getRepairmenCount();
		    					// Repairman cost rises 100 per hire: with 2 hired the next costs
		    					// 2200; capped at 25.
		    					if (num < 25 && balance >= 2000 + (num*100)){
		    						prefs.setMoneyBalance(balance - 2000 - (num*100));
		    						prefs.setRepairmenCount(num+1);
		    					} 
	    					}
	    					// Upgrade Strength
	    					else if (index == 2){
	    						// Level is 0 at max strength 100 and rises by one per 100. The
	    						// power is truncated to an int before multiplying, so levels 0 to
	    						// 4 cost 4000, 8000, 24000, 60000 and 156000, and nothing is
	    						// offered from level 5 (strength 600).
	    						int wallLevel = (prefs.getMaxStrength() / 100) - 1;
	    						if (wallLevel < 5 && balance >= (int)Math.pow(2.5, wallLevel)*4000){
	    							prefs.setMoneyBalance(balance - (int)Math.pow(2.5, wallLevel)*4000);
	    							prefs.setMaxStrength(prefs.getMaxStrength() + 100);
	    						}
	    					}
	    					// Repair House
	    					else if (index == 3){
	    						if (prefs.getHouseStrength() < prefs.getMaxStrength() && balance >= 100){
	    							// Adds 50 capped at the max, still for 100: strength 480 of
	    							// 500 becomes 500.
	    							prefs.setHouseStrength(Math.min(prefs.getMaxStrength(), prefs.getHouseStrength()+50));
	    							prefs.setMoneyBalance(balance - 100);
	    						}
	    					}
	    					
	    					// Runs after any branch, including one whose checks failed, so the HUD
	    					// and the enabled icons always reflect the stored values.
	    					parent.updateInfo();
	    					updateHouseUpgradeItems();
	    					
	    				}
		    		}
		    		return true;
		    	}
			};
			attachChild(baseUpgradeItems[i]);
		}
		
		// Current Weapon Holder - No function
		attachChild(new Sprite(70,500,132,98, Resources.storeBGTextureRegion[4].deepCopy(), vbom));
		
		// Back Button
		Sprite backButton = new Sprite(75, 0, Resources.storeButtonsTextureRegion[0], vbom) {
	    	@Override
	    	public boolean onAreaTouched(TouchEvent pTouchEvent, float tx, float ty) {
	    		if(tx >= 0 && tx <= this.getWidth() && ty >= 0 && ty <= this.getHeight()) {
	    			if(pTouchEvent.isActionDown()) {
	    				if (prefs.getSoundEnabled())
		    				Resources.buttonClickSound.play();
	    			} else if(pTouchEvent.isActionUp()) {
	    				SceneManager.setNewGameScene();
	    			}
	    		}
	    		return true;
	    	}
		};
		backButton.setY(GameActivity.self.cameraHeight - backButton.getHeight() - (50 + 15));
		registerTouchArea(backButton);
		attachChild(backButton);
		
		// Towers Button
		towersButton = new Sprite(391,121, Resources.storeButtonsTextureRegion[1], vbom) {
	    	@Override
	    	public boolean onAreaTouched(TouchEvent pTouchEvent, float tx, float ty) {
	    		// The open tab's button is hidden, so this isVisible check lets only the other
	    		// tab's button react.
	    		if(isVisible() && tx >= 0 && tx <= this.getWidth() && ty >= 0 && ty <= this.getHeight()) {
	    			if(pTouchEvent.isActionDown()) {
	    				if (prefs.getSoundEnabled())
	    					Resources.buttonClickSound.play();
	    			} else if(pTouchEvent.isActionUp()) {
	    				
	    	    		// Update Button State
	    				towersButton.setVisible(false);
	    				weaponsButton.setVisible(true);

	    				// Update Items Holder State
	    				towersHolder.setVisible(true);
	    				weaponsHolder.setVisible(false);
	    				
	    				// Enable Towers Items
	    				for(int i=0;i<3;i++){
	    					// Only the open tab's item slots take touches, so taps on the hidden
	    					// grid don't select the other tab's items.
	    					registerTouchArea(towersItems[i]);
	    				}
	    				
	    				// Disable Weapons Items
	    				for(int i=0;i<8;i++){
	    					unregisterTouchArea(weaponsItems[i]);
	    				}
	    				
	    				// Shows tower 0 in the details panel whenever the tab opens;
	    				// updateItemDescription already stores type, so the next line only repeats
	    				// it.
	    				updateItemDescription(0, 0);
	    				type = 0;
	    				
	    			}
	    		}
	    		return true;
	    	}
		};
		registerTouchArea(towersButton);
		attachChild(towersButton);
		
		// Weapons Button
		weaponsButton = new Sprite(578,121,Resources.storeButtonsTextureRegion[2], vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent, float tx, float ty) {
				if(isVisible() && tx >= 0 && tx <= this.getWidth() && ty >= 0 && ty <= this.getHeight()) {
	    			if(pTouchEvent.isActionDown()) {
	    				if (prefs.getSoundEnabled())
	    					Resources.buttonClickSound.play();
	    			} else if(pTouchEvent.isActionUp()) {
	    				
	    	    		// Update Button State
	    				towersButton.setVisible(true);
	    				weaponsButton.setVisible(false);
	    	    		
	    				// Update Items Holder State
	    	    		towersHolder.setVisible(false);
	    	    		weaponsHolder.setVisible(true);
	    	    		
	    	    		// Disable Towers Items
	    	    		for(int i=0;i<3;i++){
	    					unregisterTouchArea(towersItems[i]);
	    				}
	    	    		
	    	    		// Enable Weapons Items
	    	    		for(int i=0;i<8;i++){
	    					registerTouchArea(weaponsItems[i]);
	    				}
	    				
	    	    		// If weapon 0 is owned, this selection also equips it, because
	    	    		// updateItemDescription equips any owned weapon it shows.
	    	    		updateItemDescription(1, 0);
	    	    		type = 1;
	    			}
	    		}
	    		return true;
			}
		};
		registerTouchArea(weaponsButton);
		attachChild(weaponsButton);
		
		// Towers Holder containing towersItem
		towersHolder = new Sprite(347,115, Resources.storeBGTextureRegion[2], vbom);
		attachChild(towersHolder);
		
		// Weapons Holder containing weaponsItems
		weaponsHolder = new Sprite(347,115, Resources.storeBGTextureRegion[3], vbom);
		attachChild(weaponsHolder);
		
		// Item Descrition Holder
		statsHolder = new Sprite(352,440, Resources.storeBGTextureRegion[1], vbom);
		statsHolder.setIgnoreUpdate(true);
		attachChild(statsHolder);
		
		// Constant markers of the holders - No function
		for(int i=0;i<12;i++){
			// Grid of 4 columns 106 px apart and rows 82 px apart: marker i = 5 sits at x 122, y
			// 142. Item sprites use the same formula, so they cover the first markers.
			towersHolder.attachChild(new Sprite(16+(i%4)*106, 60+(i/4)*82, Resources.storeBGTextureRegion[4].deepCopy(), vbom));
			weaponsHolder.attachChild(new Sprite(16+(i%4)*106, 60+(i/4)*82, Resources.storeBGTextureRegion[4].deepCopy(), vbom));
		}
		
		// Towers Items
		towersItems = new Sprite[3];
		for(int i=0;i<3;i++){
			final int index = i;
			// Tower icons are regions 8 to 10 of the items atlas; weapon icons use regions 0 to 7.
			towersItems[i] = new Sprite(16+(i%4)*106, 60+(i/4)*82, Resources.storeItemsTextureRegion[8+i], vbom) {
				@Override
				public boolean onAreaTouched(TouchEvent pTouchEvent, float tx, float ty) {
					if(tx >= 0 && tx <= this.getWidth() && ty >= 0 && ty <= this.getHeight()) {
		    			if(pTouchEvent.isActionDown()) {
		    				if (prefs.getSoundEnabled())
		    					Resources.buttonClickSound.play();
		    			} else if(pTouchEvent.isActionUp()) {
		    				Log.i("INAPP", "towersItems index : " +index+ "  type: " +type);
		    				updateItemDescription(0, index);
		    			}
		    		}
					return true;
				}
			};
			// Tower slots are registered now because the towers tab is open by default; weapon
			// slots below stay unregistered until the weapons tab is chosen.
			registerTouchArea(towersItems[i]);
			towersHolder.attachChild(towersItems[i]);
		}

		// Weapons Items
		weaponsItems = new Sprite[8];
		for(int i=0;i<8;i++){
			final int index = i;
			weaponsItems[i] = new Sprite(16+(i%4)*106, 60+(i/4)*82, Resources.storeItemsTextureRegion[i], vbom) {
				@Override
				public boolean onAreaTouched(TouchEvent pTouchEvent, float tx, float ty) {
					if(tx >= 0 && tx <= this.getWidth() && ty >= 0 && ty <= this.getHeight()) {
		    			if(pTouchEvent.isActionDown()) {
		    				if (prefs.getSoundEnabled())
		    					Resources.buttonClickSound.play();
		    			} else if(pTouchEvent.isActionUp()) {
		    				Log.i("INAPP", "weaponsItems index : " +index+ "  type: " +type);
		    				updateItemDescription(1, index);
		    			}
		    		}
					return true;
				}
			};
			weaponsHolder.attachChild(weaponsItems[i]);
		}

		// Add current weapon image
		currentItem = new Sprite(70,500,132,98,weaponsItems[prefs.getCurrentWeapon()].getTextureRegion(), vbom);
		attachChild(currentItem);
		
		// By Default, set the visibilty of the holders like this
		towersButton.setVisible(false);
		weaponsHolder.setVisible(false);
		
		// Item Details Fonts
		itemNameText 			= new Text(15,10,Resources.itemDescriptionTextFont[0],"",20,vbom);
		statsHolder.attachChild(itemNameText);
		itemPriceText 			= new Text(0,10,Resources.itemDescriptionTextFont[1],"",20,vbom);
		// Right-aligns the price at x 415; the same adjustment follows every later price change
		// because the width changes with the text.
		itemPriceText.setX(415 - itemPriceText.getWidth());
		statsHolder.attachChild(itemPriceText);
		itemDescriptionText = new Text(15,50,Resources.itemDescriptionTextFont[2],"",400, vbom);
		// Leaves a 15 px margin on each side of the panel, matching the text's x of 15.
		itemDescriptionText.setAutoWrapWidth(statsHolder.getWidth() - 30);
		itemDescriptionText.setAutoWrap(AutoWrap.WORDS);
		statsHolder.attachChild(itemDescriptionText);

		// Stats Bars Headers Fonts
		itemBarTitlesText = new Text[2];
		itemBarTitlesText[0] = new Text(20,70, Resources.itemDescriptionTextFont[3],"Ammo", vbom);
		itemBarTitlesText[1] = new Text(20,120,Resources.itemDescriptionTextFont[4],"Accuracy", vbom);
		statsHolder.attachChild(itemBarTitlesText[0]);
		statsHolder.attachChild(itemBarTitlesText[1]);
		
		// Stats Bars
		storeItemBars = new Sprite[4];
		// Entries 0 and 1 are the empty bar frames; 2 and 3 are the fills, inset by 2 px, whose
		// widths are set from the upgrade level over a full width of 171.
		storeItemBars[0] = new Sprite(130,65, Resources.storeItemBarTextureRegion[0].deepCopy(), vbom);
		storeItemBars[1] = new Sprite(130,120, Resources.storeItemBarTextureRegion[0].deepCopy(), vbom);
		storeItemBars[2] = new Sprite(132,67, Resources.storeItemBarTextureRegion[1].deepCopy(), vbom);
		storeItemBars[3] = new Sprite(132,122, Resources.storeItemBarTextureRegion[1].deepCopy(), vbom);
		statsHolder.attachChild(storeItemBars[0]);
		statsHolder.attachChild(storeItemBars[1]);
		statsHolder.attachChild(storeItemBars[2]);
		statsHolder.attachChild(storeItemBars[3]);

		// Weapon Upgrade Buttons
		weaponUpgradeButtons = new Text[2];
		// No local index is in scope here, so these handlers read the index field and upgrade
		// whichever weapon updateItemDescription last selected.
		weaponUpgradeButtons[0] = new Text(330,55, Resources.itemDescriptionTextFont[5],"",20, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent, float tx, float ty) {
				if(isVisible() && tx >= 0 && tx <= this.getWidth() && ty >= 0 && ty <= this.getHeight()) {
	    			if(pTouchEvent.isActionDown()) {
	    				if (prefs.getSoundEnabled())
	    					Resources.buttonClickSound.play();
	    			} else if(pTouchEvent.isActionUp()) {
	    				upgradeWeaponAmmo(index);
	    			}
	    		}
				return true;
			}
		};
		weaponUpgradeButtons[1] = new Text(330,110, Resources.itemDescriptionTextFont[5],"",20, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent, float tx, float ty) {
				if(isVisible() && tx >= 0 && tx <= this.getWidth() && ty >= 0 && ty <= this.getHeight()) {
	    			if(pTouchEvent.isActionDown()) {
	    				if (prefs.getSoundEnabled())
	    					Resources.buttonClickSound.play();
	    			} else if(pTouchEvent.isActionUp()) {
	    				upgradeWeaponAccuracy(index);
	    			}
	    		}
				return true;
			}
		};
		weaponUpgradeButtons[0].setHorizontalAlign(HorizontalAlign.CENTER);
		weaponUpgradeButtons[1].setHorizontalAlign(HorizontalAlign.CENTER);
		registerTouchArea(weaponUpgradeButtons[0]);
		registerTouchArea(weaponUpgradeButtons[1]);
		statsHolder.attachChild(weaponUpgradeButtons[0]);
		statsHolder.attachChild(weaponUpgradeButtons[1]);
		
		// Sprite Days Survived
		Sprite daySurvived = new Sprite(GameActivity.self.cameraWidth - 285,270,Resources.daySurvivedTextureRegion, vbom);
		attachChild(daySurvived);
		
		// Buy button
		buyButton = new Sprite(statsHolder.getWidth() - 94,statsHolder.getHeight() - 50, Resources.storeButtonsTextureRegion[4], vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent, float tx, float ty) {
				if(tx >= 0 && tx <= this.getWidth() && ty >= 0 && ty <= this.getHeight()) {
	    			if(pTouchEvent.isActionDown()) {
	    				if (prefs.getSoundEnabled())
	    					Resources.buttonClickSound.play();
	    			} else if(pTouchEvent.isActionUp()) {
	    				Log.i("INAPP", "Buy Btn Pressed Type: "+ type);
	    				
	    				boolean canBuy = true;
                        
	    				// A tower needs a free slot; with all four slots filled the press does
	    				// nothing, not even a refresh.
	    				if (type == 0 ){
	    					if (index > 2 && prefs.getItemsBought().substring(index,index+1).equals("1")){
	    						canBuy = false;
	    					}
	    					if (index < 3 && nextTowerPlace() == -1){
	    						canBuy = false;
	    					}
	    				} 
	    				
	    				if (canBuy){
	    					int balance = prefs.getMoneyBalance();
    						
	    					// Towers
	    					if (type == 0){
		    					if (index == 0){
		    						if (balance >= 25000 && nextTowerPlace() > -1){
		    							// The slot is asked for again at the point of purchase, so
		    							// the tower goes into the first empty slot.
		    							buyTower(nextTowerPlace(),0,25000);
		    						}
		    					} else if (index == 1){
		    						if (balance >= 35000 && nextTowerPlace() > -1){
		    							buyTower(nextTowerPlace(),1,35000);
		    						}
		    					} else if (index == 2){
		    						if (balance >= 50000 && nextTowerPlace() > -1){
		    							buyTower(nextTowerPlace(),2,50000);
		    						}
		    					}
		    					
		    					// Weapons
		    					if (index == 3){
		    						if (balance >= 5000){
		    							buyItem(6,5000);
		    						}
		    					} else if (index == 4){
		    						if (balance >= 4000){
		    							buyItem(7,4000);
		    						}
		    					} else if (index == 5){
		    						if (balance >= 10000){
		    							buyItem(8,10000);
		    						}
		    					} else if (index == 6){
		    						if (balance >= 20000){
		    							buyItem(9,20000);
		    						}
		    					} else if (index == 7){
		    						if (balance >= 30000){
		    							buyItem(10,30000);
		    						}
		    					}
		    					
		    				// At this point it's a weapon
		    				} else {
		    					// Weapon id n is stored at flag position n + 3, so buying weapon 0
		    					// sets position 3.
		    					if (index == 0){
		    						if (balance >= 1000){
		    							buyItem(3,1000);
		    							Log.i("FB","1");
		    						}
		    					} else if (index == 1){
		    						if (balance >= 6000){
		    							buyItem(4,6000);
		    							Log.i("FB","2");
		    						}
		    					} else if (index == 2){
		    						if (balance >= 10000){
		    							buyItem(5,10000);
		    							Log.i("FB","3");
		    						}
		    					} else if (index == 3){
		    						if (balance >= 18000){
		    							buyItem(6,18000);
		    							Log.i("FB","4");
		    						}
		    					} else if (index == 4){
		    						if (balance >= 20100){
		    							buyItem(7,20100);
		    						}
		    					} else if (index == 5){
		    						if (balance >= 40000){
		    							buyItem(8,40000);
		    						}
		    					} else if (index == 6){
		    						// Enough money passes this check, but an owned weapon never
		    						// reaches it because the owned view hides the Buy button and
		    						// removes its touch area.
		    						if (balance >= 300000){
		    							buyItem(9,300000);
		    						}
		    					} else if (index == 7){
		    						// The last weapon goes through an in-app purchase instead; the
		    						// balance is neither checked nor charged here.
		    						InAppHelper.purchaseSpaceLaser();
		    					}
		    				}
	    					
	    					// Refreshing the panel turns a newly owned weapon into the owned view,
	    					// which also equips it.
	    					updateItemDescription(type, index);
	    				}
	    			}
	    		}
				return true;
			}
		};
		registerTouchArea(buyButton);
		statsHolder.attachChild(buyButton);
		
		// Sprite for Owned Item
		ownedText = new Sprite(statsHolder.getWidth() - 98,statsHolder.getHeight() - 44, Resources.storeButtonsTextureRegion[5], vbom);
		ownedText.setVisible(false);
		statsHolder.attachChild(ownedText);
		
		// Credit dialog: five rows 64 px tall and 71 px apart from y 38, plus a Cancel strip from
		// y 426 to the bottom. Each row lines up with a label created below at y 52 + i*71.
		creditsDialogBG = new Sprite(0,0, Resources.creditsDialogTextureRegion, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent, float tx, float ty) {
				// 5000
				if(tx >= 47 && tx <= 430 && ty >= 38 && ty <= 102) {
	    			if(pTouchEvent.isActionDown()) {
	    				if (prefs.getSoundEnabled())
	    					Resources.buttonClickSound.play();
	    			} else if(pTouchEvent.isActionUp()) {
	    				// Product indices 0 to 4 follow the rows from top to bottom.
	    				InAppHelper.purchaseProduct(0);
	    			}
	    		} 
				// 30000
				else if(tx >= 47 && tx <= 430 && ty >= 109 && ty <= 173) {
	    			if(pTouchEvent.isActionDown()) {
	    				if (prefs.getSoundEnabled())
	    					Resources.buttonClickSound.play();
	    			} else if(pTouchEvent.isActionUp()) {
	    				InAppHelper.purchaseProduct(1);
	    			}
				} 
				// 75000
				else if(tx >= 47 && tx <= 430 && ty >= 180 && ty <= 244) {
	    			if(pTouchEvent.isActionDown()) {
	    				if (prefs.getSoundEnabled())
	    					Resources.buttonClickSound.play();
	    			} else if(pTouchEvent.isActionUp()) {
	    				InAppHelper.purchaseProduct(2);
	    			}
				} 
				// 175000
				else if(tx >= 47 && tx <= 430 && ty >= 251 && ty <= 315) {
					if(pTouchEvent.isActionDown()) {
						if (prefs.getSoundEnabled())
							Resources.buttonClickSound.play();
					} else if(pTouchEvent.isActionUp()) {
						InAppHelper.purchaseProduct(3);
					}
				} 
				// 500000
				else if(tx >= 47 && tx <= 430 && ty >= 322 && ty <= 386) {
					if(pTouchEvent.isActionDown()) {
						if (prefs.getSoundEnabled())
							Resources.buttonClickSound.play();
					} else if(pTouchEvent.isActionUp()) {
						InAppHelper.purchaseProduct(4);
					}
				}
	    		// Cancel
	    		else if(tx >= 0 && tx <= this.getWidth() && ty >= 426 && ty <= this.getHeight()) {
	    			if(pTouchEvent.isActionDown()) {
	    				if (prefs.getSoundEnabled())
		    				Resources.buttonClickSound.play();
	    			} else if(pTouchEvent.isActionUp()) {
	    				// Every registration of the dialog is removed, because each tap on the
	    				// credits button registers it again.
	    				this.setVisible(false);
	    				while (unregisterTouchArea(this));
	    				// Restores the controls that the credits button took away while the dialog
	    				// was open.
	    				registerTouchArea(towersButton);
	    				registerTouchArea(weaponsButton);
	    				registerTouchArea(weaponUpgradeButtons[0]);
	    				registerTouchArea(weaponUpgradeButtons[1]);
	    				Log.i("INAPP", "Cancel Dialog Type: "+ type);
	    				
	    				// Reenable checklist
	    				if (type == 0){
	    					for(int i=0;i<3;i++){
	    						registerTouchArea(towersItems[i]);
	    					}
	    					for(int i=0;i<8;i++){
	    						unregisterTouchArea(weaponsItems[i]);
	    					}
	    				} else {
	    					for(int i=0;i<3;i++){
	    						unregisterTouchArea(towersItems[i]);
	    					}
	    					for(int i=0;i<8;i++){
	    						registerTouchArea(weaponsItems[i]);
	    					}
	    				}
	    			}
	    		}
				return true;
			}
		};
		// Centred on the camera and hidden until the credits button opens it.
		creditsDialogBG.setPosition((GameActivity.self.cameraWidth - creditsDialogBG.getWidth())/2,(GameActivity.self.cameraHeight - creditsDialogBG.getHeight())/2);
		creditsDialogBG.setVisible(false);
		attachChild(creditsDialogBG);
		
		// Credits dialog text
		creditsButtons = new Text[5];
		for(int i=0;i<5;i++){
			// Labels start empty with room for 30 characters; their text is filled in when the
			// dialog opens.
			creditsButtons[i] = new Text(60,52+i*71,Resources.creditsDialogTextFont[i],"", 30, vbom);
			creditsDialogBG.attachChild(creditsButtons[i]);
		}
		
		// Cancel Button
		cancelButton = new Text(0,434,Resources.creditsDialogTextFont[5],"Cancel", vbom);
		// Centres the Cancel label inside the strip that the dialog's handler treats as Cancel.
		cancelButton.setX((creditsDialogBG.getWidth() - cancelButton.getWidth())/2);
		creditsDialogBG.attachChild(cancelButton);
		
		// Buy Credits Button
		Sprite creditButton = new Sprite(845,GameActivity.self.cameraHeight - 80, Resources.storeButtonsTextureRegion[3], vbom) {
	    	@Override
	    	public boolean onAreaTouched(TouchEvent pTouchEvent, float tx, float ty) {
	    		if(tx >= 0 && tx <= this.getWidth() && ty >= 0 && ty <= this.getHeight()) {
	    			if(pTouchEvent.isActionDown()) {
	    				if (prefs.getSoundEnabled())
		    				Resources.buttonClickSound.play();
	    			} else if(pTouchEvent.isActionUp()) {
	    				
	    				// Dialog state, labels and touch areas are set on the update thread.
	    				GameActivity.self.runOnUpdateThread(new Runnable(){
							@Override
							public void run() {
								creditsDialogBG.setVisible(true);
			    				registerTouchArea(creditsDialogBG);
			    				creditsButtons[0].setText("5000 Credits ($0.99)");
					    		creditsButtons[1].setText("30000 Credits ($4.99)");
					    		creditsButtons[2].setText("75000 Credits ($9.99)");
					    		creditsButtons[3].setText("175000 Credits ($19.99)");
					    		creditsButtons[4].setText("500000 Credits ($49.99)");
					    		
					    		// While the dialog is open, the tabs, item slots and Upgrade buttons stop
					    		// receiving touches so taps don't reach the store underneath.
					    		unregisterTouchArea(towersButton);
					    		unregisterTouchArea(weaponsButton);
					    		unregisterTouchArea(weaponUpgradeButtons[0]);
					    		unregisterTouchArea(weaponUpgradeButtons[1]);
	    						for(int i=0;i<3;i++){
	    							unregisterTouchArea(towersItems[i]);
	    						}
	    						for(int i=0;i<8;i++){
	    							unregisterTouchArea(weaponsItems[i]);
	    						}
							}
	    				});
	    			}
	    		}
	    		return true;
	    	}
		};
		registerTouchArea(creditButton);
		attachChild(creditButton);
		
		// Sets the initial state: affordability of the house items, and tower 0 in the details
		// panel to match the default towers tab.
		updateHouseUpgradeItems();
		updateItemDescription(0,0);
		
		// Towers already placed get remove buttons; fields tower1 to tower4 map to slots 0 to 3,
		// the same mapping buyTower uses.
		if (parent.tower1 != null)	addCloseButton(parent.tower1,0);
		if (parent.tower2 != null)	addCloseButton(parent.tower2,1);
		if (parent.tower3 != null)	addCloseButton(parent.tower3,2);
		if (parent.tower4 != null)	addCloseButton(parent.tower4,3);

		// Keep touch events bound to the area first touched
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}
	
	/**
	 * Recomputes each house upgrade's price from the stored counts. An icon is shown full and made
	 * touchable when affordable and under its cap, otherwise it is dimmed to half alpha and
	 * unregistered. The labels are then rewritten and re-centred.
	 */
	public void updateHouseUpgradeItems(){
		int balance = prefs.getMoneyBalance();
		
		// Hire Gunman
		int num = prefs.getGunmenCount();
		if (balance >= 800 + (num*10) && num < 25){
			baseUpgradeItems[0].setAlpha(1.0f);
			registerTouchArea(baseUpgradeItems[0]);
		} else {
			baseUpgradeItems[0].setAlpha(0.5f);
			unregisterTouchArea(baseUpgradeItems[0]);
		}
		
		// Hire Repairman
		int num2 = prefs.getRepairmenCount();
		if (balance >= 2000 + (num2*100) && num2 < 25){
			baseUpgradeItems[1].setAlpha(1.0f);
			// Only the repairman icon is also tinted grey; it resets to white here because the
			// tint set in the else branch would otherwise stay.
			baseUpgradeItems[1].setColor(1, 1, 1);
			registerTouchArea(baseUpgradeItems[1]);
		} else {
			baseUpgradeItems[1].setAlpha(0.5f);
			baseUpgradeItems[1].setColor(new Color(0.5f,0.5f,0.5f));
			unregisterTouchArea(baseUpgradeItems[1]);
		}
		
		// Upgrade Strength
		int wallLevel = (prefs.getMaxStrength() / 100) - 1;
		if (wallLevel < 5 && balance >= (int)Math.pow(2.5, wallLevel)*4000){
			baseUpgradeItems[2].setAlpha(1.0f);
			registerTouchArea(baseUpgradeItems[2]);
		} else {
			baseUpgradeItems[2].setAlpha(0.5f);
			unregisterTouchArea(baseUpgradeItems[2]);
		}
		
		// Repair House
		if (balance >= 100 && prefs.getHouseStrength() < prefs.getMaxStrength()){
			baseUpgradeItems[3].setAlpha(1.0f);
			registerTouchArea(baseUpgradeItems[3]);
		} else {
			baseUpgradeItems[3].setAlpha(0.5f);
			unregisterTouchArea(baseUpgradeItems[3]);
		}
		
        // Update text and position
		baseUpgradeText[0].setText("Gunman\n$" + (800 + (num*10)));
    	baseUpgradeText[1].setText("Repairman\n$" + (2000 + (num2*100)));
    	// The same truncated power as in the handler, so the label always matches the amount
    	// charged.
    	baseUpgradeText[2].setText("Upgrade Wall\n$" + ((int)Math.pow(2.5, wallLevel)*4000));
    	baseUpgradeText[3].setText("Repair House\n$" + 100);
        
        // Labels are centred on x 128 after the new text sets their width.
        for(int i=0;i<4;i++)
        	baseUpgradeText[i].setX(128 - baseUpgradeText[i].getWidth()/2);
	}
	
	/**
	 * Stores the tab and item, then fills the details panel. Towers always show name, price,
	 * description and Buy. Weapons show the same if not owned; if owned they show upgrade bars and
	 * Upgrade buttons and become the equipped weapon. Preview and equipped images are swapped on
	 * the update thread.
	 */
	public void updateItemDescription(final int type, final int id) {
		this.type = type;
		this.index = id;
		
		// Local index shadows the field: it is the position in the shared arrays and flag string,
		// so tab 1 item 2 gives 5.
		int index = type*3 + id;
		boolean itemBought = prefs.getItemsBought().substring(index,index+1).equals("1");
		
		// Is a tower
		if (type == 0){
			// Towers can be bought repeatedly into free slots, so they never show as owned
			// whatever the flag says.
			itemBought = false;
			Log.i("INAPP", "type: "+type + "  id: "+id + "  index: "+index + "  itemBought: "+itemBought);
			
			GameActivity.self.runOnUpdateThread(new Runnable () {
				@Override
				public void run() {
					// Detach and attach happen on the update thread so the entity tree is not
					// changed mid-update or mid-draw.
					if (itemSprite != null) statsHolder.detachChild(itemSprite);
					itemSprite = new Sprite(10, 145,towersItems[id].getTextureRegion(), vbom);
					statsHolder.attachChild(itemSprite);
				}
	    	});

			itemPriceText.setVisible(true);
			itemDescriptionText.setVisible(true);
			
			itemNameText.setText(GameActivity.self.getResources().getString(itemNames[index]));
			itemPriceText.setText(GameActivity.self.getResources().getString(itemPrices[index]));
			itemPriceText.setX(415 - itemPriceText.getWidth());
			itemDescriptionText.setText(GameActivity.self.getResources().getString(itemDescriptions[index]));
			
			itemBarTitlesText[0].setVisible(false);
	    	itemBarTitlesText[1].setVisible(false);
	    	for(int i=0;i<4;i++) storeItemBars[i].setVisible(false);
			weaponUpgradeButtons[0].setVisible(false);
			weaponUpgradeButtons[1].setVisible(false);
			
			buyButton.setVisible(true);
	    	registerTouchArea(buyButton);
	    	ownedText.setVisible(false);
			return;
		}
		
		Log.i("INAPP", "type: "+type + "  id: "+id + "  index: "+index + "  itemBought: "+itemBought);
		
		// Update the image preview
		GameActivity.self.runOnUpdateThread(new Runnable () {
			@Override
			public void run() {
				if (itemSprite != null) statsHolder.detachChild(itemSprite);
				itemSprite = new Sprite(10, 145, 132, 98, weaponsItems[id].getTextureRegion(), vbom);
				statsHolder.attachChild(itemSprite);
			}
    	});
		
		if (!itemBought){
			
			// Show item description
			itemPriceText.setVisible(true);
			itemDescriptionText.setVisible(true);
			
			itemNameText.setText(GameActivity.self.getResources().getString(itemNames[index]));
			itemPriceText.setText(GameActivity.self.getResources().getString(itemPrices[index]));
			itemPriceText.setX(415 - itemPriceText.getWidth());
			itemDescriptionText.setText(GameActivity.self.getResources().getString(itemDescriptions[index]));
			
			// Disable the stats for items not bought yet
			itemBarTitlesText[0].setVisible(false);
	    	itemBarTitlesText[1].setVisible(false);
	    	for(int i=0;i<4;i++) storeItemBars[i].setVisible(false);
			weaponUpgradeButtons[0].setVisible(false);
			weaponUpgradeButtons[1].setVisible(false);
			
			buyButton.setVisible(true);
			registerTouchArea(buyButton);
			
			ownedText.setVisible(false);
			
		} else {
			
			// Change the currently selected weapon
			if (type == 1){
				// Showing an owned weapon equips it: the image at 70,500 is replaced, the choice
				// is stored, and the game scene is told to show it.
				GameActivity.self.runOnUpdateThread(new Runnable () {
					@Override
					public void run() {
						if (currentItem != null) detachChild(currentItem);
						currentItem = new Sprite(70,500,132,98,weaponsItems[id].getTextureRegion(), vbom);
						attachChild(currentItem);
						prefs.setCurrentWeapon(id);
						parent.showCurrentWeapon();
					}
				});
			}
			
			itemPriceText.setVisible(false);
			itemDescriptionText.setVisible(false);
			
			itemNameText.setText(GameActivity.self.getResources().getString(itemNames[index]));
			
			itemBarTitlesText[0].setVisible(true);
	    	itemBarTitlesText[1].setVisible(true);
			
	    	for(int i=0;i<4;i++) storeItemBars[i].setVisible(true);
	    	
			weaponUpgradeButtons[0].setVisible(true);
			weaponUpgradeButtons[1].setVisible(true);
			
			// Upgrade prices are looked up by weapon id (0 to 7), not by the shared position.
			weaponUpgradeButtons[0].setText("Upgrade\n$" + getAmmoPrice(id));
			weaponUpgradeButtons[1].setText("Upgrade\n$" + getAccuracyPrice(id));

            // Levels are single digits at the shared position, which is the same as weapon id + 3
            // used by the upgrade methods.
            float upgrade1 = Integer.parseInt(prefs.getItemsUpgrade1().substring(index,index+1));
            float upgrade2 = Integer.parseInt(prefs.getItemsUpgrade2().substring(index,index+1));
            
            // Ammo has 7 levels and accuracy 5; upgrade1 is a float, so with ammo level 3 the fill
            // is 3/7*171 ≈ 73 px.
            storeItemBars[2].setWidth((upgrade1 / 7) * 171);
            storeItemBars[3].setWidth((upgrade2 / 5) * 171);

	    	buyButton.setVisible(false);
			// Unregistered as often as it was registered (each unowned item shown adds one), as well
			// as hidden, so taps on the hidden Buy button do nothing.
			while (unregisterTouchArea(buyButton));
			
			ownedText.setVisible(true);
			
		}
	}
	
	/**
	 * Sets one bought flag and charges the price. Callers check the balance first; nothing here
	 * does. An example: "00010000000" with index 5 becomes "00010100000".
	 */
	public void buyItem(int index, int price){
		String bought = prefs.getItemsBought();
		String result = bought.substring(0, index) + "1" + bought.substring(index+1);
		prefs.setItemsBought(result);
		prefs.setMoneyBalance(prefs.getMoneyBalance() - price);
        parent.updateInfo();
        updateHouseUpgradeItems();
	}
	
	/**
	 * Writes type + 1 into the slot's character, so place 2 with type 1 turns "1100" into "1120".
	 * It then charges the price, asks the game scene to add the tower, and gives that tower a
	 * remove button.
	 */
	public void buyTower(int place, int type, int price){
		String bought = prefs.getTowersBought();
		String result = bought.substring(0, place) + (type+1) + bought.substring(place+1);
		prefs.setTowersBought(result);
		prefs.setMoneyBalance(prefs.getMoneyBalance() - price);
		
		// The close button is attached to the parent's tower field for this slot, which addTower
		// is expected to have set.
		parent.addTower(place, type);
		if (place == 0)	addCloseButton(parent.tower1,place);
		else if (place == 1) addCloseButton(parent.tower2,place);
		else if (place == 2) addCloseButton(parent.tower3,place);
		else if (place == 3) addCloseButton(parent.tower4,place);
		
		Log.i("INAPP", "Buy Tower index: " +place+ "  tower type: " +type+ "  price: "+price+ "  old: " +bought + " tower bought: "+result );
		parent.updateInfo();
		updateHouseUpgradeItems();
	}
	
	/**
	 * Attaches a 24x24 remove button to the tower's corner. Releasing it takes away its touch
	 * area, then detaches the tower and the button on the update thread and sets the slot back to
	 * 0. The balance is left unchanged.
	 */
	private void addCloseButton(final Sprite tower, final int index){
		Sprite close = new Sprite(0,0,24,24,Resources.buttonCloseTextureRegion.deepCopy(), vbom) {
			@Override
	    	public boolean onAreaTouched(TouchEvent pTouchEvent, float tx, float ty) {
	    		if(tx >= 0 && tx <= this.getWidth() && ty >= 0 && ty <= this.getHeight()) {
	    			if(pTouchEvent.isActionDown()) {
	    				if (prefs.getSoundEnabled())
		    				Resources.buttonClickSound.play();
	    			} else if(pTouchEvent.isActionUp()) {
	    				// A removed button takes no more touches.
	    				unregisterTouchArea(this);
	    				GameActivity.self.runOnUpdateThread(new Runnable () {
		    				@Override
		    				public void run() {
		    					tower.detachSelf();
		    					detachSelf();
		    					
		    					// Update the database
		    					String bought = prefs.getTowersBought();
		    					// Removing slot 1 from "1120" gives "1020", which makes slot 1 the
		    					// next one nextTowerPlace returns.
		    					bought = bought.substring(0, index) + 0 + bought.substring(index+1);
		    					prefs.setTowersBought(bought);
		    				}
	    				});
	    				
	    			}
	    		}
	    		return true;
	    	}
		};
		registerTouchArea(close);
		tower.attachChild(close);
	}
	
	/**
	 * index is the weapon id 0 to 7; its ammo level sits at position index + 3 of the upgrade1
	 * string.
	 */
	public void upgradeWeaponAmmo(int index){
		
		// If ammo upgrade reaches max, don't continue
		String ammo = prefs.getItemsUpgrade1();
		int n = Integer.parseInt(ammo.substring(index+3,index+4));
		
		// The cap of 7 keeps the stored level a single digit, which the one-character substring
		// reads depend on.
		if (prefs.getMoneyBalance() >= getAmmoPrice(index) && n < 7){
			n = n + 1;
            // Weapon 2 at level 3 becomes "4" at position 5 and costs 500; its bar becomes 4/7*171
            // ≈ 98 px.
            prefs.setItemsUpgrade1(ammo.substring(0, index+3) + n + ammo.substring(index+4));
            prefs.setMoneyBalance(prefs.getMoneyBalance() - getAmmoPrice(index));
            
            storeItemBars[2].setWidth((n / 7f) * 171f);
            parent.updateInfo();
            updateHouseUpgradeItems();
		}
		
	}
	
	/**
	 * Same scheme as upgradeWeaponAmmo, on the upgrade2 string with a cap of 5 and the accuracy
	 * prices.
	 */
	public void upgradeWeaponAccuracy(int index){
		
		// If accuracy upgrade reaches max, don't continue
		String acc = prefs.getItemsUpgrade2();
		int n = Integer.parseInt(acc.substring(index+3,index+4));
		
		if (prefs.getMoneyBalance() >= getAccuracyPrice(index) && n < 5){
			n = n + 1;
            prefs.setItemsUpgrade2(acc.substring(0, index+3) + n + acc.substring(index+4));
            prefs.setMoneyBalance(prefs.getMoneyBalance() - getAccuracyPrice(index));
            
            storeItemBars[3].setWidth((n / 5f) * 171f);
            parent.updateInfo();
            updateHouseUpgradeItems();
		}
	}

    /**
     * Price of the next ammo upgrade for weapon id 0 to 7; it is flat per weapon and does not
     * depend on the level. Any id above 6 costs 5000.
     */
    public int getAmmoPrice(int index) {
          int price = 100;
          
          if (index == 0 || index == 1) price = 100;
          else if (index == 2) price = 500;
          else if (index == 3) price = 450;
          else if (index == 4) price = 800;
          else if (index == 5) price = 1400;
          else if (index == 6) price = 9000;
          else price = 5000;
          
          return price;
    }
    
    /**
     * Price of the next accuracy upgrade per weapon id, also independent of level; ids above 6
     * cost 6000.
     */
    public int getAccuracyPrice(int index) {
    	int price = 100;
          
        if (index == 0) price = 200;
        else if (index == 1) price = 400;
        else if (index == 2) price = 1000;
        else if (index == 3) price = 500;
        else if (index == 4) price = 1800;
        else if (index == 5) price = 2500;
        else if (index == 6) price = 9000;
        else price = 6000;
          
         return price;
    }
    
	/**
	 * Returns the first slot, 0 to 3, whose character in the towers string is "0", or -1 when all
	 * four are filled; "1020" gives 1. The string must hold at least four characters.
	 */
	public int nextTowerPlace() {
		String tower = prefs.getTowersBought();
		if (!tower.substring(0, 1).equals("0")){
			if (!tower.substring(1, 2).equals("0")){
				if (!tower.substring(2, 3).equals("0")){
					if (!tower.substring(3, 4).equals("0")){
						return -1;
					}
					return 3;
				}
				return 2;
			}
			return 1;
		}
		return 0;
	}
}
