package com.dorletix.android.dorletixBase.helper;

/**
 * 代码占位符
 */
public class Placeholder {
}
