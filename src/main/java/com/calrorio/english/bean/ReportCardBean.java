/*
 * Score-report data for one candidate. It holds the profile (level id, avatar, name, gender, age),
 * the ticket and certificate numbers, the issue time and organizer, the overall result, three part
 * scores, one ability field and six rate fields. Each value is a String exposed through a plain
 * getter and setter, and none of the methods derive, validate or link one value to another.
 */
package com.calrorio.english.bean;

/**
 * Extends BaseBean like the ticket and record beans, but it carries no venue, room or exam-address
 * fields of its own.
 */
public class ReportCardBean extends BaseBean
{
	/**
	 * level_id
	 * direction: 水平id
	 */
	private String level_id;
	/**
	 * avatar
	 * direction: 头像
	 */
	private String avatar;
	/**
	 * username
	 * direction: 用户名
	 */
	private String username;
	/**
	 * gender
	 * direction: 用户性别
	 */
	private String gender;
	/**
	 * age
	 * direction: 用户年龄
	 */
	private String age;
	/**
	 * exam_number
	 * direction: 准考证号
	 */
	private String exam_number;
	/**
	 * exam_level
	 * direction: level
	 */
	private String exam_level;
	/**
	 * identifier_number
	 * direction: 证书编号
	 */
	private String identifier_number;
	/**
	 * exam_time
	 * direction: 发证时间
	 */
	private String exam_time;
	/**
	 * dvisor
	 * direction: 组织者
	 */
	private String dvisor;
	/**
	 * exam_result
	 * direction: 综合成绩
	 */
	private String exam_result;
	/**
	 * written_score
	 * direction: 笔试成绩
	 */
	private String written_score;
	/**
	 * listen_score
	 * direction: 听力成绩
	 */
	private String listen_score;
	/**
	 * synthesis_score
	 * direction: 口试成绩
	 */
	private String synthesis_score;
	/**
	 * No range or format is enforced on this field or the six rate fields below. The setters
	 * accept any String, so any code that draws, compares or sums these rates must parse and check
	 * them itself.
	 */
	private String synthesis_abilities;
	/**
	 * listen_rate has no link in code to listen_score, so updating one leaves the other unchanged.
	 */
	private String listen_rate;
	private String pronunciation_rate;
	private String communication_rate;
	private String grammar_rate;
	private String vocabulary_rate;
	private String performance_rate;
	/**
	 * level_id and exam_level are stored independently, so a caller that needs both must set both.
	 */
	public String getLevel_id() {
		return level_id;
	}
	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getExam_number() {
		return exam_number;
	}
	public void setExam_number(String exam_number) {
		this.exam_number = exam_number;
	}
	public String getExam_level() {
		return exam_level;
	}
	public void setExam_level(String exam_level) {
		this.exam_level = exam_level;
	}
	public String getIdentifier_number() {
		return identifier_number;
	}
	public void setIdentifier_number(String identifier_number) {
		this.identifier_number = identifier_number;
	}
	public String getExam_time() {
		return exam_time;
	}
	public void setExam_time(String exam_time) {
		this.exam_time = exam_time;
	}
	/**
	 * The accessors keep the field's spelling dvisor, so any mapping that goes by bean property
	 * name has to use that same spelling.
	 */
	public String getDvisor() {
		return dvisor;
	}
	public void setDvisor(String dvisor) {
		this.dvisor = dvisor;
	}
	/**
	 * The overall result is stored apart from written_score, listen_score and synthesis_score.
	 * Nothing here computes it from them, so the values can disagree if only some are set.
	 */
	public String getExam_result() {
		return exam_result;
	}
	public void setExam_result(String exam_result) {
		this.exam_result = exam_result;
	}
	public String getWritten_score() {
		return written_score;
	}
	public void setWritten_score(String written_score) {
		this.written_score = written_score;
	}
	public String getListen_score() {
		return listen_score;
	}
	public void setListen_score(String listen_score) {
		this.listen_score = listen_score;
	}
	public String getSynthesis_score() {
		return synthesis_score;
	}
	public void setSynthesis_score(String synthesis_score) {
		this.synthesis_score = synthesis_score;
	}
	public String getSynthesis_abilities() {
		return synthesis_abilities;
	}
	public void setSynthesis_abilities(String synthesis_abilities) {
		this.synthesis_abilities = synthesis_abilities;
	}
	public String getListen_rate() {
		return listen_rate;
	}
	public void setListen_rate(String listen_rate) {
		this.listen_rate = listen_rate;
	}
	public String getPronunciation_rate() {
		return pronunciation_rate;
	}
	public void setPronunciation_rate(String pronunciation_rate) {
		this.pronunciation_rate = pronunciation_rate;
	}
	public String getCommunication_rate() {
		return communication_rate;
	}
	public void setCommunication_rate(String communication_rate) {
		this.communication_rate = communication_rate;
	}
	public String getGrammar_rate() {
		return grammar_rate;
	}
	public void setGrammar_rate(String grammar_rate) {
		this.grammar_rate = grammar_rate;
	}
	public String getVocabulary_rate() {
		return vocabulary_rate;
	}
	public void setVocabulary_rate(String vocabulary_rate) {
		this.vocabulary_rate = vocabulary_rate;
	}
	public String getPerformance_rate() {
		return performance_rate;
	}
	public void setPerformance_rate(String performance_rate) {
		this.performance_rate = performance_rate;
	}
	
}
