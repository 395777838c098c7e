/*
 * Holds one rentable bike's data: ids, station fields, mileage and limits, per-period price text
 * and deposits. It travels between Android components as a Parcelable. writeToParcel writes the
 * fields and the Parcel constructor, reached through CREATOR, reads them back. Both must list the
 * same fields in the same order with the same types, or the rebuilt object gets shifted values.
 * The four static sort methods reorder a caller's list in place by mileage or by one price text
 * field, using the other key to break ties. They differ only in which price text field they read.
 */
package cn.dalvero.rent.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvero.rent.util.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * State is plain and mutable; no setter checks or normalises its value.
 */
public class RentBike implements Parcelable {
	private long id;
	private long pointid;
	private String code;
	private String pointcode;
	private String pointname;
	private String name;
	private String description;
	private String image;
	private String code16;
	/**
	 * Mileage key in all four sort methods, compared by int subtraction: 40 against 25 gives 15,
	 * so ascending order puts 25 first.
	 */
	private int realmileage;
	private int maxmileage;
	private int maxspeed;
	private int maxload;
	/**
	 * The four pricetext fields are the price keys of the sort methods and are compared with
	 * String.compareTo, character by character: "12" against "15" compares '2' with '5', so
	 * ascending order puts "12" first.
	 */
	private String pricetext8hour;
	private String pricetextday;
	private String pricetextnight;
	private String pricetext30day;
	private double deposit8hour;
	private double depositday;
	private double depositnight;
	private double deposit30day;
	private double priceorder;
	private String battery;
	private long favoriteid;

