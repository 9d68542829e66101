/*
 * Stand-in for the Baidu search SDK's MKPlanNode: the start or end point of a route search.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public GeoPoint pt;
}
