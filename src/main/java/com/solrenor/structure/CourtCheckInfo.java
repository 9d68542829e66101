package com.solrenor.structure;

/**
 * 选择球场列表中的一项：场地名、字母名、场地ID，是否选中、是否置灰。
 */
public class CourtCheckInfo {
	private String courtName;
	private String alphaName;
	private int courtID;
	private boolean checked;
	private boolean dismiss;

	public String getCourtName() {
		return courtName;
	}

	public void setCourtName(String courtName) {
		this.courtName = courtName;
	}

	public String getAlphaName() {
		return alphaName;
	}

	public void setAlphaName(String alphaName) {
		this.alphaName = alphaName;
	}

	public int getCourtID() {
		return courtID;
	}

	public void setCourtID(int courtID) {
		this.courtID = courtID;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isDismiss() {
		return dismiss;
	}

	public void setDismiss(boolean dismiss) {
		this.dismiss = dismiss;
	}
}
