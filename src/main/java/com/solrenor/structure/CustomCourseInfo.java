/*
 * Bundles a nested list of ScoreInputInfo rows with city and course names and an int array
 * mTeeIndex.
 */
package com.solrenor.structure;

import java.util.List;

public class CustomCourseInfo {
	public List<List<ScoreInputInfo>> list;
	public String cityName;
	public String courseName;
	public int[] mTeeIndex;
}
