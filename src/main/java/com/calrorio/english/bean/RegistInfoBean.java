package com.calrorio.english.bean;

/**
 * 报名信息
 */
public class RegistInfoBean extends BaseBean
{
}
