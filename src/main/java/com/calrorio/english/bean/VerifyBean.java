package com.calrorio.english.bean;

/**
 * 发送验证码返回，没有读取的字段
 */
public class VerifyBean extends BaseBean
{
}
