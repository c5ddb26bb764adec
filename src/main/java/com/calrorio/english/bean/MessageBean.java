/*
 * One message from the message list, made of a title, a time and the content, all kept as strings.
 */
package com.calrorio.english.bean;

/**
 * 消息列表的一项 (getMessageList.json)
 */
public class MessageBean extends BaseBean
{
	private String msg_title;
	/**
	 * The time stays as received and is never parsed here, so sorting or formatting it is up to
	 * the caller.
	 */
	private String msg_time;
	private String msg_content;
	public String getMsg_title() {
		return msg_title;
	}
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	public String getMsg_time() {
		return msg_time;
	}
	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}
	public String getMsg_content() {
		return msg_content;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
}
