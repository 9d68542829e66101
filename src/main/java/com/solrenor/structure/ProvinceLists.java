/*
 * Wraps a list of NewProvince entries, which stays null until assigned.
 */
package com.solrenor.structure;

import java.util.List;

/**
 * 获得省份列表
 */
public class ProvinceLists {
    public List<NewProvince> province;
}
