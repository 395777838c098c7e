/*
 * Holds a user's account and profile fields as plain mutable state, with getters and setters and
 * no other logic. It implements Serializable, so a User can go through Java object serialization;
 * each field type used here (String, long, int, double, Date) is serializable too.
 */
package cn.dalvero.rent.model;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes it, and instances serialized before that then fail to
 * deserialize with InvalidClassException.
 */
public class User implements Serializable {

	private String correct;
	private long id;
	private String email;
	private String opposite;
	private String code;
	private String cellphone;
	private String nickname;
	private String sex;
	private String type;
	private String status;
	private String verification;
	private String identityno;
	private String name;
	private String vipavatar;
	private String viplevel;
	private String unionidstatus;
	/**
	 * integral and integralremain are set independently; no code here keeps one consistent with
	 * the other.
	 */
	private int integral;
	private String certno;
	private String school;
	/**
	 * birthday is kept as text, while graduationtime below is a Date, so callers format and parse
	 * them differently.
	 */
	private String birthday;
	private String certfront;
	private String certback;
	/**
	 * Numeric fields such as deposit, coupons and integral default to 0, not null, when never set.
	 */
	private double deposit;
	private int coupons;
	private String identitytype;
	/**
	 * The only field of a mutable type; the accessors below share the Date reference with callers.
	 */
	private Date graduationtime;
	private String identfront;
	private String identback;
	private int integralremain;


	public String getBirthday() {
		return birthday;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getCertback() {
		return certback;
	}

	public String getCertfront() {
		return certfront;
	}

	public String getCertno() {
		return certno;
	}

	public String getCode() {
		return code;
	}

	public String getCorrect() {
		return correct;
	}

	public int getCoupons() {
		return coupons;
	}

	public double getDeposit() {
		return deposit;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Returns the stored Date itself, so a caller's setTime call on it changes this User's value.
	 */
	public Date getGraduationtime() {
		return graduationtime;
	}

	public long getId() {
		return id;
	}

	public String getIdentback() {
		return identback;
	}

	public String getIdentfront() {
		return identfront;
	}

	public String getIdentityno() {
		return identityno;
	}

	public String getIdentitytype() {
		return identitytype;
	}

	public int getIntegral() {
		return integral;
	}

	public int getIntegralremain() {
		return integralremain;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOpposite() {
		return opposite;
	}

	public String getSchool() {
		return school;
	}

	public String getSex() {
		return sex;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getUnionidstatus() {
		return unionidstatus;
	}

	public String getVerification() {
		return verification;
	}

	public String getVipavatar() {
		return vipavatar;
	}

	public String getViplevel() {
		return viplevel;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setCertback(String certback) {
		this.certback = certback;
	}

	public void setCertfront(String certfront) {
		this.certfront = certfront;
	}

	public void setCertno(String certno) {
		this.certno = certno;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCorrect(String correct) {
		this.correct = correct;
	}

	public void setCoupons(int coupons) {
		this.coupons = coupons;
	}

	public void setDeposit(double deposit) {
		this.deposit = deposit;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Stores the caller's Date reference; later changes to that object show up in this User.
	 */
	public void setGraduationtime(Date graduationtime) {
		this.graduationtime = graduationtime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdentback(String identback) {
		this.identback = identback;
	}

	public void setIdentfront(String identfront) {
		this.identfront = identfront;
	}

	public void setIdentityno(String identityno) {
		this.identityno = identityno;
	}

	public void setIdentitytype(String identitytype) {
		this.identitytype = identitytype;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setIntegralremain(int integralremain) {
		this.integralremain = integralremain;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOpposite(String opposite) {
		this.opposite = opposite;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnionidstatus(String unionidstatus) {
		this.unionidstatus = unionidstatus;
	}

	public void setVerification(String verification) {
		this.verification = verification;
	}

	public void setVipavatar(String vipavatar) {
		this.vipavatar = vipavatar;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}
}
