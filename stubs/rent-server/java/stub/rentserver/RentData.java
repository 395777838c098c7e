// Stand-in (replacement) for the rent server that can't be had here: its in-memory state, seeded from rent-server-data.json.
package stub.rentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's data. Field names are the JSON keys the app reads; {@code transient} fields are the
 * server's own (read from the seed file, never sent). Public so that tests can read the state.
 */
public class RentData
{
	static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	static final String NONE_TEXT = "1900-01-01 00:00:00";
	/** "No date" as the app understands it. */
	public static final Date NONE = parse(NONE_TEXT);
	static final long DAY = 24L * 3600 * 1000;

	public static class Point
	{
		public long id;
		public String code, name, city, address, telephone, shophours, imageurl;
		public Double latitude, longitude;
		public int avaliablebikes, commentscount;
		public double stars;
		public transient String barcode;
	}

	public static class Bike
	{
		public long id, pointid, favoriteid;
		public String code, pointcode, pointname, name, description, image, code16, battery;
		public int realmileage, maxmileage, maxspeed, maxload;
		public String pricetext8hour, pricetextday, pricetextnight, pricetext30day;
		public double deposit8hour, depositday, depositnight, deposit30day, priceorder;
		public transient String barcode, gpsid, generation;
		public transient boolean busy, power;
	}

	public static class User
	{
		public long id;
		public String code, cellphone, nickname = "", email = "", sex = "", type = "", name = "", identityno = "";
		public String status = "未提交", verification = "未提交", unionidstatus = "未绑定";
		public String vipavatar = "", viplevel = "0", certno = "", school = "", birthday = NONE_TEXT;
		public String certfront = "", certback = "", identitytype = "", identfront = "", identback = "";
		public int integral, integralremain, coupons;
		public double deposit;
		public Date graduationtime;
		public transient String username, password, token, pushid, unionid;
		public transient List<UserCoupon> couponlist = new ArrayList<>();
		public transient List<Integral> integrals = new ArrayList<>();
		public transient List<Exchange> exchanges = new ArrayList<>();
		public transient List<Recharge> recharges = new ArrayList<>();
		public transient List<Favorite> favorites = new ArrayList<>();
	}

	public static class UserCoupon
	{
		public String code, type, shortname, description;
		public Date endtime;
		/** 未使用 / 已使用; an unused coupon past its end time counts as 已过期. */
		public transient String state = "未使用";
		public transient boolean shared;
		transient int enddays;
	}

	public static class CouponData
	{
		public long id;
		public int effectivedays, integral;
		public String shortname, description, type;
		public boolean meetcondition;
	}

	public static class Integral
	{
		public long id;
		public String activity;
		public Date createtime, endtime;
		public int integral;
		transient int agodays, enddays;
	}

	public static class Exchange
	{
		public long id;
		public String couponcode, coupondescription, couponname, coupontype;
		public Date createtime, endtime;
		public int integral;
	}

	public static class Recharge
	{
		public long id;
		public Date paytime;
		public double totalfee;
	}

	public static class Favorite
	{
		public long id, bikeid;
		public String bikecode, bikeimage, bikename, bikeprice, bikestatus, code16, pointname, pricetype;
		public double bikedeposit, priceorder;
		public int realmileage;
	}

	public static class Deposit
	{
		public long id;
		public String name;
		public double deposit;
	}

	public static class Banner
	{
		public long id;
		public String imageurl, linkurl;
	}

	public static class AppVersion
	{
		public int code;
		public String name, url;
	}

	public static class Comment
	{
		public long id, bikeid, orderid, pointid;
		public String bikecode, bikename, content, nickname, ordercode, tags, viplevel;
		public Date createtime;
		public boolean liked;
		public int likes;
		public double stars;
		public transient Set<Long> likedby = new HashSet<>();
		transient int agodays;
	}

	public static class Order
	{
		public String code, status, bikename, bikecode, bikeimage, pointname, gpsid, generation, renttype, pricetype;
		public String orderslot = "0", rentslot = "0", orderremain = "", rentremain = "";
		public Date createtime, backtime = NONE, canceltime = NONE;
		public double totalfee, unpaidfee, orderfee, rentfee, combofee, damagefee, expirefee, paidfee, deposit, discountfee;
		public double latitude, longitude;
		public int integral, expiredays = -1;
		public transient long id, userid, bikeid;
		/** When the rent clock started and stopped (null while not started / running). */
		public transient Date renttime, stoptime;
		/** True once the staff has set the fees; the fees are no longer computed from the clock. */
		public transient boolean billed;
	}

