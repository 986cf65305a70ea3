package com.calviza.util;

public class Utils {
	public static String shenfen ="";//输入的身份
	public static int birth = 0;//输入的出生年
	public static String qqpath="";//总路径
	

}
