package cn.dalvero.rent.model;

/**
 * Home banner: the image to show and the page its tap opens.
 */
public class BannerImg {
	private long id;
	private String imageurl;
	private String linkurl;

	public long getId() {
		return id;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getLinkurl() {
		return linkurl;
	}
}