	/** A payment asked of the payment provider and not yet (or already) reported paid. */
	public static class Payment
	{
		public String id, kind, ordercode, couponcode;
		public long userid, depositid;
		public double amount, discount;
		public boolean paid;
	}

	/** One multipart upload as received: its text parts, and each file part's file name and bytes. */
	public static class Upload
	{
		public String endpoint;
		public long userid;
		public Map<String, String> fields = new LinkedHashMap<>();
		public Map<String, String> filenames = new LinkedHashMap<>();
		public Map<String, byte[]> files = new LinkedHashMap<>();
	}

	// ---- the state ----
	String helpphone;
	AppVersion version;
	double orderfee;
	int reserveminutes;
	List<Point> points;
	List<Bike> bikes;
	List<Deposit> deposits;
	List<Banner> banners;
	List<String> commenttags;
	List<CouponData> exchangecoupons;
	List<User> users;
	List<Comment> comments;
	transient List<Order> orders = new ArrayList<>();
	transient List<Payment> payments = new ArrayList<>();
	transient List<Upload> uploads = new ArrayList<>();
	transient List<String> feedbacks = new ArrayList<>();
	transient long nextId = 1000;

	/** Reads the seed file from the class path; relative day counts become dates around now. */
	static RentData load()
	{
		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
		try (Reader in = new InputStreamReader(RentData.class.getResourceAsStream("/rent-server-data.json"), StandardCharsets.UTF_8))
		{
			RentData d = gson.fromJson(in, RentData.class);
			long now = System.currentTimeMillis();
			for (Bike b : d.bikes)
			{
				Point p = d.pointByCode(b.pointcode);
				b.pointid = p.id;
				b.pointname = p.name;
			}
			for (User u : d.users)
			{
				u.username = u.cellphone;
				for (UserCoupon c : u.couponlist)
					c.endtime = new Date(now + c.enddays * DAY);
				for (Integral i : u.integrals)
				{
					i.createtime = new Date(now - i.agodays * DAY);
					i.endtime = new Date(now + i.enddays * DAY);
				}
			}
			for (Comment c : d.comments)
			{
				Bike b = d.bikeById(c.bikeid);
				c.bikecode = b.code;
				c.bikename = b.name;
				c.pointid = b.pointid;
				c.createtime = new Date(now - c.agodays * DAY);
			}
			for (Point p : d.points)
				d.rate(p);
			return d;
		} catch (Exception e)
		{
			throw new IllegalStateException("rent-server-data.json not readable", e);
		}
	}

	static Date parse(String text)
	{
		try
		{
			return new SimpleDateFormat(DATE_FORMAT).parse(text);
		} catch (ParseException e)
		{
			throw new IllegalArgumentException(text, e);
		}
	}

	long newId()
	{
		return ++nextId;
	}

	/** Sets a point's comment count and average stars from its comments. */
	void rate(Point p)
	{
		double sum = 0;
		int n = 0;
		for (Comment c : comments)
			if (c.pointid == p.id)
			{
				sum += c.stars;
				n++;
			}
		p.commentscount = n;
		p.stars = n == 0 ? 0 : sum / n;
	}

	Point pointByCode(String code)
	{
		for (Point p : points)
			if (p.code.equals(code))
				return p;
		return null;
	}

	Point pointByName(String name)
	{
		for (Point p : points)
			if (p.name.equals(name))
				return p;
		return null;
	}

	Bike bikeById(long id)
	{
		for (Bike b : bikes)
			if (b.id == id)
				return b;
		return null;
	}

	Bike bikeByCode16(String code16)
	{
		for (Bike b : bikes)
			if (b.code16.equals(code16))
				return b;
		return null;
	}

	User userByName(String name)
	{
		if (name == null || name.isEmpty())
			return null;
		for (User u : users)
			if (name.equals(u.username) || name.equals(u.cellphone))
				return u;
		return null;
	}

	User userById(long id)
	{
		for (User u : users)
			if (u.id == id)
				return u;
		return null;
	}

	Order orderByCode(String code)
	{
		for (Order o : orders)
			if (o.code.equals(code))
				return o;
		return null;
	}
}
