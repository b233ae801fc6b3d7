/*
 * Pairs each input-box content kind with a numeric code and a config class from the unnamed
 * package, which getConfigClass hands out.
 */
package com.android.base.text;

import unnamed.AllInputConfig;
import unnamed.IntInputConfig;
import unnamed.LetterInputConfig;
import unnamed.NumberInputConfig;
import unnamed.PasswordInputConfig;

/**
 * 输入框内容枚举定义
 * 
 */
public enum NjsEtInputType {
	ONLY_NUMBER(1, NumberInputConfig.class), ONLY_INT(2, IntInputConfig.class), ONLY_Letter(3,
			LetterInputConfig.class), PWD(4, PasswordInputConfig.class), ALL(5, AllInputConfig.class) ;

	private int value = 0;
	private Class<? extends Object> config;

	private NjsEtInputType(int value ,Class<? extends Object> config) {
		this.value = value;
		this.config = config;
	}
	
	/**
	 * Returns the Class object itself, not an instance, so whoever uses it has to create the
	 * config.
	 */
	public Class<? extends Object> getConfigClass(){
		return config;
	}
}
