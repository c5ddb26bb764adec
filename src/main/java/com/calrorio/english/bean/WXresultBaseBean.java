package com.calrorio.english.bean;

/**
 * 微信支付结果
 */
public class WXresultBaseBean extends BaseBean
{
}
