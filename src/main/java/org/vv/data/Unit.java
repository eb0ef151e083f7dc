/*
 * Holds one catalogue row. Every field is fixed at construction except the score, which the menu
 * replaces after reading the saved scores.
 */
package org.vv.data;

/**
 * One catalogue row: the Calc class behind it, its logo (a drawable's name), its intro (a string
 * resource's name), its rules file in assets, the key its score is saved under, and that score
 * ("" or "score,right,wrong").
 */
public class Unit {
	private String className;
	private String imgId;
	private String intro;
	private String descFileName;
	private String type;
	/**
	 * Starts as "" so that a row shows no score before the saved scores are loaded.
	 */
	private String score = "";

	public Unit(String className, String imgId, String intro, String descFileName) {
		this.className = className;
		this.imgId = imgId;
		this.intro = intro;
		this.descFileName = descFileName;
		// The key is the simple class name: "org.vv.calc.support.Mul1Calc" gives "Mul1Calc". A
		// name without a dot is used whole, because lastIndexOf returns -1.
		this.type = className.substring(className.lastIndexOf('.') + 1);
	}

	public String getClassName() {
		return className;
	}

	public String getImgId() {
		return imgId;
	}

	public String getIntro() {
		return intro;
	}

	public String getDescFileName() {
		return descFileName;
	}

	public String getType() {
		return type;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