	/**
	 * Sorts sortlist in place with pricetext30day as the price key. sortType "mileage" sorts by
	 * realmileage and breaks ties by price; "price" does the reverse. Any other value, null
	 * included, leaves the list as it was, because equals on the literal returns false. Each flag
	 * sets the direction of its own key, and descending order comes from swapping o1 and o2.
	 */
	public static void sortbyprice30day(final boolean isSortMileageByAsc, final boolean isSortPriceByAsc, String sortType, List<RentBike> sortlist) {
		// A null list is reported through Logger and the method returns without sorting.
		if (sortlist == null) {
			Logger.logCallerWarn("sortlist is null");
			return;
		}

		if ("mileage".equals(sortType)) {
			// Collections.sort is stable, so bikes equal on both keys keep their earlier relative
			// order.
			Collections.sort(sortlist, new Comparator<RentBike>() {
				@Override
				public int compare(RentBike o1, RentBike o2) {
					int mileageCompare = isSortMileageByAsc ? (o1.getRealmileage() - o2.getRealmileage()) : (o2.getRealmileage() - o1.getRealmileage());
					// Tie case: two bikes with mileage 30 give 0, so the price text decides.
					// compareTo is then called on it, so pricetext30day must be non-null for any
					// pair that reaches this line.
					if (mileageCompare == 0) {
						mileageCompare = isSortPriceByAsc ? o1.getPricetext30day().compareTo(o2.getPricetext30day()) : o2.getPricetext30day().compareTo(o1.getPricetext30day());
					}
					return mileageCompare;

				}
			});
		}
		// This check is separate from the mileage branch, but only one branch can run, since
		// sortType cannot equal both literals.
		if ("price".equals(sortType)) {
			Collections.sort(sortlist, new Comparator<RentBike>() {
				@Override
				public int compare(RentBike o1, RentBike o2) {
					int priceCompare = isSortPriceByAsc ? o1.getPricetext30day().compareTo(o2.getPricetext30day()) : o2.getPricetext30day().compareTo(o1.getPricetext30day());
					// Price texts equal under compareTo fall back to mileage in the direction
					// chosen by isSortMileageByAsc.
					if (priceCompare == 0) {
						priceCompare = isSortMileageByAsc ? (o1.getRealmileage() - o2.getRealmileage()) : (o2.getRealmileage() - o1.getRealmileage());
					}
					return priceCompare;

				}
			});
		}
	}
	/**
	 * Same scheme as sortbyprice30day, with pricetext8hour as the price key; that field must be
	 * non-null wherever it gets compared.
	 */
	public static void sortbyprice8hour(final boolean isSortMileageByAsc, final boolean isSortPriceByAsc, String sortType, List<RentBike> sortlist) {
		if (sortlist == null) {
			Logger.logCallerWarn("sortlist is null");
			return;
		}

		if ("mileage".equals(sortType)) {
			Collections.sort(sortlist, new Comparator<RentBike>() {
				@Override
				public int compare(RentBike o1, RentBike o2) {
					int mileageCompare = isSortMileageByAsc ? (o1.getRealmileage() - o2.getRealmileage()) : (o2.getRealmileage() - o1.getRealmileage());
					if (mileageCompare == 0) {
						mileageCompare = isSortPriceByAsc ? o1.getPricetext8hour().compareTo(o2.getPricetext8hour()) : o2.getPricetext8hour().compareTo(o1.getPricetext8hour());
					}
					return mileageCompare;

				}
			});
		}
		if ("price".equals(sortType)) {
			Collections.sort(sortlist, new Comparator<RentBike>() {
				@Override
				public int compare(RentBike o1, RentBike o2) {
					int priceCompare = isSortPriceByAsc ? o1.getPricetext8hour().compareTo(o2.getPricetext8hour()) : o2.getPricetext8hour().compareTo(o1.getPricetext8hour());
					if (priceCompare == 0) {
						priceCompare = isSortMileageByAsc ? (o1.getRealmileage() - o2.getRealmileage()) : (o2.getRealmileage() - o1.getRealmileage());
					}
					return priceCompare;

				}
			});
		}
	}
	/**
	 * Same scheme as sortbyprice30day, with pricetextday as the price key.
	 */
	public static void sortbypriceday(final boolean isSortMileageByAsc, final boolean isSortPriceByAsc, String sortType, List<RentBike> sortlist) {
		if (sortlist == null) {
			Logger.logCallerWarn("sortlist is null");
			return;
		}

		if ("mileage".equals(sortType)) {
			Collections.sort(sortlist, new Comparator<RentBike>() {
				@Override
				public int compare(RentBike o1, RentBike o2) {
					int mileageCompare = isSortMileageByAsc ? (o1.getRealmileage() - o2.getRealmileage()) : (o2.getRealmileage() - o1.getRealmileage());
					if (mileageCompare == 0) {
						mileageCompare = isSortPriceByAsc ? o1.getPricetextday().compareTo(o2.getPricetextday()) : o2.getPricetextday().compareTo(o1.getPricetextday());
					}
					return mileageCompare;

				}
			});
		}
		if ("price".equals(sortType)) {
			Collections.sort(sortlist, new Comparator<RentBike>() {
				@Override
				public int compare(RentBike o1, RentBike o2) {
					int priceCompare = isSortPriceByAsc ? o1.getPricetextday().compareTo(o2.getPricetextday()) : o2.getPricetextday().compareTo(o1.getPricetextday());
					if (priceCompare == 0) {
						priceCompare = isSortMileageByAsc ? (o1.getRealmileage() - o2.getRealmileage()) : (o2.getRealmileage() - o1.getRealmileage());
					}
					return priceCompare;

				}
			});
		}
	}
	/**
	 * Same scheme as sortbyprice30day, with pricetextnight as the price key.
	 */
	public static void sortbypricenight(final boolean isSortMileageByAsc, final boolean isSortPriceByAsc, String sortType, List<RentBike> sortlist) {
		if (sortlist == null) {
			Logger.logCallerWarn("sortlist is null");
			return;
		}

		if ("mileage".equals(sortType)) {
			Collections.sort(sortlist, new Comparator<RentBike>() {
				@Override
				public int compare(RentBike o1, RentBike o2) {
					int mileageCompare = isSortMileageByAsc ? (o1.getRealmileage() - o2.getRealmileage()) : (o2.getRealmileage() - o1.getRealmileage());
					if (mileageCompare == 0) {
						mileageCompare = isSortPriceByAsc ? o1.getPricetextnight().compareTo(o2.getPricetextnight()) : o2.getPricetextnight().compareTo(o1.getPricetextnight());
					}
					return mileageCompare;

				}
			});
		}
		if ("price".equals(sortType)) {
			Collections.sort(sortlist, new Comparator<RentBike>() {
				@Override
				public int compare(RentBike o1, RentBike o2) {
					int priceCompare = isSortPriceByAsc ? o1.getPricetextnight().compareTo(o2.getPricetextnight()) : o2.getPricetextnight().compareTo(o1.getPricetextnight());
					if (priceCompare == 0) {
						priceCompare = isSortMileageByAsc ? (o1.getRealmileage() - o2.getRealmileage()) : (o2.getRealmileage() - o1.getRealmileage());
					}
					return priceCompare;

				}
			});
		}
	}
	/**
	 * Leaves every field at its default (0, 0.0 or null) until the setters fill it.
	 */
	public RentBike() {
		super();
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them. This constructor is
	 * package-private and is reached through CREATOR.
	 */
	RentBike(Parcel parcel) {
		this.id = parcel.readLong();
		this.pointid = parcel.readLong();
		this.code = parcel.readString();
		// code16 comes right after code here and in writeToParcel, though it is declared later.
		// Stream position, not declaration order, decides which field a value lands in.
		this.code16 = parcel.readString();
		this.pointcode = parcel.readString();
		this.pointname = parcel.readString();
		this.name = parcel.readString();
		this.battery = parcel.readString();
		this.description = parcel.readString();
		this.image = parcel.readString();
		this.realmileage = parcel.readInt();
		this.maxmileage = parcel.readInt();
		this.maxspeed = parcel.readInt();
		this.maxload = parcel.readInt();
		this.pricetext8hour = parcel.readString();
		this.pricetextday = parcel.readString();
		this.pricetextnight = parcel.readString();
		this.pricetext30day = parcel.readString();
		this.deposit8hour = parcel.readDouble();
		this.depositday = parcel.readDouble();
		this.depositnight = parcel.readDouble();
		this.deposit30day = parcel.readDouble();
		this.priceorder = parcel.readDouble();
		this.favoriteid = parcel.readLong();
	}

	/**
	 * Returns the same static CREATOR instance on every call.
	 */
	public static Parcelable.Creator<RentBike> getCREATOR() {
		return CREATOR;
	}

	public String getBattery() {
		return battery;
	}

	public String getCode() {
		return code;
	}

	public String getCode16() {
		return code16;
	}

	public double getDeposit30day() {
		return deposit30day;
	}

	public double getDeposit8hour() {
		return deposit8hour;
	}

	public double getDepositday() {
		return depositday;
	}

	public double getDepositnight() {
		return depositnight;
	}

	public String getDescription() {
		return description;
	}

	public long getFavoriteid() {
		return favoriteid;
	}

	public long getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public int getMaxload() {
		return maxload;
	}

	public int getMaxmileage() {
		return maxmileage;
	}

	public int getMaxspeed() {
		return maxspeed;
	}

	public String getName() {
		return name;
	}

	public String getPointcode() {
		return pointcode;
	}

	public long getPointid() {
		return pointid;
	}

	public String getPointname() {
		return pointname;
	}

	public double getPriceorder() {
		return priceorder;
	}

	public String getPricetext30day() {
		return pricetext30day;
	}

	public String getPricetext8hour() {
		return pricetext8hour;
	}

	public String getPricetextday() {
		return pricetextday;
	}

	public String getPricetextnight() {
		return pricetextnight;
	}

	public int getRealmileage() {
		return realmileage;
	}

	public void setBattery(String battery) {
		this.battery = battery;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCode16(String code16) {
		this.code16 = code16;
	}

	public void setDeposit30day(double deposit30day) {
		this.deposit30day = deposit30day;
	}

	public void setDeposit8hour(double deposit8hour) {
		this.deposit8hour = deposit8hour;
	}

	public void setDepositday(double depositday) {
		this.depositday = depositday;
	}

	public void setDepositnight(double depositnight) {
		this.depositnight = depositnight;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFavoriteid(long favoriteid) {
		this.favoriteid = favoriteid;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMaxload(int maxload) {
		this.maxload = maxload;
	}

	public void setMaxmileage(int maxmileage) {
		this.maxmileage = maxmileage;
	}

	public void setMaxspeed(int maxspeed) {
		this.maxspeed = maxspeed;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPointcode(String pointcode) {
		this.pointcode = pointcode;
	}

	public void setPointid(long pointid) {
		this.pointid = pointid;
	}

	public void setPointname(String pointname) {
		this.pointname = pointname;
	}

	public void setPriceorder(double priceorder) {
		this.priceorder = priceorder;
	}

	public void setPricetext30day(String pricetext30day) {
		this.pricetext30day = pricetext30day;
	}

	public void setPricetext8hour(String pricetext8hour) {
		this.pricetext8hour = pricetext8hour;
	}

	public void setPricetextday(String pricetextday) {
		this.pricetextday = pricetextday;
	}

	public void setPricetextnight(String pricetextnight) {
		this.pricetextnight = pricetextnight;
	}

	public void setRealmileage(int realmileage) {
		this.realmileage = realmileage;
	}

	@Override
	public int describeContents() {
		// 0 says the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeLong(this.pointid);
		dest.writeString(this.code);
		dest.writeString(this.code16);
		dest.writeString(this.pointcode);
		dest.writeString(this.pointname);
		dest.writeString(this.name);
		dest.writeString(this.battery);
		dest.writeString(this.description);
		dest.writeString(this.image);
		dest.writeInt(this.realmileage);
		dest.writeInt(this.maxmileage);
		dest.writeInt(this.maxspeed);
		dest.writeInt(this.maxload);
		dest.writeString(this.pricetext8hour);
		dest.writeString(this.pricetextday);
		dest.writeString(this.pricetextnight);
		dest.writeString(this.pricetext30day);
		dest.writeDouble(this.deposit8hour);
		dest.writeDouble(this.depositday);
		dest.writeDouble(this.depositnight);
		dest.writeDouble(this.deposit30day);
		dest.writeDouble(this.priceorder);
		dest.writeLong(this.favoriteid);
	}

	/**
	 * Android finds this public static field named CREATOR to rebuild RentBike objects from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<RentBike> CREATOR = new Parcelable.Creator<RentBike>() {
		@Override
		public RentBike createFromParcel(Parcel source) {
			return new RentBike(source);
		}

		@Override
		public RentBike[] newArray(int size) {
			// The returned array has the requested size with every element null.
			return new RentBike[size];
		}
	};
}
