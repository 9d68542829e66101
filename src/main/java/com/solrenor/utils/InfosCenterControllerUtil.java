package com.solrenor.utils;

import android.content.Context;

import com.solrenor.db.InfosCenterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 资讯中心的未读数量：本地尚未保存的资讯数（服务器资讯总数iCnt减去本地保存的条数）加上本地未读的条数。
 * 数量变化时通知观察者（参数为Integer数量）。
 */
public class InfosCenterControllerUtil extends Observable {

	private InfosCenterUtil mInfosCenterUtil;
	/** 服务器上的资讯总数 */
	private int iCnt;
	/** 推送来的、本地还没有的资讯ID */
	private List<Integer> newInfoIds = new ArrayList<Integer>();

	public InfosCenterControllerUtil(Context context, int iCnt) {
		mInfosCenterUtil = new InfosCenterUtil(context);
		this.iCnt = iCnt;
	}

	@Override
	public synchronized void addObserver(Observer observer) {
		super.addObserver(observer);
	}

	@Override
	public synchronized void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
	}

	@Override
	public void notifyObservers(Object data) {
		super.setChanged();
		super.notifyObservers(data);
	}

	/**
	 * 推送来一条新资讯
	 */
	public synchronized void add(int infoId) {
		if (!newInfoIds.contains(infoId) && !mInfosCenterUtil.isExist(infoId)) {
			newInfoIds.add(infoId);
			iCnt++;
		}
		notifyObservers(getCount());
	}

	/**
	 * 一条资讯已读（已在数据库中标为已读）之后重新计数
	 */
	public synchronized void subtract() {
		notifyObservers(getCount());
	}

	/**
	 * 资讯列表已从服务器同步到本地之后重新计数
	 */
	public synchronized void refresh() {
		iCnt = mInfosCenterUtil.getInfosCount();
		newInfoIds.clear();
		notifyObservers(getCount());
	}

	/**
	 * 设置服务器资讯总数并重新计数
	 */
	public synchronized void setUpdateICnt(int iCnt) {
		if (iCnt > this.iCnt) {
			this.iCnt = iCnt;
		}
		notifyObservers(getCount());
	}

	private int getCount() {
		int unsaved = iCnt - mInfosCenterUtil.getInfosCount();
		return (unsaved > 0 ? unsaved : 0) + mInfosCenterUtil.getNoReadCount();
	}
}
