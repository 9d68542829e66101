/*
 * Holds a province's value and name with its District list, which stays null until assigned.
 */
package com.solrenor.structure;

import java.util.List;

/**
 * 省份实体类
 */
public class Province {
    public String value;
    public String name;
    public List<District> district ;
}
