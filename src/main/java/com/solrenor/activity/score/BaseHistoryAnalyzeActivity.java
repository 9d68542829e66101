/*
 * Loads history-analysis data through HistoryAnalyzeLoader and turns rounds of hole scores into
 * summary statistics. onCreateLoader shows the progress bar and picks a loader constructor by id,
 * passing the protected fields as arguments; onLoadFinished only hides the bar again. getPercent
 * reduces each AnalyzeInfo to one PercentInfo, scaling 9-hole rounds to 18 holes. getPercentInfo
 * then averages a list of those over a divisor chosen by the caller.
 */
package com.solrenor.activity.score;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.solrenor.base.BaseActivity;
import com.solrenor.loader.HistoryAnalyzeLoader;
import com.solrenor.structure.AnalyzeInfo;
import com.solrenor.structure.PercentInfo;
import com.solrenor.structure.PlayerScore;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 历史成绩分析基类Activity ，主要用于功能抽取
 * 
 */
public class BaseHistoryAnalyzeActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<List<AnalyzeInfo>> {

	/**
	 * Loader arguments: ids 0 and 1 get friendID, any other id gets info, only id 0 uses
	 * startTime, endTime and num, and isCheckedAll is applied to every loader.
	 */
	protected AnalyzeInfo info;
	protected String friendID;
	protected boolean isCheckedAll;
	protected String startTime;
	protected String endTime;
	
