/*
 * Saves two photo results and six multiple-choice results, then opens the ranking from the game
 * menu. It reads each ranking row by building view ids from a prefix and a row number. rows joins
 * the first n rows as "name score" text, and text looks each id up by name with
 * Resources.getIdentifier.
 */
package com.prirono.android.activity.game;

import static com.prirono.android.activity.game.GameActivityTest.save;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.database.GameresultHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GameResultActivityTest extends AppTest {

	@Test
	public void rankingListsTheBestFiveOfEachGameBestFirst() {
		GameresultHelper helper = new GameresultHelper(RuntimeEnvironment.getApplication());
		save(helper, "Ann", "photo", "1");
		save(helper, "Bob", "photo", "4");
		// Six results, one more than the ranking's five rows.
		String[] mc = { "Cy 2/5", "Di 3/3", "Ed 1/4", "Fay 3/4", "Gus 0/2", "Hal 1/2" };
		for (String entry : mc) {
			save(helper, entry.split(" ")[0], "mc", entry.split(" ")[1]);
		}

		GameActivity menu = Robolectric.buildActivity(GameActivity.class).setup().get();
		menu.findViewById(R.id.btnRanking).performClick();
		GameResultActivity ranking = open(menu, GameResultActivity.class);
		// With only two photo results, the third row shows "-" for both name and level.
		assertEquals("Bob 4|Ann 1|- -", rows(ranking, "txtPhotoName", "txtPhotolevel", 3));
		// The rows run by right over asked: 3/3 = 1, 3/4 = 0.75, 1/2 = 0.5, 2/5 = 0.4, 1/4 = 0.25;
		// Gus's 0/2 = 0 comes sixth and is left out.
		assertEquals("Di 3/3|Fay 3/4|Hal 1/2|Cy 2/5|Ed 1/4", rows(ranking, "txtMCName", "txtMCScore", 5));
	}

	/** The first n rows as "name score", joined by "|". */
	private static String rows(Activity ranking, String name, String score, int n) {
		StringBuilder out = new StringBuilder();
		for (int i = 1; i <= n; i++) {
			// The separator goes before every row but the first, so three rows give "a|b|c".
			out.append(i > 1 ? "|" : "").append(text(ranking, name + i)).append(' ').append(text(ranking, score + i));
		}
		return out.toString();
	}

	private static String text(Activity activity, String id) {
		int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
		return ((TextView) activity.findViewById(res)).getText().toString();
	}
}
