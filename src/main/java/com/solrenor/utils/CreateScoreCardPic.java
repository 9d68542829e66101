/*
 * Draws a scorecard image for up to four players and saves it as a JPEG on external storage. It
 * decodes a background picture from the assets and makes a mutable copy. It then paints the course
 * name, the two half labels, the date, each player's tee badge and name, the par row, and then the
 * putts, score, penalty and to-par cells for each player. The cells sit at fixed pixel positions
 * on that background. Finally it passes the bitmap to StringUtil.revitionImageSize and writes the
 * returned bytes to a fixed file name, returning that File, or null when writing cannot happen.
 */
package com.solrenor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.solrenor.R;
import com.solrenor.structure.PlayerScore;
import com.solrenor.structure.ShareInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder for one static entry point; getScoreColor is its only helper and is used only
 * for individual hole cells, never for subtotal or total cells.
 */
public class CreateScoreCardPic {

	/**
	 * Every list index below assumes the first player's list holds either more than 12 entries
	 * (holes 0-8, out subtotal at 9, holes 10-18, in subtotal at 19, total at 20) or 12 entries
	 * (holes 0-8, subtotal at 9, column at 10, total at 11). Each other player's list must be at
	 * least as long in the same layout.
	 */
	public static File createPic(Context context, ShareInfo shareInfo,
			int maxWidth, int maxHeight, int maxDataSize) {
		// Becomes true only when the first player's list has more than 12 entries; every later
		// layout branch switches on it.
		boolean mDouble = false;
		List<List<PlayerScore>> mDataList = new ArrayList<List<PlayerScore>>();
		// Tee index from shareInfo.mTeeIndex selects a badge here, so each value must lie in 0..4
		// or the lookup below throws.
		int res[] = { R.drawable.hei, R.drawable.jin, R.drawable.lan,
				R.drawable.bai, R.drawable.hong };
		List<Integer> mTeeIndexs = new ArrayList<Integer>();
		// The switch has no default, so only the first four players get a score list; a fifth name
		// adds nothing to mDataList, and every later per-player loop runs over mDataList.
		// mTeeIndex needs an entry for each player in playerList.
		for (int mPlayerIndex = 0; mPlayerIndex < shareInfo.playerList.size(); mPlayerIndex++) {
			int teeIndex = shareInfo.mTeeIndex[mPlayerIndex];
			mTeeIndexs.add(teeIndex);
			/** 通过玩家不同和不同ID找到不同的数据集合 **/
			switch (mPlayerIndex) {
			case 0:
				mDataList.add(shareInfo.scoreList1);
				break;
			case 1:
				mDataList.add(shareInfo.scoreList2);
				break;
			case 2:
				mDataList.add(shareInfo.scoreList3);
				break;
			case 3:
				mDataList.add(shareInfo.scoreList4);
				break;
			}
		}
		// If the asset cannot be opened, the error is only printed and the stream stays null for
		// the decode below.
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open("recordcard.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// RGB_565 stores two bytes per pixel with no alpha channel, which is enough for an opaque
		// JPEG background.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Paint textPaint;
		Typeface mTextType;
		Bitmap bitmap;
		try {
			// decodeStream returns an immutable bitmap by default, and a Canvas needs a mutable
			// one, so the copy with true is required before drawing.
			bitmap = BitmapFactory.decodeStream(is, null, options).copy(
					Bitmap.Config.RGB_565, true);
		} finally {
			// The stream is closed in finally, whether the decode and copy succeed or throw.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Canvas canvas = new Canvas(bitmap);
		// 标题
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextType = Typeface.SANS_SERIF;
		/** 球场标题 **/
		textPaint.setColor(Color.parseColor("#8A6A85"));
		textPaint.setTypeface(mTextType);
		textPaint.setTextSize(40);
		// Centring treats each character as 40 px wide, the text size. For a 10-character name on
		// a 1000-px-wide background, x = (1000 - 400) / 2 = 300.
		canvas.drawText(StringUtil.trim(shareInfo.courseName),
				(bitmap.getWidth() - StringUtil.trim(shareInfo.courseName)
						.length() * 40) / 2f, 145.0f, textPaint);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(18);
		/** 获取前九洞 **/
		String holeDesc = context.getResources().getString(R.string.field);
		// Takes the first character of the first hole's name; an empty holeNm or an empty first
		// list throws here.
		canvas.drawText(mDataList.get(0).get(0).holeNm.substring(0, 1)
				+ holeDesc, 150, 247, textPaint);
		/** 获取后九洞 **/
		if (mDataList.get(0).size() > 12) {
			canvas.drawText(mDataList.get(0).get(12).holeNm.substring(0, 1)
					+ holeDesc, 494, 247, textPaint);
			mDouble = true;
		}

		/** 打球日期 **/
		canvas.drawText(shareInfo.playDate, 800, 80, textPaint);

		// Name badges start 43 px in and 336 px down, one 80-px row per player.
		int offX = 43, offY = 336;
		int textSize = 22;
		/** 球员打球信息 **/
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(mTextType);
		textPaint.setTextSize(textSize);
		// For each player, the tee badge fills x 43..144, and rows after the first start 2 px
		// lower. The name shrinks until length × size fits 100 px. For a 6-character name, 6 × 22
		// = 132, so the size drops to 16 (96 px). Then fx = 43 + (100 - 96) / 2 = 45, and the
		// baseline is offY + 32 + 16, which is vertically centred. textSize goes back to 22
		// afterwards so the next name starts from full size.
		for (int mPlayerIndex = 0; mPlayerIndex < mDataList.size(); mPlayerIndex++) {
			/*** 画开发球点范围 */
			Drawable dra3 = context.getResources().getDrawable(
					res[shareInfo.mTeeIndex[mPlayerIndex]]);
			if (mPlayerIndex == 0) {
				dra3.setBounds(offX, offY, 144, offY + 82);
			} else {
				dra3.setBounds(offX, offY + 2, 144, offY + 82);
			}
			dra3.draw(canvas);
			while (100 < shareInfo.playerList.get(mPlayerIndex).length()
					* textSize) {
				textSize -= 1;
				textPaint.setTextSize(textSize);
			}
			float fx = offX
					+ (100 - shareInfo.playerList.get(mPlayerIndex).length()
							* textSize) / 2f;
			float fy = offY + (80 - textSize) / 2f;
			canvas.drawText(shareInfo.playerList.get(mPlayerIndex), fx, fy
					+ textSize, textPaint);
			textSize = 22;
			offY += 80;
		}
		/** 球洞标准杆 **/
		int tempX = 150;
		int tempY = 300;
		Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		numberPaint.setTypeface(mTextType);
		// Paint colour and size are reset at the top of each pass, so the orange and larger sizes
		// set for one subtotal cell never leak into the next cell.
		for (int numberIndex = 0; numberIndex < mDataList.get(0).size(); numberIndex++) {
			numberPaint.setColor(Color.BLACK);
			numberPaint.setTextSize(18);
			if (mDouble) {
				if (numberIndex < 9) {
					canvas.drawText(
							String.valueOf(mDataList.get(0).get(numberIndex).par),
							(float) (6.65 + tempX), 318, numberPaint);
					tempX += 31.3;
				} else if (numberIndex == 9) {
					tempX = 430;
					numberPaint.setColor(Color.parseColor("#A84911"));
					numberPaint.setTextSize(26);
					canvas.drawText(
							String.valueOf(mDataList.get(0).get(numberIndex).par),
							(60 - String.valueOf(
									mDataList.get(0).get(numberIndex).par)
									.length() * 26) / 2f + tempX + 6.5f, tempY
									+ 13.5f + 7.0f, numberPaint);
					tempX = 500;
				} else if (numberIndex > 9 && numberIndex < 19) {
					canvas.drawText(
							String.valueOf(mDataList.get(0).get(numberIndex).par),
							(float) ((37.5 - String.valueOf(
									mDataList.get(0).get(numberIndex).par)
									.length() * 18) / 2 + tempX), tempY
									+ 17.5f, numberPaint);
					tempX += 37.5;
				} else if (numberIndex == 19) {
					tempX = 830;
					numberPaint.setColor(Color.parseColor("#A84911"));
					numberPaint.setTextSize(26);
					canvas.drawText(
							String.valueOf(mDataList.get(0).get(numberIndex).par),
							(60 - String.valueOf(
									mDataList.get(0).get(numberIndex).par)
									.length() * 26) / 2f + tempX + 6.5f, tempY
									+ 13.5f + 7.0f, numberPaint);
					tempX = 906;
				} else if (numberIndex == 20) {
					numberPaint.setTextSize(30);
					canvas.drawText(
							String.valueOf(mDataList.get(0).get(numberIndex).par),
							(86 - String.valueOf(
									mDataList.get(0).get(numberIndex).par)
									.length() * 30) / 2f + tempX, tempY + 13.5f
									+ 5.0f, numberPaint);
				}
			} else {
				if (numberIndex < 9) {
					canvas.drawText(
							String.valueOf(mDataList.get(0).get(numberIndex).par),
							(float) (6.65 + tempX), 318, numberPaint);
					tempX += 31.3;
				} else if (numberIndex == 9) {
					tempX = 430;
					numberPaint.setColor(Color.parseColor("#A84911"));
					numberPaint.setTextSize(26);
					canvas.drawText(
							String.valueOf(mDataList.get(0).get(numberIndex).par),
							(60 - String.valueOf(
									mDataList.get(0).get(numberIndex).par)
									.length() * 26) / 2f + tempX + 6.5f, tempY
									+ 13.5f + 7.0f, numberPaint);
					tempX = 500;
				} else if (numberIndex == 10) {
					numberPaint.setColor(Color.parseColor("#A84911"));
					numberPaint.setTextSize(26);
					tempX = 906;
				} else if (numberIndex == 11) {
					numberPaint.setTextSize(30);
					canvas.drawText(
							String.valueOf(mDataList.get(0).get(numberIndex).par),
							(86 - String.valueOf(
									mDataList.get(0).get(numberIndex).par)
									.length() * 30) / 2f + tempX, tempY + 13.5f
									+ 5.0f, numberPaint);
				}
			}
		}
		/** 组装数据 **/
		/** 打杆 **/
		Paint puttPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		puttPaint.setTypeface(mTextType);
		int puttX = 160;
		int puttY = 385;
		Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		scorePaint.setTypeface(mTextType);
		int scoreX = 150;
		int scoreY = 368;
		/** 净杆 **/
		Paint toParPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		toParPaint.setTypeface(mTextType);
		int toParX = 150;
		int toParY = 405;
		/** 加罚 **/
		Paint penaltyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		penaltyPaint.setTypeface(mTextType);
		int punaltyX = 160;
		float punaltyY = 348;
		penaltyPaint.setColor(Color.RED);
		penaltyPaint.setTextSize(15);
		// outPutt sums putts from holes 0-8 and inPutt from holes 10-18. They are per player
		// because they are re-declared here.
		for (int i = 0; i < mDataList.size(); i++) {
			int outPutt = 0;
			int inPutt = 0;
			for (int j = 0; j < mDataList.get(i).size(); j++) {
				String puttTxt = mDataList.get(i).get(j).putts + "";
				int puttSize = 15;
				puttPaint.setColor(Color.BLACK);
				puttPaint.setTextSize(puttSize);
				String scoreTxt = String.valueOf(mDataList.get(i).get(j).score);
				// A score of 0 marks a cell with nothing to show. Putts, score, penalty and to-par
				// are all skipped for it, including subtotal and total entries, which use their
				// own score field.
				boolean isScoreShow = mDataList.get(i).get(j).score != 0 ? true
						: false;
				int scoreSize = 22;
				scorePaint.setColor(Color.BLACK);
				scorePaint.setTextSize(scoreSize);
				String toParTxt = String
						.valueOf(mDataList.get(i).get(j).toPar);
				// A to-par of zero is shown as "E" rather than "0".
				if (mDataList.get(i).get(j).toPar == 0) {
					toParTxt = "E";
				}
				int toParSize = 15;
				toParPaint.setColor(Color.BLACK);
				toParPaint.setTextSize(toParSize);
				int pl = mDataList.get(i).get(j).punalty;
				String punaltyTxt = pl + "";
				int punaltySize = 8;
				// The penalty baseline sits 4 px below punaltyY, in a small red 15-px font above
				// the score.
				float punaly = punaltyY + punaltySize / 2f;
				if (mDouble) {
					if (j < 9) {
						outPutt += mDataList.get(i).get(j).putts;
						float fx = (float) (puttX + (31.3 - puttTxt.length()
								* puttSize) / 2);
						float fy = puttY + 8 / 2f;
						if (isScoreShow) {
							canvas.drawText(puttTxt, fx, fy, puttPaint);
						}
						puttX += 31.3;
						scorePaint
								.setColor(getScoreColor(mDataList.get(i).get(j).score
										- mDataList.get(i).get(j).par));
						// The score is centred as if each digit were scoreSize px wide, then
						// nudged right by a quarter or half size for 2 or 3 digits. For "5" at x
						// 150: 150 + (31.3 - 22) / 2 = 154.65. For "10": 150 - 6.35 + 5.5 =
						// 149.15.
						fx = (float) (scoreX + (31.3 - scoreTxt.length()
								* scoreSize) / 2);
						fy = scoreY + 10 / 2f;
						if (isScoreShow) {
							if (scoreTxt.length() == 2) {
								fx += scoreSize / 4f;
							}
							if (scoreTxt.length() == 3) {
								fx += scoreSize / 2f;
							}
							canvas.drawText(scoreTxt, fx, fy, scorePaint);
						}
						scoreX += 31.3;
						fx = (float) (punaltyX + (31.3 - punaltyTxt.length()
								* puttSize) / 2);
						if (isScoreShow && pl > 0) {
							canvas.drawText(punaltyTxt, fx, punaly,
									penaltyPaint);
						}
						punaltyX += 31.3;
						fx = (float) (toParX + (31.3 - toParTxt.length()
								* toParSize) / 2);
						fy = toParY + 10 / 2f;
						if (isScoreShow) {
							if (toParTxt.length() == 2) {
								fx += toParSize / 4f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else if (toParTxt.length() == 3) {
								fx += toParSize / 2f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else {
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							}
						}
						toParX += 31.3;

					} else if (j == 9) {
						// The subtotal cell shows the summed front-nine putts in place of entry
						// 9's own putts, while score and to-par still come from entry 9.
						puttTxt = String.valueOf(outPutt);
						puttX = 450;
						puttPaint.setColor(Color.parseColor("#A84911"));
						float fx = (float) (puttX + (60.0 - puttTxt.length()
								* puttSize) / 2);
						float fy = puttY + 8 / 2f;
						if (isScoreShow) {
							if (puttTxt.length() == 2) {
								fx += puttSize / 4f;
								canvas.drawText(puttTxt, fx, fy, puttPaint);
							} else {
								canvas.drawText(puttTxt, fx, fy, puttPaint);
							}
						}
						// After the subtotal, the back-nine columns restart at 510 for putts and
						// penalty and 500 for score and to-par.
						puttX = 510;
						scoreX = 430;
						scoreSize = 26;
						scorePaint.setColor(Color.parseColor("#A84911"));
						scorePaint.setTextSize(scoreSize);
						fx = (60 - scoreTxt.length() * scoreSize) / 2f
								+ scoreX;
						fy = scoreY + 6 / 2f;
						if (isScoreShow) {
							if (scoreTxt.length() == 2) {
								fx += scoreSize / 4f;
							} else if (scoreTxt.length() == 3) {
								fx += scoreSize / 2f;
							} else {
								fx += 2;
							}
							fy += 4;
							canvas.drawText(scoreTxt, fx, fy, scorePaint);
						}
						scoreX = 500;
						punaltyX = 450;
						fx = (float) (punaltyX + (60.0 - punaltyTxt.length()
								* puttSize) / 2);
						if (isScoreShow && pl > 0) {
							if (punaltyTxt.length() == 2) {
								fx += puttSize / 4f;
								canvas.drawText(punaltyTxt, fx, punaly,
										penaltyPaint);
							} else {
								canvas.drawText(punaltyTxt, fx, punaly,
										penaltyPaint);
							}

						}
						punaltyX = 510;
						toParX = 430;
						toParPaint.setColor(Color.parseColor("#A84911"));
						fx = (60 - toParTxt.length() * toParSize) / 2f
								+ toParX;
						fy = toParY + 10 / 2f;
						if (isScoreShow) {
							if (toParTxt.length() == 2) {
								fx += toParSize / 4f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else if (toParTxt.length() == 3) {
								fx += toParSize / 2f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else {
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							}
						}
						toParX = 500;
					} else if (j > 9 && j < 19) {
						inPutt += mDataList.get(i).get(j).putts;
						float fx = (float) (puttX + (37.5 - puttTxt.length()
								* puttSize) / 2);
						float fy = puttY + 8 / 2f;
						if (isScoreShow) {
							canvas.drawText(puttTxt, fx, fy, puttPaint);
						}
						puttX += 37.5;
						scorePaint
								.setColor(getScoreColor(mDataList.get(i).get(j).score
										- mDataList.get(i).get(j).par));
						fx = (float) (scoreX + (37.5 - scoreTxt.length()
								* scoreSize) / 2);
						fy = scoreY + 10 / 2f;
						if (isScoreShow) {
							if (scoreTxt.length() == 2) {
								fx += scoreSize / 4f;
							}
							if (scoreTxt.length() == 3) {
								fx += scoreSize / 2f;
							}
							canvas.drawText(scoreTxt, fx, fy, scorePaint);
						}
						scoreX += 37.5;
						fx = (float) (punaltyX + (37.5 - punaltyTxt.length()
								* puttSize) / 2);
						if (isScoreShow && pl > 0) {
							canvas.drawText(punaltyTxt, fx, punaly,
									penaltyPaint);
						}
						punaltyX += 37.5;
						fx = (float) (toParX + (37.5 - toParTxt.length()
								* toParSize) / 2);
						fy = toParY + 10 / 2f;
						if (isScoreShow) {
							if (toParTxt.length() == 2) {
								fx += toParSize / 4f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else if (toParTxt.length() == 3) {
								fx += toParSize / 2f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else {
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							}
						}
						toParX += 37.5;
					} else if (j == 19) {
						// The in-subtotal column sits at 850 for putts and penalty and 830 for
						// score and to-par. Afterwards the positions become 910 + 15 = 925 for
						// putts, 880 + 26 = 906 for score, 925 for penalty and 880 + 15 = 895 for
						// to-par, ready for entry 20.
						puttTxt = String.valueOf(inPutt);
						puttX = 850;
						puttPaint.setColor(Color.parseColor("#A84911"));
						float fx = (60 - puttTxt.length() * puttSize) / 2f
								+ puttX;
						float fy = puttY + 8 / 2f;
						if (isScoreShow) {
							if (puttTxt.length() == 2) {
								fx += puttSize / 4f;
								canvas.drawText(puttTxt, fx, fy, puttPaint);
							} else {
								canvas.drawText(puttTxt, fx, fy, puttPaint);
							}
						}
						puttX = 910 + puttSize;
						scoreX = 830;
						scoreSize = 26;
						scorePaint.setColor(Color.parseColor("#A84911"));
						scorePaint.setTextSize(scoreSize);
						fx = (60 - scoreTxt.length() * scoreSize) / 2f
								+ scoreX;
						fy = scoreY + 6 / 2f;
						if (isScoreShow) {
							if (scoreTxt.length() == 2) {
								fx += scoreSize / 4f;
							} else if (scoreTxt.length() == 3) {
								fx += scoreSize / 2f;
							} else {
								fx += 2;
							}
							fy += 4;
							canvas.drawText(scoreTxt, fx, fy, scorePaint);
						}
						scoreX = 880 + scoreSize;
						punaltyX = 850;
						fx = (60 - punaltyTxt.length() * puttSize) / 2f
								+ punaltyX;
						if (isScoreShow && pl > 0) {
							if (punaltyTxt.length() == 2) {
								fx += puttSize / 4f;
								canvas.drawText(punaltyTxt, fx, punaly,
										penaltyPaint);
							} else {
								canvas.drawText(punaltyTxt, fx, punaly,
										penaltyPaint);
							}
						}
						punaltyX = 910 + puttSize;
						toParX = 830;
						toParPaint.setColor(Color.parseColor("#A84911"));
						fx = (60 - toParTxt.length() * toParSize) / 2f
								+ toParX;
						fy = toParY + 10 / 2f;
						if (isScoreShow) {
							if (toParTxt.length() == 2) {
								fx += toParSize / 4f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else if (toParTxt.length() == 3) {
								fx += toParSize / 2f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else {
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							}
						}
						toParX = 880 + toParSize;
					} else if (j == 20) {
						// The total cell shows all putts, outPutt + inPutt. The score is drawn at
						// size 30 in black, because scorePaint was reset at the loop top and this
						// branch sets no colour.
						puttTxt = String.valueOf(outPutt + inPutt);
						float fx = (86 - puttTxt.length() * puttSize) / 2f
								+ puttX;
						float fy = puttY + 8 / 2f;
						if (isScoreShow) {
							if (puttTxt.length() == 2) {
								fx += puttSize / 4f;
								canvas.drawText(puttTxt, fx, fy, puttPaint);
							} else {
								canvas.drawText(puttTxt, fx, fy, puttPaint);
							}
						}
						scoreSize = 30;
						scorePaint.setTextSize(scoreSize);
						fx = (86 - scoreTxt.length() * scoreSize) / 2f
								+ scoreX;
						fy = scoreY + 6 / 2f;
						if (isScoreShow) {
							// The 3-digit total shifts right and the 1-digit total shifts left, so
							// both sit roughly centred in the 86-px cell. Every case drops the
							// baseline 5 px.
							if (scoreTxt.length() == 3) {
								fx += scoreSize / 4f;
								fy += 5.0f;
							} else if (scoreTxt.length() == 2) {
								fy += 5.0f;
							} else {
								fx -= scoreSize / 4f;
								fy += 5.0f;
							}
							canvas.drawText(scoreTxt, fx, fy, scorePaint);
						}
						fx = punaltyX + (86 - punaltyTxt.length()
								* puttSize) / 2f;
						if (isScoreShow && pl > 0) {
							if (punaltyTxt.length() == 2) {
								fx += puttSize / 4f;
								canvas.drawText(punaltyTxt, fx, punaly,
										penaltyPaint);
							} else {
								canvas.drawText(punaltyTxt, fx, punaly,
										penaltyPaint);
							}

						}
						fx = toParX + (86 - toParTxt.length()
								* toParSize) / 2f;
						fy = toParY + 10 / 2f;
						if (isScoreShow) {
							if (toParTxt.length() == 2) {
								fx += toParSize / 4f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else if (toParTxt.length() == 3) {
								fx += toParSize / 2f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else {
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							}
						}
					}
				} else {
					if (j < 9) {
						outPutt += mDataList.get(i).get(j).putts;
						float fx = (float) (puttX + (31.3 - puttTxt.length()
								* puttSize) / 2);
						float fy = puttY + 8 / 2f;
						if (isScoreShow) {
							canvas.drawText(puttTxt, fx, fy, puttPaint);
						}
						puttX += 31.3;
						scorePaint
								.setColor(getScoreColor(mDataList.get(i).get(j).score
										- mDataList.get(i).get(j).par));
						fx = (float) (scoreX + (31.3 - scoreTxt.length()
								* scoreSize) / 2);
						fy = scoreY + 10 / 2f;
						if (isScoreShow) {
							if (scoreTxt.length() == 2) {
								fx += scoreSize / 4f;
							}
							if (scoreTxt.length() == 3) {
								fx += scoreSize / 2f;
							}
							canvas.drawText(scoreTxt, fx, fy, scorePaint);
						}
						scoreX += 31.3;
						fx = (float) (punaltyX + (31.3 - punaltyTxt.length()
								* puttSize) / 2);
						if (isScoreShow && pl > 0) {
							canvas.drawText(punaltyTxt, fx, punaly,
									penaltyPaint);
						}
						punaltyX += 31.3;
						fx = (float) (toParX + (31.3 - toParTxt.length()
								* toParSize) / 2);
						fy = toParY + 10 / 2f;
						if (isScoreShow) {
							if (toParTxt.length() == 2) {
								fx += toParSize / 4f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else if (toParTxt.length() == 3) {
								fx += toParSize / 2f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else {
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							}
						}
						toParX += 31.3;
					} else if (j == 9) {
						puttTxt = String.valueOf(outPutt);
						puttX = 450;
						puttPaint.setColor(Color.parseColor("#A84911"));
						float fx = (float) (puttX + (60.0 - puttTxt.length()
								* puttSize) / 2);
						float fy = puttY + 8 / 2f;
						if (isScoreShow) {
							if (puttTxt.length() == 2) {
								fx += puttSize / 4f;
								canvas.drawText(puttTxt, fx, fy, puttPaint);
							} else {
								canvas.drawText(puttTxt, fx, fy, puttPaint);
							}
						}
						// In the short layout the positions after the subtotal are 514 and 504,
						// not the 510 and 500 of the long layout.
						puttX = 514;
						scoreX = 430;
						scoreSize = 26;
						scorePaint.setColor(Color.parseColor("#A84911"));
						scorePaint.setTextSize(scoreSize);
						fx = (60 - scoreTxt.length() * scoreSize) / 2f
								+ scoreX;
						fy = scoreY + 6 / 2f;
						if (isScoreShow) {
							if (scoreTxt.length() == 2) {
								fx += scoreSize / 4f;
							} else if (scoreTxt.length() == 3) {
								fx += scoreSize / 2f;
							} else {
								fx += 2;
							}
							fy += 4;
							canvas.drawText(scoreTxt, fx, fy, scorePaint);
						}
						scoreX = 504;
						punaltyX = 450;
						fx = (float) (punaltyX + (60.0 - punaltyTxt.length()
								* puttSize) / 2);
						if (isScoreShow && pl > 0) {
							if (punaltyTxt.length() == 2) {
								fx += puttSize / 4f;
								canvas.drawText(punaltyTxt, fx, punaly,
										penaltyPaint);
							} else {
								canvas.drawText(punaltyTxt, fx, punaly,
										penaltyPaint);
							}

						}
						punaltyX = 514;
						toParX = 430;
						toParPaint.setColor(Color.parseColor("#A84911"));
						fx = (60 - toParTxt.length() * toParSize) / 2f
								+ toParX;
						fy = toParY + 10 / 2f;
						if (isScoreShow) {
							if (toParTxt.length() == 2) {
								fx += toParSize / 4f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else if (toParTxt.length() == 3) {
								fx += toParSize / 2f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else {
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							}
						}
						toParX = 504;
					} else if (j == 10) {
						puttTxt = String.valueOf(inPutt);
						puttX = 850;
						puttPaint.setColor(Color.parseColor("#A84911"));
						float fx = (60 - puttTxt.length() * puttSize) / 2f
								+ puttX;
						float fy = puttY + 8 / 2f;
						if (isScoreShow) {
							if (puttTxt.length() == 2) {
								fx += puttSize / 4f;
								canvas.drawText(puttTxt, fx, fy, puttPaint);
							} else {
								canvas.drawText(puttTxt, fx, fy, puttPaint);
							}
						}
						puttX = 910 + puttSize;
						scoreX = 830;
						scoreSize = 26;
						scorePaint.setColor(Color.parseColor("#A84911"));
						scorePaint.setTextSize(scoreSize);
						fx = (60 - scoreTxt.length() * scoreSize) / 2f
								+ scoreX;
						fy = scoreY + 6 / 2f;
						if (isScoreShow) {
							if (scoreTxt.length() == 2) {
								fx += scoreSize / 4f;
							} else if (scoreTxt.length() == 3) {
								fx += scoreSize / 2f;
							} else {
								fx += 2;
							}
							fy += 4;
							canvas.drawText(scoreTxt, fx, fy, scorePaint);
						}
						scoreX = 880 + scoreSize;
						punaltyX = 850;
						fx = (60 - punaltyTxt.length() * puttSize) / 2f
								+ punaltyX;
						if (isScoreShow && pl > 0) {
							if (punaltyTxt.length() == 2) {
								fx += puttSize / 4f;
								canvas.drawText(punaltyTxt, fx, punaly,
										penaltyPaint);
							} else {
								canvas.drawText(punaltyTxt, fx, punaly,
										penaltyPaint);
							}
						}
						punaltyX = 910 + puttSize;
						toParX = 830;
						toParPaint.setColor(Color.parseColor("#A84911"));
						fx = (60 - toParTxt.length() * toParSize) / 2f
								+ toParX;
						fy = toParY + 10 / 2f;
						if (isScoreShow) {
							if (toParTxt.length() == 2) {
								fx += toParSize / 4f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else if (toParTxt.length() == 3) {
								fx += toParSize / 2f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else {
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							}
						}
						toParX = 880 + toParSize;
					} else if (j == 11) {
						// Total putts for the short layout, drawn in the 86-px cell at the x that
						// entry 10 left behind.
						puttTxt = String.valueOf(outPutt + inPutt);
						float fx = puttX + (86 - puttTxt.length()
								* puttSize) / 2f;
						float fy = puttY + 8 / 2f;
						if (isScoreShow) {
							if (puttTxt.length() == 2) {
								fx += puttSize / 4f;
								canvas.drawText(puttTxt, fx, fy, puttPaint);
							} else {
								canvas.drawText(puttTxt, fx, fy, puttPaint);
							}
						}
						scoreSize = 30;
						scorePaint.setTextSize(scoreSize);
						fx = (86 - scoreTxt.length()
								* scoreSize) / 2f + scoreX;
						fy = scoreY + 6 / 2f;
						if (isScoreShow) {
							if (scoreTxt.length() == 3) {
								fx += scoreSize / 4f;
								fy += 5.0f;
							} else if (scoreTxt.length() == 2) {
								fy += 5.0f;
							} else {
								fx -= scoreSize / 4f;
								fy += 5.0f;
							}
							canvas.drawText(scoreTxt, fx, fy, scorePaint);
						}
						fx = punaltyX + (86 - punaltyTxt.length()
								* puttSize) / 2f;
						if (isScoreShow && pl > 0) {
							if (punaltyTxt.length() == 2) {
								fx += (puttSize) / 4f;
								canvas.drawText(punaltyTxt, fx, punaly,
										penaltyPaint);
							} else {
								canvas.drawText(punaltyTxt, fx, punaly,
										penaltyPaint);
							}

						}
						fx = (86 - toParTxt.length()
								* toParSize) / 2f + toParX;
						fy = toParY + 10 / 2f;
						if (isScoreShow) {
							if (toParTxt.length() == 2) {
								fx += toParSize / 4f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else if (toParTxt.length() == 3) {
								fx += toParSize / 2f;
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							} else {
								canvas.drawText(toParTxt, fx, fy, toParPaint);
							}
						}
					}
				}
			}
			// x positions go back to the first column and every row moves down 80 px, matching the
			// badge rows drawn earlier.
			puttX = 160;
			puttY += 80;
			scoreX = 150;
			scoreY += 80;
			toParX = 150;
			toParY += 80;
			punaltyX = 160;
			punaltyY += 80;
		}
		// Pushes the canvas state; pixels already drawn into the bitmap are unaffected.
		canvas.save();
		// 逐出最大的边长
		int maxLength = maxWidth > maxHeight ? maxWidth : maxHeight;
		// 逐出缩略图
		byte[] bt = StringUtil.revitionImageSize(bitmap, maxLength,
				maxDataSize);
		File filename = null;
		// With no mounted external storage, no file is written and null is returned.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filename = null;
		} else {
			FileOutputStream fos;
			try {
				// The directory string is concatenated directly with the name, so it must end in a
				// path separator for the file to land inside it.
				String sdCardDir = FileCacheUtil.getPicsFileDir(0);
				File dirFile = new File(sdCardDir);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				/** 图片名称 **/
				String picName = "scoreCard";
				filename = new File(sdCardDir + picName + ".jpg");
				if (filename.exists()) {
					filename.delete();
				}
				filename.createNewFile();
				fos = new FileOutputStream(filename);
				// The stream is closed in finally. Any exception in this block, including one from
				// close, is printed and makes the method return null.
				try {
					fos.write(bt);
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				filename = null;
			}
		}
		return filename;
	}

	/**
	 * Maps score minus par to a colour. Each ternary keeps the previous value unless its own test
	 * matches, and the seven tests cover every integer without overlap, so the initial 0 is always
	 * replaced. For score 3 on a par 4, minus is -1, which gives "#1F95EF". For a 7 on a par 4,
	 * minus is 3, which gives "#442B03".
	 */
	private static int getScoreColor(int minus) {
		int mColor = 0;

		mColor = minus == 0 ? Color.WHITE : mColor;
		mColor = minus == 1 ? Color.parseColor("#F4C887") : mColor;

		mColor = minus == 2 ? Color.parseColor("#A3610D") : mColor;

		mColor = minus >= 3 ? Color.parseColor("#442B03") : mColor;

		/** 博蒂 **/
		mColor = minus == -1 ? Color.parseColor("#1F95EF") : mColor;
		mColor = minus == -2 ? Color.parseColor("#1C7CD0") : mColor;
		/* 信天翁 */
		mColor = minus <= -3 ? Color.parseColor("#1B6499") : mColor;
		return mColor;
	}
}
