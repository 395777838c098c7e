/*
 * Holds one comment record that ties a text and star rating to an order, a bike and a point, with
 * the author's nickname and viplevel, a liked flag and a like count. Each field is read and
 * written only through its own getter and setter. Nothing links one field to another, so keeping
 * likes and liked in step is up to the code that sets them.
 */
package cn.dalvero.rent.model;

import java.util.Date;

public class Comment {
	private String bikecode;
	private long bikeid;
	private String bikename;
	private String content;
	/**
	 * getCreatetime returns this same Date object, not a copy, so a caller that changes it also
	 * changes this comment.
	 */
	private Date createtime;
	private long id;
	/**
	 * setLiked never changes likes, and setLikes never changes liked.
	 */
	private boolean liked;
	private int likes;
	private String nickname;
	private String ordercode;
	private long orderid;
	private long pointid;
	/**
	 * A double, so fractional ratings such as 4.5 can be stored; no range is enforced here.
	 */
	private double stars;
	/**
	 * Kept as one String, not a list of separate tags.
	 */
	private String tags;
	private String viplevel;
	public String getBikecode() {
		return bikecode;
	}
	public long getBikeid() {
		return bikeid;
	}
	public String getBikename() {
		return bikename;
	}
	public String getContent() {
		return content;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public long getId() {
		return id;
	}
	public int getLikes() {
		return likes;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOrdercode() {
		return ordercode;
	}
	public long getOrderid() {
		return orderid;
	}
	public long getPointid() {
		return pointid;
	}
	public double getStars() {
		return stars;
	}
	public String getTags() {
		return tags;
	}
	public String getViplevel() {
		return viplevel;
	}
	public boolean isLiked() {
		return liked;
	}
	public void setBikecode(String bikecode) {
		this.bikecode = bikecode;
	}
	public void setBikeid(long bikeid) {
		this.bikeid = bikeid;
	}
	public void setBikename(String bikename) {
		this.bikename = bikename;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setLiked(boolean liked) {
		this.liked = liked;
	}
	public void setLikes(int likes) {
		this.likes = likes;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}
	public void setPointid(long pointid) {
		this.pointid = pointid;
	}
	public void setStars(double stars) {
		this.stars = stars;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}
}
