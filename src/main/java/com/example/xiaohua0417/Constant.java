/*
 * Holds the tab bar setup as three parallel arrays of four entries each: index i gives tab i's
 * icon, label and activity class, so the arrays must stay aligned.
 */
package com.example.xiaohua0417;

/**
 * 项目的所有常量属性类
 *
 */
public class  Constant
{
	public static final class ConValue {
		
		/** 图片中的id */
		public static int[] mImageViewArray = new int[]{R.drawable.tabminizixun,R.drawable.tabminiyouxi,R.drawable.tabminizudui,R.drawable.tabminiquanzi};
		
		/** 文字数组 */
		public static String[] mTextViewArray = new String[]{"笑话","美文","视频","娱乐"};
		
		/** tab对应的Activity */
		public static Class[] mTabClassArray = {XiahuaMainActivity.class,MeiwenMainActivity.class,ShipinMainActivity.class,YuleMainActivity.class};
	}
	
}
