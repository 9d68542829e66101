/*
 * Serializable set of coach search filters, read and written only through plain getters and
 * setters that do no validation. The city is kept as both an id and a name, and gender in two
 * forms (gender and genderN). Handicap and price ranges are each held as a separate lower and
 * upper int bound.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class CoachSearchInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * cityId stays 0 until setCityId is called.
	 */
	private int cityId; //城市id
	private String cityName; //城市名字
	private String gender; //性别
	private String verge; //教龄
	private String priceScope; //价格范围
	private String aptitude; //教练资历
	
	/**
	 * Nothing checks that lhc is at or below hhc, so callers must order the bounds themselves,
	 * e.g. lhc 0 and hhc 18.
	 */
	private int lhc; //lower handicap
	private int hhc; //higher
	
	/**
	 * The same holds for lp and hp. Both default to 0 when unset, so a 0 bound reads the same as
	 * an unset one.
	 */
	private int lp; //lower price
	private int hp; //higher
	
	private int cq; //class quantity
	
	private String genderN; 

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getGenderN() {
		return genderN;
	}

	public void setGenderN(String genderN) {
		this.genderN = genderN;
	}

	public String getVerge() {
		return verge;
	}

	public void setVerge(String verge) {
		this.verge = verge;
	}

	public String getAptitude() {
		return aptitude;
	}

	public void setAptitude(String aptitude) {
		this.aptitude = aptitude;
	}

	public String getPriceScope() {
		return priceScope;
	}

	public void setPriceScope(String priceScope) {
		this.priceScope = priceScope;
	}


	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getLhc() {
		return lhc;
	}

	public void setLhc(int lhc) {
		this.lhc = lhc;
	}

	public int getHhc() {
		return hhc;
	}

	public void setHhc(int hhc) {
		this.hhc = hhc;
	}

	public int getLp() {
		return lp;
	}

	public void setLp(int lp) {
		this.lp = lp;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getCq() {
		return cq;
	}

	public void setCq(int cq) {
		this.cq = cq;
	}
	

}
