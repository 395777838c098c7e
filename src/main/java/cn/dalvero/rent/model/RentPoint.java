/*
 * Read-only description of one rental point: text fields, bike and comment counts, a star rating
 * and a location. All are exposed through getters with no setters.
 */
package cn.dalvero.rent.model;

/**
 * Rental point (store). latitude and longitude are boxed and stay null when the server sends none.
 */
public class RentPoint {
	private String code;
	private String name;
	private String address;
	private String city;
	private String telephone;
	private String shophours;
	private String imageurl;
	private int avaliablebikes;
	private int commentscount;
	private double stars;
	/**
	 * These are boxed, so callers must null-check before unboxing. Assigning getLatitude() to a
	 * double throws NullPointerException when the value is absent.
	 */
	private Double latitude;
	private Double longitude;

	public String getAddress() {
		return address;
	}

	public int getAvaliablebikes() {
		return avaliablebikes;
	}

	public String getCity() {
		return city;
	}

	public String getCode() {
		return code;
	}

	public int getCommentscount() {
		return commentscount;
	}

	public String getImageurl() {
		return imageurl;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getShophours() {
		return shophours;
	}

	public double getStars() {
		return stars;
	}

	public String getTelephone() {
		return telephone;
	}
}
