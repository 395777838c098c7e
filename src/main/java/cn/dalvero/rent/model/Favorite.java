/*
 * Describes one favorited bike: its ids and code16, name, image, status, deposit, price fields,
 * point name and mileage. Each getter returns its field exactly as it was set; no value is derived
 * or checked.
 */
package cn.dalvero.rent.model;

public class Favorite {
	private String bikecode;
	/**
	 * A double with no rounding, so amounts such as 0.1 may not be held exactly in binary.
	 */
	private double bikedeposit;
	private long bikeid;
	private String bikeimage;
	private String bikename;
	/**
	 * bikeprice is a String while priceorder is a double; the two price fields are separate and
	 * nothing here converts one into the other.
	 */
	private String bikeprice;
	private String bikestatus;
	private String code16;
	/**
	 * id and bikeid are independent fields; setting one leaves the other unchanged.
	 */
	private long id;
	private String pointname;
	private double priceorder;
	private String pricetype;
	/**
	 * Defaults to 0 when never set, which cannot be told apart from a real zero reading.
	 */
	private int realmileage;

	public String getBikecode() {
		return bikecode;
	}

	public double getBikedeposit() {
		return bikedeposit;
	}

	public long getBikeid() {
		return bikeid;
	}

	public String getBikeimage() {
		return bikeimage;
	}

	public String getBikename() {
		return bikename;
	}

	public String getBikeprice() {
		return bikeprice;
	}

	public String getBikestatus() {
		return bikestatus;
	}

	public String getCode16() {
		return code16;
	}

	public long getId() {
		return id;
	}

	public String getPointname() {
		return pointname;
	}

	public double getPriceorder() {
		return priceorder;
	}

	public String getPricetype() {
		return pricetype;
	}

	public int getRealmileage() {
		return realmileage;
	}

	public void setBikecode(String bikecode) {
		this.bikecode = bikecode;
	}

	public void setBikedeposit(double bikedeposit) {
		this.bikedeposit = bikedeposit;
	}

	public void setBikeid(long bikeid) {
		this.bikeid = bikeid;
	}

	public void setBikeimage(String bikeimage) {
		this.bikeimage = bikeimage;
	}

	public void setBikename(String bikename) {
		this.bikename = bikename;
	}

	public void setBikeprice(String bikeprice) {
		this.bikeprice = bikeprice;
	}

	public void setBikestatus(String bikestatus) {
		this.bikestatus = bikestatus;
	}

	public void setCode16(String code16) {
		this.code16 = code16;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPointname(String pointname) {
		this.pointname = pointname;
	}

	public void setPriceorder(double priceorder) {
		this.priceorder = priceorder;
	}

	public void setPricetype(String pricetype) {
		this.pricetype = pricetype;
	}

	public void setRealmileage(int realmileage) {
		this.realmileage = realmileage;
	}

}
