/*
 * Stand-in for the Baidu search SDK's MKRoute: one route of a plan.
 */
package com.baidu.mapapi.search;

public class MKRoute {
}