	protected int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs right after super.onCreate and is empty here, so overriding it is how a layout gets
		// set during creation.
		setContentView();
	}

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	protected void setContentView() {
	}

	/**
	 * 按每组成绩计算总杆数、平均杆、推杆平均值、Birdie/Par/Bogey洞次、球道命中率和切果岭率，
	 * 9洞成绩的总杆数和洞次按18洞折算
	 */
	protected List<PercentInfo> getPercent(List<AnalyzeInfo> data) {
		List<PercentInfo> list = new ArrayList<PercentInfo>();

		for (int i = 0; i < data.size(); i++) {
			PercentInfo info = new PercentInfo();
			// Kept as a double so the averages below divide without integer truncation. Counts and
			// totals from a 9-hole round are doubled to read as 18 holes: a 9-hole total of 42
			// gives avgTotalScore 84, while avgScore stays per hole, round(420 / 9) / 10 = 4.7.
			// With no holes the averages come from Math.round(NaN), which is 0.
			double mHoleNumber = data.get(i).datas.size();
			int mTotal = 0, mTotalPutts = 0, mCountPar = 0, mCountBirdie = 0 ,mRatePar = 0, mRateOnFair = 0;
			double threeParNum = 0 ;
			int mOneBogey = 0, mTwoBogey = 0, mOthersBogey = 0;
			for (PlayerScore singlePlayerScore : data.get(i).datas) {

				// Only a diff of -1 through 3 or more is counted, so a hole two or more under par
				// falls in no bucket.
				int diff = singlePlayerScore.score - singlePlayerScore.par;
				if (diff == -1)
					mCountBirdie++; // 计算 Birdie洞
				else if (diff == 0)
					mCountPar++;// 计算Par洞
				else if (diff == 1)
					mOneBogey++; // 计算 bogey 1杆
				else if (diff == 2)
					mTwoBogey++; // 计算 bogey 2杆
				else if (diff >= 3)
					mOthersBogey++; // 计算 bogey 3杆

				// A hole counts as a green reached when strokes before putting are at most par
				// minus 2: par 4, score 5, putts 3 gives 2 <= 2 and counts. Unplayed holes (score
				// 0) are skipped.
				if (singlePlayerScore.score > 0 && (singlePlayerScore.score - singlePlayerScore.putts) <= (singlePlayerScore.par - 2)) {
					mRatePar++;// 计算切果岭
				}
				// Par-3 holes are removed from the fairway denominator, just as the check below
				// removes them from the numerator. With 14 holes that are not par 3 and 7 fairways
				// hit, the rate is round(7 * 10000 / 14) / 100 = 50.0, a percentage with two
				// decimals.
				if(singlePlayerScore.par == 3 ){
					threeParNum ++;
				}
				mTotal += singlePlayerScore.score;
				mTotalPutts += singlePlayerScore.putts;
				if(singlePlayerScore.score > 0 && singlePlayerScore.hitOnFairway && singlePlayerScore.par != 3){
					mRateOnFair ++;
				}
			}
			// 计算总杆数
			info.avgTotalScore = mHoleNumber == 9 ? mTotal * 2 : mTotal;
			// 计算平均杆
			info.avgScore = Math.round(mTotal * 10.0 / (mHoleNumber)) / 10.0;
			// 计算推杆平均值
			info.avgPutts = Math.round(mTotalPutts * 10.0 / (mHoleNumber)) / 10.0;
			// 计算 Birdie洞
			info.avgBird = mHoleNumber == 9 ? mCountBirdie * 2 : mCountBirdie;
			// 计算Par洞
			info.avgPar = mHoleNumber == 9 ? mCountPar * 2 : mCountPar;
			// 计算 bogey 1杆
			info.avgOneBogey = mHoleNumber == 9 ? mOneBogey * 2 : mOneBogey;
			// 计算 bogey 2杆
			info.avgTwoBogey = mHoleNumber == 9 ? mTwoBogey * 2 : mTwoBogey;
			// 计算 bogey 3杆
			info.avgOthersBogey = mHoleNumber == 9 ? mOthersBogey * 2 : mOthersBogey;
			//计算球道命中率（不含3杆洞）
			info.avgOnfair = (mHoleNumber - threeParNum) == 0 ? 0 : Math.round(mRateOnFair * 10000.0 / (mHoleNumber - threeParNum))/100.0;
			//计算切果岭
			info.avgOnfruit = mHoleNumber == 0 ? 0 : Math.round(mRatePar * 10000.0 / mHoleNumber)/100.0;
			list.add(info);
		}
		return list;
	}

	/**
	 * 计算9洞或18洞的平均值
	 */
	protected PercentInfo getPercentInfo(List<PercentInfo> info, double i) {

		double mTotalScore = 0.0, mAvgScore = 0.0, mTotalPutts = 0.0, mBird = 0.0, mPar = 0.0, mOneBogey = 0.0, mTwoBogey = 0.0, mOthersBogey = 0.0,mOnfair = 0, mOnfruit = 0;

		// Sums every field across the list and divides by i, which need not equal info.size().
		// Totals of 84, 90 and 87 with i = 3 give round(2610 / 3) / 10 = 87.0; rates keep two
		// decimals.
		for (int j = 0; j < info.size(); j++) {
			mTotalScore += info.get(j).avgTotalScore;
			mAvgScore += info.get(j).avgScore;
			mTotalPutts += info.get(j).avgPutts;
			mBird += info.get(j).avgBird;
			mPar += info.get(j).avgPar;
			mOneBogey += info.get(j).avgOneBogey;
			mTwoBogey += info.get(j).avgTwoBogey;
			mOthersBogey += info.get(j).avgOthersBogey;
			mOnfair += info.get(j).avgOnfair;
			mOnfruit += info.get(j).avgOnfruit;
		}
		PercentInfo mPercentInfo = new PercentInfo();
		// 计算总杆数
		mPercentInfo.avgTotalScore = Math.round(mTotalScore * 10 / i) / 10.0;
		// 计算平均杆
		mPercentInfo.avgScore = Math.round(mAvgScore * 10 / i) / 10.0;
		// 计算推杆平均值
		mPercentInfo.avgPutts = Math.round(mTotalPutts * 10 / i) / 10.0;
		// 计算 Birdie洞
		mPercentInfo.avgBird = Math.round(mBird * 10 / i) / 10.0;
		// 计算Par洞
		mPercentInfo.avgPar = Math.round(mPar * 10 / i) / 10.0;
		// 计算 bogey 1杆
		mPercentInfo.avgOneBogey = Math.round(mOneBogey * 10 / i) / 10.0;
		// 计算 bogey 2杆
		mPercentInfo.avgTwoBogey = Math.round(mTwoBogey * 10 / i) / 10.0;
		// 计算 bogey 3杆
		mPercentInfo.avgOthersBogey = Math.round(mOthersBogey * 10 / i) / 10.0;
		//球道命中率
		mPercentInfo.avgOnfair = Math.round(mOnfair * 100 / i) / 100.0;
		//切果岭
		mPercentInfo.avgOnfruit = Math.round(mOnfruit * 100 / i) / 100.0;
		return mPercentInfo;
	}

	@Override
	public void onLoaderReset(Loader<List<AnalyzeInfo>> loader) {
	}

	@Override
	public Loader<List<AnalyzeInfo>> onCreateLoader(int id, Bundle bundle) {
		HistoryAnalyzeLoader mLoader = null;
		// Shown before the loader is built and dismissed only in onLoadFinished.
		mMyProgressBar.show("");
		// Id 0 also reads the customer id from mApplication.update_DC_User, so that user must be
		// set before loader 0 starts.
		if (id == 0) {
			mLoader = new HistoryAnalyzeLoader(this, id, friendID, startTime,
					endTime, num,
					mApplication.update_DC_User.CustomerId);
		} else if (id == 1) {
			mLoader = new HistoryAnalyzeLoader(this, id, friendID);
		} else {
			mLoader = new HistoryAnalyzeLoader(this, id, info);
		}
		mLoader.setIsCheckedAll(isCheckedAll);
		return mLoader;
	}

	@Override
	public void onLoadFinished(Loader<List<AnalyzeInfo>> loader,
			List<AnalyzeInfo> data) {
		// Only closes the progress bar; the loaded list is not used here.
		mMyProgressBar.dismiss();
	}


}
