/*
 * Carries one rental order between screens as fourteen strings, three dates, twelve doubles and
 * two ints, all behind getters with no setters. writeToParcel flattens the fields in a fixed
 * order. The Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Dates pass through writeDate and readDate as epoch milliseconds. Outside the Parcel path the
 * class sets no field itself, so a new Order() keeps nulls and zeros.
 */
package cn.dalvero.rent.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Rental order, passed between screens through a Parcel. orderslot and rentslot hold elapsed
 * seconds as digits; a date of 1900-01-01 00:00:00 means none.
 */
public class Order implements Parcelable {
	private String code;
	private String status;
	private String bikename;
	private String bikecode;
	private String bikeimage;
	private String pointname;
	private String gpsid;
	private String generation;
	private String renttype;
	private String pricetype;
	/**
	 * Kept as text, so callers must parse the digits before any arithmetic. A null value stays
	 * null through the Parcel.
	 */
	private String orderslot;
	private String rentslot;
	private String orderremain;
	private String rentremain;
	/**
	 * These dates may be null. A null crosses the Parcel as -1 and comes back as null.
	 */
	private Date createtime;
	private Date backtime;
	private Date canceltime;
	/**
	 * Money amounts are doubles. Their declaration order here is also their order in the Parcel.
	 */
	private double totalfee;
	private double unpaidfee;
	private double orderfee;
	private double rentfee;
	private double combofee;
	private double damagefee;
	private double expirefee;
	private double paidfee;
	private double deposit;
	private double discountfee;
	/**
	 * These are plain doubles, unlike RentPoint's boxed ones, so an unset coordinate reads as 0.0
	 * rather than null.
	 */
	private double latitude;
	private double longitude;
	private int integral;
	private int expiredays;

	public Order() {
		super();
	}

	/**
	 * Mirrors writeToParcel: 14 strings, 3 dates, 12 doubles, 2 ints, in that order. A new field
	 * must sit at the same position on both sides, or every later read picks up another field's
	 * bytes.
	 */
	Order(Parcel parcel) {
		this.code = parcel.readString();
		this.status = parcel.readString();
		this.bikename = parcel.readString();
		this.bikecode = parcel.readString();
		this.bikeimage = parcel.readString();
		this.pointname = parcel.readString();
		this.gpsid = parcel.readString();
		this.generation = parcel.readString();
		this.renttype = parcel.readString();
		this.pricetype = parcel.readString();
		this.orderslot = parcel.readString();
		this.rentslot = parcel.readString();
		this.orderremain = parcel.readString();
		this.rentremain = parcel.readString();
		this.createtime = readDate(parcel);
		this.backtime = readDate(parcel);
		this.canceltime = readDate(parcel);
		this.totalfee = parcel.readDouble();
		this.unpaidfee = parcel.readDouble();
		this.orderfee = parcel.readDouble();
		this.rentfee = parcel.readDouble();
		this.combofee = parcel.readDouble();
		this.damagefee = parcel.readDouble();
		this.expirefee = parcel.readDouble();
		this.paidfee = parcel.readDouble();
		this.deposit = parcel.readDouble();
		this.discountfee = parcel.readDouble();
		this.latitude = parcel.readDouble();
		this.longitude = parcel.readDouble();
		this.integral = parcel.readInt();
		this.expiredays = parcel.readInt();
	}

	/**
	 * Consumes the one long that writeDate wrote. -1 becomes null and any other value becomes a
	 * Date at those epoch milliseconds; for example, 0 gives the epoch itself.
	 */
	private static Date readDate(Parcel parcel) {
		long time = parcel.readLong();
		return time == -1 ? null : new Date(time);
	}

	/**
	 * Always writes exactly one long, getTime() or -1 for null. This keeps field positions aligned
	 * and means a null date never throws.
	 */
	private static void writeDate(Parcel dest, Date date) {
		dest.writeLong(date == null ? -1 : date.getTime());
	}

	public Date getBacktime() {
		return backtime;
	}

	public String getBikecode() {
		return bikecode;
	}

	public String getBikeimage() {
		return bikeimage;
	}

	public String getBikename() {
		return bikename;
	}

	public Date getCanceltime() {
		return canceltime;
	}

	public String getCode() {
		return code;
	}

	public double getCombofee() {
		return combofee;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public double getDamagefee() {
		return damagefee;
	}

	public double getDeposit() {
		return deposit;
	}

	public double getDiscountfee() {
		return discountfee;
	}

	public int getExpiredays() {
		return expiredays;
	}

	public double getExpirefee() {
		return expirefee;
	}

	public String getGeneration() {
		return generation;
	}

	public String getGpsid() {
		return gpsid;
	}

	public int getIntegral() {
		return integral;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getOrderfee() {
		return orderfee;
	}

	public String getOrderremain() {
		return orderremain;
	}

	public String getOrderslot() {
		return orderslot;
	}

	public double getPaidfee() {
		return paidfee;
	}

	public String getPointname() {
		return pointname;
	}

	public String getPricetype() {
		return pricetype;
	}

	public double getRentfee() {
		return rentfee;
	}

	public String getRentremain() {
		return rentremain;
	}

	public String getRentslot() {
		return rentslot;
	}

	public String getRenttype() {
		return renttype;
	}

	public String getStatus() {
		return status;
	}

	public double getTotalfee() {
		return totalfee;
	}

	public double getUnpaidfee() {
		return unpaidfee;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.status);
		dest.writeString(this.bikename);
		dest.writeString(this.bikecode);
		dest.writeString(this.bikeimage);
		dest.writeString(this.pointname);
		dest.writeString(this.gpsid);
		dest.writeString(this.generation);
		dest.writeString(this.renttype);
		dest.writeString(this.pricetype);
		dest.writeString(this.orderslot);
		dest.writeString(this.rentslot);
		dest.writeString(this.orderremain);
		dest.writeString(this.rentremain);
		writeDate(dest, this.createtime);
		writeDate(dest, this.backtime);
		writeDate(dest, this.canceltime);
		dest.writeDouble(this.totalfee);
		dest.writeDouble(this.unpaidfee);
		dest.writeDouble(this.orderfee);
		dest.writeDouble(this.rentfee);
		dest.writeDouble(this.combofee);
		dest.writeDouble(this.damagefee);
		dest.writeDouble(this.expirefee);
		dest.writeDouble(this.paidfee);
		dest.writeDouble(this.deposit);
		dest.writeDouble(this.discountfee);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeInt(this.integral);
		dest.writeInt(this.expiredays);
	}

	/**
	 * Lets the system rebuild Orders from an Intent or Bundle. newArray serves typed array reads.
	 */
	public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
		@Override
		public Order createFromParcel(Parcel source) {
			return new Order(source);
		}

		@Override
		public Order[] newArray(int size) {
			return new Order[size];
		}
	};
}
