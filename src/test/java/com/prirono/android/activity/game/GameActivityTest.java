/*
 * Checks the best-score fields on the game menu against results saved straight into
 * GameresultHelper before the menu opens. It also checks that the footer ends on a page whose game
 * button shows its on drawable. save builds a Gameresult from its three fields and saves it; the
 * ranking test reuses it.
 */
package com.prirono.android.activity.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.database.GameresultHelper;
import com.prirono.android.model.Gameresult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GameActivityTest extends AppTest {

	/** Saves a result as the result screens do. */
	static void save(GameresultHelper helper, String name, String type, String score) {
		Gameresult result = new Gameresult();
		result.setName(name);
		result.setType(type);
		result.setScore(score);
		helper.saveData(result);
	}

	@Test
	public void menuShowsTheBestOfEachGame() {
		// The results are written before the menu is built, so the menu reads them when it opens.
		GameresultHelper helper = new GameresultHelper(RuntimeEnvironment.getApplication());
		save(helper, "Ann", "photo", "1");
		save(helper, "Bob", "photo", "3");
		save(helper, "Cy", "mc", "2/5");
		save(helper, "Di", "mc", "3/4");
		save(helper, "Ed", "mc", "1/2");

		GameActivity menu = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Among the photo levels 1 and 3, the highest is 3.
		assertEquals("3", ((TextView) menu.findViewById(R.id.txtHighestLevel)).getText().toString());
		// Among 2/5, 3/4 and 1/2, 3/4 has both the most right answers and the highest ratio, 0.75.
		assertEquals("3/4", ((TextView) menu.findViewById(R.id.txtHighestScore)).getText().toString());
		// the footer turns to its second page, whose game button is switched on
		ImageButton game = menu.findViewById(R.id.btnGame);
		// The footer's page turn happens over time, so the drawable is waited for rather than
		// checked at once.
		Wait.until(() -> shadowOf(game.getDrawable()).getCreatedFromResId() == R.drawable.icon_game_on);
	}
}
