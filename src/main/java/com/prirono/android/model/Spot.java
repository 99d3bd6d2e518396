/*
 * Models a spot-the-difference round: an original and a modified photo plus three difference
 * rectangles, each parsed from text and marked solved when hit by a tap, a pair of points or a
 * system hint. The solving methods are synchronized so the flags and the counter change together.
 * They check rect1, rect2 and rect3 in that order and solve at most one per call, so all three
 * rects must be set before any of them runs.
 */
package com.prirono.android.model;

public class Spot {
	private String originalPhoto;
	private String modifiedPhoto;
	private PhotoRect rect1;
	private PhotoRect rect2;
	private PhotoRect rect3;
	/**
	 * Counts rectangles solved by any of the solving methods.
	 */
	private int solvedAmount = 0;
	public String getOriginalPhoto() {
		return originalPhoto;
	}
	public void setOriginalPhoto(String originalPhoto) {
		this.originalPhoto = originalPhoto;
	}
	public String getModifiedPhoto() {
		return modifiedPhoto;
	}
	public void setModifiedPhoto(String modifiedPhoto) {
		this.modifiedPhoto = modifiedPhoto;
	}
	public PhotoRect getRect1() {
		return rect1;
	}
	/**
	 * Parses "x,y,width,height"; for example "10,20,30,40" gives x 10, y 20, width 30 and height
	 * 40. Fewer than four parts or a non-number throws.
	 */
	public void setRect1(String rect) {
		String[] tmp = rect.split(",");
		PhotoRect rect1 = new PhotoRect();
		rect1.setX(Integer.parseInt(tmp[0]));
		rect1.setY(Integer.parseInt(tmp[1]));
		rect1.setWidth(Integer.parseInt(tmp[2]));
		rect1.setHeight(Integer.parseInt(tmp[3]));
		this.rect1 = rect1;
	}
	public PhotoRect getRect2() {
		return rect2;
	}
	public void setRect2(String rect) {
		String[] tmp = rect.split(",");
		PhotoRect rect2 = new PhotoRect();
		rect2.setX(Integer.parseInt(tmp[0]));
		rect2.setY(Integer.parseInt(tmp[1]));
		rect2.setWidth(Integer.parseInt(tmp[2]));
		rect2.setHeight(Integer.parseInt(tmp[3]));
		this.rect2 = rect2;
	}
	public PhotoRect getRect3() {
		return rect3;
	}
	public void setRect3(String rect) {
		String[] tmp = rect.split(",");
		PhotoRect rect3 = new PhotoRect();
		rect3.setX(Integer.parseInt(tmp[0]));
		rect3.setY(Integer.parseInt(tmp[1]));
		rect3.setWidth(Integer.parseInt(tmp[2]));
		rect3.setHeight(Integer.parseInt(tmp[3]));
		this.rect3 = rect3;
	}
	
	/**
	 * Solves the first unsolved rectangle that contains both points, such as the two ends of a
	 * drag, and returns null if none does.
	 */
	public synchronized PhotoRect solvedOne(int xFirstPoint,int yFirstPoint,int xSecondPoint,int ySecondPoint)
	{
		PhotoRect result=null;
		if(!this.rect1.isSolved()&&this.rect1.isInRange(xFirstPoint, yFirstPoint)
				&&this.rect1.isInRange(xSecondPoint, ySecondPoint))
		{
			this.rect1.setSolved(true);
			result=this.rect1;
			this.solvedAmount++;
		}
		else
		if(!this.rect2.isSolved()&&this.rect2.isInRange(xFirstPoint, yFirstPoint)
				&&this.rect2.isInRange(xSecondPoint, ySecondPoint))
		{
			this.rect2.setSolved(true);
			result=this.rect2;
			this.solvedAmount++;
		}
		else
		if(!this.rect3.isSolved()&&this.rect3.isInRange(xFirstPoint, yFirstPoint)
				&&this.rect3.isInRange(xSecondPoint, ySecondPoint))
		{
			this.rect3.setSolved(true);
			result=this.rect3;
			this.solvedAmount++;
		}
		return result;
	}
	
	/**
	 * Single-point form: solves the first unsolved rectangle containing the tap, or returns null.
	 */
	public synchronized PhotoRect solvedOne(int xFirstPoint,int yFirstPoint)
	{
		PhotoRect result=null;
		if(!this.rect1.isSolved()&&this.rect1.isInRange(xFirstPoint, yFirstPoint))
		{
			this.rect1.setSolved(true);
			result=this.rect1;
			this.solvedAmount++;
		}
		else
		if(!this.rect2.isSolved()&&this.rect2.isInRange(xFirstPoint, yFirstPoint))
		{
			this.rect2.setSolved(true);
			result=this.rect2;
			this.solvedAmount++;
		}
		else
		if(!this.rect3.isSolved()&&this.rect3.isInRange(xFirstPoint, yFirstPoint))
		{
			this.rect3.setSolved(true);
			result=this.rect3;
			this.solvedAmount++;
		}
		return result;
	}
	
	/**
	 * Reveals the first unsolved rectangle regardless of position and returns null once all three
	 * are solved.
	 */
	public synchronized PhotoRect solveOneBySystem()
	{
		PhotoRect result = null;
		if (!this.rect1.isSolved()) {
			this.rect1.setSolved(true);
			result = this.rect1;
			this.solvedAmount++;
		} else if (!this.rect2.isSolved()) {
			this.rect2.setSolved(true);
			result = this.rect2;
			this.solvedAmount++;
		} else if (!this.rect3.isSolved()) {
			this.rect3.setSolved(true);
			result = this.rect3;
			this.solvedAmount++;
		}
		return result;
	}
	
	public synchronized int getSolvedAmount()
	{
		return this.solvedAmount;
	}
}
