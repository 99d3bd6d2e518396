package com.prirono.android.model;

/**
 * One quiz question from the MC game XML: the question text, the image URLs of answers A and B,
 * the letter of the correct answer ("A" or "B") and whether the answer images are laid out
 * horizontally (non-zero) or vertically (0).
 */
public class MultipleChoice {
	private String question;
	private String answerA;
	private String answerB;
	private String correct;
	private int horizontalImage = 0;
	
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getAnswerA() {
		return answerA;
	}
	public void setAnswerA(String answerA) {
		this.answerA = answerA;
	}
	public String getAnswerB() {
		return answerB;
	}
	public void setAnswerB(String answerB) {
		this.answerB = answerB;
	}
	public String getCorrect() {
		return correct;
	}
	public void setCorrect(String correct) {
		this.correct = correct;
	}
	public int getHorizontalImage() {
		return horizontalImage;
	}
	/**
	 * Takes the XML text; a non-numeric value throws NumberFormatException.
	 */
	public void setHorizontalImage(String horizontalImage) {
		this.horizontalImage = Integer.parseInt(horizontalImage.trim());
	}
}
