/*
 * Plays the two-question multiple-choice quiz from the game menu. The first question uses the
 * horizontal layout and is answered right; the second uses the vertical one and is answered wrong.
 * The result screen then shows 1 / 2, and saving stores the score under the typed name.
 */
package com.prirono.android.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.database.GameresultHelper;
import com.prirono.android.model.Gameresult;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MCActivityTest extends AppTest {

	@Test
	public void answersAreMarkedAndTheScoreIsSavedUnderTheNameTyped() {
		GameActivity menu = Robolectric.buildActivity(GameActivity.class).setup().get();
		menu.findViewById(R.id.btnMC).performClick();
		MCActivity quiz = open(menu, MCActivity.class);
		TextView question = quiz.findViewById(R.id.txtQuestion);
		// The question text fills in only after the quiz has loaded.
		Wait.until(() -> question.length() > 0);
		assertEquals("Q: Which one is a chair?", question.getText().toString());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.layoutHorizontal).getVisibility());
		assertEquals(View.GONE, quiz.findViewById(R.id.layoutVertical).getVisibility());
		// The answer pictures load separately, so B's image is waited for before answering.
		Wait.until(() -> ((ImageButton) quiz.findViewById(R.id.btnHB)).getDrawable() != null);

		quiz.findViewById(R.id.btnHA).performClick(); // right
		quiz.findViewById(R.id.btnHA).performClick(); // a second tap counts for nothing
		// A right answer shows the correct mark on A and no wrong mark on B.
		assertEquals(View.VISIBLE, visibility(quiz, R.id.imgAHCorrect));
		assertEquals(View.GONE, visibility(quiz, R.id.imgBHWrong));

		// The next question appears by itself after a pause.
		Wait.until(() -> question.getText().toString().equals("Q: Which one is a lamp?"));
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.layoutVertical).getVisibility());
		// The marks of the first question are cleared.
		assertEquals(View.GONE, visibility(quiz, R.id.imgAHCorrect));
		quiz.findViewById(R.id.btnVA).performClick(); // wrong: B was right
		assertEquals(View.VISIBLE, visibility(quiz, R.id.imgAVWrong));
		// A wrong answer marks the choice wrong and also shows the right one.
		assertEquals(View.VISIBLE, visibility(quiz, R.id.imgBVCorrect));

		// The quiz finishes itself after the last question.
		Wait.until(quiz::isFinishing);
		MCResultActivity result = open(quiz, MCResultActivity.class);
		// The score is 1 / 2: the double tap on A counted once.
		assertEquals("1 / 2", ((TextView) result.findViewById(R.id.txtScore)).getText().toString());
		((EditText) result.findViewById(R.id.etxtName)).setText("Ann");
		result.findViewById(R.id.btnNextStep).performClick();
		// Saving finishes the result screen.
		assertTrue(result.isFinishing());
		List<Gameresult> saved = new GameresultHelper(result).getDataList();
		assertEquals(1, saved.size());
		assertEquals("Ann", saved.get(0).getName());
		assertEquals("mc", saved.get(0).getType());
		// The score is stored without the spaces the screen shows.
		assertEquals("1/2", saved.get(0).getScore());
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}
}
