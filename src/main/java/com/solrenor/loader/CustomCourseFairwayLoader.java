/*
 * Queries the local database for the fairway data of the given court ids via
 * CustomCourseFairwayUtil, off the main thread.
 */
package com.solrenor.loader;

import android.content.Context;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.db.CustomCourseFairwayUtil;
import com.solrenor.structure.CustomCourseFairway;

import java.util.List;

public class CustomCourseFairwayLoader extends BaseAsyncTaskLoader<List<CustomCourseFairway>> {

	private int courtIDs[];

	public CustomCourseFairwayLoader(Context context, int[] courtIDs) {
		super(context);
		this.courtIDs = courtIDs;
	}

	@Override
	public List<CustomCourseFairway> loadInBackground() {
		// The id array is passed through as given, and nothing here handles a null or empty array.
		return new CustomCourseFairwayUtil(context).queryFairwayDataByCourtIDs(courtIDs);
	}

}
