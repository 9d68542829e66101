/*
 * Generic click callback that hands the implementer an arbitrary tag object.
 */
package com.solrenor.listener;

/**
 * 通用点击事件
 */
public interface CommonClickListener {
	public void  onClick(Object tag);
}
