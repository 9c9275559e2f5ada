package com.obtazo.fortress_defence;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts GameActivity as a player would and drives it with touches, the back key and time on the
 * main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;
	protected PrefsManager prefs;

	@Before
	public void forgetPrefsOfEarlierTests() throws Exception {
		resetPrefsManager();
	}

	@After
	public void stopGame() {
		if (SceneManager.getGameScene() != null) {
			SceneManager.getGameScene().onSceneDetached();
		}
		controller.pause().stop().destroy();
	}

	/** PrefsManager is a singleton; a new one reads the saved state of this test's application. */
	protected static void resetPrefsManager() throws Exception {
		Field instance = PrefsManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Launches the game and lets it load, up to the menu. */
	protected void launch() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		prefs = PrefsManager.getInstance(activity);
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of a shape, wherever its parents put it. */
	protected void tap(RectangularShape shape) {
		float[] origin = shape.convertSceneToLocalCoordinates(0, 0);
		tap(-origin[0] + shape.getWidth() / 2, -origin[1] + shape.getHeight() / 2);
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Every entity of a type below an entity, depth first. */
	protected static <T> List<T> findAll(Entity root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < root.getChildCount(); i++) {
			IEntity child = root.getChildByIndex(i);
			if (type.isInstance(child)) found.add(type.cast(child));
			found.addAll(findAll((Entity) child, type));
		}
		return found;
	}

	/** The first Text below an entity (depth first) whose text is the given one, or null. */
	protected static Text findText(Entity root, CharSequence text) {
		for (Text found : findAll(root, Text.class)) {
			if (found.getText().toString().contentEquals(text)) return found;
		}
		return null;
	}

	protected String string(int id) {
		return activity.getString(id);
	}

	/** The first Sprite below an entity (depth first) showing the given texture region, or null. */
	protected static Sprite findSprite(Entity root, ITextureRegion region) {
		for (Sprite found : findAll(root, Sprite.class)) {
			if (found.getTextureRegion() == region) return found;
		}
		return null;
	}
}
