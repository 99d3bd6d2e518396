package com.prirono.android.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One saved game result. type is "photo" for the spot game, whose score is the number of spots
 * solved, or "mc" for the quiz, whose score is "correct/total". Sorting puts the best result
 * first.
 */
@DatabaseTable(tableName = "gameresult")
public class Gameresult implements Comparable<Gameresult> {
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String type;
	@DatabaseField
	private String score;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
	
	/**
	 * The score as a number: "7" gives 7, and "3/5" gives the ratio 0.6 so quizzes of different
	 * lengths compare fairly. A missing, zero-total or unreadable score counts as 0.
	 */
	private double getScoreValue() {
		if(score == null)
			return 0;
		try {
			String[] parts = score.split("/");
			double value = Double.parseDouble(parts[0].trim());
			if(parts.length > 1) {
				double total = Double.parseDouble(parts[1].trim());
				if(total == 0)
					return 0;
				value = value / total;
			}
			return value;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Higher scores sort first.
	 */
	@Override
	public int compareTo(Gameresult another) {
		return Double.compare(another.getScoreValue(), this.getScoreValue());
	}
}
