/*
 * A course count and averages, as doubles, of score, total score, par, bogey and birdie counts,
 * putts, fairway hits and green hits.
 */
package com.solrenor.structure;

public class PercentInfo {
	public int courseNum;
	public double avgScore;
	public double avgTotalScore;
	public double avgPar;
	public double avgOneBogey;
	public double avgTwoBogey;
	public double avgOthersBogey;
	public double avgBird;
	public double avgPutts;
	public double avgOnfair;
	public double avgOnfruit;
	
}
